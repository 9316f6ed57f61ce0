// Stand-in for the sticker library (used by the editors' StickerView): a layer that shows, drags and clicks stickers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a sticker with one finger only; the library's StickerView also zooms and rotates the
 * current sticker with two fingers.
 */
public class StickerView extends FrameLayout {
    /** f and g are never called. */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);
        void onStickerAdded(Sticker sticker);
        void onStickerDeleted(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerFlipped(Sticker sticker);
        void f(Sticker sticker);
        void g(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final int touchSlop;
    private Sticker current;
    private OnStickerOperationListener listener;
    // The gesture in progress: on an icon, or on a sticker (a drag or a click).
    private StickerIcon touchedIcon;
    private Sticker touchedSticker;
    private float lastX;
    private float lastY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Turns on this view's own drawing: until it is called the stickers and icons are not drawn. */
    public void j() {
        setWillNotDraw(false);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Adds the sticker centred (at the origin if not laid out), shrunk to at most half the smaller side. */
    public void addSticker(Sticker sticker) {
        // When the view is not laid out, the sticker stays unscaled at the origin, whereas the
        // library's StickerView waits for layout before adding it. The scale here also never
        // exceeds 1, whereas the library enlarges a small sticker to fit half the view.
        if (getWidth() > 0 && getHeight() > 0) {
            float limit = Math.min(getWidth(), getHeight()) / 2f;
            float scale = Math.min(1f, limit / Math.max(sticker.getWidth(), sticker.getHeight()));
            sticker.getMatrix().setScale(scale, scale);
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                    (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /** Puts the sticker in the current one's place, with the current one's matrix. */
    public void replace(Sticker sticker) {
        if (current != null && sticker != current) {
            sticker.getMatrix().set(current.getMatrix());
            stickers.set(stickers.indexOf(current), sticker);
            current = sticker;
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker removed = current;
        if (removed != null && stickers.remove(removed)) {
            current = null;
            invalidate();
            if (listener != null) {
                listener.onStickerDeleted(removed);
            }
        }
    }

    /** Mirrors the current sticker left to right about its own centre. */
    public void flipCurrentSticker() {
        if (current != null) {
            current.getMatrix().preScale(-1f, 1f, current.getWidth() / 2f, current.getHeight() / 2f);
            invalidate();
            if (listener != null) {
                listener.onStickerFlipped(current);
            }
        }
    }

    /** Draws the view and its children, then the stickers in order added, then the current one's icons. */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null) {
            placeIcons();
            for (StickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedIcon = findIcon(x, y);
            touchedSticker = touchedIcon == null ? findSticker(x, y) : null;
            if (touchedIcon == null && touchedSticker == null) {
                return false;
            }
            if (touchedSticker != null) {
                current = touchedSticker;
                invalidate();
            }
            lastX = x;
            lastY = y;
            moved = false;
        }
        StickerIconEvent iconEvent = touchedIcon == null ? null : touchedIcon.getIconEvent();
        if (iconEvent != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                iconEvent.onActionDown(this, event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                iconEvent.onActionMove(this, event);
            } else if (action == MotionEvent.ACTION_UP) {
                iconEvent.onActionUp(this, event);
            }
        } else if (touchedSticker != null && action == MotionEvent.ACTION_MOVE) {
            // lastX/lastY stay at the down point until the finger leaves the slop.
            moved = moved || Math.hypot(x - lastX, y - lastY) > touchSlop;
            if (moved) {
                touchedSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
            }
        } else if (touchedSticker != null && action == MotionEvent.ACTION_UP && listener != null) {
            if (moved) {
                listener.onStickerDragFinished(touchedSticker);
            } else {
                listener.onStickerClicked(touchedSticker);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIcon = null;
            touchedSticker = null;
        }
        return true;
    }

    private StickerIcon findIcon(float x, float y) {
        if (current != null) {
            placeIcons();
            for (StickerIcon icon : icons) {
                if (icon.contains(x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void placeIcons() {
        RectF bounds = current.getMappedBounds();
        for (StickerIcon icon : icons) {
            icon.placeOn(bounds);
        }
    }
}
