// Stand-in for the sticker library (used by the editors' StickerView): the icon that mirrors the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipIconEvent implements StickerIconEvent {
    /** Flips on lifting the finger, like a tap. */
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
