/*
 * Draws the image that AutoLoadImageView loads inside a circle, which is rebuilt on every draw.
 */
package core.windget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形显示的 AutoLoadImageView（头像），按较短边裁成圆。
 */
public class AutoLoadCircleImageView extends AutoLoadImageView {
    private final Path clip = new Path();

    public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The circle is centred in the view and its radius is half the shorter side. For example,
        // a 200×100 view gets centre (100, 50) and radius 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw, so the bitmap is drawn only inside the circle.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
