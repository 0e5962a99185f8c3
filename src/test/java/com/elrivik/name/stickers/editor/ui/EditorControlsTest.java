/*
 * Drives the sticker editor's text controls through an Editor harness opened on the name Sam in
 * Helvetica, then reads the selected text's TextStyle to see what each control changed. The colour
 * row, filled from the material_color array, colours the fill or the outline, depending on which
 * of the two colour buttons was clicked last. Its first item opens a picker dialog instead. The
 * shadow toggle, the size bar and the back button are covered too. So is the rule that, with no
 * text selected, every control only shows a toast and changes nothing.
 */
package com.elrivik.name.stickers.editor.ui;

import static com.elrivik.name.stickers.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.elrivik.name.stickers.Editor;
import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.editor.transform.TextStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorControlsTest {
    private Editor editor;
    /**
     * Read once before any control is touched, so the assertions rely on this same TextStyle
     * object showing every later change.
     */
    private TextStyle style;
    /**
     * Adapter position n is expected to apply entry n of this array, except position 0, which
     * opens the picker.
     */
    private int[] materialColors;

    @Before
    public void openEditor() {
        editor = new Editor("Sam", "Helvetica");
        style = editor.text().getTextSticker().getStyle();
        materialColors = editor.activity.getResources().getIntArray(R.array.material_color);
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, so only
     * positions already on screen can be picked. The harness's idle step runs before the caller
     * asserts.
     */
    private void pickColor(int position) {
        RecyclerView row = editor.activity.findViewById(R.id.color_recycleView);
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
        Editor.idle();
    }

    @Test
    public void colourRowColoursTheFillOrTheOutline() {
        // At first, picks go to the fill and the outline stays black.
        pickColor(3);
        assertEquals(materialColors[3], style.getColor());
        assertEquals(Color.BLACK, style.getOutlineColor());

        // After the outline-colour button, picks go to the outline and the fill keeps entry 3.
        editor.click(R.id.img_shadow_color);
        pickColor(5);
        assertEquals(materialColors[3], style.getColor());
        assertEquals(materialColors[5], style.getOutlineColor());

        // The fill-colour button sends picks back to the fill.
        editor.click(R.id.img_font_color);
        pickColor(2);
        assertEquals(materialColors[2], style.getColor());
    }

    @Test
    public void firstItemOpensThePickerAndOkAppliesThePickedColour() {
        pickColor(0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Child 1 of the dialog's view is the swatch row; child 0 is the band showing the picked
        // colour.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1);
        View third = swatches.getChildAt(2);
        third.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.idle();
        // The expected colour is read from the clicked swatch's own background, so the test holds
        // whatever density the editor asks for.
        assertEquals(((ColorDrawable) third.getBackground()).getColor(), style.getColor());
    }

    @Test
    public void shadowButtonTogglesTheOutlineAndTheShadowColourButton() {
        View shadowColor = editor.activity.findViewById(R.id.img_shadow_color);
        LinearLayout buttons = editor.activity.findViewById(R.id.ll_buttons);

        // Switching the shadow off makes the outline transparent, hides the outline-colour button
        // and drops the bar's weight sum from 5 to 4.
        editor.click(R.id.img_shadow_enable);
        assertEquals(Color.TRANSPARENT, style.getOutlineColor());
        assertEquals(View.GONE, shadowColor.getVisibility());
        assertEquals(4f, buttons.getWeightSum(), 0);
        // With the shadow off, colour picks go to the fill.
        pickColor(4);
        assertEquals(materialColors[4], style.getColor());
        assertEquals(Color.TRANSPARENT, style.getOutlineColor());

        // A second click brings back a black outline, the visible button and weight sum 5.
        editor.click(R.id.img_shadow_enable);
        assertEquals(Color.BLACK, style.getOutlineColor());
        assertEquals(View.VISIBLE, shadowColor.getVisibility());
        assertEquals(5f, buttons.getWeightSum(), 0);
    }

    @Test
    public void fontSizeBarResizesTheSelectedText() {
        SeekBar bar = editor.activity.findViewById(R.id.SeekBar_fontSize);
        // A touch one pixel inside the bar's right end is expected to give progress 100, which the
        // test maps to text size 0.8.
        touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getWidth() - 1, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, 0, bar.getWidth() - 1, bar.getHeight() / 2f);
        assertEquals(100, bar.getProgress());
        assertEquals(0.8f, style.getSize(), 0.001);
    }

    @Test
    public void controlsWantASelectedText() {
        // With the text unselected, every control below should only toast and leave the style as
        // it was.
        editor.canvas.unselectEntity();
        int color = style.getColor();

        SeekBar bar = editor.activity.findViewById(R.id.SeekBar_fontSize);
        // Only ACTION_DOWN is sent, and the bar is expected to stay at 25.
        touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getWidth() - 1, bar.getHeight() / 2f);
        assertEquals(25, bar.getProgress());
        for (int id : new int[]{R.id.img_font_color, R.id.img_shadow_color, R.id.img_shadow_enable}) {
            // The toast record is cleared before each click, so each message is checked against
            // that click alone.
            ShadowToast.reset();
            editor.click(id);
            assertEquals("Select Text First", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        pickColor(3);
        assertEquals("Select Text First", ShadowToast.getTextOfLatestToast());
        assertEquals(color, style.getColor());
        assertEquals(Color.BLACK, style.getOutlineColor());
        // The outline-colour button still shows, so the shadow toggle did not act.
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.img_shadow_color).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingWithoutSaving() {
        editor.click(R.id.img_back_button_edit_activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit without saving Sticker?", shadowOf(dialog).getMessage());
        // The negative button keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Editor.idle();
        assertFalse(editor.activity.isFinishing());

        // The system back key raises the same dialog. Its positive button finishes the activity
        // with the StickerPATH extra set to "NO".
        editor.activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertTrue(editor.activity.isFinishing());
        assertEquals("NO", shadowOf(editor.activity).getResultIntent().getStringExtra("StickerPATH"));
    }
}
