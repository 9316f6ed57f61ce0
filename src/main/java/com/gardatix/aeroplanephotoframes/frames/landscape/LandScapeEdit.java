/*
 * Builds one landscape photo composition and lets the user edit, save and share it. The picked
 * photo comes from the application object and sits under one of thirty frame overlays, with
 * drawable stickers and one movable text view on top. Effects, the frame choice, the text colour
 * and the font index are kept in Global and in the static FramesTypeList.tabIndex, so a later
 * instance of this screen opens with the last frame picked. Three ScrollView panels for frames,
 * effects and stickers each have a boolean, and opening one closes the other two. Saving and
 * sharing draw the whole frame_rl container into a PNG; saving does this on an AsyncTask, then
 * opens the full-screen viewer and tries to show an interstitial ad.
 */
package com.gardatix.aeroplanephotoframes.frames.landscape;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.aeroplanephotoframes.FullScreenActivity;
import com.gardatix.aeroplanephotoframes.Global;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.FramesTypeList;
import com.xiaopo.flying.sticker.StickerView;

import tools.ImageFilters;
import tools.LanguageHelper;
import tools.MovableTextView;
import tools.Styleables;

import colorpicker.ColorPickerDialog;

import f5.FrameProvider;

import com.squareup.picasso.Picasso;

import touch.MultiTouchListener;

