/*
 * Builds daily_memes_recycler_row rows from a list of imagesPOJO that is shuffled once at
 * construction. Glide loads each url into the row's ImageView with a loading placeholder. The save
 * and share buttons act on the ImageView itself rather than on the url, passing it with mCtx to
 * static helpers of include_activity. All row listeners are set again in each bind, so they always
 * point at the holder and item bound last.
 */
package com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerel.abmm.aurbataomememaker.R;
import com.ixnerel.abmm.aurbataomememaker.imagesPOJO;
import com.ixnerel.abmm.aurbataomememaker.include_activity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

/**
 * Daily meme feed. A row tap shows its address in a Toast; each row's save and share buttons
 * save or share the meme it shows, as include_activity does with its frame.
 */
public class dailyMemeAdapter extends RecyclerView.Adapter<dailyMemeAdapter.ImagesViewHolder> {
    Context mCtx;
    List<imagesPOJO> imagesList;
    RequestOptions option;

    public dailyMemeAdapter(Context mCtx, List<imagesPOJO> imagesList) {
        this.mCtx = mCtx;
        this.imagesList = imagesList;
        // The field holds the same reference as the caller, so the caller's list is reordered in
        // place. The order then stays fixed for this adapter's life. An empty list or a one-item
        // list comes out unchanged.
        Collections.shuffle(imagesList);

    }

    @Override
    @NonNull
    public ImagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.daily_memes_recycler_row, parent, false);
        return new ImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImagesViewHolder holder, final int position) {

        final imagesPOJO imagesPOJOObj = imagesList.get(position);
        // The placeholder also covers a recycled row while its new image downloads, so the
        // previous meme is not left showing.
        Glide.with(mCtx).load(imagesPOJOObj.geturl()).placeholder(R.drawable.placeholder_loading).into(holder.imageView);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Toast uses the clicked view's context, not mCtx, and shows the full url for
                // the long duration.
                Toast.makeText(view.getContext(), "click on item: " + imagesPOJOObj.geturl(), Toast.LENGTH_LONG).show();

            }
        });
        holder.memeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // holder.imageView is read when the button is tapped, not when the row is bound.
                // The helper therefore gets the view as it is at that moment, possibly still
                // showing the placeholder.
                include_activity.bitMapToImage(mCtx, include_activity.viewToBitmapApi28(holder.imageView));
            }
        });
        holder.memeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This runs the same view-to-helper step as save, but hands the result to
                // shareBitmap. Both helpers receive the adapter's context rather than the row's.
                include_activity.shareBitmap(mCtx, include_activity.viewToBitmapApi28(holder.imageView));
            }
        });

    }

    @Override
    public int getItemCount() {

        // This count is the shuffled list's size, so positions index the shuffled order.
        return imagesList.size();
    }

    class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public LinearLayout linearLayout;
        public Context context;
        public Button memeShare, memeSave;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            // All four ids must exist in daily_memes_recycler_row. A missing button leaves its
            // field null, and the matching setOnClickListener throws on bind.
            imageView = itemView.findViewById(R.id.dailyMemeImageView);
            linearLayout = itemView.findViewById(R.id.rootLayout);

            context = itemView.getContext();
            memeShare = itemView.findViewById(R.id.memeShare);
            memeSave = itemView.findViewById(R.id.memeSave);
        }
    }

}
