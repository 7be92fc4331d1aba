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

/**
 * Same image list as the other meme adapters, but each launch also sends an extra "true" flag.
 */
public class dekhBhaiImageAdapter extends RecyclerView.Adapter<dekhBhaiImageAdapter.ImagesViewHolder> {
    Context mCtx;
    List<imagesPOJO> imagesList;
    RequestOptions option;

    public dekhBhaiImageAdapter(Context mCtx, List<imagesPOJO> imagesList) {
        this.mCtx = mCtx;
        this.imagesList = imagesList;

    }

    @Override
    @NonNull
    public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares meme_image_item with other adapters, so the dail and relativeLayout ids must stay
        // in that layout.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.meme_image_item, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImagesViewHolder holder, final int position) {

        final imagesPOJO imagesPOJOObj = imagesList.get(position);
        Glide.with(mCtx).load(imagesPOJOObj.geturl()).into(holder.imageView);
        // The second if is the body of the first, so only position 4 is checked. Its bar is hidden
        // only if the ImageView already holds a drawable when bound; every other row leaves the
        // bar as the layout sets it.
        if (position==4)
        if (holder.imageView.getDrawable()!= null)
           holder.progressBar.setVisibility(View.GONE);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent include_intent = new Intent(mCtx, include_activity.class);
                include_intent.putExtra("imgURL", imagesPOJOObj.geturl());
                // Only this adapter sends key "true" with value 1; the others send just "imgURL".
                include_intent.putExtra("true", 1);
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
            imageView = itemView.findViewById(R.id.dail);
            // Must resolve in meme_image_item, or the position-4 check throws on a null bar.
            progressBar=itemView.findViewById(R.id.dekhBhaiProgress);
            relativeLayout=itemView.findViewById(R.id.relativeLayout);

            context = itemView.getContext();


        }
    }

}
