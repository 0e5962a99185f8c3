/*
 * Places a bitmap on the canvas from a transform and draws it there, hit-testing it too.
 * updateMatrix rebuilds one shared Matrix from the transform on each call. corners() maps the
 * bitmap's corners through that matrix for both hit-testing and the selection border. Subclasses
 * must set bitmap before draw or pointInLayerRect is called, because the constructor never sets
 * it.
 */
package com.elrivik.name.stickers.editor.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.elrivik.name.stickers.editor.text.TriangleMath;
import com.elrivik.name.stickers.editor.transform.StickerTransform;

/**
 * One item on the canvas: a bitmap drawn through a matrix made from its transform. The
 * transform's translation is the position of the bitmap's centre on the canvas, in pixels; a new
 * entity starts at the centre of its canvas.
 */
public abstract class StickerEntity {
    /**
     * TextEntity passes a TextSticker here and casts it back. The transform is the entity's only
     * position, scale and rotation state.
     */
    protected final StickerTransform transform;
    /**
     * Only the width is kept, for sizing text. The height is used only for the starting position.
     */
    protected final int canvasWidth;
    protected Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected StickerEntity(StickerTransform transform, int canvasWidth, int canvasHeight) {
        this.transform = transform;
        this.canvasWidth = canvasWidth;
        // This runs before the subclass constructor body, so only the transform is touched here.
        // The bitmap is still null.
        transform.translate(canvasWidth / 2f, canvasHeight / 2f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public StickerTransform getTransform() {
        return transform;
    }

    /**
     * The order is: move the bitmap's centre to the origin, scale about it (a negative x scale
     * mirrors it when flipped), rotate about it, then move it to the translation. For a 100x50
     * bitmap at scale 2 and translation (300,200), the corner (0,0) goes to (-50,-25), then
     * (-100,-50), then (200,150). The one matrix field is returned and overwritten on each call.
     */
    private Matrix updateMatrix() {
        float scale = transform.getScale();
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(transform.isFlipped() ? -scale : scale, scale);
        matrix.postRotate(transform.getRotation());
        matrix.postTranslate(transform.getTranslateX(), transform.getTranslateY());
        return matrix;
    }

    /**
     * The bitmap's corners on the canvas, clockwise from the top left.
     */
    private PointF[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The array holds x,y pairs in the corner order top left, top right, bottom right, bottom
        // left.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        updateMatrix().mapPoints(points);
        PointF[] corners = new PointF[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new PointF(points[2 * i], points[2 * i + 1]);
        }
        return corners;
    }

    /**
     * True when the point lies in one of the two triangles that make up the drawn rectangle.
     */
    public boolean pointInLayerRect(PointF point) {
        PointF[] c = corners();
        // The rectangle is split along its c0–c2 diagonal, so a rotated rectangle is tested by its
        // true shape and not by an axis-aligned box.
        return TriangleMath.isInTriangle(point, c[0], c[1], c[2]) || TriangleMath.isInTriangle(point, c[0], c[2], c[3]);
    }

    /**
     * The selected entity gets a border round its drawn rectangle.
     */
    public void draw(Canvas canvas, boolean selected) {
        // A null paint draws the bitmap with default settings.
        canvas.drawBitmap(bitmap, updateMatrix(), null);
        if (selected) {
            PointF[] c = corners();
            for (int i = 0; i < 4; i++) {
                // The (i + 1) % 4 step joins the last corner back to the first, which closes the
                // border.
                canvas.drawLine(c[i].x, c[i].y, c[(i + 1) % 4].x, c[(i + 1) % 4].y, borderPaint);
            }
        }
    }
}
