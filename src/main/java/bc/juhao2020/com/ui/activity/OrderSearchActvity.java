/*
 * Lets the user type an order number and hands it back to the calling activity: tapping the search
 * text returns it as the Constance.orderNo extra with result code 200 and closes the screen.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.view.AutoLinefeedLayout;

public class OrderSearchActvity extends BaseActivity {

    private TextView tv_seach;
    private EditText et_search;
    private AutoLinefeedLayout auto_change_line_view;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_search);

        tv_seach = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        auto_change_line_view = (AutoLinefeedLayout) findViewById(R.id.auto_change_line_view);

        tv_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = et_search.getText().toString();
                // An empty field does nothing, so the screen stays open and no result is set.
                if(TextUtils.isEmpty(str)){
                    return;
                }

                Intent intent=new Intent();
                intent.putExtra(Constance.orderNo,str);
                // The caller has to check for result code 200, not RESULT_OK, to pick up the order
                // number.
                setResult(200,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
