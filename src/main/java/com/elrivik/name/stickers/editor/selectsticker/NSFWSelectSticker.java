/*
 * Starting screen for a new sticker: the user types a name, the grid shows it in every font, and
 * tapping a cell opens NSFWMainActivity with the name, color and font. It starts in spinner mode
 * with empty text. The same debounce as the edit screen shows spinners while typing and rebuilds
 * previews once typing pauses. The chosen color is also saved to the default SharedPreferences
 * under "Color". When NSFWMainActivity returns data under request code 3011, this screen passes
 * that result on to its own caller and closes.
 */
package com.elrivik.name.stickers.editor.selectsticker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.StatusBarHelper;
import com.elrivik.name.stickers.editor.text.FontRepository;
import com.elrivik.name.stickers.editor.ui.NSFWMainActivity;

import java.util.List;

public class NSFWSelectSticker extends AppCompatActivity {

    int[] rainbowColors;
    RecyclerView recyclerView;
    EditText editText;
    long debounceDelay = 1000;
    long lastTextChangeTime = 0;
    Handler handler = new Handler();
    StickerStyleAdapter adapter;
    private SharedPreferences prefs;
    private FontRepository fontRepository;
    private List<String> fontNames;
    /**
     * Starts at 0 because the first grid is the spinner grid.
     */
    private int adapterMode = 0;

    /**
     * Leaves immediately; unlike the edit screen there is no keyboard hide or delay.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the launch made on selection uses 3011; a result with no data leaves this screen
        // open.
        if(requestCode==3011)
        {
            if(data!=null)
            {
                setResult(RESULT_OK, data);
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_select_sticker);
        StatusBarHelper.setStatusBarColor(this,R.color.colorPrimaryDark);
        editText = findViewById(R.id.txt_edit_txt);
        editText.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        recyclerView = findViewById(R.id.txt_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        fontRepository = new FontRepository(getResources());
        fontNames = fontRepository.getFontNames();

        rainbowColors = getApplicationContext().getResources().getIntArray(R.array.rainbow);
        // Empty text with spinners shown; the listener is a no-op, so taps do nothing before the
        // user types.
        adapter=new StickerStyleAdapter(this,fontNames,fontRepository,"",rainbowColors,true,new StyleSelectListener() {
            @Override
            public void onSelected(String text, int color, String style) {

            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Same check as on the edit screen: it passes when at least 500 ms have gone by since the
        // last edit, which holds for the run posted 1000 ms after it.
        Runnable debounceRunnable = new Runnable() {
            @Override
            public void run() {
                //code to execute after debounce period
                if (System.currentTimeMillis() > lastTextChangeTime + debounceDelay - 500) {
                        adapter = new StickerStyleAdapter(NSFWSelectSticker.this, fontNames, fontRepository, NSFWSelectSticker.this.editText.getText().toString(), rainbowColors, false, new StyleSelectListener() {
                            @Override
                            public void onSelected(final String text, final int color, final String style) {
                                if(text.trim().length()==0)
                                {
                                    Toast.makeText(NSFWSelectSticker.this,"Text cannot be blank!",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    final SharedPreferences keyValues =
                                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    // The value stored is whatever the adapter passes as color,
                                    // which is the tapped cell's position.
                                    keyValues.edit().putInt("Color",color).apply();
                                    Intent result=new Intent(NSFWSelectSticker.this, NSFWMainActivity.class);
                                    result.putExtra("Name",text.trim());
                                    result.putExtra("Color",color);
                                    result.putExtra("Style",style);
                                    // The result comes back in onActivityResult, which relays it
                                    // and finishes this screen.
                                    startActivityForResult(result,3011);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapterMode = 1;
                    }

            }
        };

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text posts no rebuild, so clearing the field leaves the spinner grid in
                // place.
                if (s.length() > 0) {
                    //calls debounce code
                    lastTextChangeTime = System.currentTimeMillis();
                    // onTextChanged runs before this and cancels the pending post, so only the
                    // last edit in a burst rebuilds the grid.
                    handler.postDelayed(debounceRunnable, debounceDelay);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                handler.removeCallbacks(debounceRunnable);
                // Swaps to the spinner grid only while previews are showing, so rapid typing
                // creates one spinner adapter, not one per character.
                if (adapterMode == 1){
                    adapter = new StickerStyleAdapter(NSFWSelectSticker.this, fontNames, fontRepository, "", rainbowColors, true, new StyleSelectListener() {
                        @Override
                        public void onSelected(String text, int color, String style) {
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapterMode = 0;
                }
            }});
        findViewById(R.id.img_back_button_edit_text_activity).setOnClickListener(view -> NSFWSelectSticker.this.onBackClicked(view));
    }
}
