/*
 * Robolectric tests for the launcher. They check that each of the four lists gets its adapter, one
 * row per array entry and a loaded image, and that aur batao and quby rows open include_activity
 * with the row's address. A dekh bhai row adds the int extra "true" set to 1, which turns the
 * editor's frame yellow. Daily rows must list every meme in a shuffled order, toast when tapped,
 * and save and share. idleUntil and loaded are also used by include_activityTest, and Glide is
 * reset after each test.
 */
package com.ixnerel.abmm.aurbataomememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.aurBataoImageAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.dailyMemeAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.dekhBhaiImageAdapter;
import com.ixnerel.abmm.aurbataomememaker.fragments_recycler_adapters.qubyImageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class main_activityTest {

    /** Runs the main looper until the condition holds: Glide decodes on its own threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of an idle followed by a 10 ms sleep, about two seconds, so that
        // results posted by Glide's background threads reach the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Asserting after the loop makes a timeout fail the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Glide's centerCrop scales a loaded meme to the row; the daily feed's placeholder stays 32 px. */
    static boolean loaded(ImageView image) {
        // A loaded meme is cropped to the row's width, so an intrinsic width equal to the view's
        // width tells it apart from the 32 px placeholder, which would fail the check in, say, a
        // 360 px row.
        return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == image.getWidth();
    }

    static main_activity launch() {
        main_activity activity = Robolectric.buildActivity(main_activity.class).setup().get();
        // One idle lets the RecyclerViews lay out their rows before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void launcherShowsTheFourListsWithTheirImages() throws InterruptedException {
        main_activity activity = launch();
        // Each entry gives the list id, the array that feeds it and the id of the image inside a
        // row; three lists use the row image id dail, and the daily feed uses its own.
        int[][] lists = {{R.id.aurBataoList, R.array.aur_batao_images, R.id.dail},
                {R.id.qubyList, R.array.quby_images, R.id.dail},
                {R.id.dekhBhaiList, R.array.dekh_bhai_images, R.id.dail},
                {R.id.dailyMemeList, R.array.daily_meme_images, R.id.dailyMemeImageView}};
        Class<?>[] adapters = {aurBataoImageAdapter.class, qubyImageAdapter.class, dekhBhaiImageAdapter.class, dailyMemeAdapter.class};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = activity.findViewById(lists[i][0]);
            int size = activity.getResources().getStringArray(lists[i][1]).length;
            assertEquals(adapters[i], list.getAdapter().getClass());
            // The child count equals the array length only while every row is laid out at once, so
            // each array must fit on Robolectric's screen.
            assertEquals(size, list.getChildCount());
            for (int row = 0; row < size; row++) {
                ImageView image = list.getChildAt(row).findViewById(lists[i][2]);
                idleUntil(() -> loaded(image));
            }
        }
    }

    @Test
    public void aurBataoAndQubyRowsOpenTheEditorWithTheirAddress() {
        main_activity activity = launch();
        int[][] lists = {{R.id.aurBataoList, R.array.aur_batao_images}, {R.id.qubyList, R.array.quby_images}};
        for (int[] list : lists) {
            ((RecyclerView) activity.findViewById(list[0])).getChildAt(1).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(include_activity.class.getName(), started.getComponent().getClassName());
            assertEquals(activity.getResources().getStringArray(list[1])[1], started.getStringExtra("imgURL"));
            // These two lists send no "true" extra; only the dekh bhai list adds it.
            assertFalse(started.hasExtra("true"));
        }
    }

    @Test
    public void dekhBhaiRowOpensTheEditorOnAYellowFrame() throws InterruptedException {
        main_activity activity = launch();
        View row = ((RecyclerView) activity.findViewById(R.id.dekhBhaiList)).getChildAt(0);
        idleUntil(() -> loaded(row.findViewById(R.id.dail)));
        // Once the image has loaded, the row's progress bar must be hidden.
        assertEquals(View.GONE, row.findViewById(R.id.dekhBhaiProgress).getVisibility());
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getResources().getStringArray(R.array.dekh_bhai_images)[0], started.getStringExtra("imgURL"));
        // A dekh bhai row adds the int extra "true" set to 1; the default of 0 would show that it
        // is missing.
        assertEquals(1, started.getIntExtra("true", 0));

        // Starting the editor with that intent must give its frame a solid #FFDF3F background.
        include_activity editor = Robolectric.buildActivity(include_activity.class, started).setup().get();
        ColorDrawable frame = (ColorDrawable) editor.findViewById(R.id.includeFrame).getBackground();
        assertEquals(Color.parseColor("#FFDF3F"), frame.getColor());
    }

    /** Taps each daily row in turn and returns the addresses that the toasts name. */
    static List<String> dailyOrder(main_activity activity) {
        RecyclerView list = activity.findViewById(R.id.dailyMemeList);
        // Tapping a row toasts "click on item: " followed by its address, so removing the prefix
        // gives the addresses in on-screen order.
        String[] order = new String[list.getChildCount()];
        for (int row = 0; row < order.length; row++) {
            list.getChildAt(row).performClick();
            order[row] = ShadowToast.getTextOfLatestToast().replace("click on item: ", "");
        }
        return Arrays.asList(order);
    }

    @Test
    public void dailyFeedShowsEveryMemeInShuffledOrderAndToastsATappedRow() {
        main_activity activity = launch();
        List<String> memes = Arrays.asList(activity.getResources().getStringArray(R.array.daily_meme_images));
        Set<List<String>> orders = new HashSet<>();
        // Three memes have six orders: ten launches in one order would mean no shuffle.
        for (int launch = 0; launch < 10 && orders.size() < 2; launch++) {
            // The first pass reuses the activity already launched, and later passes launch a new
            // one each time.
            List<String> order = dailyOrder(launch == 0 ? activity : launch());
            // Comparing as sets shows that each order holds exactly the memes of the array,
            // whatever their order.
            assertEquals(new HashSet<>(memes), new HashSet<>(order));
            orders.add(order);
        }
        assertEquals(2, orders.size());
    }

    @Test
    public void dailyRowSaveWritesThatMemeToPictures() throws InterruptedException {
        RecyclerView list = launch().findViewById(R.id.dailyMemeList);
        // The same Pictures/ABBM folder that the editor's save writes to.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ABBM");
        for (int row = 0; row < 2; row++) {
            ImageView image = list.getChildAt(row).findViewById(R.id.dailyMemeImageView);
            // Waits for the row's meme to load before its save button is tapped.
            idleUntil(() -> loaded(image));
            list.getChildAt(row).findViewById(R.id.memeSave).performClick();
            // A short pause separates the two saves; the check below needs two distinct files.
            Thread.sleep(2);
        }
        // Counts only files named with digits and .png, so one file for each of the two rows
        // saved.
        assertEquals(2, folder.list((dir, name) -> name.matches("\\d+\\.png")).length);
        assertEquals("Image  saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyRowShareOpensTheChooserOnAContentUri() throws ReflectiveOperationException {
        // Pictures is moved under the provider root before launch, as in the editor's share test.
        include_activityTest.shareUnderTheProviderRoot();
        main_activity activity = launch();
        ((RecyclerView) activity.findViewById(R.id.dailyMemeList)).getChildAt(0).findViewById(R.id.memeShare).performClick();
        // The daily row's share must give the same chooser and content URI as the editor's share.
        include_activityTest.assertSharedPng(shadowOf(activity).getNextStartedActivity());
    }
}
