/*
 * Shows the logged-in user's service contacts: a header with the mall name, agent phone and shop
 * logo, and a list of agent service entries. initView builds the list adapter once. Every
 * onResume, after a token check, fetches the data again, parses the agentService array with Gson
 * and, on the UI thread, replaces the whole list and fills the header.
 */
package bc.juhao2020.com.ui.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.MyServiceBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.Network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private ImageView iv_head;
    /**
     * Bound to lv_kefu in initView; each successful fetch in onResume replaces all of its rows
     * rather than adding to them.
     */
    private QuickAdapter<MyServiceBean.AgentService> adapter;

    private List<MyServiceBean.AgentService> agentServices;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_service);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ListView lv_kefu = (ListView) findViewById(R.id.lv_kefu);


        adapter = new QuickAdapter<MyServiceBean.AgentService>(this,R.layout.item_agent_service) {
            @Override
            protected void convert(BaseAdapterHelper helper, MyServiceBean.AgentService item) {

                // Each value is concatenated onto an empty string, so whatever the getter returns
                // is shown in its string form, and a null shows as the text "null".
                helper.setText(R.id.tv_name, "" + item.getName());
                helper.setText(R.id.tv_phone, "" + item.getPhone());
                helper.setText(R.id.tv_mobile, "" + item.getTelephone());
                helper.setText(R.id.tv_qq, "" + item.getQq());
                helper.setText(R.id.tv_wx, "" + item.getWechat());
            }
        };
        lv_kefu.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a valid token no request is sent, and the screen keeps whatever it last showed.
        if (!checkTokenAndShowLogin()) {
            return;
        }

        ApiClient.getAgentService(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String path, Bean bean, ResponseInfo<String> response) throws JSONException {
                JSONObject jsonobject = new JSONObject(response.result);
                // getJSONObject and getJSONArray throw JSONException when the key is absent, which
                // leaves the callback before any view changes; the opt calls further down fall
                // back to an empty string or null instead.
                final JSONObject data = jsonobject.getJSONObject(Constance.data);
                JSONArray array = data.getJSONArray(Constance.agentService);
                Gson gson = new Gson();
                agentServices = gson.fromJson(array.toString(), new TypeToken<List<MyServiceBean.AgentService>>() {
                }.getType());

                // An empty or missing array skips the whole update, so the header fields are left
                // unchanged in that case too.
                if (agentServices != null && agentServices.size() > 0) {
                    // View changes are posted with runOnUiThread so they run on the main thread
                    // whichever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.replaceAll(agentServices);
                            tv_name.setText(data.optString(Constance.mallName));
                            // The agent phone is set only when an "agent" object is present;
                            // otherwise tv_phone keeps its previous text.
                            JSONObject jsonObject = data.optJSONObject("agent");
                            if (jsonObject != null) {
                                tv_phone.setText(jsonObject.optString("phone"));
                            }
                            ImageLoaderUtil.displayImage(data.optString(Constance.shopLogo), iv_head);
                        }
                    });
                }
            }
        });
    }
}
