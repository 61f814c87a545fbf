package bc.com.light3d.ui;

import android.view.View;
import android.widget.TextView;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.DemoApplication;
import bc.com.light3d.R;
import bc.com.light3d.cons.Constance;

/**
 * Stand-in for the 3D scene renderer, which needs the device's 3D graphics and cannot run here.
 * This plain screen says so on screen, with the scene type (DemoApplication.SCENE_TYPE) and the
 * is_find_home extra it was opened with, and only goes back.
 */
public class ThreeDimensionalSceneActivity extends BaseActivity {

    private TextView tv_back;

    @Override
    protected void initView() {
        // Same layout as FindHomeActivity; only the title is set here, and the message is set in
        // InitDataView.
        setContentView(R.layout.act_scene_stand_in);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.BLACK);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.three_dimensional_title);
    }

    @Override
    protected void InitDataView() {
        // False when the extra is absent. SCENE_TYPE is read as it stands when the screen opens,
        // and is 0 if nothing has set it.
        boolean isFindHome = getIntent().getBooleanExtra(Constance.is_find_home, false);
        ((TextView) findViewById(R.id.tv_msg)).setText(getString(R.string.scene_stand_in_msg) + "\n"
                + getString(R.string.scene_stand_in_type, DemoApplication.SCENE_TYPE, isFindHome ? getString(R.string.scene_yes) : getString(R.string.scene_no)));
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
        if (view.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }
}
