// Stand-in for the sticker library (used by the editors' StickerView): what a touch on an icon does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Gets the down, moves and up of a gesture that began on the icon; each does nothing unless overridden. */
public interface StickerIconEvent {
    /**
     * The library's interface declares these three without default bodies.
     */
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
