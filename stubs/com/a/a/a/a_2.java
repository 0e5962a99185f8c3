// Stand-in for the colour-picker library's OK listener, which no registry serves.
package com.a.a.a;

import android.content.DialogInterface;

public interface a_2 {
    /** The picked colour when OK is pressed; allColors holds it too. */
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
