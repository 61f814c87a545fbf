/*
 * Sizes the view to the system status bar height plus its vertical padding, unless the layout
 * fixes an exact height, in which case the default View measurement applies.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与系统状态栏一样高的 View（沉浸式页面顶部的占位/背景）。布局给定了确切高度时按布局的高度。
 */
public class StatusBarHeightView extends View {

    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: a 72 px bar with 8 px of top padding and no bottom padding gives 80 px; for any
        // mode other than EXACTLY the spec's size is ignored, so AT_MOST does not cap it.
        int height = getStatusBarHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; when it is absent the id is
        // 0 and the height falls back to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
