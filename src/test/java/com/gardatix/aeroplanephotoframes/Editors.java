/*
 * Static helpers for Robolectric tests. open runs the real start screen: it clicks the button,
 * answers the recorded picker intent with a Uri from publish, then builds the editor from the
 * intent the start screen started. The other helpers feed touches, advance the main looper, and
 * read pixels back for colour checks within a tolerance.
 */
package com.gardatix.aeroplanephotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gardatix.aeroplanephotoframes.frames.FramesTypeList;
import com.gardatix.aeroplanephotoframes.frames.portrait.PortraitEdit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.time.Duration;

/**
 * Drives the app as a user does: a photo is picked on the start screen and handed to an editor.
 */
public final class Editors {
    /** The test photo's one colour. */
    public static final int PHOTO = Color.rgb(100, 150, 200);

    /**
     * Only static helpers; no instances.
     */
    private Editors() {
    }

    public static Bitmap photo() {
        // A 40 by 40 bitmap of one colour, so any pixel of it, or of an unfiltered copy, is PHOTO.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        return photo;
    }

    /** Puts the photo where a gallery app would serve it from. */
    public static Uri publish(Bitmap photo) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Inserts a media row first, then writes to the Uri it returns. PNG at quality 100 is
        // lossless, so the decoded photo keeps PHOTO exactly.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Taps the start screen's button for the editor, returns the photo as the picker and opens what it starts. */
    public static <T extends Activity> T open(Class<T> editor) throws Exception {
        Activity start = Robolectric.buildActivity(FramesTypeList.class).setup().get();
        // Any class other than PortraitEdit clicks the landscape button.
        start.findViewById(editor == PortraitEdit.class ? R.id.portrait_frames : R.id.landscape_frames).performClick();
        ShadowActivity shadow = shadowOf(start);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // receiveResult calls the start screen's onActivityResult, which decodes the published
        // photo and starts the editor.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(publish(photo())));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the editor the same extras a real start would.
        T activity = Robolectric.buildActivity(editor, started).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed main-thread work (the effects' one-second delay, background saves) finish. */
    public static void idleFor(long millis) throws InterruptedException {
        // Advances the looper in steps of 50 ms, each followed by 5 ms of real sleep so other
        // threads can post their results. The bound is inclusive, so idleFor(100) runs three steps
        // and advances 150 ms.
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Sends a one-finger gesture to the view: down at the first point, moves through the rest, up at the last. */
    public static void drag(View view, float... xy) {
        // Event times go 0, 10, 20 and so on. With only one point given, the gesture is a tap: a
        // down and an up at the same place. xy needs an even length of at least two.
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** The bitmap the ImageView with that id shows. */
    public static Bitmap shown(Activity activity, int id) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** What the view shows, drawn as save draws it. */
    public static Bitmap render(View view) {
        // The view must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The same opaque colour, within a small tolerance per channel. */
    public static boolean matches(int pixel, int color) {
        // Needs alpha above 200 and each channel off by less than 6: a red of 100 matches 105 but
        // not 106.
        return Color.alpha(pixel) > 200 && Math.abs(Color.red(pixel) - Color.red(color)) < 6 && Math.abs(Color.green(pixel) - Color.green(color)) < 6
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 6;
    }

    /** How many pixels have the colour, within a small tolerance per channel. */
    public static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (matches(bitmap.getPixel(x, y), color)) {
                    n++;
                }
            }
        }
        return n;
    }
}
