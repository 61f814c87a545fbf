/*
 * Shows a three-column grid of child categories built from a list that newInstance serializes to
 * JSON and onCreate reads back. Tapping an item flips its selected flag and clears every other
 * flag, so at most one item is selected at a time. The grid then redraws and tells the listener
 * the chosen category id and name, or empty strings if the tap deselected the item. reset clears
 * every flag and reports tag -1 with isReset true. The adapter reads the bean field, so onCreate
 * must have filled it before initView sets the adapter.
 */
package bc.juhao2020.com.ui.fragment.classification;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ImageLoaderUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Grid of child categories where at most one item is selected at a time; selection state lives in
 * the beans themselves, a copy of the caller's list read back from the arguments.
 */
public class ClassifyGridViewFragment extends BaseFragment {

    private GridView gridView;
    private List<CategoriesBean.Data.ChildList> bean;
    private OnItemClickListener onItemClickListener;

    /**
     * The listener goes straight into a field on the new instance, because only the Gson string is
     * stored in the arguments.
     */
    public static ClassifyGridViewFragment newInstance(List<CategoriesBean.Data.ChildList> beans, OnItemClickListener onItemClickListener) {
        ClassifyGridViewFragment fragment = new ClassifyGridViewFragment();
        Bundle args = new Bundle();
        args.putString("beans", new Gson().toJson(beans));
        fragment.setArguments(args);
        fragment.onItemClickListener = onItemClickListener;
        return fragment;
    }

    /**
     * Reads the list back from the arguments, so a grid the system re-creates shows the same items;
     * it is a copy, so selection changes made here are not seen in the caller's list. The listener
     * cannot go in the arguments: the host passes it to a re-created grid (passListenerTo).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = new Gson().fromJson(getArguments().getString("beans"), new TypeToken<List<CategoriesBean.Data.ChildList>>() {
        }.getType());
    }

    /** Gives this grid's listener to the re-created grid that the pager shows in its place. */
    public void passListenerTo(ClassifyGridViewFragment shown) {
        shown.onItemClickListener = onItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Replaces layout inflation with a bare GridView, which initView then configures through
        // the gridView field.
        gridView = new GridView(getContext());
        return gridView;
    }

    @Override
    protected void initView(View view) {

        gridView.setNumColumns(3);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setScrollbarFadingEnabled(false);
        // The transparent selector hides the built-in press highlight, so the orange ring drawn in
        // getView is the only mark of selection.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return bean.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and ignores convertView, so the ring only has to
                // be added when the item is selected and never removed.
                View view = View.inflate(ClassifyGridViewFragment.this.getContext(), R.layout.item_classify_gridview, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                TextView tv = (TextView) view.findViewById(R.id.tv);

                ImageLoaderUtil.displayImage(bean.get(position).getCatImg(), iv);
                tv.setText(bean.get(position).getCatName());
                if (bean.get(position).isSelected()) {
                    iv.setBackground(getResources().getDrawable(R.drawable.ring_orange_round, null));
                }
                return view;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isReset is always false on a tap; only reset() reports true.
                Boolean isReset = false;
                // Example with items A, B, C and B selected: tapping B turns B off and leaves all
                // three unselected, while tapping C turns C on and B off.
                for (int i = 0; i < bean.size(); i++) {

                    if (position == i) {
                        bean.get(i).setSelected(!bean.get(i).isSelected());
                    } else {
                        bean.get(i).setSelected(false);
                    }
                }
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                // Runs after the toggle, so the selected check below sees the new state of the
                // tapped item.
                if (onItemClickListener != null) {
                    /*
                     * 重置和选择在一个接口中完成
                     * */
                    if (bean.get(position).isSelected()) {
                        // The numeric category id is turned into a string by concatenation with an
                        // empty string.
                        onItemClickListener.onItemClick(position, bean.get(position).getCatId() + "", bean.get(position).getCatName(), isReset);
                    } else {
                        onItemClickListener.onItemClick(position, "", "", isReset);
                    }
                }
            }
        });
    }

    /**
     * Clears every flag, redraws only if the grid and adapter already exist, and then reports
     * position -1 with empty id and name. This lets the method be called before the view has been
     * created.
     */
    public void reset() {
        for (CategoriesBean.Data.ChildList bean : bean) {
            bean.setSelected(false);
        }
        if (gridView != null && gridView.getAdapter() != null)
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(-1, "", "", true);
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * No layout resource is given, because onCreateView builds the view in code.
     */
    @Override
    protected int setContentView() {
        return 0;
    }

    /**
     * tag is the tapped position, or -1 from reset. catId and catName are empty strings when
     * nothing is selected.
     */
    public interface OnItemClickListener {
        void onItemClick(int tag, String catId, String catName, Boolean isReset);
    }
}
