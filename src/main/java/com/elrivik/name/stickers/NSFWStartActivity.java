/*
 * Lets the user pick a sticker size, then runs the rest of the flow and shows the path that comes
 * back. Each button first writes its pixel size under the default preference key "Mode". It then
 * starts NSFWSelectSticker for a result. The path in that result's "StickerPATH" extra is put into
 * the text view. Whatever screens follow must read "Mode" from the default preferences, so the
 * preference write always comes before the start.
 */
package com.elrivik.name.stickers;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.elrivik.name.stickers.editor.selectsticker.NSFWSelectSticker;

/**
 * Launcher: chooses the output size ("Mode" 96, a 96x96 PNG tray icon, or 512, a 512x512 WebP
 * sticker), opens NSFWSelectSticker and shows the path of the sticker that comes back.
 */
public class NSFWStartActivity extends AppCompatActivity {
    /**
     * Marks results from NSFWSelectSticker, so onActivityResult ignores results from any other
     * request.
     */
    private static final int REQUEST_STICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_tray_icon).setOnClickListener(view -> makeSticker(96));
        findViewById(R.id.btn_sticker).setOnClickListener(view -> makeSticker(512));
    }

    private void makeSticker(int mode) {
        // apply() changes the in-memory preferences at once and writes to disk later, so the next
        // screen already sees the new "Mode".
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Mode", mode).apply();
        startActivityForResult(new Intent(this, NSFWSelectSticker.class), REQUEST_STICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any result that carries an Intent is shown. A screen
        // closed without setting a result brings back null data and leaves the text unchanged.
        if (requestCode == REQUEST_STICKER && data != null) {
            ((TextView) findViewById(R.id.txt_sticker_path)).setText(data.getStringExtra("StickerPATH"));
        }
    }
}
