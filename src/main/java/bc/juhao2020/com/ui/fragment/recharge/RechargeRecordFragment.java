/*
 * Shows the recharge records for one id. newInstance stores the id in the fragment arguments, and
 * initView reads it back and attaches an adapter over dataBeanList. initData then requests the
 * records with the saved token and that id. When the response carries data, the list field is
 * replaced and the adapter is told to redraw. initData uses the id read in initView, so initView
 * has to run first.
 */
package bc.juhao2020.com.ui.fragment.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.RechargeDetailBean;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RechargeRecordFragment extends BaseFragment {

    private ListView lv;
    /**
     * Rows shown by the adapter; the network callback replaces this list as a whole and never
     * appends to it.
     */
    private List<RechargeDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private int id;

    /**
     * The id travels in the arguments Bundle under the key "id", which is where initView reads it
     * back from.
     */
    public static RechargeRecordFragment newInstance(int id) {
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_recharge_record, null);
    }

    @Override
    protected int setContentView() {
        return R.layout.test;
    }

    @Override
    public void initView(View view) {
        id = getArguments().getInt("id");
        lv = view.findViewById(R.id.lv);
        // The anonymous adapter reads the dataBeanList field on every call, so pointing the field
        // at a new list is enough for it to see the new rows.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return dataBeanList.size();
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
                // Each row shows the creation time and the amount with a leading plus, so a money
                // value of 50 reads "+50".
                View inflate = View.inflate(getContext(), R.layout.item_recharge_detail, null);
                TextView tv_time = inflate.findViewById(R.id.tv_time);
                TextView tv_money = inflate.findViewById(R.id.tv_money);
                tv_time.setText(dataBeanList.get(position).getCreateTime());
                tv_money.setText("+" + dataBeanList.get(position).getMoney());

                return inflate;
            }
        });
    }

    @Override
    public void initData(View view) {
        String token = MyShare.get(getContext()).getString("token");
        ApiClient.getRechageDetail(getContext(), token, id + "", new Network.OnNetNorkResultListener<RechargeDetailBean>() {
            @Override
            public void onNetworkResult(String urlPath, RechargeDetailBean infos, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // A response without data leaves the current rows and the adapter untouched.
                if (infos.getData()!=null){
                    dataBeanList = infos.getData();
                    ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


    }

}
