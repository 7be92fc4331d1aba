/*
 * Builds the launcher screen. Each of its four RecyclerViews gets its own adapter, fed a list of
 * imagesPOJO made from one string-array resource of image addresses. setContentView has to run
 * before the findViewById calls, because until then the lists can't be found.
 */
package com.ixnerel.abmm.aurbataomememaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.aurBataoImageAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.dailyMemeAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.dekhBhaiImageAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.qubyImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the four meme lists, each from its string-array of image addresses.
 */
public class main_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four list ids below come from this layout, so it must be set before any of them is
        // looked up.
        setContentView(R.layout.main_activity);

        ((RecyclerView) findViewById(R.id.aurBataoList)).setAdapter(new aurBataoImageAdapter(this, images(R.array.aur_batao_images)));
        ((RecyclerView) findViewById(R.id.qubyList)).setAdapter(new qubyImageAdapter(this, images(R.array.quby_images)));
        ((RecyclerView) findViewById(R.id.dekhBhaiList)).setAdapter(new dekhBhaiImageAdapter(this, images(R.array.dekh_bhai_images)));
        ((RecyclerView) findViewById(R.id.dailyMemeList)).setAdapter(new dailyMemeAdapter(this, images(R.array.daily_meme_images)));
    }

    /**
     * Wraps each array entry in an imagesPOJO, keeping resource order and any duplicates; an empty
     * array gives an empty list, so that list shows no rows.
     */
    List<imagesPOJO> images(int arrayId) {
        List<imagesPOJO> images = new ArrayList<>();
        for (String url : getResources().getStringArray(arrayId)) {
            images.add(new imagesPOJO(url));
        }
        return images;
    }
}
