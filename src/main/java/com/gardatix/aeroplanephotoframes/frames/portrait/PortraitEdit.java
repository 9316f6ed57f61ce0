/*
 * Runs a portrait photo-frame editor that shows the photo held in Global under a chosen frame
 * drawable and composes it with a touch-movable text overlay, drawable stickers and one of seven
 * color effects, then saves or shares the result as a PNG. onCreate requests runtime permissions,
 * starts loading an interstitial ad and wires the views. The frames, effects and stickers panels
 * are toggled through three boolean flags so that at most one panel is visible at a time. Text
 * color and font index are kept in Global, where the text dialog, color picker and font spinner
 * all read and write them. saveBitmapToStorage flattens the R.id.rl layout into a bitmap and
 * writes it through MediaStore or to a public Pictures subfolder. save runs it on a background
 * task and then opens FullScreenActivity and an ad, while share sends the returned Uri through a
 * chooser.
 */
package com.gardatix.aeroplanephotoframes.frames.portrait;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colorpicker.ColorPickerDialog;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gardatix.aeroplanephotoframes.FullScreenActivity;
import com.gardatix.aeroplanephotoframes.Global;
import com.gardatix.aeroplanephotoframes.frames.landscape.LandScapeEdit;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.FramesTypeList;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import com.squareup.picasso.Picasso;

import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIcon;
import com.xiaopo.flying.sticker.TextSticker;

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

import tools.ImageFilters;
import tools.MovableTextView;
import tools.StringHelper;
import tools.Styleables;

import touch.MultiTouchListener;

/**
 * The activity is its own click listener for the seven effect views. The other buttons reach the
 * public methods that take a View, such as save, share, selectframe and the addSticker methods.
 */
public class PortraitEdit extends Activity implements View.OnClickListener {
    /**
     * Built from the application context in onCreate. addtxt, share and the save task read
     * localized strings through it, so none of them can run before onCreate.
     */
    StringHelper stringHelper;
    /**
     * Rebound each time addtxt opens its dialog. The OK handler reads the typed text from it, so
     * it always refers to the most recently opened dialog.
     */
    EditText editText;
    /**
     * Shows the frame drawable that sits over the photo. It starts as
     * frames[FramesTypeList.tabIndex] and is replaced when a frame thumbnail is tapped.
     */
    ImageView frameImageView;
    ImageView ivEffect1;
    ImageView ivEffect2;
    ImageView ivEffect3;
    /**
     * Holds the user's photo. A bitmap effect replaces its bitmap, while the seventh effect sets a
     * view color filter instead, and startEffect clears that filter before each new effect.
     */
    ImageView photoImageView;
    FrameLayout textFrame;
    Global global;
    /**
     * The text overlay, added to textFrame in onCreate. addtxt sets its text, color, typeface,
     * size and touch listener.
     */
    MovableTextView movableText;
    /**
     * Set by saveBitmapToStorage to the Pictures subfolder path plus the new file name on every
     * Android version, including those where the write goes through MediaStore. The save task
     * passes it to FullScreenActivity as the "image" extra.
     */
    private String savedImagePath;
    private StickerView stickerView;
    View framesScroll;
    View effectsScroll;
    View stickersScroll;
    ThumbnailGalleryAdapter galleryAdapter;
    ImageButton colorButton;
    FrameAdapter frameAdapter;
    RecyclerView recyclerView;
    /**
     * Written by the save task's background step and read in onPostExecute. A null value there
     * means the last write threw an IOException.
     */
    private Uri savedUri;
    /**
     * Non-cancelable dialog shown after a save until the interstitial loads, shows or fails. In
     * this class only dismissAdDialog closes it.
     */
    AlertDialog adLoadingDialog;
    ProgressDialog saveProgressDialog;
    /**
     * A new dialog is created by each startEffect call, and applyEffect cancels it when it
     * finishes.
     */
    ProgressDialog effectProgressDialog;
    ProgressDialog downloadProgressDialog;
    /**
     * Every permission request in this class uses this same request code.
     */
    int permissionRequestCode = 101;
    Spinner fontSpinner;
    ImageView ivEffect4;
    ImageView ivEffect5;
    ImageView ivEffect6;
    ImageView ivEffect7;
    /**
     * While this is 0 or less, back opens the exit confirmation instead of finishing the activity.
     * It starts at 0.
     */
    private int backState = 0;
    /**
     * Holds an ad that has loaded and not yet been shown. It is reset to null once the ad is
     * shown, dismissed or fails to show, and a new load refills it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Together with effectsVisible and stickersVisible, this mirrors the visibility of the three
     * bottom panels. The select methods keep at most one of the three true.
     */
    boolean framesVisible = false;
    /**
     * Requested in onCreate below API 33. The set includes the camera as well as storage read and
     * write.
     */
    String[] legacyPermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",};
    boolean effectsVisible = false;
    /**
     * Requested in onCreate from API 33 on, where READ_MEDIA_IMAGES takes the place of the storage
     * pair.
     */
    String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA",};
    /**
     * Save and share ask only for these, below API 33 and from it on: they need no camera.
     */
    String[] legacySavePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",};
    String[] mediaSavePermissions = {"android.permission.READ_MEDIA_IMAGES",};
    boolean stickersVisible = false;
    /**
     * These are asset file names. The spinner position stored in Global as the font index is used
     * to index this array, so the spinner list and this array must keep the same order and length.
     */
    String[] fonts = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf"};
    /**
     * The twenty frame drawables, indexed by FramesTypeList.tabIndex. FrameAdapter reports 20
     * items and maps thumbnail p_thumbs/(n+1).jpg to frames[n], so the thumbnails and this array
     * must stay aligned.
     */
    Integer[] frames = {R.drawable.portrait_frame1, R.drawable.portrait_frame2, R.drawable.portrait_frame3, R.drawable.portrait_frame4, R.drawable.portrait_frame5, R.drawable.portrait_frame6, R.drawable.portrait_frame7, R.drawable.portrait_frame8, R.drawable.portrait_frame9, R.drawable.portrait_frame10, R.drawable.portrait_frame11, R.drawable.portrait_frame12, R.drawable.portrait_frame13, R.drawable.portrait_frame14, R.drawable.portrait_frame15, R.drawable.portrait_frame16, R.drawable.portrait_frame17, R.drawable.portrait_frame18, R.drawable.portrait_frame19, R.drawable.portrait_frame20};
    ImageFilters imageFilters = new ImageFilters();

