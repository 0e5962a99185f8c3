/*
 * Plain holder for a font key, fill and outline colors, and a size; a new instance has a null font
 * key, both colors 0 and size 0.
 */
package com.elrivik.name.stickers.editor.transform;

public class TextStyle {
    private String fontKey;
    private int color;
    private int outlineColor;
    private float size;

    public TextStyle() {
    }

    public int getColor() {
        return color;
    }

    /**
     * Scales slider progress by 0.008, so progress 100 gives size 0.8 and 0 gives 0.
     */
    public void setSizeFromProgress(float progress) { setSize(progress * 0.008f); }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public String getFontKey() {
        return fontKey;
    }

    public float getSize() {
        return size;
    }
}
