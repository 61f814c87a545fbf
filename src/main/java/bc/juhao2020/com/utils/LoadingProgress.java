package bc.juhao2020.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import bc.juhao2020.com.R;

/**
 * The one "加载中" spinner of the app: show() puts it over the given screen, cancel() takes it
 * away wherever it is.
 */
public class LoadingProgress {

    private static Dialog dialog;

    public static void show(Context context) {
        // Only one spinner exists at a time, so a second show() first closes the one already up.
        cancel();
        // A finishing Activity cannot take a new window, so nothing is shown and dialog stays
        // null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context, R.style.SpecDialog);
        dialog.setContentView(R.layout.dialog_loading_progress);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void cancel() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its screen is already gone, and the window with it
            }
            // Cleared even when dismiss failed, so a later cancel() does nothing.
            dialog = null;
        }
    }
}
