/*
 * Shows the signed-in user's saved addresses in a list and opens AddressAddActivity to add or edit
 * one. initView builds the layout and a list adapter that reads addressLists directly. initData
 * reads the launching intent and the stored token. Each onResume then calls getAddressList, which
 * swaps in the server's list on the UI thread and redraws. When launched in select mode, tapping a
 * row returns that address as JSON with result code 200 and closes the screen; currentAddressId
 * picks the row that shows the tick.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.AddressBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddressListActivity extends BaseActivity {
    private ListView lv_address;
    /**
     * The adapter reads this field on every call, so when getAddressList assigns a new list
     * reference the adapter sees it after the next notifyDataSetChanged.
     */
    private List<AddressBean.AddressList> addressLists=new ArrayList<>();
    private String token;
    /**
     * Set only from the launching intent; when true, tapping a row picks that address instead of
     * doing nothing.
     */
    private boolean isSelect;
    /**
     * Id of the address whose row gets the tick; 0 when the intent carries none.
     */
    private int currentAddressId;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_list);
        findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddressListActivity.this, AddressAddActivity.class));
            }
        });
        lv_address=(ListView)findViewById(R.id.lv_address);
        lv_address.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return addressLists.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view= View.inflate(AddressListActivity.this,R.layout.item_address_list,null);
                ImageView iv_tick=(ImageView)view.findViewById(R.id.iv_tick);
                TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
                TextView tv_phone=(TextView)view.findViewById(R.id.tv_phone);
                TextView tv_default=(TextView)view.findViewById(R.id.tv_default);
                TextView tv_xiaji=(TextView)view.findViewById(R.id.tv_xiaji);
                TextView tv_address=(TextView)view.findViewById(R.id.tv_address);
                RelativeLayout rl_edit=(RelativeLayout)view.findViewById(R.id.rl_edit);
                // The tick marks the address the caller passed in, e.g. currentAddressId 12 shows
                // the tick only on the row whose addressId is 12.
                iv_tick.setVisibility((addressLists.get(position).getAddressId()==currentAddressId? View.VISIBLE:View.GONE));
                tv_default.setVisibility(addressLists.get(position).getIsDefault()==1? View.VISIBLE:View.GONE);
                tv_name.setText(addressLists.get(position).getUserName());
                tv_phone.setText(addressLists.get(position).getUserPhone());
                tv_address.setText(addressLists.get(position).getAreaName()+" "+addressLists.get(position).getUserAddress());
                // Rows belonging to a different user id than the logged-in user hide the default
                // label and the edit area and show tv_xiaji instead; this runs after the default
                // check above, so it overrides it.
                if (JuhaoApplication.userInfo.getUserId()!=addressLists.get(position).getUserId()){
                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.GONE);
                }
                rl_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(AddressListActivity.this,AddressAddActivity.class);
                        // Passing the row's address id makes AddressAddActivity open on that
                        // address, while the add button above starts it with no id.
                        intent.putExtra(Constance.addressId,addressLists.get(position).getAddressId());
                        startActivity(intent);
                    }
                });
                return view;
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent()!=null){
            // Missing extras fall back to 0 (no ticked row) and false (browse mode).
            currentAddressId=getIntent().getIntExtra(Constance.addressId,0);
            isSelect=getIntent().getBooleanExtra(Constance.selectAddress,false);
        }
        // onResume skips loading entirely while this token is empty.
        token= MyShare.get(this).getString("token");
        if (isSelect){
            // The row tap listener is installed only in select mode; in browse mode only the edit
            // area reacts.
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent =new Intent();
                    // The whole row is serialized with Gson so the caller can rebuild an
                    // AddressBean.AddressList from the string extra.
                    intent.putExtra(Constance.selectAddress,new Gson().toJson(addressLists.get(position),AddressBean.AddressList.class));
                    setResult(200,intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(token))return;
        // Reloading on every resume makes additions and edits made in AddressAddActivity appear
        // when the user comes back.
        getAddressList();
    }

    private void getAddressList() {
        ApiClient.getAddressList(this,token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> info) throws JSONException {
                // The raw response text in info.result is parsed into AddressBean; the bean
                // argument is not read.
                AddressBean addressBean=new Gson().fromJson(info.result,AddressBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means a null response, missing data or an empty list
                        // leaves the view empty; a non-empty result replaces the list reference
                        // outright.
                        addressLists.clear();
                        if (addressBean!=null&&addressBean.getData()!=null&&addressBean.getData().getList()!=null&&addressBean.getData().getList().size()>0){
                            addressLists=addressBean.getData().getList();
                        }
                        ((BaseAdapter)lv_address.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
