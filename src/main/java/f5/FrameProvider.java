/*
 * Takes an activity and keeps nothing; building one has no effect.
 */
package f5;

import android.app.Activity;

/**
 * Source of the landscape frames; the frame list only creates it.
 */
public class FrameProvider {
    public FrameProvider(Activity activity) {
    }
}
