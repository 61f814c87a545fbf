/*
 * Keeps one selection index over every RadioButton found anywhere below it. refreshList collects
 * the buttons depth first in child order, gives each one shared change listener and pushes the
 * current index onto them. A user check goes through that listener, which records the button's
 * index, unchecks the rest and notifies. setCheckPosition does the same from code. The syncing
 * flag lets the group set button states itself without those changes counting as user checks.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：与 RadioGroup 不同，RadioButton 可以在任意层级的子布局里（列表行、ViewPager 的页面中）。
 * 按界面中的先后顺序给找到的 RadioButton 编号；选中一个时取消其余的，并回调它的序号。
 * 子布局里的按钮动态增减后调用 refreshList() 重新查找，已选序号会同步到新的按钮上。
 */
public class MyRadioGroup extends LinearLayout {

    private final List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * The index is not clamped. An index past the end of the list leaves every button unchecked
     * and is reported with View.NO_ID.
     */
    private int checkPosition = -1;
    private boolean syncing;
    private MyOnCheckedChangeListener myOnCheckedChangeListener;

    public interface MyOnCheckedChangeListener {
        void onCheckedChanged(View group, int position, int checkedId);
    }

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnCheckedChangeListener(MyOnCheckedChangeListener listener) {
        this.myOnCheckedChangeListener = listener;
    }

    /**
     * 选中的序号，没有选中时为 -1。
     */
    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * 选中第 position 个按钮；序号变化时回调监听器（与 RadioGroup.check 一样）。
     */
    public void setCheckPosition(int position) {
        // Setting the same index again does nothing and does not notify.
        if (position == checkPosition) {
            return;
        }
        checkPosition = position;
        syncButtons();
        notifyChecked();
    }

    /**
     * 重新查找所有层级里的 RadioButton，并把当前选中序号同步到按钮上。
     */
    public void refreshList() {
        // The list is rebuilt from scratch, so removed buttons drop out and the kept index now
        // refers to whichever button holds that place.
        radioButtons.clear();
        collect(this);
        for (RadioButton button : radioButtons) {
            button.setOnCheckedChangeListener(onButtonChecked);
        }
        syncButtons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshList();
    }

    /**
     * List rows call refreshList() from getView, before the row is attached; looking again after
     * layout also picks up the rows attached last.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshList();
    }

    /**
     * Depth first: the buttons of a nested group are numbered before that group's later siblings.
     */
    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    private void syncButtons() {
        // setChecked calls onButtonChecked for each button that changes. The flag makes those
        // calls return at once, so syncing neither recurses nor notifies.
        syncing = true;
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == checkPosition);
        }
        syncing = false;
    }

    private void notifyChecked() {
        if (myOnCheckedChangeListener != null) {
            // The reported id is the checked button's view id, or View.NO_ID when the index has no
            // button.
            int checkedId = checkPosition >= 0 && checkPosition < radioButtons.size()
                    ? radioButtons.get(checkPosition).getId() : View.NO_ID;
            myOnCheckedChangeListener.onCheckedChanged(this, checkPosition, checkedId);
        }
    }

    private final CompoundButton.OnCheckedChangeListener onButtonChecked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored; only a newly checked button moves the index. For
            // example, touching the third button sets position 2 and unchecks all the others.
            if (syncing || !isChecked) {
                return;
            }
            int position = radioButtons.indexOf(buttonView);
            // A button dropped from the list by the last refresh is ignored.
            if (position < 0) {
                return;
            }
            checkPosition = position;
            syncButtons();
            notifyChecked();
        }
    };
}
