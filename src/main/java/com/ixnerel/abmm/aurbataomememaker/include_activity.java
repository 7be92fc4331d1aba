/*
 * Lets the user caption an image and then save or share the result. Two input panels each drive
 * one caption on the frame: an edit text, a font spinner, size buttons and a color picker. The
 * image comes from the "imgURL" extra, and a logo view can be swapped for a picked image or
 * cleared. Save and share both hide the border view, append two spaces to each caption and render
 * viewFrame into a Bitmap, then show the border again. Save writes a PNG to Pictures and asks for
 * a media scan; share writes a PNG to a temp folder and opens a share chooser.
 */
package com.ixnerel.abmm.aurbataomememaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class include_activity extends AppCompatActivity {

    /**
     * Caption sizes in sp, changed only by the four size buttons. Each handler sets the view to
     * the new value first and then updates the field, so field and view stay equal. They are not
     * read from the views, so the first press gives 27 or 33 sp whatever size the layout set.
     */
    Float textTopSizeValue = 30f, textBottomSizeValue = 30f;
    /**
     * Step per button press: two presses of "up" from 30 give 36 sp.
     */
    Float diff = 3f;
    TextView textViewTop, textViewDown;
    Button textSizeUp, textSizeUp2, textSizeDown, textSizeDown2;
    View  viewFrame, view1, view2, decorView;
    int uiOptions;
    View viewBar;
    /**
     * Holds the last drawing-cache copy made by ViewToBitmap. If a capture throws, the method
     * returns whatever this already held, which is null before the first success.
     */
    Bitmap viewBitmap;
    File imagefile;
    File cacheFile;
    Context myContext;
    Spinner spinnerTop, spinnerBottom;
    /**
     * The order here must match the position-to-font chains in the adapter and in both spinner
     * listeners. There are ten entries, positions 0 to 9.
     */
    String[] fontNames = {"Font 1", "Font-2", "Font-3", "Font-4", "Font-5", "Font-6", "Font-7", "Font-8", "Font-9", "Font-10"};
    EditText editTextTop, editTextDown;
    View colorPickButtonTop, colorPickButtonBottom;
    /**
     * Initial color handed to every picker dialog. Nothing in this class assigns it, so each
     * dialog opens on the int default.
     */
    int defaultColor;
    ImageButton imageButtonBack;
    ImageView imageView, logoImage;
    Button saveButton, shareButton;
    boolean ok=true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 is the request started from the logo dialog's "Choose Logo" button; other
        // request codes are ignored.
        if (requestCode == 10) {
            // A cancelled pick or an empty result both end in the toast below, and the current
            // logo stays.
            if (resultCode == RESULT_OK && data != null) {
                Glide.with(this).load(data.getData()).into(logoImage);

            } else {
                Toast.makeText(this, "null data", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completef_final_layout);
        myContext = this;


        view1 = findViewById(R.id.include1);
        view2 = findViewById(R.id.include2);
        viewFrame = findViewById(R.id.includeFrame);
        viewBar = findViewById(R.id.bottomBar);
        // Both input panels hold the same child ids, so each control is looked up inside its own
        // panel rather than on the activity.
        editTextTop = view1.findViewById(R.id.myEditText);
        editTextDown = view2.findViewById(R.id.myEditText);
        textViewTop = viewFrame.findViewById(R.id.textViewfinal1);
        textViewDown = viewFrame.findViewById(R.id.textViewfinal2);
        logoImage = viewFrame.findViewById(R.id.logoImageView);
        imageView = viewFrame.findViewById(R.id.mImage);
        saveButton = viewBar.findViewById(R.id.saveButton);
        shareButton = viewBar.findViewById(R.id.shareBtton);
        textSizeUp = view1.findViewById(R.id.textSizeUp);
        textSizeDown = view1.findViewById(R.id.textSizeDown);
        textSizeUp2 = view2.findViewById(R.id.textSizeUp);
        textSizeDown2 = view2.findViewById(R.id.textSizeDown);
        imageButtonBack = viewBar.findViewById(R.id.imageButtonback);
        spinnerTop = view1.findViewById(R.id.spin);
        spinnerBottom = view2.findViewById(R.id.spin);
        colorPickButtonTop = view1.findViewById(R.id.ColorPickButton);
        colorPickButtonBottom = view2.findViewById(R.id.ColorPickButton);

        // The int extra under the key "true" switches the frame to a fixed background color only
        // when it equals 1. A missing extra defaults to 0 and keeps the layout's background.
        int yellowFrame = getIntent().getIntExtra("true", 0);
        if (yellowFrame==1){
            Log.e("intentRec-->",""+yellowFrame);
            viewFrame.setBackgroundColor(Color.parseColor("#FFDF3F"));
        }

        String imageUrl = getIntent().getStringExtra("imgURL");
        Glide.with(this).load(imageUrl).into(imageView);

        // One adapter serves both spinners; it keeps no per-spinner state, so sharing it is
        // enough. getView styles the closed spinner label at 18 sp in the primary color, in the
        // face matching its position, so every name previews its own font.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fontNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(18);
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));

                if (position == 0) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.impact));
                }

                if (position == 1) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.butcherman));
                }

                if (position == 2) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.aclonica));
                }
                if (position == 3) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.rock_salt));
                }
                if (position == 4) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.autour_one));
                }
                if (position == 5) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_mono_thin));
                }
                if (position == 6) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.bungee_shade));
                }
                if (position == 7) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.hello_world));
                }
                if (position == 8) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.stalinist_one));
                }
                if (position == 9) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.knewave));
                }

                return view;
            }

            // Rows are built with super.getView, so the dropdown uses the same simple_spinner_item
            // layout as the closed label. Only the typeface is set here; size and color stay at
            // that layout's values.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;

                if (position == 0) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.impact));
                }
                if (position == 1) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.butcherman));
                }
                if (position == 2) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.aclonica));
                }
                if (position == 3) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.rock_salt));
                }
                if (position == 4) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.autour_one));
                }
                if (position == 5) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_mono_thin));
                }
                if (position == 6) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.bungee_shade));
                }
                if (position == 7) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.hello_world));
                }
                if (position == 8) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.stalinist_one));
                }
                if (position == 9) {
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.knewave));
                }
                return tv;
            }
        };

        spinnerTop.setAdapter(adapter);
        spinnerBottom.setAdapter(adapter);

        textSizeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no clamp: from 30, three presses of "down" give 27, 24, then 21 sp.
                textViewTop.setTextSize(textTopSizeValue - diff);
                textTopSizeValue -= diff;
            }
        });

        textSizeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewTop.setTextSize(textTopSizeValue + diff);
                textTopSizeValue += diff;
            }
        });

        // Same stepping as the top buttons, but on the bottom caption with its own counter.
        textSizeDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewDown.setTextSize(textBottomSizeValue - diff);
                textBottomSizeValue -= diff;
            }
        });

        textSizeUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewDown.setTextSize(textBottomSizeValue + diff);
                textBottomSizeValue += diff;
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The border is hidden only for the capture so it is left out of the image, then
                // shown again right after.
                viewFrame.findViewById(R.id.logoMemeBackgroundborder).setVisibility(View.INVISIBLE);
                // The appended spaces stay until the matching edit text changes; its watcher then
                // copies the edit text over the caption and drops them.
                textViewTop.setText(textViewTop.getText()+"  ");
                textViewDown.setText(textViewDown.getText()+"  ");
                // The drawing cache, deprecated from API 28, is used only below P. From P on, the
                // frame is drawn straight onto a new Canvas.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitMapToImage(myContext, ViewToBitmap());
                } else {
                    bitMapToImage(myContext, viewToBitmapApi28(viewFrame));
                }

                viewFrame.findViewById(R.id.logoMemeBackgroundborder).setVisibility(View.VISIBLE);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same preparation as in save: the border is hidden and the spaces are
                // appended before capture.
                viewFrame.findViewById(R.id.logoMemeBackgroundborder).setVisibility(View.INVISIBLE);
                textViewTop.setText(textViewTop.getText()+"  ");
                textViewDown.setText(textViewDown.getText()+"  ");
                Bitmap meme;

                // The same API split as in save decides how the frame becomes a bitmap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    meme = ViewToBitmap();
                } else {
                    meme = viewToBitmapApi28(viewFrame);
                }

                shareBitmap(myContext, meme);
                // shareBitmap catches its own failures, so the border is restored whether sharing
                // worked or not.
                viewFrame.findViewById(R.id.logoMemeBackgroundborder).setVisibility(View.VISIBLE);
            }

        });


        // Spinner reports its initial selection once laid out, so position 0's font is applied to
        // the top caption on start. Indices follow the fontNames array.
        spinnerTop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                if (i == 0) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.impact));
                }

                if (i == 1) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.butcherman));
                }

                if (i == 2) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.aclonica));
                }
                if (i == 3) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.rock_salt));
                }
                if (i == 4) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.autour_one));
                }
                if (i == 5) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.roboto_mono_thin));
                }
                if (i == 6) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.bungee_shade));
                }
                if (i == 7) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.hello_world));
                }
                if (i == 8) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.stalinist_one));
                }
                if (i == 9) {
                    textViewTop.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.knewave));
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the top spinner for the bottom caption, including the one-time call for the
        // initial selection.
        spinnerBottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.impact));
                }

                if (i == 1) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.butcherman));
                }

                if (i == 2) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.aclonica));
                }

                if (i == 3) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.rock_salt));
                }
                if (i == 4) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.autour_one));
                }
                if (i == 5) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.roboto_mono_thin));
                }
                if (i == 6) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.bungee_shade));
                }
                if (i == 7) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.hello_world));
                }
                if (i == 8) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.stalinist_one));
                }
                if (i == 9) {
                    textViewDown.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.knewave));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar's back button behaves like the system back action and finishes this
                // screen.
                include_activity.super.onBackPressed();
            }
        });


        // Each color button passes its own caption, so a picked color recolors only that caption.
        colorPickButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker(textViewTop);
            }
        });

        colorPickButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker(textViewDown);
            }
        });

        editTextTop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The whole edit text is copied after every change, so the caption always mirrors
                // it, even after text is pasted or deleted.
                textViewTop.setText(editTextTop.getText());

            }
        });

        editTextDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same mirroring for the bottom caption.
                textViewDown.setText(editTextDown.getText());
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog offers three actions: pick a new logo, close, or remove the current
                // one.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext);
                alertDialog.setTitle("Your Meme Logo");
                alertDialog.setMessage("Use your own logo or remove this logo. This logo will be used as your watermark in the meme.");
                alertDialog.setCancelable(true);
                alertDialog.setNeutralButton("Choose Logo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, 10);

                    }
                });

                alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resource id 0 clears the drawable, so the logo disappears from the
                        // captured meme.
                        logoImage.setImageResource(0);
                    }
                });

                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        });

        // Loads a banner ad with a default request into the ad view from this layout.
        AdView mAdView = findViewById(R.id.adViewFinl);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    /**
     * onOk applies the chosen color to the given caption, and cancel leaves it as it was. The
     * choice is not kept, so the next dialog opens at defaultColor again.
     */
    void openColorPicker(TextView text) {
        AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(this, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                text.setTextColor(color);

            }
        });
        colorPickerDialogue.show();
    }


    /**
     * Writes the bitmap to Pictures/ABBM-temp and opens the share chooser on its content URI.
     */
    public static void shareBitmap(Context context, Bitmap meme) {
        try {

            // The name is a millisecond timestamp, so each share writes a new file in the temp
            // folder instead of overwriting the last one.
            String  name = System.currentTimeMillis() + "";
            File  file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ABBM-temp");
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream below throws and the catch shows the permission toast.
            if (!file1.exists())
            {
                file1.mkdirs();
            }
            File imagefile = new File(file1 + File.separator  + name + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(imagefile);
            // PNG is lossless, so quality 100 has no effect on the output.
            meme.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context.getApplicationContext(), "com.ixnerel.abmm.aurbataomememaker.provider", imagefile));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagefile));
            }
            // This log builds the content URI on every API level, so an exception here also lands
            // in the catch below.
            Log.d("ct", "" + FileProvider.getUriForFile(context.getApplicationContext(), "com.ixnerel.abmm.aurbataomememaker.provider", imagefile));
            intent.setType("image/png");
            // The chooser lets the user pick the receiving app; the send intent carries the PNG as
            // EXTRA_STREAM.
            context.startActivity(Intent.createChooser(intent, "Share image via"));


        } catch (Exception e) {
            // The catch covers every step above, from making the folder to starting the chooser.
            // Any failure ends in one toast that names storage permission.
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "Image not shared, please grant storage permission", Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap viewToBitmapApi28(View view) {
        // The bitmap takes the view's current size. Before layout that size is 0, and createBitmap
        // throws IllegalArgumentException for a zero width or height.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(viewBitmap);
        final Drawable bg = view.getBackground();
        // The background drawable is drawn first. A new ARGB_8888 bitmap starts transparent, so
        // the else branch leaves the pixels unchanged.
        if (bg != null) {
            bg.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        // view.draw renders the frame and all its children into the bitmap, so the captions and
        // logo are included.
        view.draw(canvas);
        return viewBitmap;

    }

    public Bitmap ViewToBitmap() {

        try {
            // The cache is turned on, built and copied with createBitmap. The copy stays valid
            // after disabling the cache frees its bitmap.
            viewFrame.setDrawingCacheEnabled(true);
            viewFrame.buildDrawingCache(true);
            viewBitmap = Bitmap.createBitmap(viewFrame.getDrawingCache());
            viewFrame.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            // If getDrawingCache returns null, createBitmap throws. Only a log is written, and the
            // stale field value is returned.
            Log.e("tag", "ViewToBitmap: " + e.toString());
        }
        return viewBitmap;
    }


    public static void bitMapToImage(Context context, Bitmap b) {
        // Saved memes go to Pictures/ABBM.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ABBM");
        // The result of mkdirs is not checked. A missing folder shows up as the
        // FileNotFoundException handled below.
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos;
        // The same timestamp rebuilds the path for the media scan, so the scan targets exactly the
        // file written here.
        String timeStamp = System.currentTimeMillis() + "";
        try {
            fos = new FileOutputStream(file.getPath() + File.separator + timeStamp + ".png");
            // For PNG the quality argument of 90 is ignored, because the format is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            try {
                // A failed close is only logged, and the "saved" toast still follows.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Toast.makeText(context.getApplicationContext(), "Image  saved to gallery", Toast.LENGTH_LONG).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "Image not saved, please grant permission", Toast.LENGTH_SHORT).show();
            Log.d("errorhsi", "Bitmap not saved" + e.getMessage());
        }
    // A scan is requested after either outcome, including when no file was written.
    mediaScannig(context, file.getPath() + File.separator + timeStamp + ".png");

    }

    /**
     * Asks the system media scanner to index the PNG so gallery apps list it. The scan runs
     * asynchronously, and its callback only logs.
     */
    public static void mediaScannig(Context context, String path) {
        Log.d("Mediascanner", "scan started");
        String[] filetobescanned = new String[]{path};
        String[] filetype = new String[]{"image/png"};
        // Each path is paired with the MIME type at the same index, so the two arrays must keep
        // the same length.
        MediaScannerConnection.scanFile(context, filetobescanned, filetype, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("mediaScanner", "scanned completed");
            }
        });
    }


}
