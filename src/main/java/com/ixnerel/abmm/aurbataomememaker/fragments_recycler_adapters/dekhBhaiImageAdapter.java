/*
 * Shows meme_image_item rows like the other image adapters here, but pairs each Glide load with a
 * progress bar. The bar is shown on bind and hidden from Glide's onResourceReady callback. A row
 * tap opens include_activity with the url under "imgURL", plus an int extra 1 under the key
 * "true", which the other adapters here do not send. The list is held by reference and read by
 * position for both count and bind.
 */
package com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerel.abmm.aurbataomememaker.R;
import com.ixnerel.abmm.aurbataomememaker.imagesPOJO;
import com.ixnerel.abmm.aurbataomememaker.include_activity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class dekhBhaiImageAdapter extends RecyclerView.Adapter<dekhBhaiImageAdapter.ImagesViewHolder> {
    Context mCtx;
    List<imagesPOJO> imagesList;
    RequestOptions option;

    /**
     * The list is kept as given, not copied. Its later size and order are what getItemCount and
     * onBindViewHolder report.
     */
    public dekhBhaiImageAdapter(Context mCtx, List<imagesPOJO> imagesList) {
        this.mCtx = mCtx;
        this.imagesList = imagesList;

    }

    @Override
    @NonNull
    public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This inflates the same layout as the other image adapters, but the holder below also
        // expects the dekhBhaiProgress bar in it.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.meme_image_item, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImagesViewHolder holder, final int position) {

        final imagesPOJO imagesPOJOObj = imagesList.get(position);
        // The bar shows on every bind, a recycled row's too, and hides once Glide sets the image.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Both callbacks return false, so Glide still applies the loaded drawable, or its failure
        // handling, to the ImageView itself. The listener only adds the progress bar handling.
        Glide.with(mCtx).load(imagesPOJOObj.geturl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                // Nothing hides the bar on failure, so after a failed load it stays visible over
                // the row until a later bind loads successfully.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // Glide calls this on the main thread, memory-cache hits included, so a cached
                // image hides the bar almost at once. Rebinding the holder replaces the request on
                // the same ImageView, so an older load does not reach here for the new item.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imageView);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent include_intent = new Intent(mCtx, include_activity.class);
                include_intent.putExtra("imgURL", imagesPOJOObj.geturl());
                // The key is the literal string "true" and the value is the int 1. A receiver
                // reading it must use that key and int type.
                include_intent.putExtra("true", 1);
                mCtx.startActivity(include_intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list. Changing that list without notifying the
        // adapter lets binds index past its end.
        return imagesList.size();
    }

    class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        public RelativeLayout relativeLayout;
        public Context context;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.dail);
            // Must resolve in meme_image_item, or bind throws on a null bar.
            progressBar=itemView.findViewById(R.id.dekhBhaiProgress);
            // relativeLayout carries the click, so this id too must exist in meme_image_item.
            relativeLayout=itemView.findViewById(R.id.relativeLayout);

            context = itemView.getContext();


        }
    }

}
