/*
 * Lets the user retype the current sticker text and pick one of the font previews, then writes the
 * choice into NSFWMainActivity's static fields and goes back. The grid starts with previews built
 * from the existing name. The first keystroke swaps in a spinner-only adapter, and a delayed
 * runnable rebuilds the previews once typing pauses. adapterMode records which adapter is showing
 * (1 previews, 0 spinners), so the spinner swap happens once per burst of typing and not on every
 * character. All delays run on Handlers created on the UI thread.
 */
package com.elrivik.name.stickers.editor.selectsticker;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.StatusBarHelper;
import com.elrivik.name.stickers.editor.text.FontRepository;
import com.elrivik.name.stickers.editor.ui.NSFWMainActivity;

import java.util.List;

public class NSFWEditSelectedSticker extends AppCompatActivity {

    int[] rainbowColors;
    RecyclerView recyclerView;
    EditText editText;
    /**
     * Wait in milliseconds between the last edit and the preview rebuild; the runnable also uses
     * it in its own staleness check.
     */
    long debounceDelay = 1000;
    long lastTextChangeTime = 0;
    Handler handler = new Handler();
    StickerStyleAdapter adapter;
    private SharedPreferences prefs;
    private FontRepository fontRepository;
    private List<String> fontNames;
    /**
     * 1 while the grid shows styled previews, 0 while it shows spinners; onTextChanged reads it so
     * it swaps only once.
     */
    private int adapterMode = 0;

    private void onBackClicked(View view) {
        finishWithDelay();
    }

    /**
     * Going back is posted 300 ms after the request to hide the keyboard.
     */
    private void finishWithDelay() {
        hideKeyboard();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NSFWEditSelectedSticker.this.onBackPressed();
            }
        }, 300);
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_edit_selected_sticker);
        StatusBarHelper.setStatusBarColor(this,R.color.colorPrimaryDark);
        editText = findViewById(R.id.txt_edit_txt_edit);
        editText.requestFocus();
        // The text is set before the TextWatcher below is attached, so this prefill triggers
        // neither the spinner swap nor the debounce; the cursor is then moved to the end.
        editText.setText(NSFWMainActivity.stickerName);
        editText.setSelection(editText.getText().length());

        // Asks for the soft keyboard to show on entry, since editText already has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        recyclerView = findViewById(R.id.txt_list_edit);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        fontRepository = new FontRepository(getResources());
        fontNames = fontRepository.getFontNames();

        rainbowColors = getApplicationContext().getResources().getIntArray(R.array.rainbow);
        // The first grid shows the prefilled name in every font with no spinners. Unlike the
        // rebuilt listener further down, this one neither trims the text nor rejects a blank one.
        adapter=new StickerStyleAdapter(this,fontNames,fontRepository,editText.getText().toString(),rainbowColors,false,new StyleSelectListener() {
            @Override
            public void onSelected(final String text, final int color, final String style) {
                hideKeyboard();
                // The result is published 500 ms after the keyboard hide. The three static fields
                // are set before onBackPressed, so they are in place when the previous screen
                // resumes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        NSFWMainActivity.stickerName = text;
                        NSFWMainActivity.stickerStyle = style;
                        NSFWMainActivity.reloadOnResume = true;
                        NSFWEditSelectedSticker.this.onBackPressed();
                    }
                }, 500);
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Marks preview mode so that the first keystroke swaps to spinners.
        adapterMode = 1;


        // Rebuilds the preview grid from the current text. It runs debounceDelay after the last
        // edit, and the check requires at least 500 ms (1000 - 500) since lastTextChangeTime. For
        // example, an edit at t=0 posts it for t≈1000, and 1000 > 500 passes.
        Runnable debounceRunnable = new Runnable() {
            @Override
            public void run() {
                //code to execute after debounce period
                if(System.currentTimeMillis() > lastTextChangeTime + debounceDelay - 500) {
                    adapter = new StickerStyleAdapter(NSFWEditSelectedSticker.this, fontNames, fontRepository, NSFWEditSelectedSticker.this.editText.getText().toString(), rainbowColors, false, new StyleSelectListener() {
                        @Override
                        public void onSelected(final String text, final int color, final String style) {
                            // Blank or whitespace-only text is refused with a toast and the screen
                            // stays open; otherwise the trimmed text is stored.
                            if (text.trim().length() == 0) {
                                Toast.makeText(NSFWEditSelectedSticker.this, "Text cannot be blank!", Toast.LENGTH_SHORT).show();
                            } else {
                                hideKeyboard();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        NSFWMainActivity.stickerName = text.trim();
                                        NSFWMainActivity.stickerStyle = style;
                                        NSFWMainActivity.reloadOnResume = true;
                                        NSFWEditSelectedSticker.this.onBackPressed();
                                    }
                                }, 500);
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
                // An emptied field posts nothing, so the grid stays on spinners until text is
                // typed again.
                if (s.length() > 0) {
                    //calls debounce code
                    lastTextChangeTime = System.currentTimeMillis();
                    // Each edit posts the same runnable. The removeCallbacks in onTextChanged,
                    // which Android calls before afterTextChanged, cancels the earlier post, so
                    // only the latest edit fires.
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
                // Only the first edit after previews swaps in a spinner grid, with empty text and
                // a no-op listener, so taps do nothing while typing.
                if (adapterMode == 1) {
                    adapter = new StickerStyleAdapter(NSFWEditSelectedSticker.this, fontNames, fontRepository, "", NSFWEditSelectedSticker.this.rainbowColors, true, new StyleSelectListener() {
                        @Override
                        public void onSelected(String text, int color, String style) {
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapterMode = 0;
                }
            }});
        // The back arrow goes through finishWithDelay, so the keyboard is hidden before leaving.
        findViewById(R.id.img_back_button_edit_text_activity_edit).setOnClickListener(view -> NSFWEditSelectedSticker.this.onBackClicked(view));
    }
}
