/*
 * Shows a success screen whose tv_msg text comes from the "msg" intent extra, or is empty when
 * that extra is missing.
 */
package bc.juhao2020.com.ui.activity;

import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.act_suc);
    }

    @Override
    protected void initData() {
        String _msg = getIntent().getStringExtra("msg");
        String msg = _msg == null ? "" : _msg;
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }
}
