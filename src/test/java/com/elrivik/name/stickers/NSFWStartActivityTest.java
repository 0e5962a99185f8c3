/*
 * Tests the launcher screen and then the save path end to end. Each save test writes "Mode" first,
 * as the buttons do, opens the editor through Editor and presses save. It then looks in the
 * ".NameSticker" folder on external storage and checks the paths given to the media scanner.
 * Permissions are either granted before the save or answered through the editor's result handler.
 * One test swaps in a scanner shadow that fails at once.
 */
package com.elrivik.name.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.elrivik.name.stickers.editor.selectsticker.NSFWSelectSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NSFWStartActivityTest {
    /**
     * The order matters: save() checks that the first permission requested is
     * WRITE_EXTERNAL_STORAGE.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void eachButtonStoresItsModeAndOpensTheNameScreen() {
        Activity start = Robolectric.buildActivity(NSFWStartActivity.class).setup().get();
        int[][] buttons = {{R.id.btn_tray_icon, 96}, {R.id.btn_sticker, 512}};
        // Both buttons are pressed on one activity. getNextStartedActivity takes each started
        // intent off the queue in turn.
        for (int[] button : buttons) {
            start.findViewById(button[0]).performClick();
            // The default of 0 matches neither button's value, so a missing write fails the
            // assertion.
            assertEquals(button[1], PreferenceManager.getDefaultSharedPreferences(start).getInt("Mode", 0));
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals(NSFWSelectSticker.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void stickerPathThatComesBackIsShown() {
        Activity start = Robolectric.buildActivity(NSFWStartActivity.class).setup().get();
        start.findViewById(R.id.btn_sticker).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        // receiveResult hands the result to the activity's onActivityResult, under the request
        // code of the intent it started.
        shadowOf(start).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("StickerPATH", "/sdcard/.NameSticker/IMG-1.webp"));
        assertEquals("/sdcard/.NameSticker/IMG-1.webp", ((TextView) start.findViewById(R.id.txt_sticker_path)).getText().toString());
    }

    /**
     * A media scanner that reports back at once, with no URI, as one does when it could not scan
     * the file.
     */
    @Implements(MediaScannerConnection.class)
    public static class ShadowFailingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // The scan is reported as finished at once, for the first path only, with a null URI.
            callback.onScanCompleted(paths[0], null);
        }
    }

    /**
     * Sets the mode as the start screen does, then saves from the editor: with the permissions
     * held already, or else answering the editor's request with the user's answers.
     */
    private static Editor save(int mode, int... answers) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Mode", mode).apply();
        Editor editor = new Editor("Sam", "Arial");
        // With no answers, the permissions are granted first, so saving should not ask for them.
        if (answers.length == 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        editor.click(R.id.btn_save);
        if (answers.length > 0) {
            // The editor must have asked for the storage permissions. The test checks that the
            // first permission requested is WRITE_EXTERNAL_STORAGE.
            assertEquals(STORAGE[0], shadowOf(editor.activity).getLastRequestedPermission().requestedPermissions[0]);
            // The user's answers are delivered by calling the editor's result handler directly,
            // with request code 2 and the answers in STORAGE order.
            editor.activity.onRequestPermissionsResult(2, STORAGE, answers);
        }
        return editor;
    }

    /** The files written. */
    private static File[] files() {
        File[] files = new File(Environment.getExternalStorageDirectory(), ".NameSticker").listFiles();
        // listFiles returns null when the folder is missing or is not a directory, and both cases
        // count as no files.
        return files == null ? new File[0] : files;
    }

    /** Saves in that mode: one file of that kind and size. */
    private static Bitmap saved(int mode, String extension, int... answers) {
        save(mode, answers);
        File[] files = files();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(extension));
        // The written file must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The mode doubles as the pixel size, so mode 96 must give a 96x96 image.
        assertEquals(mode, saved.getWidth());
        assertEquals(mode, saved.getHeight());
        return saved;
    }

    @Test
    public void saveWritesA512WebpSticker() {
        // Both answers are granted, so this save goes through the permission request.
        saved(512, ".webp", PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void saveWritesA96PngTrayIconOfTheCanvas() {
        Bitmap saved = saved(96, ".png");
        // The name shows in the picture, in its fill colour.
        int fill = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.rainbow)[1];
        int[] pixels = new int[96 * 96];
        saved.getPixels(pixels, 0, 96, 0, 0, 96, 96);
        // The test needs at least one pixel that exactly equals the fill colour.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == fill));
    }

    @Test
    public void refusedStoragePermissionWritesNothing() {
        // WRITE is granted and READ is denied, so granting only some of the permissions must still
        // write nothing.
        save(512, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(0, files().length);
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().iterator().hasNext());
    }

    @Test
    public void failedWriteIsShownAndNothingIsHandedBack() throws Exception {
        // A file stands where the sticker folder goes, so the folder cannot be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".NameSticker").createNewFile());
        Editor editor = save(96);
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().iterator().hasNext());
        // After a failed write the editor stays open, so the start screen receives no path.
        assertFalse(editor.activity.isFinishing());
        assertEquals("Sticker not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowFailingScanner.class)
    public void failedScanStillHandsBackThePath() {
        Editor editor = save(512);
        assertTrue(editor.activity.isFinishing());
        // Even with a failed scan, the path of the file on disk is returned in "StickerPATH".
        assertEquals(files()[0].getPath(), shadowOf(editor.activity).getResultIntent().getStringExtra("StickerPATH"));
    }
}
