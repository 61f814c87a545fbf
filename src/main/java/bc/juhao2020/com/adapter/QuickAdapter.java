package bc.juhao2020.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout: subclasses only bind an item to its row in convert().
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected static final String TAG = QuickAdapter.class.getSimpleName();

    private final Context context;
    private final int layoutResId;
    private final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /** Starts with a copy of data. */
    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Copied, so later changes to the caller's list reach the rows only through add or
        // replaceAll. A null list starts empty.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after replaceAll the same id can name a different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses layoutResId, so any recycled row can be reused.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /** Binds item to the row of helper. */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /** Shows the items of list instead of the current ones. */
    public void replaceAll(List<T> list) {
        // list must not be null. Its items are copied, not the list itself.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
