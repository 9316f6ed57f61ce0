// Stand-in for the sticker library (used by the editors' StickerView): a sticker showing one line of text.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TextSticker extends Sticker {
    public static final float TEXT_SIZE = 48f;

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(String text) {
        this.text = text;
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(Color.BLACK);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getWidth() {
        return Math.max(1, (int) Math.ceil(paint.measureText(text)));
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Draws the text as one line with no wrapping or background, unlike the library's
        // TextSticker, which lays its text out in a StaticLayout over a drawable.
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
