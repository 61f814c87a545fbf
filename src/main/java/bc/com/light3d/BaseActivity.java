package bc.com.light3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the lighting screens: onCreate runs initView, InitDataView, initController and initData
 * in that order, and clicks on views that use this activity as their listener go to onViewClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public enum STATUSBAR_TEXT_COLOR {
        BLACK
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that initView can call setContentView and findViewById on a
        // created activity.
        super.onCreate(savedInstanceState);
        // InitDataView runs after initView so subclasses can use their views there. initData runs
        // last, after initController has set the listeners.
        initView();
        InitDataView();
        initController();
        initData();
    }

    /**
     * Dark status bar text for screens with a light title bar.
     */
    public void setStatusBarTextColor(Activity activity, STATUSBAR_TEXT_COLOR color) {
        View decor = activity.getWindow().getDecorView();
        if (color == STATUSBAR_TEXT_COLOR.BLACK) {
            // The flag is OR-ed in so the decor view keeps the flags it already has. Only BLACK
            // changes anything.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void initView();

    protected abstract void InitDataView();

    protected abstract void initController();

    protected abstract void initData();

    protected abstract void onViewClick(View view);
}
