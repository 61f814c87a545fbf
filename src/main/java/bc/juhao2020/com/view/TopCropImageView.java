/*
 * Scales the drawable uniformly so it covers the padded view area, anchored at the top-left with
 * no translation, so any overflow falls off the bottom or right. The matrix is recomputed whenever
 * the frame changes and whenever a new drawable is set, since either one changes the ratio.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 铺满宽高、从顶部对齐裁剪的 ImageView：按较大的缩放比铺满，多出的部分从底部（和右侧）裁掉。
 */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        // MATRIX makes ImageView draw with the matrix that computeMatrix sets.
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        computeMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        computeMatrix();
    }

    private void computeMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Waits until the view has a laid-out size and the drawable has a known size; until then
        // the previous matrix stays in place.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio covers both sides: a 400x300 area with a 200x200 image gives max(2.0,
        // 1.5) = 2.0, a 400x400 image with 100 px cut from the bottom.
        float scale = Math.max(viewWidth / (float) drawable.getIntrinsicWidth(),
                viewHeight / (float) drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
