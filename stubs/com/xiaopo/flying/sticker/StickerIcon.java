// Stand-in for the sticker library (used by the editors' StickerView): an icon drawn at a corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class StickerIcon {
    /** Radius in pixels of the drawn icon and of its touch circle. */
    public static final float RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    /** Centres the icon on a corner of the bounds: gravity 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    public void placeOn(RectF bounds) {
        x = (gravity & 1) != 0 ? bounds.right : bounds.left;
        y = (gravity & 2) != 0 ? bounds.bottom : bounds.top;
    }

    public boolean contains(float touchX, float touchY) {
        return Math.hypot(touchX - x, touchY - y) <= RADIUS;
    }

    public void draw(Canvas canvas) {
        drawable.setBounds(Math.round(x - RADIUS), Math.round(y - RADIUS),
                Math.round(x + RADIUS), Math.round(y + RADIUS));
        drawable.draw(canvas);
    }
}
