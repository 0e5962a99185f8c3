/*
 * Shows an array of colours as clickable swatches in a RecyclerView. Each swatch is a TextView
 * whose background is the colour at its position. A click reports only the position to the
 * listener, and the listener maps it to a colour or to the picker. The colours array is held as
 * passed in, so it must not shrink while the list shows it.
 */
package com.elrivik.name.stickers.editor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivik.name.stickers.R;

/**
 * One swatch per colour. Item 0 stands for the colour picker and says so.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private final LayoutInflater inflater;
    private final int[] colors;
    private final ColorSelectListener listener;

    /**
     * Receives the position, not the colour, so the listener must hold its own copy of the colours
     * array to look the value up.
     */
    public interface ColorSelectListener {
        void onColorSelected(int position);
    }

    public ColorAdapter(Context context, int[] colors, ColorSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, or this cast throws.
        return new ColorHolder((TextView) inflater.inflate(R.layout.editor_item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.swatch.setBackgroundColor(colors[position]);
        // The text is set on every bind because holders are recycled. A holder that once showed
        // position 0 would otherwise keep "Pick" at another position.
        holder.swatch.setText(position == 0 ? "Pick" : "");
        // The position is read when the click happens, not when the holder is bound, so it stays
        // right if items shift. If the item has just been removed, it can be
        // RecyclerView.NO_POSITION, which is -1.
        holder.swatch.setOnClickListener(view -> listener.onColorSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        final TextView swatch;

        ColorHolder(TextView swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }
}
