/*
 * Shows a placeholder screen whose title comes from the "title" Intent extra when that extra is
 * present and not empty; otherwise the layout's own title text stays.
 */
package bc.juhao2020.com.ui.activity;

import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;

public class NullActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.nullactivity);
        TextView tv_title = findViewById(R.id.tv_title);
        if(getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals("")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void initData() {

    }
}