    private void onColorButtonClick(View view) {
        showColorPicker();
    }

    /**
     * Runs on the UI thread after startEffect's delay. Effects 1, 2, 4, 5 and 6 build a new bitmap
     * from Global's unmodified bitmap, so they do not stack on each other, and effect 3 puts that
     * original bitmap back. Effect 7 keeps whatever bitmap is showing and only adds a view filter.
     * An id that matches none of the branches changes nothing, but the progress dialog is still
     * closed.
     */
    private void applyEffect(int effectId) {
        ImageView imageView;
        Bitmap bitmap;
        if (effectId == R.id.effect1) {
            imageView = this.photoImageView;
            // toSepia and toGrayscale return new bitmaps and leave Global's bitmap unchanged,
            // which lets the next effect start again from the original.
            bitmap = toSepia(this.global.getSelectedBitmap());
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect2) {
            imageView = this.photoImageView;
            bitmap = toGrayscale(this.global.getSelectedBitmap());
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect3) {
            imageView = this.photoImageView;
            bitmap = this.global.getSelectedBitmap();
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect4) {
            imageView = this.photoImageView;
            bitmap = this.imageFilters.applyLevelFilter(this.global.getSelectedBitmap(), 80);
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect5) {
            imageView = this.photoImageView;
            bitmap = this.imageFilters.applyColorFilter(this.global.getSelectedBitmap(), 255.0d, 0.0d, 0.0d);
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect6) {
            imageView = this.photoImageView;
            bitmap = this.imageFilters.applyStepFilter(this.global.getSelectedBitmap(), 64);
            imageView.setImageBitmap(bitmap);
        } else if (effectId == R.id.effect7) {
            // Desaturates the displayed photo through a view color filter
            ColorMatrix cmd = new ColorMatrix();
            cmd.setSaturation(0.0f);
            ColorMatrixColorFilter cm = new ColorMatrixColorFilter(cmd);
            this.photoImageView.setColorFilter(cm);
        }
        // Reached after every branch, so this ends the wait that startEffect began whichever
        // effect ran.
        this.effectProgressDialog.cancel();
    }

