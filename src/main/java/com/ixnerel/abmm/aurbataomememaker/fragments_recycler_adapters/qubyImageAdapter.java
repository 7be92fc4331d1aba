/*
 * Feeds meme_image_item rows from a list of imagesPOJO. onBindViewHolder loads the item's url into
 * the row's ImageView with Glide and sets a row tap that starts include_activity with the url as
 * the "imgURL" extra. Rows are created only when needed and then rebound as they scroll. That is
 * why the image request and the click target are applied again in each bind instead of in the
 * holder.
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

public class qubyImageAdapter extends RecyclerView.Adapter<qubyImageAdapter.ImagesViewHolder> {
    Context mCtx;
    List<imagesPOJO> imagesList;
    RequestOptions option;

    /**
     * Both references are stored as given. mCtx must be able to start an activity, since each row
     * tap calls startActivity on it.
     */
    public qubyImageAdapter(Context mCtx, List<imagesPOJO> imagesList) {
        this.mCtx = mCtx;
        this.imagesList = imagesList;

    }

    @Override
    @NonNull
    public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.meme_image_item, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImagesViewHolder holder, int position) {

        final imagesPOJO imagesPOJOObj = imagesList.get(position);
        // Loading into the holder's ImageView replaces any request still running for the item that
        // view showed before.
        Glide.with(mCtx).load(imagesPOJOObj.geturl()).into(holder.imageView);

        // The anonymous listener captures the item fetched in this bind. A recycled row therefore
        // always opens the url it currently displays.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent include_intent = new Intent(mCtx, include_activity.class);
                include_intent.putExtra("imgURL", imagesPOJOObj.geturl());
                mCtx.startActivity(include_intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count is the shared list's current size. Items added or removed later need a notify
        // call on the adapter before they appear.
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
            // This looks up qubyProgress in meme_image_item, the same layout the other image
            // adapters inflate.
            progressBar=itemView.findViewById(R.id.qubyProgress);
            relativeLayout=itemView.findViewById(R.id.relativeLayout);
            context = itemView.getContext();


        }
    }

}
