/*
 * Lists a fixed set of drawable stickers in a three-column grid and returns the chosen one to the
 * caller. Each grid cell is one inflated item view, used directly as an ImageView. A tap sets
 * RESULT_OK with the drawable's resource id and closes the screen. The back button closes the
 * screen without setting a result, so the caller gets RESULT_CANCELED and no data.
 */
package com.elrivik.name.stickers.editor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrivik.name.stickers.R;

/**
 * Shows the sticker images in a grid. A tap returns the image's drawable id in "extra_sticker_id".
 */
public class NSFWStickerSelectActivity extends AppCompatActivity {
    /**
     * The array order is the grid order, and the id returned for a tap is the entry at that cell's
     * position.
     */
    private static final int[] STICKERS = {R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_triangle};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_sticker_select);
        findViewById(R.id.img_back_button_sticker_select).setOnClickListener(view -> finish());
        RecyclerView stickerList = findViewById(R.id.sticker_list);
        // Three columns, so the three entries fill exactly one row.
        stickerList.setLayoutManager(new GridLayoutManager(this, 3));
        stickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated item.
                // The item layout's root must be an ImageView, or the cast in onBindViewHolder
                // fails.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.editor_item_sticker, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageResource(STICKERS[position]);
                holder.itemView.setOnClickListener(view -> {
                    // The value returned is a drawable resource id, not an index. The caller must
                    // load the drawable from that id.
                    setResult(RESULT_OK, new Intent().putExtra("extra_sticker_id", STICKERS[position]));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return STICKERS.length;
            }
        });
    }
}
