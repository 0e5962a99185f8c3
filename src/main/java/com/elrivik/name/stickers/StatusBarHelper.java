/*
 * Sets the colour of an activity's status bar from a colour resource, with one static call.
 */
package com.elrivik.name.stickers;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class StatusBarHelper {
    /**
     * Colours the window's status bar with the given colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The window must draw the system bar backgrounds itself, or the colour set on the next
        // line has no effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
