// Stand-in for the sticker library (used by the editors' StickerView): the icon that deletes the current sticker.
package j5;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class DeleteIconEvent implements StickerIconEvent {
    /** Deletes on lifting the finger, like a tap. */
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
