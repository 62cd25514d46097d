// Stand-in for the play/pause button library (com.ohoussein.playpause): a View that keeps and
// draws one of two states, a play triangle (play state) or two pause bars.
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean play = true;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(103, 58, 183));
        setClickable(true);
    }

    public boolean isPlay() {
        return play;
    }

    /** Shows the play state when isPlay is true, the pause state otherwise. */
    public void change(boolean isPlay) {
        play = isPlay;
        invalidate();
    }

    public void toggle(boolean withAnimation) {
        change(!play);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (play) {
            Path path = new Path();
            path.moveTo(w * 0.25f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.25f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        }
    }
}
