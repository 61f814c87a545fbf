/*
 * Form for creating or editing one logistics address with a name, phone and address. initData
 * reads the token and, when the intent carries an id, the stored values; a nonzero id switches the
 * title, shows the delete button and prefills the fields. Save checks the three fields and sends
 * them with id to ApiClient.addLogistics. Delete asks for confirmation in a dialog before calling
 * ApiClient.delLogistics. Both calls toast the server message and close the screen on status 1.
 */
package bc.juhao2020.com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 地址添加
 */
public class LogisticsAddActivity extends BaseActivity {

    private TextView tv_delete, tv_address_title;
    private String token;
    /**
     * Kept as a string; "0" means no existing entry was passed in. It is sent unchanged to both
     * addLogistics and delLogistics.
     */
    String id = "0";
    /**
     * name, address and tel come from the intent and are used only to prefill the form in edit
     * mode.
     */
    private String name;
    private String address;
    private String tel;

    private EditText et_address, et_name, et_phone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_logistics_add);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        TextView tv_save = findViewById(R.id.tv_save);
        tv_delete = findViewById(R.id.tv_delete);
        tv_address_title = findViewById(R.id.tv_address_title);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.showSingleWordDialog(LogisticsAddActivity.this, "确定要删除该地址吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delLogistics(id);
                    }
                });
            }
        });


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, phone, address, and the first empty one
                // stops with its own toast; text is sent untrimmed.
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String add = et_address.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    MyToast.show(LogisticsAddActivity.this, "请填写物流名称");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(LogisticsAddActivity.this, "请填写联系电话");
                    return;
                }
                if (TextUtils.isEmpty(add)) {
                    MyToast.show(LogisticsAddActivity.this, "请填写物流地址");
                    return;
                }
                submitLogistics(name, phone, add);

            }
        });
    }

    /**
     * On any status other than 1 the screen stays open with the server message shown, so the user
     * can retry or leave.
     */
    private void delLogistics(String id) {
        ApiClient.delLogistics(this, token, id, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(LogisticsAddActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    finish();
                }
            }
        });
    }

    private void submitLogistics(String name, String phone, String add) {
        ApiClient.addLogistics(this, token, id, name, phone, add, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(LogisticsAddActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        token = MyShare.get(this).getString("token");
        if (getIntent().hasExtra(Constance.id)) {
            // The int extra becomes a string, so an id extra of 0 leaves the screen in add mode,
            // because the check below compares against "0".
            id = "" + getIntent().getIntExtra(Constance.id, 0);
            name = getIntent().getStringExtra(Constance.name);
            address = getIntent().getStringExtra(Constance.address);
            tel = getIntent().getStringExtra(Constance.tel);
        }
        if (!id.equals("0")) {
            tv_address_title.setText("编辑物流地址");
            tv_delete.setVisibility(View.VISIBLE);
            et_name.setText(name);
            et_phone.setText("" + tel);
            et_address.setText(address);
        }
    }
}
