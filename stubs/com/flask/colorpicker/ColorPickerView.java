// Stand-in for the colour-picker library's wheel settings; the library is served by no registry
// that this build reaches. Only the member that the editor names.
package com.flask.colorpicker;

public class ColorPickerView {
    /** The wheel's shape. */
    public enum WHEEL_TYPE {
        /**
         * The library's enum also has FLOWER.
         */
        CIRCLE
    }
}
