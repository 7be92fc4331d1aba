/*
 * Fills a RecyclerView with meme_image_item rows from a list of imagesPOJO. Each bind uses Glide
 * to load the item's url into the row's ImageView and sets a tap on the row's RelativeLayout that
 * starts include_activity with that url. The adapter keeps the caller's list by reference. If that
 * list is later changed, the adapter must be notified before the view shows the change.
 */
package com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerel.abmm.aurbataomememaker.R;
import com.ixnerel.abmm.aurbataomememaker.imagesPOJO;
import com.ixnerel.abmm.aurbataomememaker.include_activity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class aurBataoImageAdapter extends RecyclerView.Adapter<aurBataoImageAdapter.ImagesViewHolder> {
    Context mCtx;
    List<imagesPOJO> imagesList;
    RequestOptions option;

    /**
     * Only the references are kept and the list is not copied. The same context is later used for
     * inflating, for Glide and for startActivity.
     */
    public aurBataoImageAdapter(Context mCtx, List<imagesPOJO> imagesList) {
        this.mCtx = mCtx;
        this.imagesList = imagesList;

    }

    @Override
    @NonNull
    public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's root params are honoured.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.meme_image_item, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImagesViewHolder holder, int position) {

        final imagesPOJO imagesPOJOObj = imagesList.get(position);
        // Giving Glide the ImageView as target replaces any earlier request on that recycled view,
        // so a scrolled row does not end up with a previous item's image.
        Glide.with(mCtx).load(imagesPOJOObj.geturl()).into(holder.imageView);

        // The listener is set again on every bind, so a holder moved from position 0 to 12 opens
        // item 12's url.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent include_intent = new Intent(mCtx, include_activity.class);
                // The url travels as a String extra, and the receiving activity has to read the
                // same "imgURL" key.
                include_intent.putExtra("imgURL", imagesPOJOObj.geturl());
                mCtx.startActivity(include_intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        public RelativeLayout relativeLayout;
        public Context context;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in meme_image_item. A missing one leaves the field null, and the
            // first bind throws.
            imageView = itemView.findViewById(R.id.dail);
            relativeLayout=itemView.findViewById(R.id.relativeLayout);

            context = itemView.getContext();


        }
    }

}
