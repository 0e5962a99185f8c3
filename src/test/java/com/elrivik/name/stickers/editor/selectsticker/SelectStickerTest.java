/*
 * Tests the name-and-font screens. Typing a name, then picking a preview, either starts the editor
 * with the name and font or is refused with a toast. The editor's result goes back to this
 * screen's caller. Editing from the editor opens NSFWEditSelectedSticker. That screen writes the
 * new name and font into NSFWMainActivity's static fields, and the editor rebuilds its canvas from
 * them when it resumes.
 */
package com.elrivik.name.stickers.editor.selectsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elrivik.name.stickers.Editor;
import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.editor.text.FontRepository;
import com.elrivik.name.stickers.editor.transform.TextSticker;
import com.elrivik.name.stickers.editor.ui.NSFWMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectStickerTest {

    /**
     * Types the text, waits out the debounce and taps the preview at that position. The debounce
     * reads the wall clock as well as the looper's, so the test waits on both.
     */
    private static void typeAndPick(Activity screen, int editText, int list, String text, int position) throws InterruptedException {
        ((EditText) screen.findViewById(editText)).setText(text);
        // This blocks the test thread in real time. The looper's clock is advanced separately by
        // the next call.
        Thread.sleep(600);
        Editor.idle();
        RecyclerView previews = screen.findViewById(list);
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out, so
        // the position must be one the list has already bound.
        previews.findViewHolderForAdapterPosition(position).itemView.performClick();
        Editor.idle();
    }

    @Test
    public void pickingAPreviewOpensTheEditorWithNameAndFont() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(NSFWSelectSticker.class).setup().get();
        // The spaces around the name check that it is trimmed before it reaches the editor.
        typeAndPick(screen, R.id.txt_edit_txt, R.id.txt_list, " Sam ", 2);

        List<String> fonts = new FontRepository(screen.getResources()).getFontNames();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NSFWMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sam", opened.getStringExtra("Name"));
        // The preview at a given position uses the font at the same position in the repository's
        // list of font names.
        assertEquals(fonts.get(2), opened.getStringExtra("Style"));
        // The position picked is also stored under the default preference key "Color".
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(screen).getInt("Color", -1));

        // The editor's result goes back to this screen's caller.
        Intent result = new Intent().putExtra("StickerPATH", "NO");
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, result);
        // Receiving the editor's result makes this screen finish, after copying the result's
        // extras into its own result.
        assertTrue(screen.isFinishing());
        assertEquals("NO", shadowOf(screen).getResultIntent().getStringExtra("StickerPATH"));
    }

    @Test
    public void blankNameIsRefused() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(NSFWSelectSticker.class).setup().get();
        typeAndPick(screen, R.id.txt_edit_txt, R.id.txt_list, "   ", 0);
        assertEquals("Text cannot be blank!", ShadowToast.getTextOfLatestToast());
        // A refused name starts no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void editedNameAndFontRebuildTheCanvas() throws InterruptedException {
        Editor editor = new Editor("Sam", "Arial");
        editor.click(R.id.img_edit);
        Intent opened = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(NSFWEditSelectedSticker.class.getName(), opened.getComponent().getClassName());
        // The editor is paused while the edit screen runs, so resuming it later runs the same
        // steps as returning to it.
        editor.controller.pause();

        // The edit screen is built from the intent the editor started, so it receives the editor's
        // extras and shows the current name.
        Activity screen = Robolectric.buildActivity(NSFWEditSelectedSticker.class, opened).setup().get();
        assertEquals("Sam", ((EditText) screen.findViewById(R.id.txt_edit_txt_edit)).getText().toString());
        typeAndPick(screen, R.id.txt_edit_txt_edit, R.id.txt_list_edit, " Max ", 4);
        String font = new FontRepository(screen.getResources()).getFontNames().get(4);
        // The edit screen hands back its values through these static fields, not through a result
        // intent.
        assertEquals("Max", NSFWMainActivity.stickerName);
        assertEquals(font, NSFWMainActivity.stickerStyle);
        assertTrue(screen.isFinishing());

        // On resume the editor rebuilds the canvas from the static fields and selects the new text
        // entity. text() depends on that selection.
        editor.controller.resume();
        TextSticker text = editor.text().getTextSticker();
        assertEquals("Max", text.getText());
        assertEquals(font, text.getStyle().getFontKey());
    }
}
