/*
 * Builds a dialog holding a five-column grid of square swatches, one per entry of COLORS, so the
 * ten colours fill two rows. Each swatch's click handler captures its own colour and the caller's
 * listener, reports that colour, then dismisses the dialog; the dialog keeps no other state.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

/**
 * A dialog of colour swatches. The initial colour is framed; a tap hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.rgb(255, 136, 0),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        // 48 density-independent pixels converted to physical pixels and truncated: at density 2.0
        // each swatch is 96 px square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            ImageView swatch = new ImageView(context);
            swatch.setImageDrawable(new ColorDrawable(color));
            swatch.setScaleType(ImageView.ScaleType.FIT_XY);
            // The six raw pixels of padding leave a band of the background colour showing around
            // the swatch, and that band is the frame.
            swatch.setPadding(6, 6, 6, 6);
            // The match is an exact int comparison, so if initialColor is not one of COLORS no
            // swatch gets the dark frame.
            swatch.setBackgroundColor(color == initialColor ? Color.DKGRAY : Color.LTGRAY);
            swatch.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            grid.addView(swatch);
        }
        setContentView(grid);
    }
}
