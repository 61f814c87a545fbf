/*
 * Stands in for VerticalTabLayout (q.rorbin.verticaltablayout): a small replacement written for this
 * project. A vertical list of tabs bound to a ViewPager: clicking a tab turns the page, turning the
 * page checks its tab. The checked tab's title takes the selected colour and an indicator bar
 * (left, right, or filling the tab) is drawn behind it.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorWidth;
    private int indicatorColor = 0xFF607D8B;
    private int indicatorGravity = Gravity.LEFT;
    private int selected = -1;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setTabSelected(position);
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        // The indicator is always 3 dp wide and starts in a fixed colour, and this stub reads none
        // of the layout's XML attributes, unlike the library, which takes indicator colour, width
        // and gravity and tab height from them.
        indicatorWidth = (int) (3 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                View tab = getChildAt(selected);
                if (tab != null) {
                    indicatorPaint.setColor(indicatorColor);
                    int left = indicatorGravity == Gravity.RIGHT ? getWidth() - indicatorWidth : 0;
                    int right = indicatorGravity == Gravity.LEFT ? indicatorWidth : getWidth();
                    canvas.drawRect(left, tab.getTop(), right, tab.getBottom(), indicatorPaint);
                }
                super.dispatchDraw(canvas);
            }
        };
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds one tab per page (titled by the pager adapter, which must be set already) and follows the pager. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(new ITabView.TabTitle.Builder().setContent(title == null ? "tab" + i : title.toString()).build(), 0);
        }
        setTabSelected(viewPager.getCurrentItem());
    }

    /** Rebuilds the tabs from the adapter. */
    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getTitle(i), adapter.getBackground(i));
        }
        setTabSelected(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        tabStrip.invalidate();
    }

    /** Gravity.LEFT, Gravity.RIGHT or Gravity.FILL (the bar covers the whole tab). */
    public void setIndicatorGravity(int gravity) {
        if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT && gravity != Gravity.FILL) {
            throw new IllegalStateException("only support Gravity.LEFT,Gravity.RIGHT,Gravity.FILL");
        }
        indicatorGravity = gravity;
        tabStrip.invalidate();
    }

    private void addTab(ITabView.TabTitle title, int background) {
        TabView tab = new TabView(getContext()).setTitle(title);
        if (background != 0) tab.setBackgroundResource(background);
        tab.setOnClickListener(v -> {
            int position = tabStrip.indexOfChild(v);
            setTabSelected(position);
            if (viewPager != null) viewPager.setCurrentItem(position);
        });
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setTabSelected(int position) {
        selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        tabStrip.invalidate();
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2));
    }
}
