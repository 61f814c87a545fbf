package bc.juhao2020.com.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row view of a QuickAdapter with its child views looked up once and kept, so binding a
 * reused row costs no findViewById.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    private int position;

    /**
     * Inflates a new row and tags it with this helper so a later get() can reuse it.
     */
    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        // attachToRoot is false: parent only supplies the layout params, and the list adds the row
        // itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The helper of convertView, or a new row when there is none of this layout to reuse. */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row from another layout, or one tagged by other code, cannot hold this layout's views,
        // so a new row is made instead.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)
                || ((BaseAdapterHelper) convertView.getTag()).layoutId != layoutId) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        // A reused helper still holds the position of the row it showed before.
        helper.position = position;
        return helper;
    }

    /** The row view itself. */
    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id with no view is cached as null, so it is looked up again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a view of another type throws ClassCastException where the result
        // is assigned.
        return (V) view;
    }

    /** The row's position in the adapter. */
    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** Shows the view, or removes it from the layout (GONE). */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE gives up the view's space; INVISIBLE would keep it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
