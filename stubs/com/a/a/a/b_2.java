// Stand-in for the colour-picker library's dialog builder, which no registry serves: a small
// working picker. The dialog shows the picked colour (at first the initial one) above `density`
// swatches evenly spaced round the colour circle; a tap on a swatch picks it, OK hands the picked
// colour to the OK listener and Cancel hands nothing.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.a.a.c_2;

public class b_2 {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int pickedColor;
    private int density = 8;

    private b_2(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** Title. */
    public b_2 a(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    /** Initial colour. */
    public b_2 b(int initialColor) {
        pickedColor = initialColor;
        return this;
    }

    /** Wheel type: the swatches always stand round one circle. */
    public b_2 a(c_2.a_2 wheelType) {
        return this;
    }

    /** How many colours round the circle. */
    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    public b_2 a(int textRes, a_2 okListener) {
        builder.setPositiveButton(textRes, (dialog, which) -> okListener.a(dialog, pickedColor, new Integer[]{pickedColor}));
        return this;
    }

    public b_2 a(int textRes, DialogInterface.OnClickListener cancelListener) {
        builder.setNegativeButton(textRes, cancelListener);
        return this;
    }

    /** Builds the dialog; the caller shows it. */
    public AlertDialog a() {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View picked = new View(context);
        picked.setBackgroundColor(pickedColor);
        layout.addView(picked, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        LinearLayout swatches = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(view -> {
                pickedColor = color;
                picked.setBackgroundColor(color);
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
        }
        layout.addView(swatches);
        return builder.setView(layout).create();
    }
}
