/*
 * Drives the frame-type start screen and both editors under Robolectric. A photo opened through
 * the Editors helper must reach each editor, which then shows the first frame of its own kind. A
 * cancelled image pick must start nothing further.
 */
package com.gardatix.aeroplanephotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.gardatix.aeroplanephotoframes.Editors;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.landscape.LandScapeEdit;
import com.gardatix.aeroplanephotoframes.frames.portrait.PortraitEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FramesTypeListTest {
    @Test
    public void aPickedPhotoOpensEachEditorUnderTheFirstFrame() throws Exception {
        // Set to a non-zero value first, so the check inside the loop can only pass if opening
        // each editor leaves the tab index at 0.
        FramesTypeList.tabIndex = 5;
        for (Class<? extends Activity> editor : java.util.List.of(PortraitEdit.class, LandScapeEdit.class)) {
            Activity activity = Editors.open(editor);
            assertEquals(0, FramesTypeList.tabIndex);
            Bitmap shown = Editors.shown(activity, R.id.iv_mov);
            assertEquals(Editors.PHOTO, shown.getPixel(20, 20));
            Bitmap frame = Editors.shown(activity, R.id.imageview_id);
            int first = editor == PortraitEdit.class ? R.drawable.portrait_frame1 : R.drawable.frame1;
            // Only pixel (1, 1) is compared, so the test checks that the frame drawn matches the
            // first frame drawable of that orientation at that one point.
            assertEquals(((BitmapDrawable) activity.getDrawable(first)).getBitmap().getPixel(1, 1), frame.getPixel(1, 1));
        }
    }

    @Test
    public void aCancelledPickOpensNothing() {
        Activity start = Robolectric.buildActivity(FramesTypeList.class).setup().get();
        start.findViewById(R.id.landscape_frames).performClick();
        ShadowActivity shadow = shadowOf(start);
        Intent pick = shadow.getNextStartedActivity();
        // The click must first start the image picker; answering it with RESULT_CANCELED and no
        // data must then start no editor.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
