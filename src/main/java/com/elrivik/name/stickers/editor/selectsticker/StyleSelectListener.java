/*
 * Callback the style grid fires when a preview cell is tapped.
 */
package com.elrivik.name.stickers.editor.selectsticker;

public interface StyleSelectListener {
    void onSelected(String text, int color, String style);
}
