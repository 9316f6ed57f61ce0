// Stand-in for the sticker library (used by the editors' StickerView): the icon that scales the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/** Scales the sticker about its centre by (finger's distance from the centre now) / (that distance at down). */
public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix downMatrix = new Matrix();
    private float centerX;
    private float centerY;
    private float downDistance;

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        if (sticker == null) {
            return;
        }
        downMatrix.set(sticker.getMatrix());
        RectF bounds = sticker.getMappedBounds();
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        downDistance = distanceFromCenter(event);
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        float distance = distanceFromCenter(event);
        if (sticker == null || downDistance == 0f || distance == 0f) {
            return;
        }
        // Only scales the sticker, unlike the library's ZoomIconEvent, which calls
        // zoomAndRotateCurrentSticker and so also rotates the sticker to follow the finger.
        float scale = distance / downDistance;
        sticker.getMatrix().set(downMatrix);
        sticker.getMatrix().postScale(scale, scale, centerX, centerY);
        view.invalidate();
    }

    private float distanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
    }
}
