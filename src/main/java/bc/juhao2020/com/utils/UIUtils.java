package bc.juhao2020.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;

/**
 * Small UI helpers: the application context, dp conversion, list heights and the app's common
 * dialogs. Dialog layouts given by callers carry a confirm button (tv_comfirm) and a cancel
 * button (tv_cancel), like dialog_message.
 */
public class UIUtils {

    /**
     * Holds only the application context, so keeping it static keeps no screen alive. It stays
     * null until init() runs.
     */
    private static Context context;

    /** Called once by the application, so code without a context at hand can reach it. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int dip2PX(int dip) {
        // Needs init() first; before that, context is null and this throws.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Makes a ListView inside a ScrollView as tall as all its rows together, so it shows every
     * row without scrolling by itself.
     */
    public static void initListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured at their own width. Wrapped
        // text may then come out shorter than it will be once laid out.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with no recycled view, only to be measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 40 px with 1 px dividers give 122 px, and
        // no rows give 0. The list's own padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * Shows layoutId as a sheet at the bottom of the screen, full width and height pixels tall.
     * The caller wires the sheet's own views.
     */
    public static Dialog showBottomInDialog(Activity activity, int layoutId, int height) {
        // The caller owns the returned dialog and dismisses it.
        Dialog dialog = new Dialog(activity, R.style.SpecDialog);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // height is in pixels; WRAP_CONTENT or MATCH_PARENT may also be passed.
        lp.height = height;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Shows layoutId as a centred dialog. Confirm (tv_comfirm) closes it and calls listener;
     * cancel (tv_cancel) just closes it. The caller reads the dialog's inputs through the returned
     * dialog.
     */
    public static Dialog showCustomDialog(Context ctx, int layoutId, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(ctx, R.style.SpecDialog);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Scale_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplying before dividing keeps precision: 1079 gives 863, where dividing first would
        // give 860.
        lp.width = DisplayUtil.getScreenRelatedInformation(ctx)[0] * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A layout without tv_comfirm or tv_cancel throws a NullPointerException here.
        dialog.findViewById(R.id.tv_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the listener runs. The dialog's views stay readable, so the
                // listener can still read inputs through the returned dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The number input dialog: as above, with the number field (et_num) filled with num.
     */
    public static Dialog showCustomDialog(Context ctx, int layoutId, int num, View.OnClickListener listener) {
        Dialog dialog = showCustomDialog(ctx, layoutId, listener);
        EditText et_num = dialog.findViewById(R.id.et_num);
        // The number is shown as plain digits, so 12 becomes "12". The layout must contain et_num.
        et_num.setText(String.valueOf(num));
        // The cursor goes to the end of the number, so typing adds to it.
        et_num.setSelection(et_num.getText().length());
        return dialog;
    }

    /**
     * Asks a yes/no question; "确定" closes the dialog and calls listener, "取消" only closes it.
     */
    public static void showSingleWordDialog(Context ctx, String msg, View.OnClickListener listener) {
        // Nothing is returned, so only the buttons or the back key close this dialog.
        showMessageDialog(ctx, "提示", msg, "确定", "取消", listener);
    }

    /**
     * Tells of a new version with its notes; "立即更新" closes the dialog and calls listener.
     */
    public static void showUpdateDialog(Context ctx, String content, View.OnClickListener listener) {
        showMessageDialog(ctx, "发现新版本", content, "立即更新", "以后再说", listener);
    }

    /**
     * Shared body of the message dialogs, always on the dialog_message layout with the same 4/5
     * width.
     */
    private static Dialog showMessageDialog(Context ctx, String title, String msg, String confirm, String cancel,
                                            final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(ctx, R.style.SpecDialog);
        dialog.setContentView(R.layout.dialog_message);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Scale_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenRelatedInformation(ctx)[0] * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        TextView tv_comfirm = dialog.findViewById(R.id.tv_comfirm);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_comfirm.setText(confirm);
        tv_cancel.setText(cancel);
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
