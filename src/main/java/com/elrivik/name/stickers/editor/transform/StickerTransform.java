/*
 * Holds the rotation, scale, translation and flip state of a sticker, with scale bounds and a snap
 * threshold that subclasses override. The constructor calls the overridable reset, so a subclass's
 * reset runs before that subclass's own field initializers would.
 */
package com.elrivik.name.stickers.editor.transform;

public class StickerTransform {
    private float rotation;
    private float scale;
    private float translateX;
    private float translateY;
    private boolean flipped;

    public StickerTransform() {
        reset();
    }

    protected void reset() {
        rotation = 0.0f;
        scale = 1.0f;
        flipped = false;
        translateX = 0.0f;
        translateY = 0.0f;
    }

    public void zoomBy(float deltaScale) {
        float newScale = scale + deltaScale;

        // Out-of-range zooms are dropped, not clamped: at scale 3.9 a delta of 0.2 gives 4.1,
        // above maxScale, so the scale stays 3.9.
        if(newScale >= minScale() && newScale <= maxScale())
            scale = newScale;
    }

    public void translate(float x, float y) {
        translateX += x;
        translateY += y;
    }

    protected float maxScale() {
        return 4f;
    }

    public void rotate(float angle) {
        rotation += angle;
        // Java's % keeps the sign of the dividend, so rotation stays in (-360, 360): 350 + 20
        // gives 10, and -350 - 20 gives -10.
        rotation %= 360.0f;
    }

    protected float minScale() {
        return 0.06f;
    }

    /**
     * Sets the value directly, with no min or max check.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getSnapThreshold() {
        return 0.4f;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