import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIcon;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

 /**
  * Implements View.OnClickListener so the seven effect image views, registered in onCreate, all go
  * through onClick.
  */
 public class LandScapeEdit extends Activity implements View.OnClickListener {
    /**
     * Feeds the vertical RecyclerView of frame thumbnails; tapping an item changes the frame
     * overlay and the preview scale type.
     */
    FrameAdapter frameAdapter;
    /**
     * A new dialog is made in SaveImageTask.onPreExecute for each save and dismissed in
     * onPostExecute.
     */
    ProgressDialog saveDialog;
    /**
     * A new dialog is made for each effect in applyEffectWithProgress, and applyEffectToPreview
     * cancels it, so both must run in that order.
     */
    ProgressDialog filterDialog;
    /**
     * Built in onCreate as a non-cancelable dialog with the downloading message.
     */
    ProgressDialog downloadDialog;
    RecyclerView frameList;
    ImageView frameImage;
    ImageView previewImage;
    Global app;
    ScrollView framesScroll;
    ScrollView effectsScroll;
    ScrollView stickersScroll;
    Spinner fontSpinner;
    ImageButton colorButton;
    FrameLayout textContainer;
    EditText textInput;
    MovableTextView textSticker;
    /**
     * Set by saveImageFile to the absolute path under Pictures, then sent as the "image" extra to
     * FullScreenActivity.
     */
    private String savedPath;
    /**
     * Written by doInBackground and read in onPostExecute; null tells onPostExecute that the save
     * failed.
     */
    private Uri saveUri;
    /**
     * These three flags mirror whether framesScroll, effectsScroll and stickersScroll are visible,
     * and the toggle methods keep at most one of them true.
     */
    boolean framesVisible = false;
    boolean effectsVisible = false;
    boolean stickersVisible = false;
    private StickerView stickerView;
    ThumbnailGalleryAdapter galleryAdapter;
    ImageView effect1View, effect2View, effect3View, effect4View, effect5View, effect6View, effect7View;
    /**
     * Stays null until a load succeeds, and goes back to null after the ad is dismissed or fails
     * to show, so showInterstitial knows whether it can show one.
     */
    public InterstitialAd interstitialAd;
    /**
     * onCreate, save and share all use this one request code, so onRequestPermissionsResult cannot
     * tell which call asked.
     */
    int PERMISSION_REQUEST_CODE = 101;
    /**
     * Asked for in onCreate below API 33.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Asked for in onCreate from API 33 on, where READ_MEDIA_IMAGES replaces the two storage
     * permissions.
     */
    String[] PERMISSIONS_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA
    };
    /**
     * Save and share ask only for these, below API 33 and from it on: they need no camera.
     */
    String[] SAVE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] SAVE_PERMISSIONS_33 = {
            Manifest.permission.READ_MEDIA_IMAGES
    };
    /**
     * onBackPressed shows the exit dialog while this is zero or less and only calls the default
     * back handling when it is above zero.
     */
    private int backPressCount = 0;
    /**
     * Asset font names. A spinner position is stored as app's font index and used directly as an
     * index here, so the spinner rows and this array share one order.
     */
    String[] fontFiles = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf"};
    /**
     * Frame overlays indexed from zero by FramesTypeList.tabIndex and by adapter position.
     * Position p shows thumbnail l_thumbs/(p+1).jpg and frame (p+1); for example p = 9 shows
     * 10.jpg and R.drawable.frame10.
     */
    Integer[] frameResources = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6,
            R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18,
            R.drawable.frame19, R.drawable.frame20, R.drawable.frame21,
            R.drawable.frame22, R.drawable.frame23, R.drawable.frame24,
            R.drawable.frame25, R.drawable.frame26, R.drawable.frame27,
            R.drawable.frame28, R.drawable.frame29, R.drawable.frame30
    };
    /**
     * Used by effects 4, 5 and 6, which pass their fixed arguments to it unchanged.
     */
    ImageFilters filterHelper = new ImageFilters();

    /**
     * Returns true when context or the list is null and when the list is empty. Otherwise it walks
     * the list and returns false at the first permission whose check is not 0, which is
     * PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    private void onTextColorClicked(View v) {
        showColorPicker();
    }

    /**
     * Every effect starts again from app.getSelectedBitmap(), so effects never stack. Effect 3 shows the
     * unfiltered bitmap. Effect 7 sets a color filter on the view instead of making a new bitmap.
     * filterDialog must already exist, because it is cancelled at the end of every branch.
     */
    private void applyEffectToPreview(int effectId) {
        Bitmap filteredBitmap = null;
        if (effectId == R.id.effect1) {
            filteredBitmap = toSepia(app.getSelectedBitmap());
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect2) {
            filteredBitmap = toGrayscale(app.getSelectedBitmap());
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect3) {
            filteredBitmap = app.getSelectedBitmap();
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect4) {
            // The three ImageFilters calls each return a new bitmap that only goes on the preview;
            // the selected bitmap in app is left as it is.
            filteredBitmap = filterHelper.applyLevelFilter(app.getSelectedBitmap(), 80);
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect5) {
            filteredBitmap = filterHelper.applyColorFilter(app.getSelectedBitmap(), 255, 0, 0);
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect6) {
            filteredBitmap = filterHelper.applyStepFilter(app.getSelectedBitmap(), 64);
            previewImage.setImageBitmap(filteredBitmap);
        } else if (effectId == R.id.effect7) {
            // Effect 7 keeps app's bitmap but sets a saturation-0 filter on the view. The filter
            // stays until applyEffectWithProgress clears it before the next effect, and because
            // saveImageFile draws the views, it shows in the saved image.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            previewImage.setColorFilter(colorMatrixFilter);
        }
        filterDialog.cancel();
    }

    private void applyEffectOnUiThread(int effectId) {
        // applyEffectWithProgress posts through a Handler made on the main thread, so this already
        // runs there and runOnUiThread calls the effect at once.
        runOnUiThread(() -> applyEffectToPreview(effectId));
    }

    /**
     * Starts the picker at app's current text colour. A pick only updates the dialog's colour
     * button and app's stored colour; textSticker takes the colour when OK is pressed in addtxt.
     */
    public void showColorPicker() {
        int colour = app.getTextColor();
        ColorPickerDialog dialog = new ColorPickerDialog(
                this,
                colour,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        colorButton.setBackgroundColor(color);
                        app.setTextColor(color);
                    }
                });
        dialog.show();
    }

    /**
     * With an ad loaded, tells Global that an interstitial is starting and then shows it. With
     * none, it only starts a load, so this call shows nothing and a later call may.
     */
    public void showInterstitial(Activity activity) {
        if (this.interstitialAd != null) {
            ((Global) getApplication()).startInterstitial(activity);
            this.interstitialAd.show(activity);
            return;
        }
        loadInterstitialAd();
    }
	
	/**
	 * Draws the original through a saturation-0 colour matrix into a new ARGB_8888 bitmap of the
	 * same size; the input bitmap is not changed.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation((float) 0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

   
    /**
     * Returns a new bitmap of the same size and leaves the input unchanged.
     */
    public Bitmap toSepia(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        Bitmap bmpSepia = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpSepia);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(0.3f, 0.3f, 0.3f, 1.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        // Each pixel is set from the average of its channels: red is the average plus 40, green
        // the average plus 20, both capped at 255, and blue is the average. Pixel (100,150,200)
        // gives average 150 and becomes (190,170,150); (240,240,240) becomes (255,255,240).
        // Color.rgb makes each pixel fully opaque.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bmpOriginal.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int depth = 20;
                int grayscale = ((red + green + blue) / 3);
                red = grayscale + (depth * 2);
                green = grayscale + depth;
                if (red > 255) {
                    red = 255;
                }
                if (green > 255) {
                    green = 255;
                }
                bmpSepia.setPixel(x, y, Color.rgb(red, green, grayscale));
            }
        }
        return bmpSepia;
    }

    /**
     * Each addStickerN loads drawable ic_sticker_N and adds a new DrawableSticker to stickerView,
     * so tapping the same one twice adds two stickers.
     */
    public void addSticker1(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_1);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker10(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_10);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker11(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_11);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker12(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_12);
        stickerView.addSticker(new DrawableSticker(d));
    }


    public void addSticker13(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_13);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker14(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_14);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker15(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_15);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker16(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_16);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker17(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_17);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker18(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_18);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker19(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_19);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker2(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_2);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker20(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_20);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker3(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_3);
        stickerView.addSticker(new DrawableSticker(d));
    }




    public void addSticker4(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_4);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker5(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_5);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker6(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_6);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker7(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_7);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker8(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_8);
        stickerView.addSticker(new DrawableSticker(d));
    }

    public void addSticker9(View v) {
        Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_sticker_9);
        stickerView.addSticker(new DrawableSticker(d));
    }

    /**
     * Edits the single textSticker through a custom dialog. OK applies app's colour, the font at
     * app's font index and the trimmed text. Cancel drops the typed text, but a colour or font
     * picked in the dialog is already stored in app and is used by the next OK.
     */
    public void addtxt(View view) {
        final Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView( R.layout.text_custom_dialog);
        dialog.setCancelable(false);
        textInput = dialog.findViewById( R.id.et_view);
        // Pre-fills the input with textSticker's current trimmed text, so an edit starts from what
        // is already shown.
        textInput.setText(""+ textSticker.getText().toString().trim());
        dialog.setTitle(getResources().getString(R.string.text_appearance));
        dialog.show();
        fontSpinner = (Spinner) dialog.findViewById( R.id.spinner_text_style);
        colorButton = (ImageButton) dialog.findViewById( R.id.ibtn_color_text);
        FontAdapter fontAdapter = new FontAdapter(this, R.layout.spinner_row, fontFiles);
        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner position is stored as the font index and used as-is to index fontFiles
            // on OK.
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long j) {
                app.setFontIndex(pos);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        colorButton.setBackgroundColor(app.getTextColor());
        ((TextView) dialog.findViewById( R.id.color_label)).setText(getResources().getString(R.string.color));
        ((TextView) dialog.findViewById( R.id.font_label)).setText(getResources().getString(R.string.font));
        colorButton.setOnClickListener(v -> onTextColorClicked(v));
        Button btnCancel = dialog.findViewById( R.id.btn_cancel);
        ((Button) btnCancel).setText(getResources().getString(R.string.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById( R.id.btn_ok);
        btnOk.setText(getResources().getString(R.string.ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textSticker.setTextColor(app.getTextColor());
                // The index must be within 0 to 7 for fontFiles; the typeface is loaded from
                // assets again on each OK.
                Typeface font = Typeface.createFromAsset(getAssets(), fontFiles[app.getFontIndex()]);
                textSticker.setTypeface(font);
                String enteredText = textInput.getText().toString().trim();
                textSticker.setText(enteredText);
                dialog.dismiss();
            }
        });
        // Size and the touch listener are set each time the dialog opens, not only when OK is
        // pressed.
        textSticker.setTextSize(58);
        textSticker.setOnTouchListener(new MultiTouchListener());
    }


    /**
     * Wraps the base context with LanguageHelper before the activity is created, so every string
     * resource read later uses the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }


    public void onBackPressed() {
        if (backPressCount <= 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any click that reaches here also closes an open frames or effects panel after the effect is
     * started; the stickers panel is left as it is.
     */
    public void onClick(View view) {

        if (view.getId() ==  R.id.frame1) {
            frameImage.setImageResource( R.drawable.frame1);
        }

        // All seven effect ids go through applyEffectWithProgress, which shows the progress dialog
        // before the effect runs.
        if (view.getId() == R.id.effect1 || view.getId() == R.id.effect2 || view.getId() == R.id.effect3
                || view.getId() == R.id.effect4 || view.getId() == R.id.effect5 || view.getId() == R.id.effect6 || view.getId() == R.id.effect7) {
            applyEffectWithProgress(view.getId());
        }


        if (this.framesVisible) {
            this.framesVisible = false;
            this.framesScroll.setVisibility(View.GONE);
        }

        if (this.effectsVisible) {
            this.effectsVisible = false;
            this.effectsScroll.setVisibility(ScrollView.GONE);
        }
    }

    /**
     * Sets up permissions, the ad, the three hidden panels, the sticker view, the effect buttons,
     * the text view, the preview and the frame overlay, in that order.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.landscape_edit);

        // Asks for the permissions only if one is missing, and does not wait for the answer; the
        // rest of onCreate runs anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API 33+
            if (!hasPermissions(this, PERMISSIONS_33)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_33, PERMISSION_REQUEST_CODE);
            }
        } else {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        }

        // Loads an ad early so one may be ready when the first save finishes.
        loadInterstitialAd();

        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage(getResources().getString(R.string.downloading_frame));
        downloadDialog.setCancelable(false);
        frameList = (RecyclerView) findViewById( R.id.recyclerView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        frameList.setLayoutManager(verticalLayoutManager);
        frameAdapter = new FrameAdapter(getApplicationContext());
        frameList.setAdapter(frameAdapter);
        framesScroll = (ScrollView) findViewById(R.id.frames_scroll);
        effectsScroll = (ScrollView) findViewById(R.id.effects_scroll);
        stickersScroll = (ScrollView) findViewById(R.id.stickers_scroll);
        // All three panels start hidden, which agrees with the three visibility flags starting
        // false.
        framesScroll.setVisibility(View.GONE);
        effectsScroll.setVisibility(ScrollView.GONE);
        stickersScroll.setVisibility(View.GONE);
        LinearLayout downloadFramesSection = (LinearLayout) findViewById(R.id.frames_select);
        // The frame download section is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            downloadFramesSection.setVisibility(View.VISIBLE);
        } else {
            downloadFramesSection.setVisibility(View.GONE);
        }
        stickerView = (StickerView) findViewById( R.id.sticker_view);
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        // setIcons is given the delete, scale and flip icons, each with its own icon event.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        effect1View = (ImageView) findViewById( R.id.effect1);
        effect2View = (ImageView) findViewById( R.id.effect2);
        effect3View = (ImageView) findViewById( R.id.effect3);
        effect4View = (ImageView) findViewById( R.id.effect4);
        effect5View = (ImageView) findViewById( R.id.effect5);
        effect6View = (ImageView) findViewById( R.id.effect6);
        effect7View = (ImageView) findViewById( R.id.effect7);
        effect1View.setOnClickListener(this);
        effect2View.setOnClickListener(this);
        effect3View.setOnClickListener(this);
        effect4View.setOnClickListener(this);
        effect5View.setOnClickListener(this);
        effect6View.setOnClickListener(this);
        effect7View.setOnClickListener(this);
        galleryAdapter = new ThumbnailGalleryAdapter(this);
        // Only one text view is made and added to frame_txt; addtxt then changes this same view
        // each time.
        textSticker = new MovableTextView(getApplicationContext());
        textContainer = (FrameLayout) findViewById( R.id.frame_txt);
        textContainer.addView(textSticker);
        frameImage = (ImageView) findViewById( R.id.imageview_id);
        previewImage = (ImageView) findViewById( R.id.iv_mov);
        // app has to be set before the preview reads app.getSelectedBitmap() on the next line.
        app = (Global) getApplication();
        previewImage.setImageBitmap(app.getSelectedBitmap());
        // Lets the user move and scale the photo under the frame.
        previewImage.setOnTouchListener(new MultiTouchListener());
        FrameLayout.LayoutParams prviewLayout = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 20 on the left and 10 on each other side.
        prviewLayout.setMargins(20, 10, 10, 10);
        previewImage.setLayoutParams(prviewLayout);
        // Picks the frame and scale type from the shared index. Indices 9 and 28 fit the photo in
        // the centre, 13 and 25 to 27 fit it to the end, and every other index fits it to the
        // start. FrameViewHolder repeats the same table, so both must be changed together.
        int selectedFrameIndex = FramesTypeList.tabIndex;
        frameImage.setImageResource(frameResources[selectedFrameIndex]);
        if (selectedFrameIndex == 9) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (selectedFrameIndex == 28) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (selectedFrameIndex == 13) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
        } else if (selectedFrameIndex == 25) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
        } else if (selectedFrameIndex == 26) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
        } else if (selectedFrameIndex == 27) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            previewImage.setScaleType(ImageView.ScaleType.FIT_START);
        }
        stickerView.j();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Clicking a TextSticker turns its text red, and replace followed by invalidate
                // redraws it.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void f(Sticker sticker) {

            }

            @Override
            public void g(Sticker sticker) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
            } else {
                // Permission denied.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permissions_required)
                        .setMessage(R.string.denied_permission)
                        .setPositiveButton(R.string.settings2, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The package URI makes the settings screen open on this app's own
                                // details page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Asks only for storage or media read access. If anything is missing it requests it and
     * returns without saving, so the user has to tap save again.
     */
    public void save(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, SAVE_PERMISSIONS_33)) {
                ActivityCompat.requestPermissions(this, SAVE_PERMISSIONS_33, PERMISSION_REQUEST_CODE);
                return;
            }
        } else {
            if (!hasPermissions(this, SAVE_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, SAVE_PERMISSIONS, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        saveImage();
    }

    /**
     * Toggles the stickers panel; opening it hides the effects and frames panels and clears their
     * flags.
     */
    public void selectSticker(View v) {
        if (stickersVisible) {
            stickersScroll.setVisibility(ScrollView.GONE);
            stickersVisible = false;
        } else {
            stickersScroll.setVisibility(ScrollView.VISIBLE);
            effectsScroll.setVisibility(ScrollView.GONE);
            framesScroll.setVisibility(ScrollView.GONE);
            effectsVisible = false;
            framesVisible = false;
            stickersVisible = true;
        }
    }

    /**
     * Toggles the effects panel the same way, hiding the other two panels when it opens.
     */
    public void selecteffect(View v) {
        if (effectsVisible) {
            effectsScroll.setVisibility(ScrollView.GONE);
            effectsVisible = false;
        } else {
            effectsScroll.setVisibility(ScrollView.VISIBLE);
            framesScroll.setVisibility(ScrollView.GONE);
            stickersScroll.setVisibility(ScrollView.GONE);
            stickersVisible = false;
            framesVisible = false;
            effectsVisible = true;
        }
    }

    /**
     * Toggles the frames panel the same way, hiding the other two panels when it opens.
     */
    public void selectframe(View v) {
        if (framesVisible) {
            framesVisible = false;
            framesScroll.setVisibility(View.GONE);
        } else {
            framesScroll.setVisibility(View.VISIBLE);
            effectsScroll.setVisibility(ScrollView.GONE);
            stickersScroll.setVisibility(ScrollView.GONE);
            effectsVisible = false;
            framesVisible = true;
            stickersVisible = false;
        }
    }

    /**
     * Unlike save, this writes the image synchronously on the main thread before sharing. On any
     * IOException a toast says so, and nothing is shared.
     */
    public void share(View v) {
        try {

            // Both branches are the same apart from the permission list they check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermissions(this, SAVE_PERMISSIONS_33)) {
                    ActivityCompat.requestPermissions(this, SAVE_PERMISSIONS_33, PERMISSION_REQUEST_CODE);
                    return;
                }
                Uri photoURI = saveImageFile();
                Intent sharintent = new Intent("android.intent.action.SEND");
                sharintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sends the content URI returned by saveImageFile, from MediaStore on API 29 and
                // above or from FileProvider below it.
                sharintent.putExtra("android.intent.extra.STREAM", photoURI);
                sharintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharintent.setType("image/png");

                Intent chooserIntent = Intent.createChooser(sharintent, "Share File");
                // Every app that can handle the chooser gets read and write access to the URI,
                // along with the read flag on the intent.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooserIntent);
            } else {
                if (!hasPermissions(this, SAVE_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, SAVE_PERMISSIONS, PERMISSION_REQUEST_CODE);
                    return;
                }
                Uri photoURI = saveImageFile();
                Intent sharintent = new Intent("android.intent.action.SEND");
                sharintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharintent.putExtra("android.intent.extra.STREAM", photoURI);
                sharintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharintent.setType("image/png");

                Intent chooserIntent = Intent.createChooser(sharintent, "Share File");
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooserIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.image_not_saved, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads an interstitial in the background. When an ad is dismissed or fails to show, the field
     * is set back to null and a new load starts, so one ad is used only once.
     * Global.finishInterstitial is called when the ad is shown or fails to show, to match the
     * startInterstitial call in showInterstitial.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.inter_id), adRequest, new InterstitialAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                LandScapeEdit.this.interstitialAd = interstitialAd;
                LandScapeEdit.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdClicked() {

                    }

                    public void onAdDismissedFullScreenContent() {
                        LandScapeEdit.this.interstitialAd = null;
                        loadInterstitialAd();
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LandScapeEdit.this.interstitialAd = null;
                        ((Global) getApplication()).finishInterstitial();
                        loadInterstitialAd();
                    }

                    public void onAdImpression() {

                    }

                    public void onAdShowedFullScreenContent() {
                        ((Global) getApplication()).finishInterstitial();
                    }
                });
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, writes the image in doInBackground, then on the main
     * thread either shows a failure toast or stores the URI in Global, opens FullScreenActivity
     * and tries to show an ad.
     */
    public void saveImage() {

        class SaveImageTask extends AsyncTask<String, String, String> {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // An IOException is caught here and turned into a null saveUri, which
                    // onPostExecute reports with a toast.
                    saveUri = saveImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    saveUri = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String r) {
                super.onPostExecute(r);
                saveDialog.setCancelable(true);
                saveDialog.dismiss();
                if (saveUri == null) {
                    Toast.makeText(LandScapeEdit.this, R.string.image_not_saved, Toast.LENGTH_SHORT).show();
                    return;
                }
                ((Global) getApplication()).setSavedImageUri(saveUri);
                Intent intent = new Intent(LandScapeEdit.this, FullScreenActivity.class);
                intent.putExtra("image", savedPath);
                startActivity(intent);
                showInterstitial(LandScapeEdit.this);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                saveDialog = new ProgressDialog(LandScapeEdit.this);
                saveDialog.setMessage(getResources().getString(R.string.saving_image));
                saveDialog.setCancelable(false);
                saveDialog.show();
            }
        }
        new SaveImageTask().execute("");
    }

     /**
      * Draws the frame_rl container at its current size into an ARGB_8888 bitmap and saves it as a
      * PNG in a subfolder of Pictures. If the width or height is zero, Bitmap.createBitmap throws
      * IllegalArgumentException, which is not an IOException. Returns a content URI in both
      * branches.
      */
     public Uri saveImageFile() throws IOException {
         FrameLayout layout = findViewById( R.id.rl);
         // The name is the current time in milliseconds; for example 1234 gives image1234.png, so
         // two saves in the same millisecond get the same name.
         String fileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
         Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         layout.draw(canvas);
         savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                 + File.separator + getString(R.string.path_name_landscape) + File.separator + fileName;

         Uri savedUri = null;
         OutputStream outputStream = null;
         File masterFile = null;

         try {
             // From API 29 the image goes through MediaStore under Pictures, and the returned
             // value is a content URI. Below that it is written as a plain file, and FileProvider's
             // content URI for it is returned.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 ContentResolver resolver = getContentResolver();
                 ContentValues values = new ContentValues();
                 values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                 values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                 values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.path_name_landscape));

                 // insert returns null when no record can be made, and that is turned into an
                 // IOException so callers handle it like any write failure.
                 savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                 if (savedUri == null) {
                     throw new IOException("Failed to create new MediaStore record.");
                 }
                 outputStream = resolver.openOutputStream(savedUri);
             } else {
                 File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                         + File.separator + getString(R.string.path_name_landscape));
                 // mkdir makes only the last folder and its result is not checked; if the folder
                 // still does not exist, FileOutputStream throws FileNotFoundException, which is
                 // an IOException.
                 if (!saveFile.exists()) {
                     saveFile.mkdir();
                 }
                 masterFile = new File(saveFile, fileName);
                 outputStream = new FileOutputStream(masterFile);
             }

             // PNG is lossless, so the quality value 100 has no effect. A false result from
             // compress becomes an IOException.
             if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                 throw new IOException("Failed to save bitmap.");
             }
             outputStream.flush();
         } finally {
             if (outputStream != null) {
                 outputStream.close();
             }
         }

         // masterFile is only set below API 29. The scan makes the new file visible to media apps,
         // and getUriForFile throws IllegalArgumentException unless a provider with the package
         // name plus .fileprovider authority covers that path.
         if (masterFile != null) {
             MediaScannerConnection.scanFile(this, new String[]{masterFile.toString()}, null, null);
             savedUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", masterFile);
         }
         return savedUri;
     }

    /**
     * Clears a filter left on the view by effect 7 so it does not show over the next effect. The
     * dialog is shown first, and the effect runs 1000 ms later on the main thread.
     */
    void applyEffectWithProgress(int effectId) {
        previewImage.clearColorFilter();
        filterDialog = new ProgressDialog(this);
        filterDialog.setTitle(getResources().getString(R.string.apply_filter));
        filterDialog.setMessage(getResources().getString(R.string.wait));
        filterDialog.show();
        new Handler().postDelayed(() -> applyEffectOnUiThread(effectId), 1000);
    }

    /**
     * Shows a non-cancelable exit dialog with a native ad slot filled by Global. Yes dismisses it
     * and finishes the activity; No only dismisses it.
     */
    public void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save, null);
        final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout ad = dialogView.findViewById( R.id.native_ad_view);
        ((Global) getApplication()).showNativeAd(this, ad);
        TextView tvTitle = dialogView.findViewById( R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById( R.id.tvDesc);
        TextView tvNo = dialogView.findViewById( R.id.tvNo);
        TextView tvYes = dialogView.findViewById( R.id.tvYes);
        tvTitle.setText(getResources().getString(R.string.message));
        tvDesc.setText(getResources().getString(R.string.cancel_message));
        tvNo.setText(getResources().getString(R.string.no));
        tvYes.setText(getResources().getString(R.string.yes));
        tvYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists frame thumbnails from the l_thumbs assets; tapping one updates the shared frame index,
     * the overlay and the preview scale type, then closes the frames panel.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Context context;
        DisplayMetrics displaymetrics;
        int screenWidth;
        int screenHeight;
        private FrameProvider frameProvider;
        SharedPreferences prefs;

        /**
         * Reads the screen size in pixels and opens the FramePrefs preferences once, when the
         * adapter is built.
         */
        public FrameAdapter(Context context) {
            this.context = context;
            frameProvider = new FrameProvider(LandScapeEdit.this);
            displaymetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            screenHeight = displaymetrics.heightPixels;
            screenWidth = displaymetrics.widthPixels;
            prefs = context.getSharedPreferences("FramePrefs", Context.MODE_PRIVATE);
        }

        @Override
        public int getItemCount() {
            // A fixed count of 30 that has to match frameResources and the thumbnail assets 1.jpg
            // to 30.jpg.
            return 30;
        }


        public void onBindViewHolder(FrameViewHolder holder, int position) {
            // Position p loads l_thumbs/(p+1).jpg, because the asset names start at 1.
            Picasso.with(context)
                    .load("file:///android_asset/l_thumbs/" + (position + 1) + ".jpg")
                    .into(holder.frameImage);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.land_thum_item_small, parent, false);
            return new FrameViewHolder(view);
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView frameImage;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = (RoundedImageView) itemView.findViewById(R.id.frame);
                frameImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getAdapterPosition();
                        // Writing the static index makes later instances of this screen open with
                        // this frame.
                        FramesTypeList.tabIndex = index;
                        if (index == 9) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if (index == 28) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if (index == 13) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
                        } else if (index == 25) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
                        } else if (index == 26) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
                        } else if (index == 27) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_END);
                        } else {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        // Indexes frameResources with the same zero-based position, so thumbnail
                        // (p+1).jpg goes with frame (p+1).
                        LandScapeEdit.this.frameImage.setImageResource(frameResources[index]);
                        framesScroll.setVisibility(View.GONE);
                        framesVisible = false;
                    }
                });
            }
        }
    }

    /**
     * Gallery adapter that shows each entry of frameResources as a 200 by 200 pixel thumbnail with
     * FIT_XY scaling.
     */
    public class ThumbnailGalleryAdapter extends BaseAdapter {
        private final Activity activity;
        int backgroundRes;
        private ImageView thumbView;

        public ThumbnailGalleryAdapter(Activity activity) {
            this.activity = activity;
            TypedArray attributes = obtainStyledAttributes(Styleables.galleryItem);
            // Reads the resource id at index 0 of the galleryItem styleable; 1 is returned when
            // that attribute is not set.
            backgroundRes = attributes.getResourceId(0, 1);
            attributes.recycle();
        }

        public int getCount() {
            return frameResources.length;
        }

        /**
         * getItem always returns null and getItemId always returns 0, so callers get only the
         * position.
         */
        public Object getItem(int pos) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            // A new view stores its holder in its tag, and a recycled view gets its holder back
            // from that tag.
            if (convertView == null) {
                holder = new ThumbHolder();
                thumbView = new ImageView(activity);
                thumbView.setPadding(3, 3, 3, 3);
                holder.image = thumbView;
                holder.image.setTag(holder);
            } else {
                holder = (ThumbHolder) convertView.getTag();
            }
            Picasso.with(activity)
                    .load(frameResources[position])
                    .into(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setLayoutParams(new Gallery.LayoutParams(200, 200));
            holder.image.setBackgroundResource(backgroundRes);
            return thumbView;
        }

        private class ThumbHolder {
            ImageView image;

            private ThumbHolder() {
            }
        }
    }

    /**
     * Fills the font spinner from fontFiles. Each row is inflated fresh, with the sample word
     * "Aeroplane" shown in that row's font, for both the closed view and the drop-down.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        public View buildView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate( R.layout.spinner_row, parent, false);
            TextView text = (TextView) row.findViewById( R.id.textView1);
            text.setText("Aeroplane");
            // The row position is used as an index into fontFiles, so the array passed to the
            // constructor must be fontFiles or in the same order.
            Typeface font = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            text.setTypeface(font);
            return row;
        }

        public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
            return buildView(pos, cnvtView, prnt);
        }

        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return buildView(pos, cnvtView, prnt);
        }
    }
}
