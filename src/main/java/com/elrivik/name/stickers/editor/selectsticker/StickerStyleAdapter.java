/*
 * Grid adapter that draws the same text once per font name. Each cell uses its own font and the
 * color at the same index of the colors array, with an optional spinner. All cells share the one
 * text and listener given at construction, so callers change the text by building a new adapter. A
 * tap calls the listener with the cell's text, its position in the color argument, and the font
 * name.
 */
package com.elrivik.name.stickers.editor.selectsticker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrivik.name.stickers.R;
import com.elrivik.name.stickers.editor.text.FontRepository;

import java.util.List;

public class StickerStyleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<String> fontNames;
    private FontRepository fontRepository;
    private String text;
    /**
     * Overwritten on every bind with the latest bound position; it does not hold a selection.
     */
    private int position = 0;
    /**
     * Indexed by adapter position, so it needs at least as many entries as fontNames or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] colors;
    private Context context;
    private StyleSelectListener listener;
    private boolean showProgress;

    public StickerStyleAdapter(Context ctx, List<String> fontsName, FontRepository fontRepo, String text, int[] colours, boolean showProgress, StyleSelectListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.fontRepository = fontRepo;
        this.fontNames = fontsName;
        this.text = text;
        this.colors = colours;
        this.context = ctx;
        this.listener = listener;
        this.showProgress = showProgress;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TextHolder) holder, position);
    }

    public TextHolder createHolder(ViewGroup viewGroup, int position) {
        View inflate=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.editor_text_item, viewGroup, false);
        return new TextHolder(inflate);
    }

    public void bindHolder(TextHolder holder, int position) {
        // Font and color both come from the position: cell n uses fontNames[n] and colors[n].
        holder.textView.setText(this.text);
        this.position = position;
        String fontName = fontNames.get(this.position);
        holder.textView.setTypeface(fontRepository.getTypeface(fontName));
        holder.textView.setTextColor(colors[this.position]);
        // The click captures the text as displayed and passes the position where the listener
        // expects a color.
        holder.bindClick(holder.textView.getText().toString(), this.position, fontName, listener);
        if(showProgress)
            holder.progressBar.setVisibility(View.VISIBLE);
        else
            holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ProgressBar progressBar;
        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_item);
            progressBar = itemView.findViewById(R.id.progressbar_txt);
            // Tints the spinner with the accent color; SRC_IN keeps the drawable's shape and
            // replaces its color.
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN );

        }

        public void bindClick(final String text, final int position, final String fontName, final StyleSelectListener listener) {
            // Replaces any click listener from an earlier bind, so a recycled cell reports its new
            // position.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelected(text, position, fontName);
                }
            });
        }
    }
}
