/*
 * An entity whose bitmap is supplied from outside and kept as it is.
 */
package com.elrivik.name.stickers.editor.widget.entity;

import android.graphics.Bitmap;

import com.elrivik.name.stickers.editor.transform.StickerTransform;

/**
 * An image sticker, drawn at its bitmap's size times the transform's scale.
 */
public class StickerImageEntity extends StickerEntity {
    public StickerImageEntity(StickerTransform transform, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(transform, canvasWidth, canvasHeight);
        // This is assigned after super() returns, which is safe because the base constructor
        // neither draws nor hit-tests.
        this.bitmap = bitmap;
    }
}
