/*
 * Covers adding picture stickers to the editor through NSFWStickerSelectActivity, which the editor
 * starts for a result. addSticker plays that round trip by hand under Robolectric. The editor's
 * add button only records the intent, the picker is built from that intent, a grid item is
 * clicked, and the picker's result is fed back to the editor. The tests then check several things:
 * added stickers become selected and can be moved, tapped and removed; the remove button follows
 * the selection; a destroyed editor stops reacting; and a result without a sticker adds nothing.
 */
package com.elrivik.name.stickers.editor.ui;

import static com.elrivik.name.stickers.Editor.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrivik.name.stickers.Editor;
import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.editor.widget.entity.StickerEntity;
import com.elrivik.name.stickers.editor.widget.entity.StickerImageEntity;
import com.elrivik.name.stickers.editor.widget.entity.TextEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NSFWStickerSelectActivityTest {
    private Editor editor;
    /**
     * Expected visible only while a picture sticker is selected.
     */
    private View removeButton;

    @Before
    public void openEditor() {
        editor = new Editor("Sam", "Arial");
        removeButton = editor.activity.findViewById(R.id.btn_remove_sticker);
    }

    /** Opens the picker from the editor, taps an image and hands the result back. */
    private void addSticker(int position) {
        editor.click(R.id.img_add_sticker);
        // Robolectric does not start the activity. It records the intent, which must name the
        // picker class.
        ShadowActivity.IntentForResult opened = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(NSFWStickerSelectActivity.class.getName(), opened.intent.getComponent().getClassName());
        // setup() takes the picker through create, start and resume, so its grid can be clicked.
        Activity picker = Robolectric.buildActivity(NSFWStickerSelectActivity.class, opened.intent).setup().get();
        Editor.idle();
        RecyclerView grid = picker.findViewById(R.id.sticker_list);
        // One click on an item is expected to finish the picker with its result.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the editor, as the system would on
        // return.
        shadowOf(editor.activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Editor.idle();
    }

    @Test
    public void pickedStickerIsAddedAndCanBeMovedAndRemoved() {
        addSticker(0);
        StickerEntity first = editor.canvas.getSelectedEntity();
        assertTrue(first instanceof StickerImageEntity);
        assertEquals(View.VISIBLE, removeButton.getVisibility());
        // Shifting the first sticker 100 px right and the second 100 px left leaves only the text
        // at the centre, so the three taps below can tell the entities apart.
        first.getTransform().translate(100, 0);

        addSticker(1);
        StickerEntity second = editor.canvas.getSelectedEntity();
        assertTrue(second instanceof StickerImageEntity);
        second.getTransform().translate(-100, 0);

        float centre = editor.canvas.getWidth() / 2f;
        // The centre tap selects the text entity, and the remove button hides while it is
        // selected.
        tap(editor.canvas, centre, centre);
        assertEquals(TextEntity.class, editor.canvas.getSelectedEntity().getClass());
        assertEquals(View.GONE, removeButton.getVisibility());
        tap(editor.canvas, centre + 100, centre);
        assertSame(first, editor.canvas.getSelectedEntity());

        tap(editor.canvas, centre - 100, centre);
        assertSame(second, editor.canvas.getSelectedEntity());
        assertEquals(View.VISIBLE, removeButton.getVisibility());
        editor.click(R.id.btn_remove_sticker);
        assertEquals(View.GONE, removeButton.getVisibility());
        // After removal, a tap where the second sticker stood finds no entity.
        tap(editor.canvas, centre - 100, centre);
        assertNull(editor.canvas.getSelectedEntity());
    }

    @Test
    public void closedEditorNoLongerHearsSelections() {
        Editor closed = editor;
        // Takes the first editor through pause, stop and destroy, then opens a second one in the
        // same fields. A sticker added there must not show the first editor's remove button.
        closed.controller.pause().stop().destroy();
        openEditor();
        addSticker(0);
        assertEquals(View.VISIBLE, removeButton.getVisibility());
        assertEquals(View.GONE, closed.activity.findViewById(R.id.btn_remove_sticker).getVisibility());
    }

    @Test
    public void resultWithoutAStickerAddsNothing() {
        editor.click(R.id.img_add_sticker);
        Intent opened = shadowOf(editor.activity).getNextStartedActivity();
        // An OK result whose intent carries no sticker is expected to leave the canvas as it was,
        // still showing "Sam".
        shadowOf(editor.activity).receiveResult(opened, Activity.RESULT_OK, new Intent());
        Editor.idle();
        assertEquals("Sam", editor.text().getTextSticker().getText());
    }
}
