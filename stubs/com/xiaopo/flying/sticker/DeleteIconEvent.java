// Stand-in for the sticker library (used by the editors' StickerView): the icon that deletes the current sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    /** Deletes on lifting the finger, like a tap. */
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
