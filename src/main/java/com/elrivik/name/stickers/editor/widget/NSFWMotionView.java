/*
 * Holds the editor's entities, draws them, and turns touches into selection and transform changes.
 * The list order is both the drawing order and the reverse of the hit-test order. Every selection
 * change goes through selectEntity, which tells the callback, sends the broadcast and redraws. A
 * gesture must begin with ACTION_DOWN, which picks the entity. Later MOVE events change only that
 * entity's transform, using the finger positions, span and angle kept from the previous event.
 */
package com.elrivik.name.stickers.editor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrivik.name.stickers.editor.widget.entity.StickerEntity;
import com.elrivik.name.stickers.editor.widget.entity.StickerImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's canvas. Draws its entities in order, the last on top. A touch selects the topmost
 * entity under the finger (or none); one finger then moves it, two fingers scale and rotate it.
 * Each change of selection goes to the callback and out as the local broadcast "onStickerSelect",
 * whose boolean "sticker" is true while an image sticker is selected.
 */
public class NSFWMotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(StickerEntity entity);

        void onEntityReleased(StickerEntity entity);
    }

    /**
     * Index 0 is drawn first, at the bottom. The last entry is drawn last, on top, and is the
     * first one tried by findEntityAt.
     */
    private final List<StickerEntity> entities = new ArrayList<>();
    /**
     * This is null when nothing is selected. It is always either null or an entity in the list.
     */
    private StickerEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    /**
     * The values from the previous touch event. Each MOVE applies only the change since then and
     * then updates them.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    public NSFWMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    public StickerEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Adds the entity on top and selects it.
     */
    public void addEntity(StickerEntity entity) {
        // The new entity becomes selected, so the callback and the broadcast fire for it at once.
        entities.add(entity);
        selectEntity(entity);
    }

    public void unselectEntity() {
        selectEntity(null);
    }

    public void deleteSelectedEntity() {
        // With nothing selected this removes nothing, because no null is stored in the list. The
        // selection then stays null and no notification goes out.
        entities.remove(selectedEntity);
        selectEntity(null);
    }

    public void removeAllEntities() {
        entities.clear();
        selectEntity(null);
    }

    private void selectEntity(StickerEntity entity) {
        // Selecting the entity that is already selected does nothing, so touches on the same
        // entity send no repeated callbacks or broadcasts.
        if (entity == selectedEntity) {
            return;
        }
        selectedEntity = entity;
        if (motionViewCallback != null) {
            // The callback is told about deselection too, with a null entity.
            motionViewCallback.onEntitySelected(entity);
        }
        // instanceof is false for null and for text entities, so "sticker" is true only while an
        // image sticker is selected.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent("onStickerSelect").putExtra("sticker", entity instanceof StickerImageEntity));
        invalidate();
    }

    private StickerEntity findEntityAt(float x, float y) {
        PointF point = new PointF(x, y);
        // The loop walks from the end of the list so that, where entities overlap, the one drawn
        // on top wins.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(point)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerEntity entity : entities) {
            entity.draw(canvas, entity == selectedEntity);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty space selects null, which clears the selection.
                selectEntity(findEntityAt(event.getX(), event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // These values are taken between pointer indices 0 and 1 only. A third finger does
                // not change them.
                lastSpan = span(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a selection, moves are ignored but still consumed.
                if (selectedEntity == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event), angle = angle(event);
                    // A span of zero, with both fingers on one pixel, would make the ratio divide
                    // by zero, so the zoom is skipped for that step.
                    if (lastSpan > 0) {
                        float scale = selectedEntity.getTransform().getScale();
                        // For example, at scale 1.5 with the span going from 100 to 120, this
                        // passes 1.5 × 0.2 = 0.3. That is the step which takes 1.5 to 1.8, which
                        // is 1.2 times larger, in proportion to the span.
                        selectedEntity.getTransform().zoomBy(scale * (span / lastSpan - 1));
                    }
                    // Degrees. atan2 wraps at ±180, so a step from 179 to -179 passes -358, the
                    // same visible turn as +2.
                    selectedEntity.getTransform().rotate(angle - lastAngle);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    // The translation is in canvas pixels, so the finger's pixel movement is
                    // applied as it is.
                    selectedEntity.getTransform().translate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (selectedEntity != null && motionViewCallback != null) {
                    // The entity is reported as released when the last finger lifts, even if it
                    // did not move.
                    motionViewCallback.onEntityReleased(selectedEntity);
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the view receiving the rest
        // of the gesture.
        return true;
    }

    /**
     * Needs at least two pointers. It is called only on POINTER_DOWN, or on MOVE when more than
     * one pointer is down. Fingers at (0,0) and (30,40) give 50.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Screen y points down, so fingers at (0,0) and (0,10) give 90, and a growing angle is a
     * clockwise turn.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
