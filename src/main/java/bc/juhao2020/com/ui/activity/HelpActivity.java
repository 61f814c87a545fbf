/*
 * Lists help categories fetched from the server, showing a cover image and a name in each row, and
 * opens the detail screen for the category the user taps. The adapter reads the list field on
 * every call, so initData replaces that field when the response arrives and then tells the adapter
 * to redraw.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.HelpListBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HelpActivity extends BaseActivity {
    private ListView listView;
    private List<HelpListBean.Data> list = new ArrayList<HelpListBean.Data>();

    @Override
    protected void initView() {
        setContentView(R.layout.helphome);
        listView = (ListView) findViewById(R.id.listView);
        // getItem and getItemId return placeholders, so rows and clicks index straight into list
        // by position.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view1 = View.inflate(HelpActivity.this, R.layout.item_help, null);
                ImageView iv = (ImageView) view1.findViewById(R.id.iv);
                TextView tv_tital = (TextView) view1.findViewById(R.id.tv_tital);
                ImageLoaderUtil.displayImage(list.get(i).getBackgroundimg(), iv);
                tv_tital.setText(list.get(i).getCatName());
                return view1;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the tapped category's id is handed to the detail screen.
                UIHelper.showHelpDetail(HelpActivity.this, list.get(i).getCatId());
            }
        });
    }

    @Override
    protected void initData() {
        // The saved login token is sent along with the request.
        String token = MyShare.get(this).getString("token");
        ApiClient.getHelpList(this, token, new Network.OnNetNorkResultListener<HelpListBean>() {
            @Override
            public void onNetworkResult(String url, HelpListBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The field is swapped for the response list rather than filled in place, and the
                // cast relies on initView having set the adapter before this callback runs.
                list = bean.getData();
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }
}
