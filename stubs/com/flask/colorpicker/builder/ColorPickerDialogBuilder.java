// Stand-in for the colour-picker library's dialog builder, which no registry that this build
// reaches serves: a small working picker. The dialog shows the picked colour (at first the initial
// one) above `density` swatches evenly spaced round the colour circle; a tap on a swatch picks it,
// OK hands the picked colour to the OK listener and Cancel hands nothing.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int pickedColor;
    private int density = 8;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Title. */
    public ColorPickerDialogBuilder setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    /** Initial colour. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        pickedColor = initialColor;
        return this;
    }

    /** Wheel type: the swatches always stand round one circle. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // Ignored here, while the library draws the wheel type it is given.
        return this;
    }

    /** How many colours round the circle. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener okListener) {
        builder.setPositiveButton(textRes, (dialog, which) -> okListener.onClick(dialog, pickedColor, new Integer[]{pickedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener cancelListener) {
        builder.setNegativeButton(textRes, cancelListener);
        return this;
    }

    /** Builds the dialog; the caller shows it. */
    public AlertDialog build() {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View picked = new View(context);
        picked.setBackgroundColor(pickedColor);
        layout.addView(picked, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        LinearLayout swatches = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            // Hues spaced 360/density degrees apart, all at full saturation and value, stand in
            // for the library's wheel, which also spans paler colours. Density 8 gives hues 0, 45,
            // 90 and so on, and a density of 0 or less gives no swatches.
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
