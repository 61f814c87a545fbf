/*
 * A screen that only shows the test layout and loads no data.
 */
package bc.juhao2020.com.ui.activity;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.test);
    }

    @Override
    protected void initData() {

    }
}
