/*
 * Tests the editor canvas, which draws the entities and turns touches into selection, drag,
 * pinch-scale and twist-rotate. Each test opens an editor on the name Samuel in Arial, whose text
 * entity starts at the canvas centre. Touches go through the harness's tap and touch helpers.
 * Drawing is checked by rendering the view into a bitmap and counting fill and outline pixels.
 */
package com.elrivik.name.stickers.editor.widget;

import static com.elrivik.name.stickers.Editor.tap;
import static com.elrivik.name.stickers.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.elrivik.name.stickers.Editor;
import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.editor.transform.TextSticker;
import com.elrivik.name.stickers.editor.widget.entity.TextEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NSFWMotionViewTest {
    private Editor editor;
    private TextEntity text;
    /**
     * Half the width, used for both x and y, so these tests assume a square canvas.
     */
    private float centre;

    @Before
    public void openEditor() {
        editor = new Editor("Samuel", "Arial");
        text = editor.text();
        centre = editor.canvas.getWidth() / 2f;
    }

    @Test
    public void canvasDrawsTheNameInItsFontAndColour() {
        TextSticker sticker = text.getTextSticker();
        assertEquals("Samuel", sticker.getText());
        assertEquals("Arial", sticker.getStyle().getFontKey());
        // The default fill is entry 1 of the rainbow array.
        int fill = editor.activity.getResources().getIntArray(R.array.rainbow)[1];
        assertEquals(fill, sticker.getStyle().getColor());

        // Counts pixels exactly equal to the fill and to opaque black, the outline colour. More
        // than 50 of each shows both were drawn.
        Bitmap drawn = Bitmap.createBitmap(editor.canvas.getWidth(), editor.canvas.getHeight(), Bitmap.Config.ARGB_8888);
        editor.canvas.draw(new Canvas(drawn));
        int fillPixels = 0, outlinePixels = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                fillPixels += drawn.getPixel(x, y) == fill ? 1 : 0;
                outlinePixels += drawn.getPixel(x, y) == 0xFF000000 ? 1 : 0;
            }
        }
        assertTrue(fillPixels > 50);
        assertTrue(outlinePixels > 50);
    }

    @Test
    public void tapSelectsTheEntityUnderTheFingerAndEmptySpaceUnselects() {
        // The point (2, 2), next to the corner, hits no entity, so the selection clears.
        tap(editor.canvas, 2, 2);
        assertNull(editor.canvas.getSelectedEntity());
        tap(editor.canvas, centre, centre);
        assertSame(text, editor.canvas.getSelectedEntity());
    }

    @Test
    public void dragMovesPinchScalesAndTwistRotates() {
        touch(editor.canvas, MotionEvent.ACTION_DOWN, 0, centre, centre);
        touch(editor.canvas, MotionEvent.ACTION_MOVE, 0, centre + 30, centre + 10);
        // Translation follows the finger by the move's delta (+30, +10), so it ends at the start
        // point, the centre, plus that delta.
        assertEquals(centre + 30, text.getTextSticker().getTranslateX(), 0.01);
        assertEquals(centre + 10, text.getTextSticker().getTranslateY(), 0.01);

        // A second finger 100 px to the right, then 50 px below the first: half the span, a
        // quarter turn.
        touch(editor.canvas, MotionEvent.ACTION_POINTER_DOWN, 1, centre + 30, centre + 10, centre + 130, centre + 10);
        touch(editor.canvas, MotionEvent.ACTION_MOVE, 0, centre + 30, centre + 10, centre + 30, centre + 60);
        // The span falls from 100 to 50 and the finger line turns from pointing right to pointing
        // down. Starting from scale 1, that gives 1 × 50 / 100 = 0.5 and a rotation of 90°.
        assertEquals(0.5f, text.getTextSticker().getScale(), 0.01);
        assertEquals(90f, text.getTextSticker().getRotation(), 0.01);

        // Spreading the fingers to four times the span would pass the text's largest scale, 1.
        touch(editor.canvas, MotionEvent.ACTION_MOVE, 0, centre + 30, centre + 10, centre + 30, centre + 210);
        // Four times the span would turn 0.5 into 2. The move is expected to be refused outright,
        // leaving 0.5 rather than cutting the scale to 1.
        assertEquals(0.5f, text.getTextSticker().getScale(), 0.01);

        // When the first finger lifts, the other one drags on from where it is.
        touch(editor.canvas, MotionEvent.ACTION_POINTER_UP, 0, centre + 30, centre + 10, centre + 30, centre + 210);
        touch(editor.canvas, MotionEvent.ACTION_MOVE, 0, centre + 40, centre + 210);
        // The remaining finger moves from (c+30, c+210) to (c+40, c+210), a delta of (+10, 0). X
        // goes from c+30 to c+40 and y stays at c+10.
        assertEquals(centre + 40, text.getTextSticker().getTranslateX(), 0.01);
        assertEquals(centre + 10, text.getTextSticker().getTranslateY(), 0.01);
    }

    @Test
    public void hitTestFollowsTheRotatedRectangle() {
        // The name lies about 250 px wide and 90 px high; turned upright, it reaches further up
        // than across.
        text.getTextSticker().rotate(90);
        // Turned 90°, the box of about 250 × 90 becomes about 90 wide and 250 high. A point 80 px
        // right falls outside its 45 px half-width, while 80 px up falls inside its 125 px
        // half-height.
        tap(editor.canvas, centre + 80, centre);
        assertNull(editor.canvas.getSelectedEntity());
        tap(editor.canvas, centre, centre - 80);
        assertSame(text, editor.canvas.getSelectedEntity());
    }
}
