/*
 * All state lives in four fields shared across one gesture: the last raw finger position, used for
 * dragging, and the finger spacing and view scale captured when a second finger lands. A move with
 * one pointer translates the view by the raw delta since the last event. A move with two or more
 * pointers sets the scale to startScale times the current spacing over the starting spacing.
 * onTouch returns true for every event, so the view keeps receiving the whole gesture.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers pinch to scale it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw (screen) positions, since the view itself moves under the finger.
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on from the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Raw minus local for the event's first pointer gives the view's screen offset.
                // Adding it turns the remaining finger's local position into a raw one, so the
                // next move does not jump.
                lastX = offsetX + event.getX(remaining);
                lastY = offsetY + event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A starting spacing of zero, with two fingers at one point, would divide by
                    // zero, so scaling waits. Example: spacing 50 at the second touch, 100 now and
                    // startScale 1 give scale 2.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
