/*
 * Shows the score record layout only; initData loads nothing.
 */
package bc.juhao2020.com.ui.activity;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;

public class ScoreRecordActivity extends BaseActivity  {

    @Override
    protected void initView() {
        setContentView(R.layout.scorerecord);
    }

    @Override
    protected void initData() {

    }
}