    /**
     * startEffect's Handler posts on the main thread, and runOnUiThread runs its action at once
     * when called on the UI thread. The effect is therefore computed on the UI thread and blocks
     * it until it finishes.
     */
    private void applyEffectOnUiThread(final int effectId) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PortraitEdit.this.applyEffect(effectId);
            }
        });
    }

    /**
     * Clears any effect-7 view filter first so that a bitmap effect is not also shown desaturated.
     * It then shows the progress dialog and waits one second before applying, which lets the
     * dialog appear before the effect work occupies the UI thread.
     */
    void startEffect(final int effectId) {
        this.photoImageView.clearColorFilter();
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.effectProgressDialog = progressDialog;
        progressDialog.setTitle(new StringHelper(getApplicationContext()).getString(R.string.apply_filter));
        this.effectProgressDialog.setMessage(new StringHelper(getApplicationContext()).getString(R.string.wait));
        this.effectProgressDialog.show();
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here because onClick calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PortraitEdit.this.applyEffectOnUiThread(effectId);
            }
        }, 1000L);
    }

    /**
     * Confirmation shown on back. Yes dismisses the dialog and finishes the activity, and No only
     * dismisses it. Because the dialog is not cancelable, the user must use one of the two
     * buttons. Global places a native ad inside it.
     */
    public void showExitDialog() {
        View v10 = LayoutInflater.from(this).inflate(R.layout.dialog_save, (ViewGroup) null);
        AlertDialog ad = new AlertDialog.Builder(PortraitEdit.this).create();
        ad.setView(v10);
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        FrameLayout nativeAdLayout = v10.findViewById(R.id.native_ad_view);
        ((Global) this.getApplication()).showNativeAd(this, nativeAdLayout);
        TextView tvTitle = v10.findViewById(R.id.tvTitle);
        TextView tvDesc = v10.findViewById(R.id.tvDesc);
        TextView tvNo = v10.findViewById(R.id.tvNo);
        TextView tvYes = v10.findViewById(R.id.tvYes);
        tvTitle.setText(new StringHelper(getApplicationContext()).getString(R.string.message));
        tvDesc.setText(new StringHelper(getApplicationContext()).getString(R.string.cancel_message));
        tvNo.setText(new StringHelper(getApplicationContext()).getString(R.string.no));
        tvYes.setText(new StringHelper(getApplicationContext()).getString(R.string.yes));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
                PortraitEdit.this.finish();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        ad.show();
    }

    /**
     * Starts from Global's text color. A pick recolors colorButton and stores the color in Global,
     * but movableText is recolored only when OK is pressed in the text dialog. colorButton must
     * already have been set by addtxt.
     */
    public void showColorPicker() {
        int initialColor = this.global.getTextColor();
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                PortraitEdit.this.colorButton.setBackgroundColor(color);
                PortraitEdit.this.global.setTextColor(color);
            }
        });
        colorPicker.show();
    }

    /**
     * Shows the ad if one has loaded. Otherwise it starts another load, and the ad-loading dialog
     * shown after saving stays up until that load succeeds or fails, because both load callbacks
     * dismiss it.
     */
    public void showInterstitialAd(Activity activity) {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.show(activity);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Each call replaces adLoadingDialog with a new dialog, so dismissAdDialog can close only the
     * most recent one.
     */
    public void showAdLoadingDialog(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.custom_ad_loader, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        this.adLoadingDialog = builder.create();
        this.adLoadingDialog.setView(layout);
        this.adLoadingDialog.setCancelable(false);
        this.adLoadingDialog.setCanceledOnTouchOutside(false);
        this.adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.adLoadingDialog.show();
    }


    /**
     * Returns a new ARGB_8888 copy of the bitmap drawn through a zero-saturation color matrix. The
     * input bitmap is left untouched.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

    /**
     * Builds a warm tint one pixel at a time. Each pixel's grey level is the mean of its red,
     * green and blue. Red becomes grey+40 and green grey+20, each capped at 255, and blue stays at
     * grey. Color.rgb makes the output fully opaque whatever the source alpha was.
     */
    public Bitmap toSepia(Bitmap bmpIn) {
        int mIntensity = 20;
        int mDepth = 40;
        int width = bmpIn.getWidth();
        int height = bmpIn.getHeight();
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpOut);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        float rScale = 0.3f;
        float gScale = 0.3f;
        float bScale = 0.3f;
        cm.setScale(rScale, gScale, bScale, 1.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpIn, 0.0f, 0.0f, paint);
        // The loop variable y runs over the width and x over the height, and they are passed in
        // that order to getPixel and setPixel, whose first argument is the horizontal coordinate.
        // Every output pixel is written once.
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                int color = bmpIn.getPixel(y, x);
                int rC = Color.red(color);
                int gC = Color.green(color);
                int bC = Color.blue(color);
                // For example, a pixel of (200, 100, 60) gives grey 120 and becomes (160, 140,
                // 120). A pure white pixel gives grey 255, so red and green clamp and it stays
                // white.
                int grey = (rC + gC + bC) / 3;
                int r = grey + mDepth;
                int g = grey + mIntensity;
                int b = grey;
                if (r > 255) {
                    r = 255;
                }
                if (g > 255) {
                    g = 255;
                }
                bmpOut.setPixel(y, x, Color.rgb(r, g, b));
            }
        }
        return bmpOut;
    }

    /**
     * Each addStickerN method loads ic_sticker_N and adds it to stickerView as a new
     * DrawableSticker. The View argument is not read.
     */
    public void addSticker1(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_1);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker10(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_10);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker11(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_11);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker12(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_12);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker13(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_13);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker14(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_14);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker15(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_15);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker16(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_16);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker17(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_17);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker18(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_18);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker19(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_19);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker2(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_2);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker20(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_20);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker3(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_3);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker4(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_4);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker5(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_5);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker6(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_6);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker7(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_7);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker8(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_8);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    public void addSticker9(View view) {
        Drawable mDrawableName = ContextCompat.getDrawable(this, R.drawable.ic_sticker_9);
        this.stickerView.addSticker(new DrawableSticker(mDrawableName));
    }

    /**
     * Opens a non-cancelable text dialog seeded with movableText's current trimmed text. Font and
     * color choices go to Global as soon as they are made, but movableText changes only when OK is
     * pressed. Cancel dismisses without restoring Global, so a cancelled font or color is still
     * applied the next time OK is pressed.
     */
    public void addtxt(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(false);
        this.editText = (EditText) dialog.findViewById(R.id.et_view);
        this.editText.setText("" + this.movableText.getText().toString().trim());
        dialog.setTitle(this.stringHelper.getString(R.string.text_appearance));
        dialog.show();
        this.fontSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
        this.colorButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
        FontAdapter adpF = new FontAdapter(this, R.layout.spinner_row, this.fonts);
        this.fontSpinner.setAdapter(adpF);
        this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as the font index, and the OK handler uses it to index
                // fonts.
                PortraitEdit.this.global.setFontIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Shows the current text color so the picker opens from a matching state.
        this.colorButton.setBackgroundColor(this.global.getTextColor());
        ((TextView) dialog.findViewById(R.id.color_label)).setText(this.stringHelper.getString(R.string.color));
        ((TextView) dialog.findViewById(R.id.font_label)).setText(this.stringHelper.getString(R.string.font));
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View src) {
                PortraitEdit.this.onColorButtonClick(src);
            }
        });
        Button btnC = (Button) dialog.findViewById(R.id.btn_cancel);
        btnC.setText(this.stringHelper.getString(R.string.cancel));
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setText(this.stringHelper.getString(R.string.ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortraitEdit.this.movableText.setTextColor(PortraitEdit.this.global.getTextColor());
                // The font index read from Global must lie within the bounds of fonts.
                // Typeface.createFromAsset throws if the asset file is missing.
                PortraitEdit.this.movableText.setTypeface(Typeface.createFromAsset(PortraitEdit.this.getAssets(), PortraitEdit.this.fonts[PortraitEdit.this.global.getFontIndex()]));
                // The text is trimmed, so input made only of spaces clears the overlay text.
                String mstrText = PortraitEdit.this.editText.getText().toString().trim();
                PortraitEdit.this.movableText.setText(mstrText);
                dialog.dismiss();
            }
        });
        // These two calls run every time the dialog opens, so each call installs a fresh
        // MultiTouchListener on movableText.
        this.movableText.setTextSize(58.0f);
        this.movableText.setOnTouchListener(new MultiTouchListener());
    }

    @Override
    public void onBackPressed() {
        if (this.backState <= 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared handler for the seven effect views registered in onCreate. Besides starting an
     * effect, any click that reaches it closes an open frames or effects panel, so choosing an
     * effect also hides the effects strip.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        ImageView imageView = this.frameImageView;
        // This id sets R.drawable.frame1 directly rather than an entry of frames.
        if (id == R.id.frame1) {
            imageView.setImageResource(R.drawable.frame1);
        }
        if (id == R.id.effect1 || id == R.id.effect2 || id == R.id.effect3 || id == R.id.effect4 || id == R.id.effect5 || id == R.id.effect6 || id == R.id.effect7) {
            startEffect(view.getId());
        }
        if (this.framesVisible) {
            this.framesVisible = false;
            this.framesScroll.setVisibility(View.GONE);
        }
        if (this.effectsVisible) {
            this.effectsVisible = false;
            this.effectsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the permission set that fits the API level if any permission is missing, and
     * continues without waiting for the answer. It then starts loading ads, builds the three
     * hidden panels, the sticker view and the text overlay, and shows Global's photo under the
     * current frame.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portrait_edit);
        boolean perms = false;
        if (Build.VERSION.SDK_INT >= 33) {
            perms = LandScapeEdit.hasPermissions(this, this.mediaPermissions);
            if (!perms) {
                ActivityCompat.requestPermissions(this, this.mediaPermissions, this.permissionRequestCode);
            }
        } else {
            perms = LandScapeEdit.hasPermissions(this, this.legacyPermissions);
            if (!perms) {
                ActivityCompat.requestPermissions(this, this.legacyPermissions, this.permissionRequestCode);
            }
        }
        loadInterstitialAd();

        loadInterstitialAd();

        this.stringHelper = new StringHelper(getApplicationContext());
        this.downloadProgressDialog = new ProgressDialog(this);
        this.downloadProgressDialog.setMessage(this.stringHelper.getString(R.string.downloading_frame));
        this.downloadProgressDialog.setCancelable(false);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        this.frameAdapter = new FrameAdapter(getApplicationContext());
        this.recyclerView.setAdapter(this.frameAdapter);
        this.framesScroll = findViewById(R.id.frames_scroll);
        this.effectsScroll = findViewById(R.id.effects_scroll);
        this.stickersScroll = findViewById(R.id.stickers_scroll);
        this.framesScroll.setVisibility(View.GONE);
        this.effectsScroll.setVisibility(View.GONE);
        this.stickersScroll.setVisibility(View.GONE);
        LinearLayout llPermForFrames = (LinearLayout) findViewById(R.id.frames_select);
        // The frames_select bar is visible only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            llPermForFrames.setVisibility(View.VISIBLE);
        } else {
            llPermForFrames.setVisibility(View.GONE);
        }

        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        // Delete, zoom and flip handles are attached, each tied to the matching library icon
        // event.
        this.stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        this.ivEffect1 = (ImageView) findViewById(R.id.effect1);
        this.ivEffect2 = (ImageView) findViewById(R.id.effect2);
        this.ivEffect3 = (ImageView) findViewById(R.id.effect3);
        this.ivEffect4 = (ImageView) findViewById(R.id.effect4);
        this.ivEffect5 = (ImageView) findViewById(R.id.effect5);
        this.ivEffect6 = (ImageView) findViewById(R.id.effect6);
        this.ivEffect7 = (ImageView) findViewById(R.id.effect7);
        this.ivEffect1.setOnClickListener(this);
        this.ivEffect2.setOnClickListener(this);
        this.ivEffect3.setOnClickListener(this);
        this.ivEffect4.setOnClickListener(this);
        this.ivEffect5.setOnClickListener(this);
        this.ivEffect6.setOnClickListener(this);
        this.ivEffect7.setOnClickListener(this);
        this.galleryAdapter = new ThumbnailGalleryAdapter(this);
        // The overlay is created in code with the application context and placed in textFrame,
        // which is why addtxt can read its text before the user has typed anything.
        this.movableText = new MovableTextView(getApplicationContext());
        this.textFrame = (FrameLayout) findViewById(R.id.frame_txt);
        this.textFrame.addView(this.movableText);
        this.frameImageView = (ImageView) findViewById(R.id.imageview_id);
        this.photoImageView = (ImageView) findViewById(R.id.iv_mov);
        // Global is the application object. Its selected bitmap must be set before this activity
        // opens, because every effect except the view filter reads it again and would fail on
        // null.
        Global global = (Global) getApplication();
        this.global = global;
        this.photoImageView.setImageBitmap(global.getSelectedBitmap());
        this.photoImageView.setOnTouchListener(new MultiTouchListener());
        // FramesTypeList.tabIndex chooses the initial frame and must be between 0 and 19.
        this.frameImageView.setImageResource(this.frames[FramesTypeList.tabIndex]);
        this.stickerView.j();
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Text stickers turn red and are redrawn
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    // replace puts the recolored sticker back and invalidate redraws the view so
                    // the new color shows.
                    PortraitEdit.this.stickerView.replace(sticker);
                    PortraitEdit.this.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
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
        // System.gc is only a hint to the runtime and frees nothing by itself.
        System.gc();
        super.onDestroy();
    }

    /**
     * Saves only when the save permission set for this API level is held. Otherwise it requests
     * that set, and the user has to tap save again after granting it.
     */
    public void save(View view) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (LandScapeEdit.hasPermissions(this, this.mediaSavePermissions)) {
                saveImage();
            } else {
                ActivityCompat.requestPermissions(this, this.mediaSavePermissions, this.permissionRequestCode);
            }
        } else {
            if (LandScapeEdit.hasPermissions(this, this.legacySavePermissions)) {
                saveImage();
            } else {
                ActivityCompat.requestPermissions(this, this.legacySavePermissions, this.permissionRequestCode);
            }
        }
    }

    /**
     * Toggles the sticker panel. Opening it hides the frames and effects panels and clears their
     * flags.
     */
    public void selectSticker(View v10) {
        if (this.stickersVisible) {
            this.stickersScroll.setVisibility(View.GONE);
            this.stickersVisible = false;
        } else {
            this.stickersScroll.setVisibility(View.VISIBLE);
            this.effectsScroll.setVisibility(View.GONE);
            this.framesScroll.setVisibility(View.GONE);
            this.effectsVisible = false;
            this.framesVisible = false;
            this.stickersVisible = true;
        }
    }

    /**
     * Toggles the effects panel. Opening it hides the other two panels and clears their flags.
     */
    public void selecteffect(View v) {
        if (this.effectsVisible) {
            this.effectsScroll.setVisibility(View.GONE);
            this.effectsVisible = false;
        } else {
            this.effectsScroll.setVisibility(View.VISIBLE);
            this.framesScroll.setVisibility(View.GONE);
            this.stickersScroll.setVisibility(View.GONE);
            this.stickersVisible = false;
            this.framesVisible = false;
            this.effectsVisible = true;
        }
    }

    /**
     * Toggles the frames panel. Opening it hides the other two panels and clears their flags.
     */
    public void selectframe(View v) {
        if (this.framesVisible) {
            this.framesVisible = false;
            this.framesScroll.setVisibility(View.GONE);
        } else {
            this.framesVisible = true;
            this.framesScroll.setVisibility(View.VISIBLE);
            this.effectsScroll.setVisibility(View.GONE);
            this.stickersScroll.setVisibility(View.GONE);
            this.effectsVisible = false;
            this.stickersVisible = false;
        }
    }

    /**
     * Unlike save, this writes the image on the UI thread and shows no progress dialog or ad. Each
     * tap leaves a new file in the portrait folder.
     */
    public void share(View v) {
        // API 33 and above need mediaSavePermissions and older versions need legacySavePermissions. If
        // they are missing, they are requested and nothing is shared by this tap.
        if (Build.VERSION.SDK_INT >= 33) {
            if (LandScapeEdit.hasPermissions(this, this.mediaSavePermissions)) {
                Uri uri;
                try {
                    // Every share writes a new image before the chooser opens. If that write
                    // throws, a toast says so and no chooser is shown.
                    uri = saveBitmapToStorage();
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The chooser is started from an activity but still carries
                    // FLAG_ACTIVITY_NEW_TASK, so the chosen app opens in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type matches the PNG that saveBitmapToStorage writes.
                    intent.setType("image/png");
                    Intent shareFile = Intent.createChooser(intent, "Share File");
                    // Every app that can handle the chooser is granted read and write access
                    // to the Uri explicitly.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareFile, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(shareFile);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.stringHelper.getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            } else {
                ActivityCompat.requestPermissions(this, this.mediaSavePermissions, this.permissionRequestCode);
            }

        } else {
            // Takes the same steps as the API 33 branch. Only the permission set differs.
            if (LandScapeEdit.hasPermissions(this, this.legacySavePermissions)) {
                Uri uri;
                try {
                    uri = saveBitmapToStorage();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/png");
                    Intent shareFile = Intent.createChooser(intent, "Share File");
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareFile, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(shareFile);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.stringHelper.getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                }
            } else {
                ActivityCompat.requestPermissions(this, this.legacySavePermissions, this.permissionRequestCode);
            }
        }
    }

    /**
     * Does nothing when no ad-loading dialog exists or it is already closed, so the ad callbacks
     * can call it at any time.
     */
    public void dismissAdDialog() {
        AlertDialog alertDialog = this.adLoadingDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.adLoadingDialog.cancel();
        }
    }

    /**
     * Each call starts its own request, and the callback that runs last sets interstitialAd. A
     * failed load starts another load right away, and an ad that is dismissed or fails to show
     * also triggers a new load, so a fresh ad is normally ready for the next save.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.inter_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Closing the dialog here keeps a failed load from leaving the user stuck behind
                // the non-cancelable loader.
                PortraitEdit.this.dismissAdDialog();
                PortraitEdit.this.interstitialAd = null;
                PortraitEdit.this.loadInterstitialAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                PortraitEdit.this.dismissAdDialog();
                PortraitEdit.this.interstitialAd = interstitialAd;
                PortraitEdit.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An interstitial is shown only once, so the reference is dropped here and
                        // a new load follows when the ad is dismissed.
                        PortraitEdit.this.dismissAdDialog();
                        PortraitEdit.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        PortraitEdit.this.dismissAdDialog();
                        PortraitEdit.this.interstitialAd = null;
                        PortraitEdit.this.loadInterstitialAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        PortraitEdit.this.interstitialAd = null;
                        PortraitEdit.this.loadInterstitialAd();
                    }
                });
            }
        });
    }

    public void saveImage() {


        // onPreExecute shows a non-cancelable progress dialog. doInBackground writes the image and
        // keeps its Uri in savedUri, which onPostExecute then hands to Global; a failed write
        // leaves savedUri null, and onPostExecute only says so.
        AsyncTask<String, String, String> mSaveTask = new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... uri) {
                try {
                    // The String argument and return value carry nothing; the result passes back
                    // to onPostExecute through savedUri.
                    PortraitEdit.this.savedUri = PortraitEdit.this.saveBitmapToStorage();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    PortraitEdit.this.savedUri = null;
                    return null;
                }
            }

            @Override
            public void onPostExecute(String uri) {
                super.onPostExecute(uri);
                // The dialog is made cancelable before it is dismissed, which undoes the setting
                // from onPreExecute.
                PortraitEdit.this.saveProgressDialog.setCancelable(true);
                PortraitEdit.this.saveProgressDialog.dismiss();
                PortraitEdit portraitEdit = PortraitEdit.this;
                if (portraitEdit.savedUri == null) {
                    Toast.makeText(portraitEdit, portraitEdit.stringHelper.getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(portraitEdit, portraitEdit.stringHelper.getString(R.string.image_saved_sd_card), Toast.LENGTH_SHORT).show();
                ((Global) PortraitEdit.this.getApplication()).setSavedImageUri(PortraitEdit.this.savedUri);
                Intent intent = new Intent(PortraitEdit.this, FullScreenActivity.class);
                intent.putExtra("image", PortraitEdit.this.savedImagePath);
                PortraitEdit.this.startActivity(intent);
                // The ad-loading dialog opens while FullScreenActivity starts. If an ad is already
                // loaded, it is shown and its show callback closes the dialog. Otherwise a new
                // load starts and closes the dialog when it finishes.
                PortraitEdit portraitEdit2 = PortraitEdit.this;
                portraitEdit2.showAdLoadingDialog(portraitEdit2);
                PortraitEdit portraitEdit3 = PortraitEdit.this;
                portraitEdit3.showInterstitialAd(portraitEdit3);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                PortraitEdit.this.saveProgressDialog = new ProgressDialog(PortraitEdit.this);
                ProgressDialog progressDialog = PortraitEdit.this.saveProgressDialog;
                PortraitEdit portraitEdit = PortraitEdit.this;
                progressDialog.setMessage(portraitEdit.stringHelper.getString(R.string.saving_image));
                PortraitEdit.this.saveProgressDialog.setCancelable(false);
                PortraitEdit.this.saveProgressDialog.show();
            }
        };
        // The "" argument is passed to doInBackground, which does not read it.
        mSaveTask.execute("");
    }

    /**
     * Renders R.id.rl at its current laid-out size, so the layout must already be measured. A zero
     * width or height makes createBitmap throw IllegalArgumentException, which is not an
     * IOException and is not caught by the callers here.
     */
    public Uri saveBitmapToStorage() throws IOException {
        OutputStream fos = null;
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rl);
        // The name is made unique by the current time in milliseconds, so two saves in the same
        // millisecond would produce the same name.
        final String fileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        final Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        Uri currentPhotoUri = null; // Uri for OS => Android 10 and above
        File imageFile = null; // ImageFile for Android 9 and below
        String sddir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        this.savedImagePath = sddir + File.separator + getString(R.string.path_name_portrait) + File.separator + fileName;
        try {
            // From Android 10, a MediaStore record with a RELATIVE_PATH under Pictures receives
            // the PNG, and the stream opened from the ContentResolver writes into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.path_name_portrait));
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result is turned into an IOException so that callers handle it
                // like any other failed write.
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                currentPhotoUri = imageUri;
                fos = resolver.openOutputStream(imageUri);
            } else {
                File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                        + File.separator + getString(R.string.path_name_portrait));
                // mkdir creates only the last folder and its result is not checked. If the folder
                // cannot be created, FileOutputStream throws FileNotFoundException, which is an
                // IOException.
                if (!path.exists()) {
                    path.mkdir();
                }
                imageFile = new File(path.getAbsolutePath(), fileName);
                fos = new FileOutputStream(imageFile);
            }
            // The quality value has no effect for PNG, which is lossless. A false result from
            // compress is reported as an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Failed to save bitmap.");
            }
            fos.flush();
        } finally {
            // The stream is closed whether the write succeeded or threw, and the exception still
            // reaches the caller.
            if (fos != null) fos.close();
        }
        // Only the pre-Android 10 branch sets imageFile. Scanning makes the file visible to
        // gallery apps, and a FileProvider content Uri replaces the MediaStore one.
        if (imageFile != null) { //pre Android 10
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, null);
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared for this app, or getUriForFile throws IllegalArgumentException.
            currentPhotoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        }
        // Returns a content Uri on every version. Callers put it straight into share intents.
        return currentPhotoUri;
    }

    /**
     * Adapter that lists frames as 200 by 200 thumbnails. getItem returns null and getItemId
     * returns 0, so callers get no item or id back from a selection.
     */
    public class ThumbnailGalleryAdapter extends BaseAdapter {
        private ImageView imageView;
        private final Activity context;
        int itemBackground;

        private class GalleryHolder {
            ImageView imageView;

            private GalleryHolder() {
            }
        }

        public ThumbnailGalleryAdapter(Activity localContext) {
            this.context = localContext;
            // Reads the first attribute of Styleables.galleryItem as the item background resource.
            // The TypedArray is recycled right after reading because it comes from a shared pool.
            TypedArray typedArray = PortraitEdit.this.obtainStyledAttributes(Styleables.galleryItem);
            this.itemBackground = typedArray.getResourceId(0, 1);
            typedArray.recycle();
        }

        @Override
        public int getCount() {
            return PortraitEdit.this.frames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GalleryHolder galleryHolder;
            // A new view gets a fresh ImageView with a holder stored as its tag, and a recycled
            // view gets its holder back from that tag.
            if (convertView == null) {
                galleryHolder = new GalleryHolder();
                this.imageView = new ImageView(this.context);
                this.imageView.setPadding(3, 3, 3, 3);
                galleryHolder.imageView = this.imageView;
                this.imageView.setTag(galleryHolder);
            } else {
                galleryHolder = (GalleryHolder) convertView.getTag();
            }
            // Picasso loads the drawable resource at this position asynchronously into the
            // holder's ImageView.
            Picasso.with(this.context).load(PortraitEdit.this.frames[position]).into(galleryHolder.imageView);
            galleryHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The layout size is in pixels, not density-independent units.
            galleryHolder.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            galleryHolder.imageView.setBackgroundResource(this.itemBackground);
            return this.imageView;
        }
    }

    /**
     * Horizontal strip of twenty frame thumbnails loaded from assets. Tapping one makes its
     * position the current frame, applies that frame and closes the panel.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Context context;
        DisplayMetrics displayMetrics;
        float mDensity;
        int screenHeight;
        int screenWidth;
        SharedPreferences mPrefs;

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView imageFrame;

            public FrameViewHolder(View view) {
                super(view);
                this.imageFrame = (RoundedImageView) view.findViewById(R.id.frame);
                imageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        // The position is written to the shared FramesTypeList.tabIndex, so the
                        // next time this editor opens it starts on the same frame.
                        FramesTypeList.tabIndex = pos;
                        PortraitEdit.this.frameImageView.setImageResource(PortraitEdit.this.frames[pos]);
                        PortraitEdit.this.framesScroll.setVisibility(View.GONE);
                        PortraitEdit.this.framesVisible = false;
                    }
                });
            }
        }

        public FrameAdapter(Context localContext) {
            this.context = localContext;
            this.displayMetrics = new DisplayMetrics();
            ((WindowManager) localContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
            this.screenHeight = this.displayMetrics.heightPixels;
            this.screenWidth = this.displayMetrics.widthPixels;
            this.mDensity = this.displayMetrics.density;
            this.mPrefs = this.context.getSharedPreferences("FramePrefs", 0);
        }

        @Override
        public int getItemCount() {
            // Must equal frames.length and the number of p_thumbs images, since a position indexes
            // both.
            return 20;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            // Positions are zero-based while the thumbnail files start at 1, so position 0 loads
            // p_thumbs/1.jpg and position 19 loads 20.jpg.
            Picasso.with(this.context).load("file:///android_asset/p_thumbs/" + (position + 1) + ".jpg").into(holder.imageFrame);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Passing false lets the RecyclerView attach the inflated view itself, while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(this.context).inflate(R.layout.p_small_frame_item, parent, false);
            return new FrameViewHolder(view);
        }
    }

    /**
     * Spinner adapter whose rows show a sample word drawn in each font, both in the closed spinner
     * and in its drop-down list.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context contexts, int textViewResourceId, String[] objects) {
            super(contexts, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call without reusing convertView, and loads the typeface
         * from assets each time. The position must be a valid index into fonts.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = PortraitEdit.this.getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView label = (TextView) row.findViewById(R.id.textView1);
            // Every row shows the same sample word, so only the typeface tells the rows apart.
            label.setText("Aeroplane");
            label.setTypeface(Typeface.createFromAsset(PortraitEdit.this.getAssets(), PortraitEdit.this.fonts[position]));
            return row;
        }
    }
}
