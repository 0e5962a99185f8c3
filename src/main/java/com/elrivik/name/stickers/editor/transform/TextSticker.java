/*
 * A transform that also carries text and a TextStyle, with tighter scale bounds (0.2 to 1) and a
 * higher snap threshold.
 */
package com.elrivik.name.stickers.editor.transform;

public class TextSticker extends StickerTransform {
    private String text;
    private TextStyle style;

    public TextSticker() {
    }

    /**
     * Runs from the superclass constructor. text and style have no field initializers, so these
     * values are not overwritten afterward.
     */
    @Override
    protected void reset() {
        super.reset();
        text = "";
        style = new TextStyle();
    }

    @Override
    protected float maxScale() {
        return 1.f;
    }

    @Override
    protected float minScale() {
        return 0.2f;
    }

    @Override
    public float getSnapThreshold() {
        return 0.8f;
    }

    public String getText() {
        return text;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }
}
