/*
 * Renders a TextSticker's text into a fresh bitmap and keeps that bitmap as the entity's image.
 * The font comes from the repository by the style's font key. The text size scales with the canvas
 * width, and the outline thickness is a tenth of the text size. Callers must call updateEntity
 * after changing the text or style, because drawing only reuses the last bitmap.
 */
package com.elrivik.name.stickers.editor.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrivik.name.stickers.editor.text.FontRepository;
import com.elrivik.name.stickers.editor.transform.TextStyle;
import com.elrivik.name.stickers.editor.transform.TextSticker;

/**
 * The name as a bitmap: its font, fill colour and an outline stroked round the letters. The text
 * is style size times the canvas width high.
 */
public class TextEntity extends StickerEntity {
    private final FontRepository fontRepository;
    /**
     * This paint is reused for every render. updateEntity sets its style and colour again before
     * each drawText.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextEntity(TextSticker textSticker, int canvasWidth, int canvasHeight, FontRepository fontRepository) {
        super(textSticker, canvasWidth, canvasHeight);
        this.fontRepository = fontRepository;
        // Rendering here means bitmap is set before the entity can be drawn or hit-tested.
        updateEntity();
    }

    public TextSticker getTextSticker() {
        // The cast holds because the constructor passes a TextSticker as the transform.
        return (TextSticker) transform;
    }

    /**
     * Renders the text again after a change of its text or style.
     */
    public void updateEntity() {
        TextStyle style = getTextSticker().getStyle();
        String text = getTextSticker().getText();
        paint.setTypeface(fontRepository.getTypeface(style.getFontKey()));
        // The size is a fraction of the canvas width. For example, 0.1 on a 512-pixel canvas gives
        // 51.2-pixel text and a 5.12-pixel outline.
        paint.setTextSize(style.getSize() * canvasWidth);
        float outline = paint.getTextSize() / 10f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Room for one outline width is added on each side, so the stroke at the first and last
        // letters is not clipped.
        int width = (int) Math.ceil(paint.measureText(text) + 2 * outline);
        // ascent is negative, so descent - ascent is the full line height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * outline);
        // createBitmap rejects a zero width or height, which a text size of 0 would give.
        Bitmap rendered = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rendered);
        // Putting the baseline at outline - ascent, which is outline plus the ascent's magnitude,
        // leaves one outline width above the tallest glyph.
        float baseline = outline - metrics.ascent;
        // The stroke is drawn before the fill. The fill then covers the stroke's inner half, so
        // the visible outline is half the stroke width wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outline);
        paint.setColor(style.getOutlineColor());
        canvas.drawText(text, outline, baseline, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getColor());
        canvas.drawText(text, outline, baseline, paint);
        // The new bitmap can differ in size. The matrix centres the bitmap on the translation, so
        // the text grows or shrinks around the same point.
        bitmap = rendered;
    }
}
