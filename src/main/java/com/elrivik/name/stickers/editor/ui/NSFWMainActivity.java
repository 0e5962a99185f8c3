/*
 * Runs a sticker editor that puts one text entity on a square NSFWMotionView and lets the user
 * restyle the selected text's size, fill and outline, add image stickers and delete the selected
 * entity. The text and font key come from the launching intent, and the starting color index and
 * size mode come from default shared preferences. Saving renders the view, scales it to 96 or 512
 * pixels square and writes a PNG or WebP under a hidden folder on external storage, after a
 * storage permission check. It then returns the scanned path and URI as the activity result. The
 * fields colorTarget and shadowEnabled decide what the palette and the picker recolor.
 */
package com.elrivik.name.stickers.editor.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.elrivik.name.stickers.AdCounter;
import com.elrivik.name.stickers.PermissionHelper;
import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.StatusBarHelper;
import com.elrivik.name.stickers.editor.selectsticker.NSFWEditSelectedSticker;
import com.elrivik.name.stickers.editor.text.FontRepository;
import com.elrivik.name.stickers.editor.transform.StickerTransform;
import com.elrivik.name.stickers.editor.transform.TextSticker;
import com.elrivik.name.stickers.editor.transform.TextStyle;
import com.elrivik.name.stickers.editor.ui.adapter.ColorAdapter;
import com.elrivik.name.stickers.editor.widget.NSFWMotionView;
import com.elrivik.name.stickers.editor.widget.entity.StickerEntity;
import com.elrivik.name.stickers.editor.widget.entity.StickerImageEntity;
import com.elrivik.name.stickers.editor.widget.entity.TextEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NSFWMainActivity extends AppCompatActivity {
    /**
     * Static fields set in onCreate from the "Name" and "Style" extras; buildTextModel reads them,
     * so every text entity built later uses whatever values they hold at that moment.
     */
    public static String stickerName;
    public static String stickerStyle;
    /**
     * When true at onResume, all entities are cleared, one fresh text entity is built and the flag
     * is reset. Being static, it can be set from outside this instance.
     */
    public static boolean reloadOnResume = false;

    // Ad
    private InterstitialAd interstitialAd;
    private ImageView shadowColorButton;
    private ImageView shadowEnableButton;
    private ImageView editButton;
    private ImageView addStickerButton;
    private FrameLayout removeStickerButton;
    /**
     * Its weight sum switches between 4 and 5 as toggleShadow hides or shows the shadow color
     * button.
     */
    private LinearLayout buttonsLayout;

    // ui
    protected NSFWMotionView motionView;

    // logic
    private FontRepository fontRepository;

    /**
     * rainbowColors supplies only the starting fill color, picked by colorIndex. materialColors
     * feeds the palette, where position 0 opens a picker instead of using materialColors[0].
     */
    private int[] rainbowColors;
    private int[] materialColors;
    private SeekBar fontSizeSeekBar;
    private RecyclerView colorRecyclerView;
    private LinearLayoutManager colorLayoutManager;
    /**
     * Read from the "Mode" preference with default 1. saveSticker writes a file only for 96 or
     * 512; any other value writes nothing and leaves the activity open.
     */
    private int stickerSize;


    // listener
    private final NSFWMotionView.MotionViewCallback motionCallback =
            new NSFWMotionView.MotionViewCallback() {

                @Override
                public void onEntitySelected(StickerEntity entity) {
                }

                @Override
                public void onEntityReleased(StickerEntity entity) {
                }
            };

    /**
     * Returns null when the view is absent, nothing is selected or an image sticker is selected,
     * so each caller must null-check before styling.
     */
    private TextEntity getSelectedTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }

    /**
     * Fill comes from rainbowColors[colorIndex], and the outline is black while shadowEnabled
     * holds, otherwise the transparent color resource. The 0.075f size is a base value that
     * addTextEntity overwrites from the seek bar.
     */
    private TextSticker buildTextModel() {
        TextSticker textModel = new TextSticker();
        TextStyle style = new TextStyle();

        Log.d("COlorIndex", "--->" + colorIndex + " ColorCode-->" + rainbowColors[colorIndex]);
        style.setColor(rainbowColors[colorIndex]);
        style.setOutlineColor((shadowEnabled) ? Color.BLACK : getResources().getColor(R.color.transparent));
        style.setSize(0.075f);
        style.setFontKey(stickerStyle);
        textModel.setStyle(style);
        textModel.setText(stickerName);
        return textModel;
    }
    /**
     * Loaded from the "Color" preference in onCreate, default 1, before the first addTextEntity
     * call reads it.
     */
    private int colorIndex = 0;
    /**
     * 1 means palette and picker change the fill; 2 means they change the outline, and only while
     * shadowEnabled is true. It starts at 1 even though shadowEnabled starts true.
     */
    private int colorTarget = 1;
    /**
     * Held per activity, not per entity: it sets the outline of entities built later and gates
     * outline edits on the selected one.
     */
    private boolean shadowEnabled = true;

    private void saveSticker() {

        // Destroying the old cache before re-enabling it forces a fresh capture. The entity is
        // unselected before the cache is read, so the capture is taken with nothing selected.
        motionView.destroyDrawingCache();
        motionView.setDrawingCacheEnabled(true);
        motionView.unselectEntity();
        Bitmap bm = motionView.getDrawingCache();
        Bitmap background;

        // The two size branches are exclusive: 96 writes a PNG, 512 writes a WebP, and both follow
        // the same steps.
        if (stickerSize == 96) {

            // scaleBitmap recycles the bitmap it is given, and background is then replaced by the
            // 96x96 result.
            background = Bitmap.createBitmap(bm);
            background = scaleBitmap(background, 96, 96);

            // The leading dot in the folder name hides it from many file browsers. mkdirs does
            // nothing when the folder already exists, and its result is not checked.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/.NameSticker");
            myDir.mkdirs();
            long millis = System.currentTimeMillis();
            Date d = new Date(millis);
            // The 24-hour clock and the milliseconds keep one save from taking an earlier one's
            // name, which the delete below would let the newer file replace.
            String fname = "IMG-" + new SimpleDateFormat("ddMMyyHH:mm:ss.SSS").format(d) + ".png";
            File file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            try {
                // On any write error a toast is shown and the method returns with no result set,
                // so the activity stays open and the user can retry.
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on this format.
                background.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Sticker not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The result is set and the activity finished only once the scan reports back, so the
            // caller gets the scanned URI and path together. A failed scan reports no URI, and the
            // path of the written file is still handed back.
            MediaScannerConnection.scanFile(NSFWMainActivity.this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                            Intent intent = new Intent();
                            intent.putExtra("StickerURI", uri == null ? null : uri.toString());
                            intent.putExtra("StickerPATH", path);
                            setResult(RESULT_OK, intent);
                            // interstitial on every third editor session
                            if (AdCounter.count % 3 == 0)
                                showInterstitialAd();
                            finish();
                        }
                    });
        }

        // Same flow as the 96 branch, but it scales to 512x512 and writes WebP at quality 100 with
        // a .webp name.
        if (stickerSize == 512) {
            background = Bitmap.createBitmap(bm);
            background = scaleBitmap(background, 512, 512);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/.NameSticker");
            myDir.mkdirs();
            long millis = System.currentTimeMillis();
            Date d = new Date(millis);
            String fname = "IMG-" + new SimpleDateFormat("ddMMyyHH:mm:ss.SSS").format(d) + ".webp";
            File file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            try {
                FileOutputStream out = new FileOutputStream(file);
                background.compress(Bitmap.CompressFormat.WEBP, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Sticker not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // As in the PNG branch, the result is set and the activity finished only inside this
            // scan callback.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                            Intent intent = new Intent();
                            intent.putExtra("StickerPATH", path);
                            intent.putExtra("StickerURI", uri == null ? null : uri.toString());
                            setResult(RESULT_OK, intent);
                            if (AdCounter.count % 3 == 0)
                                showInterstitialAd();
                            finish();
                        }
                    });
        }
    }

    /**
     * X and y are scaled by separate factors, so a non-square input is stretched to the target.
     * For example, 1080x1080 to 512 gives about 0.474 on both axes. With filtering off, pixels are
     * sampled without smoothing. The input is recycled, so callers must not use it afterward.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        Matrix m = new Matrix();
        m.postScale(newWidth / (float) width, newHeight / (float) height);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, m, false);
        bitmapToScale.recycle();
        return scaledBitmap;
    }

    /**
     * Called in onCreate so the ad can finish loading before a save. loadAd is asynchronous, and
     * every listener callback is empty, so failures pass silently.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_Interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * An ad that is unloaded, missing or invalidated is skipped, and the caller's finish still
     * runs.
     */
    void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }

    }

    /**
     * Called from onCreate before layout, when the view still reports 0x0. In that case it falls
     * back to a display-width square, matching the layout params set in onCreate.
     */
    protected void addTextEntity() {

        TextSticker textModel = buildTextModel();

        TextEntity textEntity;
        final int canvasWidth = motionView.getWidth();
        final int canvasHeight = motionView.getHeight();

        if (canvasWidth > 0 && canvasHeight > 0) {
            textEntity
                    = new TextEntity(textModel, canvasWidth, canvasHeight, fontRepository);
        } else {
            int defaultWidth = getWindowManager().getDefaultDisplay().getWidth();
            int defaultHeight = defaultWidth;
            textEntity = new TextEntity(textModel, defaultWidth, defaultHeight, fontRepository);
        }
        // The seek bar's progress, 25 after initControls, replaces the 0.075f base size, so
        // initControls must run before the first call.
        textEntity.getTextSticker().getStyle().setSizeFromProgress(fontSizeSeekBar.getProgress());
        textEntity.updateEntity();
        motionView.addEntity(textEntity);
        motionView.invalidate();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used by openStickerSelect. The extra carries a drawable resource
        // id, and 0 means none was picked.
        if (resultCode == RESULT_OK && requestCode == 123 && data != null) {

            int resourceId = data.getIntExtra("extra_sticker_id", 0);
            if (resourceId != 0) {
                addStickerResource(resourceId);
            }
        }
    }

    /**
     * Set to 2 before requesting; onRequestPermissionsResult compares against the literal 2, so
     * both must stay equal.
     */
    private int permissionRequestCode;

    /**
     * sticker resource add
     *
     * @param resourceId drawable resource
     */
    private void addStickerResource(final int resourceId) {
        // Posting defers decoding until the view's queue runs, by which time the view is laid out
        // and its width and height are nonzero for sizing the image entity.
        motionView.post(new Runnable() {
            @Override
            public void run() {
                StickerTransform gestureStickerModel = new StickerTransform();
                Bitmap b = BitmapFactory.decodeResource(getResources(),
                        resourceId);
                StickerImageEntity gestureStickerEntity = new StickerImageEntity(gestureStickerModel, b,
                        motionView.getWidth(), motionView.getHeight());

                motionView.addEntity(gestureStickerEntity);
            }
        });
    }

    /**
     * Wires the back and save buttons and the font size seek bar; onCreate must call it before
     * addTextEntity reads the seek bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initControls() {

        findViewById(R.id.img_back_button_edit_activity).setOnClickListener(view -> onBackButtonClick(view));

        findViewById(R.id.btn_save).setOnClickListener(view -> requestStoragePermission(view));

        fontSizeSeekBar = findViewById(R.id.SeekBar_fontSize);
        fontSizeSeekBar.setProgress(25);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextEntity textEntity = getSelectedTextEntity();
                if (textEntity != null) {
                    textEntity.getTextSticker().getStyle().setSizeFromProgress(fontSizeSeekBar.getProgress());
                    textEntity.updateEntity();
                    motionView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Returning true consumes the touch when no text is selected, so the bar does not move.
        // Returning false lets the seek bar handle the touch normally.
        fontSizeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                StickerEntity entity = motionView.getSelectedEntity();
                final boolean isTextEntity = entity instanceof TextEntity;

                TextEntity textEntity = null;

                if (isTextEntity) {
                    textEntity = (TextEntity) entity;
                }

                if (textEntity == null) {
                    Toast.makeText(NSFWMainActivity.this, "Select Text First", Toast.LENGTH_SHORT).show();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * With both storage permissions already held it saves at once. Otherwise the save waits for
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission(View view) {
        permissionRequestCode = 2;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions,
                    permissionRequestCode);
        } else {
            saveSticker();
        }
    }


    //on activity back button pressed
    @Override
    public void onBackPressed() {

        AlertDialog alertDialog = new AlertDialog.Builder(NSFWMainActivity.this)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("StickerPATH", "NO");
                        intent.putExtra("StickerURI", "NO");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .create();
        alertDialog.setMessage("Do you want to exit without saving Sticker?");
        alertDialog.show();
        // Button colors are set after show because the dialog's buttons are created when it is
        // shown, and getButton returns null before that.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.redA400));

    }


    private ImageView fontColorButton;

    /**
     * Order matters here. prefs is read before colorIndex and stickerSize, and the color arrays
     * and initControls come before addTextEntity, which uses both. getExtras() must be non-null,
     * so the intent must carry the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_main);
        AdCounter.count++;
        loadInterstitialAd();
        StatusBarHelper.setStatusBarColor(NSFWMainActivity.this, R.color.colorPrimaryDark);

        fontRepository = new FontRepository(getResources());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        stickerName = getIntent().getExtras().getString("Name");
        stickerStyle = getIntent().getExtras().getString("Style");
        colorIndex = prefs.getInt("Color", 1);
        buttonsLayout = findViewById(R.id.ll_buttons);
        stickerSize = prefs.getInt("Mode", 1);

        motionView = findViewById(R.id.main_motion_view);

        motionView.setMotionViewCallback(motionCallback);

        int defaultWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Makes the canvas a square as wide as the display, which is also the fallback size in
        // addTextEntity.
        motionView.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth, defaultWidth));

        rainbowColors = getApplicationContext().getResources().getIntArray(R.array.rainbow);

        materialColors = getApplicationContext().getResources().getIntArray(R.array.material_color);

        initControls();

        addTextEntity();

        editButton = findViewById(R.id.img_edit);

        editButton.setOnClickListener(view -> openEditSelectedSticker(view));

        addStickerButton = findViewById(R.id.img_add_sticker);

        addStickerButton.setOnClickListener(view -> openStickerSelect(view));

        // Registered here and unregistered in onDestroy; the broadcast decides whether the remove
        // button shows.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(stickerSelectReceiver, new IntentFilter("onStickerSelect"));


        removeStickerButton = findViewById(R.id.btn_remove_sticker);

        removeStickerButton.setOnClickListener(view -> removeSticker(view));

        removeStickerButton.setVisibility(View.GONE);

        shadowColorButton = findViewById(R.id.img_shadow_color);

        shadowColorButton.setOnClickListener(view -> setShadowColorMode(view));

        fontColorButton = findViewById(R.id.img_font_color);

        fontColorButton.setOnClickListener(view -> setFontColorMode(view));

        shadowEnableButton = findViewById(R.id.img_shadow_enable);

        shadowEnableButton.setOnClickListener(view -> toggleShadow(view));


        // These starting icons match the starting state: colorTarget is 1 (fill) and shadowEnabled
        // is true.
        fontColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_color_change_on));
        shadowColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_color_off));
        shadowEnableButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_on));


        colorRecyclerView = findViewById(R.id.color_recycleView);
        colorLayoutManager = new LinearLayoutManager(this);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorRecyclerView.setAdapter(new ColorAdapter(NSFWMainActivity.this, materialColors, new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position) {
                StickerEntity entity = motionView.getSelectedEntity();
                final boolean isTextEntity = entity instanceof TextEntity;

                TextEntity textEntity = null;

                if (isTextEntity) {
                    textEntity = (TextEntity) entity;
                }

                if (textEntity == null) {
                    Toast.makeText(NSFWMainActivity.this, "Select Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                int c;
                // Position 0 opens a circle picker seeded with the current fill color, even when
                // colorTarget is 2. Other positions apply materialColors[position] directly.
                if (position == 0) {
                    // Color picker dialog
                    TextEntity entity1 = getSelectedTextEntity();
                    if (entity1 != null) {
                        c = entity1.getTextSticker().getStyle().getColor();
                        ColorPickerDialogBuilder.with(NSFWMainActivity.this).setTitle(R.string.select_color)
                                .initialColor(c)
                                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(8)
                                .setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        TextEntity textEntity = getSelectedTextEntity();
                                        if (textEntity != null) {
                                            // With colorTarget 2 and the shadow off, neither
                                            // branch runs and only a redraw happens; toggleShadow
                                            // avoids this by setting the target to 1 when it
                                            // disables the shadow.
                                            if (colorTarget == 1)
                                                textEntity.getTextSticker().getStyle().setColor(selectedColor);
                                            if (colorTarget == 2 && shadowEnabled)
                                                textEntity.getTextSticker().getStyle().setOutlineColor(selectedColor);
                                            textEntity.updateEntity();
                                            motionView.invalidate();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).build().show();


                    } else {
                        return;
                    }

                } else {
                    //Color from array
                    TextEntity entity1 = getSelectedTextEntity();
                    if (entity1 != null) {
                        if (colorTarget == 1)
                            entity1.getTextSticker().getStyle().setColor(materialColors[position]);
                        if (colorTarget == 2 && shadowEnabled)
                            entity1.getTextSticker().getStyle().setOutlineColor((materialColors[position]));
                        entity1.updateEntity();
                        motionView.invalidate();
                    }
                }
            }
        }));

    }

    /**
     * Needs a selected text entity. It switches the target to fill and dims the shadow color icon
     * only while that button is visible.
     */
    private void setFontColorMode(View view) {
        StickerEntity entity = motionView.getSelectedEntity();
        final boolean isTextEntity = entity instanceof TextEntity;

        TextEntity textEntity = null;

        if (isTextEntity) {
            textEntity = (TextEntity) entity;
        }

        if (textEntity == null) {
            Toast.makeText(NSFWMainActivity.this, "Select Text First", Toast.LENGTH_SHORT).show();
        } else {
            colorTarget = 1;
            fontColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_color_change_on));
            if (shadowColorButton.getVisibility() == View.VISIBLE) {
                shadowColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_color_off));
            }
        }
    }

    /**
     * Switches the target to the outline without checking shadowEnabled; the button is hidden
     * while the shadow is off.
     */
    private void setShadowColorMode(View view) {
        StickerEntity entity = motionView.getSelectedEntity();
        final boolean isTextEntity = entity instanceof TextEntity;

        TextEntity textEntity = null;

        if (isTextEntity) {
            textEntity = (TextEntity) entity;
        }

        if (textEntity == null) {
            Toast.makeText(NSFWMainActivity.this, "Select Text First", Toast.LENGTH_SHORT).show();
        } else {
            colorTarget = 2;
            fontColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_color_change_off));
            shadowColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_color_on));
        }
    }

    private void removeSticker(View view) {
        // The button is hidden again after deleting, since nothing stays selected.
        motionView.deleteSelectedEntity();
        removeStickerButton.setVisibility(View.GONE);

    }

    private void openStickerSelect(View view) {
        Intent st = new Intent(NSFWMainActivity.this, NSFWStickerSelectActivity.class);
        startActivityForResult(st, 123);
    }

    private void openEditSelectedSticker(View view) {
        Intent se = new Intent(NSFWMainActivity.this, NSFWEditSelectedSticker.class);
        startActivity(se);
    }


    /**
     * A true "sticker" extra shows the remove button; false or a missing extra hides it.
     */
    private BroadcastReceiver stickerSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSelectedStickerReceived = intent.getBooleanExtra("sticker", false);
            if (isSelectedStickerReceived) {
                removeStickerButton.setVisibility(View.VISIBLE);
            } else
                removeStickerButton.setVisibility(View.GONE);
        }
    };
    private SharedPreferences prefs;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == 2) {
            // Storage permission result: save only when every permission was granted
            if (grantResults.length > 0) {
                // Stays false for an empty array, such as a cancelled request. Any denial stops
                // the loop, so [GRANTED, DENIED] ends false and no save happens.
                boolean granted = false;
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED)
                        granted = true;
                    else {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    saveSticker();
                }
            }
        }

    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Flips the activity-wide shadow flag and sets the selected text's outline to transparent or
     * to the black color resource. It retargets the palette, shows or hides the shadow color
     * button and sets the weight sum to match. Other entities keep their current outline.
     */
    private void toggleShadow(View v) {
        StickerEntity selectedEntity = motionView.getSelectedEntity();
        final boolean isTextEntity = selectedEntity instanceof TextEntity;
        TextEntity textEntity = null;

        if (isTextEntity) {
            textEntity = (TextEntity) selectedEntity;
        }

        if (textEntity == null) {
            Toast.makeText(NSFWMainActivity.this, "Select Text First", Toast.LENGTH_SHORT).show();
        } else {
            // Fetches the same entity again through the helper; the null check below skips styling
            // when nothing textual is selected.
            textEntity = getSelectedTextEntity();
        }

        if (textEntity != null) {
            if (shadowEnabled) {
                textEntity.getTextSticker().getStyle().setOutlineColor(getResources().getColor(R.color.transparent));
                shadowEnabled = false;
                colorTarget = 1;
                shadowColorButton.setVisibility(View.GONE);
                buttonsLayout.setWeightSum(4);
                fontColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_color_change_on));
                shadowEnableButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_off));

            } else {
                textEntity.getTextSticker().getStyle().setOutlineColor(getResources().getColor(R.color.color_black));
                shadowEnabled = true;
                colorTarget = 2;
                shadowColorButton.setVisibility(View.VISIBLE);
                buttonsLayout.setWeightSum(5);
                fontColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_color_change_off));
                shadowColorButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_color_on));
                shadowEnableButton.setImageDrawable(getResources().getDrawable(R.drawable.main_ic_text_shadow_on));
            }
            textEntity.updateEntity();
            motionView.invalidate();


        }



    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stickerSelectReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds from the static stickerName and stickerStyle, so edits made elsewhere to those
        // fields appear here. Any image stickers that were added are dropped.
        if (reloadOnResume) {
            motionView.removeAllEntities();
            addTextEntity();
            reloadOnResume = false;
        }
    }
}
