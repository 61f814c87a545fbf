/*
 * Activity with an empty initView and initData, so it shows no content.
 */
package bc.juhao2020.com.ui.activity;

import bc.juhao2020.com.ui.base.BaseActivity;

public class ProductListActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
