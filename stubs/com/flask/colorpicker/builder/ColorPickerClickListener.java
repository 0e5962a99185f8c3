// Stand-in for the colour-picker library's OK listener; the library is served by no registry that
// this build reaches.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    /** The picked colour when OK is pressed; allColors holds it too. */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
