// Stand-in for the colour-picker library's wheel settings, which no registry serves. Only the
// member that the editor names.
package com.a.a;

public class c_2 {
    /** The wheel's shape. */
    public enum a_2 {
        CIRCLE
    }
}
