package bc.com.light3d.ui;

import android.view.View;
import android.widget.TextView;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.R;

/**
 * Stand-in for the "find my home" 3D scene renderer, which needs the device's 3D graphics and
 * cannot run here. This plain screen says so on screen and only goes back.
 */
public class FindHomeActivity extends BaseActivity {

    private TextView tv_back;

    @Override
    protected void initView() {
        // The layout is shared with ThreeDimensionalSceneActivity, so the title and message are
        // set here.
        setContentView(R.layout.act_scene_stand_in);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.BLACK);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_home_title);
        ((TextView) findViewById(R.id.tv_msg)).setText(R.string.scene_stand_in_msg);
    }

    /**
     * This screen has no data to load.
     */
    @Override
    protected void InitDataView() {
    }

    @Override
    protected void initController() {
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View view) {
        // tv_back is the only view with this activity as its listener.
        if (view.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }
}
