/*
 * Shows a screen of image buttons, each of which opens the search screen through
 * UIHelper.showSearch with its own fixed code string; initData does nothing.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.UIHelper;

public class IntelligentActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.intelligent);

        // A single listener serves all five buttons and switches on the clicked view's id to pick
        // the code; ids not listed do nothing.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.iv_wxl:
                    UIHelper.showSearch(this, "501");
                    break;
                case R.id.iv_gxl:
                    UIHelper.showSearch(this, "502");
                    break;
                case R.id.iv_pxl:
                    UIHelper.showSearch(this, "499");
                    break;
                case R.id.iv_znms:
                    UIHelper.showSearch(this, "482");
                    break;
                case R.id.iv_znlyj:
                    UIHelper.showSearch(this, "487");
                    break;
            }
        };
        // The listener works only on views it is attached to, so a new button needs both a case
        // above and its own line here.
        findViewById(R.id.iv_pxl).setOnClickListener(listener);
        findViewById(R.id.iv_wxl).setOnClickListener(listener);
        findViewById(R.id.iv_gxl).setOnClickListener(listener);
        findViewById(R.id.iv_znlyj).setOnClickListener(listener);
        findViewById(R.id.iv_znms).setOnClickListener(listener);
    }

    @Override
    protected void initData() {

    }
}
