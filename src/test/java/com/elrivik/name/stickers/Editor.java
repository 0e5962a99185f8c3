/*
 * Builds the editor screen for tests, through the intent NSFWSelectSticker sends, and gives access
 * to its canvas. It also synthesises touches on any view. Each action, such as a click, a touch or
 * setup itself, is followed by idle() so that posted and delayed work has run before the test
 * checks anything. text() assumes the selected entity is the text entity.
 */
package com.elrivik.name.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elrivik.name.stickers.editor.ui.NSFWMainActivity;
import com.elrivik.name.stickers.editor.widget.NSFWMotionView;
import com.elrivik.name.stickers.editor.widget.entity.TextEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helper: the editor as NSFWSelectSticker opens it, and a finger on its views.
 */
public class Editor {
    public final ActivityController<NSFWMainActivity> controller;
    public final NSFWMainActivity activity;
    public final NSFWMotionView canvas;

    public Editor(String name, String style) {
        // The extras are "Name", "Color" 1 and "Style". Tests that check the fill colour rely on
        // colour index 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NSFWMainActivity.class)
                .putExtra("Name", name).putExtra("Color", 1).putExtra("Style", style);
        // setup() runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(NSFWMainActivity.class, intent).setup();
        activity = controller.get();
        canvas = activity.findViewById(R.id.main_motion_view);
        idle();
    }

    public TextEntity text() {
        // This is null when nothing is selected. It throws ClassCastException when an image
        // sticker is selected.
        return (TextEntity) canvas.getSelectedEntity();
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        // Advances the paused main looper's clock by two seconds and runs every task due by then,
        // so work delayed by two seconds or less has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A touch event; xy holds each finger's x and y, and pointer is the finger going down or up. */
    public static void touch(View view, int action, int pointer, float... xy) {
        // Two values per finger. An odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Shifting the pointer index into the action lets ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP report which finger moved, through getActionIndex. The remaining
        // arguments are zero times, meta and button states, and unit precision.
        MotionEvent event = MotionEvent.obtain(0, 0, action | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Dispatching, rather than calling onTouchEvent, sends the event through touch listeners
        // and the view's own handling, as a real touch would.
        view.dispatchTouchEvent(event);
        idle();
    }

    public static void tap(View view, float x, float y) {
        // A tap has no MOVE events, so it only selects what lies under the point and then releases
        // it.
        touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(view, MotionEvent.ACTION_UP, 0, x, y);
    }
}
