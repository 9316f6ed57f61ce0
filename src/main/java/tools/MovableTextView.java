/*
 * Adds no behaviour of its own: the one constructor just hands the context to TextView.
 */
package tools;

import android.content.Context;
import android.widget.TextView;

/**
 * The editors' text overlay: the text dialog sets it and a touch listener moves and scales it.
 */
public class MovableTextView extends TextView {
    public MovableTextView(Context context) {
        super(context);
    }
}
