/*
 * One instance per process holds, in plain fields, the values the screens pass to each other, so
 * they last only as long as the process. The ad helpers take the calling activity each time. The
 * loading dialog is built on that activity, and its reference is kept so that a later
 * finishInterstitial can close it.
 */
package com.gardatix.aeroplanephotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * State the start screen and both editors share: the picked photo, the text colour and font, the
 * last saved image, and the ad views shown around saving and leaving.
 */
public class Global extends Application {
    /**
     * Null until the start screen stores a picked photo.
     */
    private Bitmap selectedBitmap;
    private int textColor = Color.BLACK;
    private int fontIndex = 0;
    private Uri savedImageUri;
    /**
     * The latest dialog startInterstitial made; a second start replaces this reference.
     */
    private AlertDialog adLoadingDialog;

    public Bitmap getSelectedBitmap() {
        return selectedBitmap;
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        this.selectedBitmap = bitmap;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int index) {
        this.fontIndex = index;
    }

    public Uri getSavedImageUri() {
        return savedImageUri;
    }

    public void setSavedImageUri(Uri uri) {
        this.savedImageUri = uri;
    }

    public void showNativeAd(Activity activity, FrameLayout container) {
        // Clearing first keeps a single ad view in the container however often this is called.
        container.removeAllViews();
        container.addView(new NativeAdView(activity));
    }

    /**
     * Shows the ad loading dialog on the activity until finishInterstitial closes it.
     */
    public void startInterstitial(Activity activity) {
        adLoadingDialog = new AlertDialog.Builder(activity).create();
        adLoadingDialog.setView(LayoutInflater.from(activity).inflate(R.layout.custom_ad_loader, null));
        // Not cancelable, so neither back nor an outside tap closes it; only finishInterstitial
        // does.
        adLoadingDialog.setCancelable(false);
        // A transparent window lets only the inflated layout show.
        adLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adLoadingDialog.show();
    }

    public void finishInterstitial() {
        // Before any start, or once the dialog is gone, this does nothing.
        if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
            adLoadingDialog.dismiss();
        }
    }
}
