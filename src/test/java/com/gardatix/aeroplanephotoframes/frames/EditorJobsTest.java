/*
 * Each test gets a freshly built editor through the real start screen. @Before grants the photos
 * and camera permissions, opens the editor with Editors.open, and keeps its rl container, which
 * the touch and render checks use. Buttons are found by their label text in the window, so a
 * renamed string or a wrapped label fails the test. Many steps post work to the main looper, so
 * tests idle or poll before checking. FramesTypeList.tabIndex is static and shared, but each open
 * resets it through the start screen's pick.
 */
package com.gardatix.aeroplanephotoframes.frames;

import static com.gardatix.aeroplanephotoframes.Editors.count;
import static com.gardatix.aeroplanephotoframes.Editors.drag;
import static com.gardatix.aeroplanephotoframes.Editors.idle;
import static com.gardatix.aeroplanephotoframes.Editors.idleFor;
import static com.gardatix.aeroplanephotoframes.Editors.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.aeroplanephotoframes.Editors;
import com.gardatix.aeroplanephotoframes.FullScreenActivity;
import com.gardatix.aeroplanephotoframes.Global;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.landscape.LandScapeEdit;
import com.gardatix.aeroplanephotoframes.frames.portrait.PortraitEdit;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The jobs both editors share, each run in PortraitEdit and in LandScapeEdit.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorJobsTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> editors() {
        // Each test runs twice, once per editor class, and the name pattern puts the class in the
        // test's name.
        return Arrays.asList(new Object[]{PortraitEdit.class}, new Object[]{LandScapeEdit.class});
    }

    private final Class<? extends Activity> editor;
    private Activity activity;
    /**
     * The editor's rl container: drags go to it and render draws it.
     */
    private ViewGroup rl;

    public EditorJobsTest(Class<? extends Activity> editor) {
        this.editor = editor;
    }

    @Before
    public void openEditor() throws Exception {
        // Permissions are granted before open, so the editor starts with photos and camera
        // allowed; onlyAsksForPermissions takes them away later.
        grant();
        activity = Editors.open(editor);
        rl = activity.findViewById(R.id.rl);
    }

    /** The tool button with that word, which it shows on one line. */
    private View button(int text) {
        // If no view shows the label, find returns null and the line count check fails with
        // NullPointerException. A label that wraps fails the check too.
        TextView button = (TextView) find(activity.getWindow().getDecorView(), activity.getString(text));
        assertEquals(1, button.getLineCount());
        return button;
    }

    /** The view that shows the text, under root. */
    static View find(View root, String text) {
        // Searches depth first in child order and returns the first match. contentEquals compares
        // the characters, so a styled label matches plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int shownPixel() {
        // The photo is one colour, so pixel (5, 5) stands for the whole picture after an effect.
        return Editors.shown(activity, R.id.iv_mov).getPixel(5, 5);
    }

    /** Taps the second sticker in the stickers panel; returns the sticker's colour. */
    private int addSecondSticker() {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.stickers_scroll)).getChildAt(0)).getChildAt(1).performClick();
        // The tap above went to the second tile of the panel's row. The colour to look for in
        // renders is pixel (48, 48) of that sticker's own bitmap.
        return ((BitmapDrawable) activity.getDrawable(R.drawable.ic_sticker_2)).getBitmap().getPixel(48, 48);
    }

    private TextView movableText() {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.frame_txt)).getChildAt(0);
    }

    /** Without the photos permission the button only asks for it; then that alone is granted, as save and share need no camera. */
    private void onlyAsksForPermissions(int button) {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Clearing first means the next started activity can only be what this click started.
        shadowOf(activity).clearNextStartedActivities();
        button(button).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // There is no second start: the click asked for permission and did nothing else.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Camera stays denied, so what follows shows that save and share work with the photos
        // permission alone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static void grant() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    @Test
    public void pickingAFrameShowsItAndClosesThePanel() throws Exception {
        button(R.string.frames).performClick();
        assertEquals(View.VISIBLE, visible(R.id.frames_scroll));
        // Lets the list lay out, since findViewHolderForAdapterPosition returns null for items not
        // yet bound.
        idleFor(100);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the second frame, so the shared index becomes 1. The shown frame's pixel
        // (1, 1) must then equal the same pixel of frame2 decoded from resources.
        assertEquals(1, FramesTypeList.tabIndex);
        assertEquals(View.GONE, visible(R.id.frames_scroll));
        int frame = editor == PortraitEdit.class ? R.drawable.portrait_frame2 : R.drawable.frame2;
        Bitmap shown = Editors.shown(activity, R.id.imageview_id);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), frame).getPixel(1, 1), shown.getPixel(1, 1));
    }

    @Test
    public void oneToolPanelIsOpenAtATime() throws Exception {
        button(R.string.frames).performClick();
        // Opening one panel closes the other one. Tapping the open panel's button again closes it,
        // and an effect tile closes whichever panel is up.
        button(R.string.effects).performClick();
        assertEquals(View.GONE, visible(R.id.frames_scroll));
        assertEquals(View.VISIBLE, visible(R.id.effects_scroll));
        button(R.string.stickers).performClick();
        assertEquals(View.GONE, visible(R.id.effects_scroll));
        assertEquals(View.VISIBLE, visible(R.id.stickers_scroll));
        button(R.string.stickers).performClick();
        assertEquals(View.GONE, visible(R.id.stickers_scroll));
        button(R.string.frames).performClick();
        activity.findViewById(R.id.effect3).performClick();
        assertEquals(View.GONE, visible(R.id.frames_scroll));
        button(R.string.effects).performClick();
        activity.findViewById(R.id.effect3).performClick();
        assertEquals(View.GONE, visible(R.id.effects_scroll));
    }

    /** Opens the effects panel and touches the tile where it lies in the window, as a finger does. */
    private int effect(int id) throws Exception {
        button(R.string.effects).performClick();
        idle();
        View tile = activity.findViewById(id);
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        // The tile must lie wholly inside the window, or the touch below could miss it.
        assertTrue(tile.getWidth() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + tile.getWidth() <= window.getWidth() && at[1] + tile.getHeight() <= window.getHeight());
        // A down and an up at the tile's centre through the decor view, so the tap goes through
        // normal touch dispatch rather than performClick.
        drag(window, at[0] + tile.getWidth() / 2f, at[1] + tile.getHeight() / 2f);
        idle();
        // The effect shows a progress dialog first, and it must close within 1100 ms of looper
        // time.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleFor(1100);
        assertFalse(progress.isShowing());
        return shownPixel();
    }

    @Test
    public void eachEffectStartsAgainFromThePhoto() throws Exception {
        // Each expected colour is worked out from the untouched photo (100, 150, 200). (180, 230,
        // 255) is +80 clamped at 255, (100, 0, 0) keeps red only, and (64, 128, 192) floors each
        // channel to a multiple of 64. Had an effect started from the previous result, red after
        // effect5 would be 180, not 100.
        assertEquals(Color.rgb(190, 170, 150), effect(R.id.effect1));
        int grey = effect(R.id.effect2);
        // Equal channels are the only check for effect2, so any grey passes.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertEquals(Color.rgb(180, 230, 255), effect(R.id.effect4));
        assertEquals(Color.rgb(100, 0, 0), effect(R.id.effect5));
        assertEquals(Color.rgb(64, 128, 192), effect(R.id.effect6));
        ImageView photo = activity.findViewById(R.id.iv_mov);
        effect(R.id.effect7);
        // effect7 sets a colour filter on the view rather than changing its pixels. effect3 then
        // brings back the plain photo and clears that filter.
        assertNotNull(photo.getColorFilter());
        assertEquals(Editors.PHOTO, effect(R.id.effect3));
        assertNull(photo.getColorFilter());
    }

    /** Bounds of the pixels of that colour in what rl shows. */
    private Rect where(int color) {
        Bitmap shown = render(rl);
        // The rect starts inverted, with left at the width and right at -1, so with no matching
        // pixel it stays empty.
        Rect r = new Rect(shown.getWidth(), shown.getHeight(), -1, -1);
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (Editors.matches(shown.getPixel(x, y), color)) {
                    r.union(x, y);
                }
            }
        }
        return r;
    }

    @Test
    public void stickersAreAddedMovedScaledDeletedAndFlipped() throws Exception {
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        button(R.string.stickers).performClick();
        int color = addSecondSticker();
        Rect added = where(color);
        assertFalse(added.isEmpty());
        // Drags the sticker from its centre 50 px to the right in two moves; its left edge must
        // follow within 2 px.
        drag(rl, added.centerX(), added.centerY(), added.centerX() + 20, added.centerY(), added.centerX() + 50, added.centerY());
        Rect moved = where(color);
        assertEquals(added.left + 50, moved.left, 2);
        RectF box = stickers.getCurrentSticker().getMappedBounds();
        // A drag out from the bottom-right corner of the sticker's mapped bounds must widen it by
        // more than 20 px. A tap on the top-left corner then removes it.
        drag(rl, box.right, box.bottom, box.right + 10, box.bottom + 10, box.right + 30, box.bottom + 30);
        assertTrue(where(color).width() > moved.width() + 20);
        box = stickers.getCurrentSticker().getMappedBounds();
        drag(rl, box.left, box.top);
        assertTrue(where(color).isEmpty());

        // Trailing spaces put the L glyph to the left of the sticker's middle. Mirroring the
        // sticker therefore moves the red pixels right, which the last check measures.
        stickers.addSticker(new TextSticker("L      "));
        box = stickers.getCurrentSticker().getMappedBounds();
        drag(rl, box.centerX(), box.centerY());
        Rect red = where(Color.RED);
        // A tap on the text sticker must leave no black pixels and some red ones.
        assertTrue("a click reaches the editor's listener", where(Color.BLACK).isEmpty() && !red.isEmpty());
        box = stickers.getCurrentSticker().getMappedBounds();
        drag(rl, box.right, box.top);
        assertTrue(where(Color.RED).centerX() > red.centerX() + 20);
    }

    @Test
    public void theTextDialogSetsTextFontAndColour() {
        button(R.string.text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("  Hello ");
        Spinner fonts = dialog.findViewById(R.id.spinner_text_style);
        // The spinner holds eight fonts. Choosing index 3 must reach Global's fontIndex and give
        // the text a non-default typeface.
        assertEquals(8, fonts.getAdapter().getCount());
        fonts.setSelection(3);
        idle();
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content view is the swatch grid that ColorPickerDialog sets, so the first
        // child of android.R.id.content holds the swatches.
        ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
        swatches = (ViewGroup) swatches.getChildAt(0);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            ImageView swatch = (ImageView) swatches.getChildAt(i);
            if (((ColorDrawable) swatch.getDrawable()).getColor() == Color.BLUE) {
                swatch.performClick();
            }
        }
        // A swatch tap closes the picker, and the text dialog's colour button takes the chosen
        // colour as its background.
        assertFalse(picker.isShowing());
        assertEquals(Color.BLUE, ((ColorDrawable) dialog.findViewById(R.id.ibtn_color_text).getBackground()).getColor());
        dialog.findViewById(R.id.btn_ok).performClick();
        TextView text = movableText();
        // The spaces around the typed text are gone.
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(3, ((Global) activity.getApplication()).getFontIndex());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());

        button(R.string.text).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("Other");
        // Cancel closes the dialog and keeps the text from the earlier OK.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", text.getText().toString());
    }

    private Object heldAd() throws Exception {
        // getDeclaredField finds only a field declared on the editor class itself, not an
        // inherited one. The value is whatever ad object the editor holds at the moment of the
        // call.
        java.lang.reflect.Field field = editor.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }

    @Test
    public void saveWritesThePictureOpensItAndShowsAnAd() throws Exception {
        onlyAsksForPermissions(R.string.save);
        // While only asking for permission, save shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        int sticker = addSecondSticker();
        TextView text = movableText();
        text.setText("A text wider than the sticker");
        text.setTextColor(Color.BLACK);
        // Gives the first ad time to load before save.
        idleFor(100);
        Object loaded = heldAd();
        assertNotNull(loaded);
        button(R.string.save).performClick();
        Intent opened = null;
        // Saving finishes after the click returns, so this polls up to 100 times, 50 ms each, for
        // the started activity. If none comes, opened stays null and the next check throws.
        for (int i = 0; i < 100 && opened == null; i++) {
            idleFor(50);
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FullScreenActivity.class.getName(), opened.getComponent().getClassName());
        String folder = activity.getString(editor == PortraitEdit.class ? R.string.path_name_portrait : R.string.path_name_landscape);
        // The image extra names a file under the public Pictures folder, in the editor's own
        // subfolder.
        assertTrue(opened.getStringExtra("image").contains("/Pictures/" + folder + "/image"));
        if (editor == PortraitEdit.class) {
            assertEquals(activity.getString(R.string.image_saved_sd_card), ShadowToast.getTextOfLatestToast());
        }
        // The saved Uri is read from Global, where FullScreenActivity also finds it.
        Uri saved = ((Global) activity.getApplication()).getSavedImageUri();
        Bitmap png;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        int frame = Editors.shown(activity, R.id.imageview_id).getPixel(1, 1);
        // The PNG must hold the photo, the frame's pixel, the sticker's colour and the black text,
        // each in at least one pixel.
        for (int color : new int[]{Editors.PHOTO, frame, sticker, Color.BLACK}) {
            assertTrue(Integer.toHexString(color), count(png, color) > 0);
        }
        ImageView full = (ImageView) ((ViewGroup) Robolectric.buildActivity(FullScreenActivity.class, opened).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // FullScreenActivity shows the same picture: its drawable is as wide as the decoded PNG.
        assertEquals(png.getWidth(), full.getDrawable().getIntrinsicWidth());

        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(find(ad.getWindow().getDecorView(), "Ad\n(tap to close)"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog but the ad must be closed by now, yet one of them must have shown
            // the ad loading text.
            assertFalse("the ad loading dialog closes", dialog != ad && dialog.isShowing());
        }
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> find(d.getWindow().getDecorView(), activity.getString(R.string.ad_loading)) != null));
        find(ad.getWindow().getDecorView(), "Ad\n(tap to close)").performClick();
        idle();
        assertFalse(ad.isShowing());
        // Closing the ad must leave a newly loaded ad in the field, a different object from the
        // one held before save.
        assertNotNull("the next ad is loaded", heldAd());
        assertNotSame(loaded, heldAd());
    }

    @Test
    public void shareSendsANewPicture() throws Exception {
        onlyAsksForPermissions(R.string.share);
        // The first click only asked for permission; after the grant, a second click shares.
        button(R.string.share).performClick();
        assertSharedPng();
    }

    private void assertSharedPng() throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose EXTRA_STREAM holds the picture, and the decoded
        // width must equal rl's width.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(rl.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /** Below Android 10 the picture is a plain file, which Android 7 and above let leave the app only as a content Uri. */
    @Test
    public void shareBelowAndroid10SendsAContentUri() throws Exception {
        // The older storage permissions are granted, as a device below Android 10 would need for
        // plain files.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read first, which an earlier test's storage folder may hold.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The real SDK level is kept so that the finally block can put it back.
        int sdk = Build.VERSION.SDK_INT;
        // Android 9, so the editor takes its below-Android-10 path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // What Android 7 and above do for an app of this target.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            button(R.string.share).performClick();
        } finally {
            // Both settings are undone in finally, so a failing click cannot leave the fake SDK
            // level or the StrictMode rule in place for later tests.
            StrictMode.disableDeathOnFileUriExposure();
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Had the editor sent a file Uri, the StrictMode rule above would have thrown during the
        // click.
        assertSharedPng();
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNothing() throws Exception {
        // A media store that creates no record, as when storage is full.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // Every call on this provider answers with nothing: no cursor, no type, no Uri and no
            // changed rows.
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Cleared so that no activity started earlier can satisfy the final check.
        shadowOf(activity).clearNextStartedActivities();
        button(R.string.save).performClick();
        // Polls for the toast, up to 100 rounds of 50 ms, since saving completes later than the
        // click.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idleFor(50);
        }
        assertEquals(activity.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // The exit dialog's ad slot must hold a NativeAdView, the kind of view Global.showNativeAd
        // adds.
        assertTrue(((ViewGroup) dialog.findViewById(R.id.native_ad_view)).getChildAt(0) instanceof NativeAdView);
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and keeps the editor open; a second back press followed by Yes
        // finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(activity.isFinishing());
    }

    private static MotionEvent pointers(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1 and so on follow the order of the points, and every event is at
            // time 0.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The trailing arguments are meta state and button state 0, precision 1 on both axes, then
        // device, edge flags, source and flags, all 0.
        return MotionEvent.obtain(0, 0, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void thePhotoAndTheTextMoveAndScaleByTouch() throws Exception {
        View photo = activity.findViewById(R.id.iv_mov);
        float x = rl.getWidth() / 4f;
        float y = rl.getHeight() / 4f;
        // A drag starting at rl's quarter point moves the photo by the total finger travel: 20
        // then 10 more across, and 10 then 10 more down, giving 30 and 20.
        drag(rl, x, y, x + 20, y + 10, x + 30, y + 20);
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(20f, photo.getTranslationY(), 0.5f);
        float[] a = {x, y};
        rl.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, a));
        // Pointer index 1 goes down with the fingers 50 px apart. The move puts them 100 px apart,
        // so from scale 1 the scale becomes 1 × 100 / 50 = 2.
        rl.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, new float[]{x + 50, y}));
        rl.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, a, new float[]{x + 100, y}));
        assertEquals(2f, photo.getScaleX(), 0.01f);

        button(R.string.text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("Text");
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(100);
        View text = movableText();
        View holder = activity.findViewById(R.id.frame_txt);
        // The text's centre, measured from frame_txt's left and top edges, which is where the drag
        // begins.
        float tx = holder.getLeft() + text.getWidth() / 2f;
        float ty = holder.getTop() + text.getHeight() / 2f;
        drag(rl, tx, ty, tx - 20, ty, tx - 40, ty);
        assertEquals(-40f, text.getTranslationX(), 0.5f);
        // The text moves the full 40 px while the photo keeps the 30 px it had, so a drag that
        // starts on the text moves only the text.
        assertEquals(0f, photo.getTranslationX() - 30f, 0.5f);
    }
}
