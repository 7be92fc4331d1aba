/*
 * Robolectric tests for the meme editor, include_activity: captions, size buttons, font spinners,
 * colour picker, logo dialog, save, share, back and the banner. start opens the editor on a
 * bundled asset address passed as "imgURL" and waits until Glide has drawn the meme. tearDown
 * resets Glide after each test. caption, pictures and the two share helpers are shared with the
 * tests below, and main_activityTest also calls shareUnderTheProviderRoot and assertSharedPng.
 */
package com.ixnerel.abmm.aurbataomememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class include_activityTest {
    /**
     * Set anew by start before each test. frame holds the meme and both captions, and its size is
     * what the saved PNG must match; top and bottom are the control panels for the first and
     * second caption.
     */
    include_activity activity;
    View frame, top, bottom;

    @Before
    public void start() throws InterruptedException {
        Intent intent = new Intent().putExtra("imgURL", "file:///android_asset/aur_batao_1.png");
        // setup drives the activity through create, start and resume, so its views exist for the
        // lookups below.
        activity = Robolectric.buildActivity(include_activity.class, intent).setup().get();
        frame = activity.findViewById(R.id.includeFrame);
        top = activity.findViewById(R.id.include1);
        bottom = activity.findViewById(R.id.include2);
        ImageView meme = frame.findViewById(R.id.mImage);
        // Glide decodes off the main thread, so the meme's drawable appears only after the looper
        // has run; waiting here stops every test from racing that load.
        main_activityTest.idleUntil(() -> meme.getDrawable() != null);
    }

    @After
    public void tearDown() {
        // Resets the Glide singleton so one test's requests and cache don't reach the next test's
        // activity.
        Glide.tearDown();
    }

    static void idle() {
        // Robolectric holds posted main-looper tasks, such as dialog button handlers and spinner
        // selection callbacks, until the looper is idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView caption(int id) {
        // Both caption TextViews sit inside frame, not in the control panels.
        return frame.findViewById(id);
    }

    static File pictures(String folder) {
        // Gives the folder under public Pictures: ABBM for saved images, ABBM-temp for shared
        // ones.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
    }

    /**
     * Puts Pictures under external storage, the provider's root, as on a device, and drops the
     * roots that FileProvider keeps process-wide from an earlier test's storage folders.
     */
    static void shareUnderTheProviderRoot() throws ReflectiveOperationException {
        // Moves the public directories to the external storage root itself, so Pictures resolves
        // inside the folder the provider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its parsed roots per authority in the private static sCache; clearing
        // it makes the next getUriForFile read its paths again against the storage set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it has to be made accessible before it can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The chooser's ACTION_SEND carries a content URI of the provider for a PNG under ABBM-temp. */
    static void assertSharedPng(Intent chooser) {
        // The editor wraps its send intent in a chooser, and the inner intent travels as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme under this authority shows that the URI came from the FileProvider and
        // not from a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixnerel.abmm.aurbataomememaker.provider", uri.getAuthority());
        // The URI's last segment is taken as the file name, and that PNG must exist in
        // Pictures/ABBM-temp.
        assertTrue(new File(pictures("ABBM-temp"), uri.getLastPathSegment()).isFile());
    }

    @Test
    public void captionsFollowTheirOwnEditText() {
        ((EditText) top.findViewById(R.id.myEditText)).setText("top line");
        ((EditText) bottom.findViewById(R.id.myEditText)).setText("bottom line");
        // Each panel's EditText drives only its own caption, with no looper idle in between, so
        // the text is copied as it is set.
        assertEquals("top line", caption(R.id.textViewfinal1).getText().toString());
        assertEquals("bottom line", caption(R.id.textViewfinal2).getText().toString());
    }

    @Test
    public void sizeButtonsMoveEachCaptionByThreeSp() {
        // getTextSize is in pixels; dividing by scaledDensity gives sp, so 60 px at a
        // scaledDensity of 2.0 reads as 30 sp.
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        View[] controls = {top, bottom};
        TextView[] captions = {caption(R.id.textViewfinal1), caption(R.id.textViewfinal2)};
        for (int i = 0; i < 2; i++) {
            // Both captions start at 30 sp.
            assertEquals(30f, captions[i].getTextSize() / sp, 0.01f);
            // Two taps on up go 30, 33, 36 sp, while the other caption stays at 30 after each tap.
            for (float expected : new float[]{33f, 36f}) {
                controls[i].findViewById(R.id.textSizeUp).performClick();
                assertEquals(expected, captions[i].getTextSize() / sp, 0.01f);
                assertEquals(30f, captions[1 - i].getTextSize() / sp, 0.01f);
            }
            // Two taps on down go 36, 33, 30, so the next pass of the loop starts again from the
            // default.
            controls[i].findViewById(R.id.textSizeDown).performClick();
            controls[i].findViewById(R.id.textSizeDown).performClick();
            assertEquals(30f, captions[i].getTextSize() / sp, 0.01f);
        }
    }

    @Test
    public void spinnersListTenFontsAndSetThemOnTheirOwnCaption() {
        // The order matters: spinner position i must show fonts[i], so position 3 is rock_salt and
        // position 9 is knewave.
        int[] fonts = {R.font.impact, R.font.butcherman, R.font.aclonica, R.font.rock_salt, R.font.autour_one,
                R.font.roboto_mono_thin, R.font.bungee_shade, R.font.hello_world, R.font.stalinist_one, R.font.knewave};
        Spinner topSpinner = top.findViewById(R.id.spin);
        Spinner bottomSpinner = bottom.findViewById(R.id.spin);
        assertEquals(10, topSpinner.getAdapter().getCount());
        for (int i = 0; i < fonts.length; i++) {
            // assertSame relies on ResourcesCompat handing back its cached Typeface for the same
            // font id.
            assertSame(ResourcesCompat.getFont(activity, fonts[i]),
                    ((TextView) topSpinner.getAdapter().getDropDownView(i, null, topSpinner)).getTypeface());
        }
        // Before any selection is made, the top caption uses the first font, impact.
        assertSame(ResourcesCompat.getFont(activity, R.font.impact), caption(R.id.textViewfinal1).getTypeface());

        topSpinner.setSelection(3);
        // Spinner selection callbacks are posted, so the caption changes only after the looper
        // runs.
        idle();
        assertSame(ResourcesCompat.getFont(activity, R.font.rock_salt), caption(R.id.textViewfinal1).getTypeface());
        // The bottom caption keeps impact, which shows each spinner is wired to its own caption
        // only.
        assertSame(ResourcesCompat.getFont(activity, R.font.impact), caption(R.id.textViewfinal2).getTypeface());
        bottomSpinner.setSelection(9);
        idle();
        assertSame(ResourcesCompat.getFont(activity, R.font.knewave), caption(R.id.textViewfinal2).getTypeface());
    }

    @Test
    public void colourPickerOkColoursOneCaptionAndCancelChangesNothing() {
        // The bottom caption's colour is recorded before either dialog opens, for both checks
        // below.
        int before = caption(R.id.textViewfinal2).getCurrentTextColor();
        top.findViewById(R.id.ColorPickButton).performClick();
        // Pressing OK without moving the picker applies its starting colour, which must come out
        // as black.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, caption(R.id.textViewfinal1).getCurrentTextColor());
        assertEquals(before, caption(R.id.textViewfinal2).getCurrentTextColor());

        bottom.findViewById(R.id.ColorPickButton).performClick();
        // Cancel on the bottom panel's picker must leave that caption's colour as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, caption(R.id.textViewfinal2).getCurrentTextColor());
    }

    AlertDialog openLogoDialog() {
        frame.findViewById(R.id.logoImageView).performClick();
        // Tapping the logo opens an AlertDialog, which is then the latest dialog shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chooseLogoReplacesTheLogoAndACancelledPickToasts() throws InterruptedException {
        ImageView logo = frame.findViewById(R.id.logoImageView);
        Drawable placeholder = logo.getDrawable();
        // The neutral button chooses a new logo: it must start a document picker for any image
        // type.
        openLogoDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker must be started for a result with request code 10.
        assertEquals(10, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A cancelled pick brings null data; the editor toasts "null data" and keeps the
        // placeholder logo.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("null data", ShadowToast.getTextOfLatestToast());
        assertSame(placeholder, logo.getDrawable());

        // A picked image URI is loaded by Glide off the main thread, so the test waits until the
        // logo differs from the placeholder.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///android_asset/quby_1.png")));
        main_activityTest.idleUntil(() -> logo.getDrawable() != null && logo.getDrawable() != placeholder);
    }

    @Test
    public void logoDialogRemoveClearsTheLogoAndCloseOnlyDismisses() {
        ImageView logo = frame.findViewById(R.id.logoImageView);
        Drawable placeholder = logo.getDrawable();
        AlertDialog dialog = openLogoDialog();
        // The positive button only closes the dialog, and the logo stays as it was.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(placeholder, logo.getDrawable());

        // The negative button removes the logo, leaving the ImageView with no drawable.
        openLogoDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(logo.getDrawable());
    }

    @Test
    public void saveWritesTheFrameAsPngAndAsksTheMediaScanner() {
        activity.findViewById(R.id.saveButton).performClick();
        // The toast text, double space included, must match the editor's exactly.
        assertEquals("Image  saved to gallery", ShadowToast.getTextOfLatestToast());
        File[] saved = pictures("ABBM").listFiles();
        // Exactly one file whose name is all digits before .png, such as 123.png.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.png"));
        // inJustDecodeBounds reads only the PNG's size, which must equal the frame's laid-out
        // width and height.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        assertEquals(frame.getWidth(), size.outWidth);
        assertEquals(frame.getHeight(), size.outHeight);
        // The saved path must have been passed to the media scanner, so the gallery can list it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // After the save, the logo's border must be visible.
        assertEquals(View.VISIBLE, frame.findViewById(R.id.logoMemeBackgroundborder).getVisibility());
    }

    @Test
    public void saveThatCannotWriteToastsForPermission() throws Exception {
        // Ensures Pictures exists, then puts a plain file where the ABBM folder would go, so the
        // save can't write there.
        assertTrue(pictures("ABBM").getParentFile().mkdirs() || pictures("ABBM").getParentFile().isDirectory());
        assertTrue(pictures("ABBM").createNewFile());
        activity.findViewById(R.id.saveButton).performClick();
        // That failed write must end in the permission toast instead of the saved toast.
        assertEquals("Image not saved, please grant permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserOnAContentUriAndAFailureToasts() throws ReflectiveOperationException {
        // Outside the provider's root, as Robolectric lays out storage, the URI can't be made.
        activity.findViewById(R.id.shareBtton).performClick();
        // Under Robolectric's default storage, Pictures lies outside the provider's root, so the
        // share fails and this toast must appear.
        assertEquals("Image not shared, please grant storage permission", ShadowToast.getTextOfLatestToast());

        // Once Pictures lies under the provider root, the same button must open the chooser.
        shareUnderTheProviderRoot();
        activity.findViewById(R.id.shareBtton).performClick();
        assertSharedPng(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backButtonLeavesTheEditor() {
        activity.findViewById(R.id.imageButtonback).performClick();
        // The back button finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerIsAskedToLoadAnAd() {
        // The layout must inflate an AdView; its loadAd logs under the tag AdView, so any entry
        // there shows that the editor called loadAd.
        assertTrue(activity.findViewById(R.id.adViewFinl) instanceof AdView);
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
    }
}
