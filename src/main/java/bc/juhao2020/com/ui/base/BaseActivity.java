package bc.juhao2020.com.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.OnRefreshUserInfoLintener;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

/**
 * Base of the app's screens: onCreate runs initView (set the layout, find the views) and then
 * initData (load the data). Also the status bar look, the login token, the way back to a main
 * tab and the SMS code countdown.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Colour of the status bar's text and icons. */
    public enum STATUSBAR_TEXT_COLOR {
        BLACK, WHITE
    }

    /** The tabs of MainActivity, in their order there. */
    public enum Main {
        Home(0), Classification(1), Cart(2), Mine(3);

        private final int page;

        Main(int page) {
            this.page = page;
        }
    }

    /** Goods in the cart, as last told by the server; the cart badges show it. */
    public static int cartCount;

    /** Seconds of one SMS code countdown. */
    private static final int SMS_SECONDS = 60;
    /**
     * The handler is on the main looper, so every tick runs on the UI thread and onSMSTimerHandle
     * may change views.
     */
    private final Handler smsHandler = new Handler(Looper.getMainLooper());
    private int smsSecondsLeft;
    private final Runnable smsTick = new Runnable() {
        @Override
        public void run() {
            // The count drops first and is reported second, and a new tick is posted only while it
            // is above 0. The last call therefore gets 0 and the chain ends by itself.
            smsSecondsLeft--;
            onSMSTimerHandle(smsSecondsLeft);
            if (smsSecondsLeft > 0) {
                smsHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        // This comes before super.onDestroy. A pending tick holds this activity and would
        // otherwise call onSMSTimerHandle on a destroyed screen.
        stopCountDown();
        super.onDestroy();
    }

    /** Back button of the title bars (android:onClick="goback"). */
    public void goback(View view) {
        finish();
    }

    /** Dark (BLACK) or light (WHITE) status bar text, to stay readable on the screen's header. */
    public static void setStatusBarTextColor(Activity activity, STATUSBAR_TEXT_COLOR color) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M). Below that the status bar
        // text is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is toggled, so the other system UI flags the screen has
        // set are kept.
        int flags = decor.getSystemUiVisibility();
        if (color == STATUSBAR_TEXT_COLOR.BLACK) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Paints the status bar in color. */
    public static void setBarTint(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the status bar is translucent or while the window
        // does not draw the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Goes back to the main screen showing the given tab. */
    public void backToMain(Main page) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the screens above a running MainActivity. SINGLE_TOP hands this
        // intent to that instance through onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra "page" is the tab index, 0 to 3, in Main order.
        intent.putExtra("page", page.page);
        startActivity(intent);
    }

    /** The login token, or null/"" when logged out. */
    public String getToken() {
        return MyShare.get(this).getString("token");
    }

    /** Whether there is a login token; without one the login screen is opened. */
    public boolean checkTokenAndShowLogin() {
        if (TextUtils.isEmpty(getToken())) {
            UIHelper.showLogin(this);
            return false;
        }
        return true;
    }

    /**
     * Loads the user's info again into JuhaoApplication.userInfo and then tells listener. An
     * expired login opens the login screen instead.
     */
    public void refreshUserInfo(final OnRefreshUserInfoLintener listener) {
        ApiClient.getUserInfo(this, getToken(), new Network.OnNetNorkResultListener<UserIndexBean>() {
            @Override
            public void onNetworkResult(String url, UserIndexBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Status -999 is the expired login. The listener is not called.
                if (bean.getStatus() == -999) {
                    UIHelper.showLogin(BaseActivity.this);
                    return;
                }
                // For any other status, or when there is no data, userInfo keeps its old value and
                // the listener is not called.
                if (bean.getStatus() == 1 && bean.getData() != null) {
                    JuhaoApplication.userInfo = bean.getData();
                    listener.onResult();
                }
            }
        });
    }

    /**
     * Starts the countdown after an SMS code was sent: onSMSTimerHandle gets 60 at once, then
     * 59, 58 ... 0 a second apart.
     */
    public void startSMSCountDown() {
        // A pending tick is dropped first, so a restart never runs two chains and never counts
        // down twice as fast.
        smsHandler.removeCallbacks(smsTick);
        smsSecondsLeft = SMS_SECONDS;
        // 60 is reported at once, so the code button changes without waiting one second.
        onSMSTimerHandle(smsSecondsLeft);
        smsHandler.postDelayed(smsTick, 1000);
    }

    /** Stops the countdown where it is. */
    public void stopCountDown() {
        smsHandler.removeCallbacks(smsTick);
    }

    /**
     * Called every second of the SMS countdown with the seconds left; 0 when it is over and a new
     * code may be asked for. Screens with a code button show the count on it.
     */
    protected void onSMSTimerHandle(int s) {
    }
}
