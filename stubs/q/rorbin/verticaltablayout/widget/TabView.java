/*
 * Stands in for VerticalTabLayout's q.rorbin.verticaltablayout.widget.TabView: a small replacement
 * written for this project. One tab: a centred title that takes the selected colour while checked.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows one tab as a centred title; setTitle applies the text and size, then re-runs setChecked,
 * so a new title picks up the colour matching the current checked state.
 */
public class TabView extends FrameLayout {
    private final TextView titleView;
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * dp));
        setPadding((int) (8 * dp), (int) (14 * dp), (int) (8 * dp), (int) (14 * dp));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setTitle(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TabView setTitle(ITabView.TabTitle title) {
        this.title = title;
        titleView.setText(title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTextSize());
        setChecked(checked);
        return this;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
    }

    public boolean isChecked() {
        return checked;
    }
}
