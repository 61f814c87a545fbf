package bc.juhao2020.com.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class MyToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, String msg, int duration) {
        // The application context lets the toast outlive a screen that closes right after calling
        // this.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
