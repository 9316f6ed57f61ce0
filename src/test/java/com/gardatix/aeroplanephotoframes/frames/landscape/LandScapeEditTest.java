/*
 * Checks the landscape editor under Robolectric: the scale type a chosen frame gives the photo,
 * the dialog after a denied permission request and its way to the app settings, and the
 * all-or-nothing rule of hasPermissions. It also checks that sepia, run on both editors, and the
 * ImageFilters operations clamp channels at 0 and 255 on a non-square bitmap and leave the source
 * unchanged.
 */
package com.gardatix.aeroplanephotoframes.frames.landscape;

import static com.gardatix.aeroplanephotoframes.Editors.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.aeroplanephotoframes.Editors;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tools.ImageFilters;

@RunWith(RobolectricTestRunner.class)
public class LandScapeEditTest {
    @Test
    public void theFrameSetsHowThePhotoIsPlaced() throws Exception {
        LandScapeEdit activity = Editors.open(LandScapeEdit.class);
        ImageView photo = activity.findViewById(R.id.iv_mov);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each pair is an adapter position and an index into types: position 9 must give
        // FIT_CENTER, 13 FIT_END and 2 FIT_START.
        int[][] expected = {{9, 0}, {13, 1}, {2, 2}};
        ImageView.ScaleType[] types = {ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.FIT_START};
        for (int[] pick : expected) {
            activity.selectframe(null);
            list.scrollToPosition(pick[0]);
            // findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so
            // the scroll is given time to settle before the row is clicked.
            idleFor(100);
            list.findViewHolderForAdapterPosition(pick[0]).itemView.performClick();
            assertEquals(types[pick[1]], photo.getScaleType());
        }
    }

    @Test
    public void aDeniedPermissionLeadsToTheAppSettings() throws Exception {
        LandScapeEdit activity = Editors.open(LandScapeEdit.class);
        String[] asked = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        // Both results use request code 101: all granted must show no dialog, and all denied, sent
        // next, must show the permissions_required dialog.
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permissions_required), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editors.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button must open this app's own details page in the system settings, named
        // by a package URI.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void hasPermissionsNeedsEveryOneGranted() {
        Context context = RuntimeEnvironment.getApplication();
        // A null context, a null array and an empty list each count as having every permission.
        assertTrue(LandScapeEdit.hasPermissions(null, Manifest.permission.CAMERA));
        assertTrue(LandScapeEdit.hasPermissions(context, (String[]) null));
        assertTrue(LandScapeEdit.hasPermissions(context));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(LandScapeEdit.hasPermissions(context, Manifest.permission.CAMERA));
        // READ_MEDIA_IMAGES was never granted, so one missing permission fails the whole check
        // even though CAMERA is granted.
        assertFalse(LandScapeEdit.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES));
    }

    @Test
    public void sepiaClampsAtWhiteOnANonSquarePhoto() {
        Bitmap white = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // Only get() is called, so neither activity goes through onCreate; toSepia must still work
        // on it.
        Bitmap[] results = {Robolectric.buildActivity(PortraitEdit.class).get().toSepia(white),
                Robolectric.buildActivity(LandScapeEdit.class).get().toSepia(white)};
        for (Bitmap sepia : results) {
            assertEquals(3, sepia.getWidth());
            // White must stay white, so sepia channels clamp at 255; reading pixel (2, 1) of a 3
            // by 2 bitmap shows that width and height are not swapped.
            assertEquals(Color.WHITE, sepia.getPixel(2, 1));
        }
    }

    @Test
    public void filtersClampAtTheEdgesAndLeaveTheSource() {
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(250, 63, 64));
        ImageFilters filters = new ImageFilters();
        Bitmap bright = filters.applyLevelFilter(source, 80);
        // The numbers fit adding 80 to each channel: 250 + 80 clamps to 255, 63 becomes 143 and 64
        // becomes 144.
        assertEquals(Color.rgb(255, 143, 144), bright.getPixel(2, 1));
        assertEquals(2, bright.getHeight());
        // The numbers fit rounding each channel down to a multiple of 64: 250 goes to 192, 63 to
        // 0, and 64 stays 64.
        assertEquals(Color.rgb(192, 0, 64), filters.applyStepFilter(source, 64).getPixel(0, 0));
        // The source pixel is unchanged, so neither filter wrote into its input.
        assertEquals(Color.rgb(250, 63, 64), source.getPixel(2, 1));
    }
}
