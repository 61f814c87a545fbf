/*
 * Builds and immediately shows a side panel listing one category's subcategories in a grid,
 * holding the caller's list and selection map by reference. Item clicks and reset change the
 * items' selected flags and the map, then refresh the grid. Confirm hands that same map to the
 * callback, and close dismisses the window. The callback can only be set through setOnMeanCallBack
 * after construction, when the window is already showing.
 */
package bc.juhao2020.com.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.CategoriesBean;

/**
 * 筛选抽屉里某一大类的“全部”弹窗：列出该大类的全部子分类，选择规则与抽屉相同
 * （同一大类内单选，再点一次取消）。选择直接记在传入的 categoryIds（分类 id → true）和子分类的
 * selected 上，其它大类的选择保持不变；“确定”把这个 map 交回 onMeanCallBack.transmitData。
 * 创建后立即在页面右侧显示。
 */
public class FilterPopWindow extends PopupWindow {

    /**
     * Shared with the caller, so flags set here are seen by the caller even without confirm.
     */
    private final List<CategoriesBean.Data.ChildList> childList;
    /**
     * Keys are category ids from every group; only this group's children are added or removed
     * here, so other groups' choices survive.
     */
    private final Map<Integer, Boolean> categoryIds;
    private final BaseAdapter adapter;
    /**
     * Null until setOnMeanCallBack runs; confirm does nothing while it is null.
     */
    private onMeanCallBack meanCallBack;

    public interface onMeanCallBack {
        void transmitData(Map<Integer, Boolean> categoryIds);
    }

    public FilterPopWindow(final Context context, List<CategoriesBean.Data.ChildList> childList,
                           Map<Integer, Boolean> categoryIds, String categoryName) {
        super(context);
        this.childList = childList;
        this.categoryIds = categoryIds;
        View view = View.inflate(context, R.layout.popwindow_filter, null);
        setContentView(view);
        // The panel takes four fifths of the screen width, for example 864 px on a 1080 px
        // display, and the full height.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, with the background set below, lets the back key or a
        // touch outside close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

        ((TextView) view.findViewById(R.id.tv_title)).setText(categoryName);
        GridView gv_filter = view.findViewById(R.id.gv_filter);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return FilterPopWindow.this.childList.size();
            }

            @Override
            public Object getItem(int position) {
                return FilterPopWindow.this.childList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_filter_item, null);
                }
                CategoriesBean.Data.ChildList item = FilterPopWindow.this.childList.get(position);
                TextView tv = convertView.findViewById(R.id.tv_filter_item);
                tv.setText(item.getCatName());
                // A cell is highlighted only when its flag is set and the map still holds its id.
                boolean selected = item.isSelected() && FilterPopWindow.this.categoryIds.containsKey(item.getCatId());
                convertView.findViewById(R.id.ll_filter_item).setBackgroundResource(
                        selected ? R.drawable.bg_corner_red_empty : R.drawable.bg_corner_f4f4f4_2);
                tv.setTextColor(context.getResources().getColor(selected ? R.color.theme_orange : R.color.black));
                return convertView;
            }
        };
        gv_filter.setAdapter(adapter);
        gv_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CategoriesBean.Data.ChildList clicked = FilterPopWindow.this.childList.get(position);
                //多选一
                for (CategoriesBean.Data.ChildList bean : FilterPopWindow.this.childList) {
                    // Clears every other selected sibling in this group and drops its id, so at
                    // most one child of the group stays selected.
                    if (bean != clicked && bean.isSelected()) {
                        bean.setSelected(false);
                        FilterPopWindow.this.categoryIds.remove(bean.getCatId());
                    }
                }
                // Clicking the already selected item toggles it off.
                if (!clicked.isSelected()) {
                    clicked.setSelected(true);
                    FilterPopWindow.this.categoryIds.put(clicked.getCatId(), true);
                } else {
                    clicked.setSelected(false);
                    FilterPopWindow.this.categoryIds.remove(clicked.getCatId());
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only this group's children; ids from other groups stay in the map.
                for (CategoriesBean.Data.ChildList bean : FilterPopWindow.this.childList) {
                    bean.setSelected(false);
                    FilterPopWindow.this.categoryIds.remove(bean.getCatId());
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meanCallBack != null) {
                    // Passes the shared map object itself, already holding every change made in
                    // the panel.
                    meanCallBack.transmitData(FilterPopWindow.this.categoryIds);
                }
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });

        // The context must be an Activity, whose decor view anchors the window at the top right.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public void setOnMeanCallBack(onMeanCallBack meanCallBack) {
        this.meanCallBack = meanCallBack;
    }

    public void onDismiss() {
        dismiss();
    }
}
