/*
 * Adds, edits or deletes a shipping address. initData reads addressId from the Intent. "0" means a
 * new address, and any other value switches the screen to edit mode, shows the delete button and
 * loads the stored address. The form state in isDefault, areaId and areaIdPath comes from that
 * load, from the default switch and from the region dialog. Save checks four inputs and then sends
 * them with addressId through one call that serves both add and edit. On success it sets result 1
 * and finishes.
 */
package bc.juhao2020.com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.AddressBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.RegionDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;
import bc.juhao2020.com.view.FontIconView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_consgin;
    private EditText et_phone;
    private EditText et_address;
    private FontIconView fiv_default;
    /**
     * Kept as the string sent to the server, "1" for default and "0" otherwise; the switch handler
     * and the detail load both write it.
     */
    private String isDefault = "1";
    private TextView tv_choose_region;
    private TextView tv_address_title;
    private RegionDialog regionDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_add);
        et_consgin = (EditText) findViewById(R.id.et_consgin);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_choose_region = (TextView) findViewById(R.id.tv_choose_region);
        et_address = (EditText) findViewById(R.id.et_address);
        fiv_default = (FontIconView) findViewById(R.id.fiv_default);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_address_title = (TextView) findViewById(R.id.tv_address_title);
        tv_delete = (TextView) findViewById(R.id.tv_delete);


        tv_choose_region.setOnClickListener(this);
        fiv_default.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra reads as 0 and becomes "0", which is treated as a new address.
            addressId = getIntent().getIntExtra(Constance.addressId, 0) + "";
        }
        if (!addressId.equals("0")) {
            tv_address_title.setText("编辑收货地址");
            tv_delete.setVisibility(View.VISIBLE);
            getAddressDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Deletion runs only from the dialog's confirm click, using the current addressId.
                UIUtils.showSingleWordDialog(this, "确定要删除该地址吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAddress(addressId);
                    }
                });
                break;
            case R.id.fiv_default:
                // Flips the string value and the switch icon and colour together, so they stay in
                // step.
                if (isDefault.equals("1")) {
                    isDefault = "0";
                    fiv_default.setText(getResources().getString(R.string.icon_switch_off));
                    fiv_default.setTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    isDefault = "1";
                    fiv_default.setText(getResources().getString(R.string.icon_switch_on));
                    fiv_default.setTextColor(getResources().getColor(R.color.orange));
                }
                break;
            case R.id.tv_choose_region:
                showRegionDialog();
                break;
            case R.id.tv_save:
                String userName = et_consgin.getText().toString();
                String phone = et_phone.getText().toString();
                String address = et_address.getText().toString();
                // Checks run in order, and the first empty field stops the save with its own
                // toast. areaId is empty until a region is chosen or the detail load fills it.
                if (TextUtils.isEmpty(userName)) {
                    MyToast.show(this, "请填写收货人");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(this, "请填写联系方式");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    MyToast.show(this, "请填写详细收货地址");
                    return;
                }
                if (TextUtils.isEmpty(areaId)) {
                    MyToast.show(this, "请选择地区");
                    return;
                }
                addAddress(userName, phone, address);
                break;
        }
    }

    String addressId = "0";
    String areaId = "";
    /**
     * Passed to RegionDialog when it is first built; "0" is used when no stored address has been
     * loaded.
     */
    String areaIdPath = "0";

    private void getAddressDetail() {
        ApiClient.getAddressDetail(this, getToken(), addressId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The "data" object is mapped straight to AddressList; the fields below are filled
                // from it.
                AddressBean.AddressList addressList = new Gson().fromJson(jsonObject.optJSONObject(Constance.data).toString(), AddressBean.AddressList.class);
                et_consgin.setText(addressList.getUserName());
                et_phone.setText(addressList.getUserPhone() + "");
                et_address.setText(addressList.getUserAddress());
                tv_choose_region.setText(addressList.getAreaName());
                // Converts the integer flag to text, so 1 becomes "1" and matches the switch
                // handler's values.
                isDefault = addressList.getIsDefault() + "";
                areaIdPath = addressList.getAreaIdPath();
                if (addressList.getIsDefault() == 1) {
                    fiv_default.setText(getResources().getString(R.string.icon_switch_on));
                    fiv_default.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    fiv_default.setText(getResources().getString(R.string.icon_switch_off));
                    fiv_default.setTextColor(getResources().getColor(R.color.text_gray));
                }
                // Setting areaId here lets an edited address be saved without reopening the region
                // dialog.
                areaId = addressList.getAreaId() + "";
            }
        });
    }


    /**
     * 添加、修改 收货地址
     *
     * @param userName
     * @param phone
     * @param address
     */
    private void addAddress(String userName, String phone, String address) {
        ApiClient.addAddress(this, getToken(), addressId, userName, areaId, phone, address, isDefault, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(AddressAddActivity.this, data.getMsg());
                // The server message is toasted either way; status 1 alone sets result 1 and
                // closes the screen.
                if (data.getStatus() == 1) {
                    setResult(1);
                    AddressAddActivity.this.finish();
                }
            }
        });
    }


    private TextView tv_delete;

    /**
     * 删除地址
     */
    private void delAddress(String addressId) {
        ApiClient.delAddress(this, getToken(), addressId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(AddressAddActivity.this, data.getMsg());
                // On success the screen closes without calling setResult.
                if (data.getStatus() == 1) {
                    AddressAddActivity.this.finish();
                }
            }
        });
    }


    /**
     * 显示地区选择弹窗
     */
    private void showRegionDialog() {
        // The dialog is built once and reused, so it keeps the areaIdPath it was created with even
        // if the value changes later.
        if (regionDialog == null) {
            regionDialog = new RegionDialog(this, areaIdPath, new RegionDialog.OnResponseListener() {
                @Override
                public void onResponse(String id, String region) {
                    // A pick updates areaId and the label but leaves areaIdPath unchanged.
                    areaId = id;
                    tv_choose_region.setText(region);
                    regionDialog.cancel();
                }
            });
        }
        regionDialog.show();
    }
}
