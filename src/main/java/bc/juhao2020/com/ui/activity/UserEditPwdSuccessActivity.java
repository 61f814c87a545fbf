/*
 * Shows the message passed in the intent after a password change. The button handler removes the
 * stored token and opens MainActivity, finishing this screen.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyShare;

public class UserEditPwdSuccessActivity extends BaseActivity {
    private TextView tv_title;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_eidt_success);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        // The text comes from the Constance.msg extra set by the screen that started this one.
        tv_title.setText(getIntent().getStringExtra(Constance.msg));
    }


    public void onClick(View view) {
        // The stored token is removed before MainActivity opens, so the next screen starts with no
        // saved token.
        MyShare.get(this).remove("token");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
