/*
 * A RecyclerView adapter that shows search results as rows, each with a title and a medium-size
 * thumbnail. Rows are inflated from item_layout and filled from the given Item list. GlideApp
 * loads each thumbnail and shows a placeholder while loading or on error. Tapping a row opens
 * ThumbnailActivity with the row's video id as an extra.
 */
package com.evriro.thumbnialdownloader.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evriro.thumbnialdownloader.R;
import com.evriro.thumbnialdownloader.activities.ThumbnailActivity;
import com.evriro.thumbnialdownloader.moduls.Item;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VHolder> {
    /**
     * The caller's list is kept as given, and getItemCount treats a null list as empty.
     */
    private List<Item> videos;
    private LayoutInflater inflater;

    public VideosAdapter(Context ctx, List<Item> videos) {
        this.videos = videos;
        inflater = LayoutInflater.from(ctx);
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new VHolder(inflater.inflate(R.layout.item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder vHolder, int i) {
        final Item item = videos.get(i);
        if (item == null) return;

        vHolder.title.setText(item.getSnippet().getTitle());
        // Glide is tied to the row's image view, so starting a new load into that view replaces
        // any earlier request when the holder is rebound.
        GlideApp.with(vHolder.thumb)
                .load(item.getSnippet().getThumbnails().getMedium().getUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(vHolder.thumb);
        vHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time. If the id object is missing or the id is empty,
                // v_id stays empty and the tap does nothing.
                String v_id = "";
                if (item.getId() != null)
                    v_id = item.getId().getVideoID();

                if (TextUtils.isEmpty(v_id)) return;

                // Uses the clicked view's context, so the adapter needs no reference to an
                // activity.
                view.getContext().startActivity(new Intent(view.getContext(), ThumbnailActivity.class).putExtra(ThumbnailActivity.EXTRACT_ID_KEY, v_id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Keeps the thumbnail and title views, which are looked up once for each inflated row.
     */
    class VHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;

        public VHolder(@NonNull View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.v_title);
        }
    }
}
