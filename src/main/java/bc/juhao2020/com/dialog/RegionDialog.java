/*
 * Lets the user pick an area through four cascading levels, each shown in its own ListView with a
 * header TextView above it. getData fetches the children of an area id through ApiClient.getRegion
 * using the stored token. A non-empty result is copied into that level's list, only that level's
 * list is shown, and its header is set to a prompt. An empty result, or a click on a level-three
 * row, reports the chosen id and the space-joined names to the OnResponseListener. Clicking a row
 * records its name, clears the deeper names and fetches the next level, while an
 * underscore-separated id path given to the constructor is replayed after each fetch to open each
 * level in turn until a header click clears it.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.RegionBean;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 四级地区选择的弹框
 */
public class RegionDialog extends Dialog {

    private ListView lv0,lv1,lv2,lv3;
    private TextView tv0,tv1,tv2,tv3;
    /**
     * Names chosen at levels 0 to 3; empty strings stand for levels not yet chosen and are still
     * joined into the reported text.
     */
    private String[] regionStrings = {"","","",""};
    /**
     * Each list is bound once to its ListView's adapter and only ever changed in place with clear
     * and addAll, so the adapter keeps seeing the same object.
     */
    private List<RegionBean.Data> regionBeans0 = new ArrayList<>();
    private List<RegionBean.Data> regionBeans1 = new ArrayList<>();
    private List<RegionBean.Data> regionBeans2 = new ArrayList<>();
    private List<RegionBean.Data> regionBeans3 = new ArrayList<>();
    /**
     * Area ids to preselect, one per level; replaced by four empty strings once the user clicks a
     * header, which stops further preselection.
     */
    private String[] areaIdPath;
    private LinearLayout ll_content;
    private OnResponseListener onResponseListener;
    public RegionDialog(@NonNull Context context, String areaIds, OnResponseListener onResponseListener) {
        super(context, R.style.SpecDialog);
        // areaIds must not be null; for example "1_12_123" splits into ["1", "12", "123"], one id
        // per level from the top.
        areaIdPath = areaIds.split("_");
        this.onResponseListener = onResponseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置显示的view
        setContentView(R.layout.dialog_region);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        // Posted so it runs after the first layout; it always sets the content to half of the
        // second DisplayUtil value with full width, so a value of 1920 gives a fixed height of 960
        // even when the lists are short.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int[] windowSize = DisplayUtil.getScreenRelatedInformation(getContext());
                int maxHeight = 1 * windowSize[1] / 2;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                ll_content.setLayoutParams(lp);
            }
        });
        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        lv0 = findViewById(R.id.lv0);
        lv1 = findViewById(R.id.lv1);
        lv2 = findViewById(R.id.lv2);
        lv3 = findViewById(R.id.lv3);
        // Adapters are attached to the empty lists before the first fetch, so later fetches only
        // need notifyDataSetChanged.
        bindListView(lv0,regionBeans0);
        bindListView(lv1,regionBeans1);
        bindListView(lv2,regionBeans2);
        bindListView(lv3,regionBeans3);
        initOnItemClickListener();
        initTvClickListener();
        // Area id "0" fetches the top level into lv0; the preselection chain starts from this
        // result.
        getData("0",lv0,regionBeans0,tv0);
    }

    private void initTvClickListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path stops the preselection loop in getData from reopening levels
                // when later results arrive.
                areaIdPath = new String[]{"", "", "", ""};
                lv0.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                lv3.setVisibility(View.GONE);
                // Deeper headers become INVISIBLE rather than GONE, so they keep their space; the
                // chosen names in regionStrings are cleared only on the next row click.
                switch (v.getId())
                {
                    case R.id.tv0:
                        tv1.setVisibility(View.INVISIBLE);
                        tv2.setVisibility(View.INVISIBLE);
                        tv3.setVisibility(View.INVISIBLE);
                        lv0.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv1:
                        tv2.setVisibility(View.INVISIBLE);
                        tv3.setVisibility(View.INVISIBLE);
                        lv1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv2:
                        tv3.setVisibility(View.INVISIBLE);
                        lv2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        tv0.setOnClickListener(onClickListener);
        tv1.setOnClickListener(onClickListener);
        // tv3 gets no listener, so the last level cannot be reopened from its header.
        tv2.setOnClickListener(onClickListener);
    }

    private void initOnItemClickListener() {
        lv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv0.setText(regionBeans0.get(position).getAreaName());
                regionStrings[0] = regionBeans0.get(position).getAreaName();
                // Clearing the deeper names keeps a later report from mixing in names from a
                // previously chosen branch.
                regionStrings[1] = regionStrings[2] = regionStrings[3] = "";
                // The id is turned into a string for the request; the response fills lv1 and sets
                // tv1 to the prompt.
                getData(regionBeans0.get(position).getAreaId()+"",lv1, regionBeans1,tv1);
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv1.setText(regionBeans1.get(position).getAreaName());
                regionStrings[1] = regionBeans1.get(position).getAreaName();
                regionStrings[2] = regionStrings[3] = "";
                getData(regionBeans1.get(position).getAreaId()+"",lv2, regionBeans2,tv2);
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv2.setText(regionBeans2.get(position).getAreaName());
                regionStrings[2] = regionBeans2.get(position).getAreaName();
                regionStrings[3] = "";
                getData(regionBeans2.get(position).getAreaId()+"",lv3, regionBeans3,tv3);
            }
        });
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv3.setText(regionBeans3.get(position).getAreaName());
                regionStrings[3] = regionBeans3.get(position).getAreaName();
                tv3.setVisibility(View.VISIBLE);
                // Level 3 reports on a row click instead of fetching; the dialog is not dismissed
                // here.
                if (onResponseListener !=null)
                {
                    // Each name is followed by one space, so four names A, B, C, D give "A B C D "
                    // with a trailing space.
                    String s = "";
                    for (String tag:regionStrings) {
                        s+=tag+" ";
                    }
                    onResponseListener.onResponse(regionBeans3.get(position).getAreaId()+"",s);
                }
            }
        });
    }

    /**
     * The adapter keeps the list reference given here and reads the size and names from it on each
     * call; getItem returns null and getItemId 0, so rows are addressed only by position.
     */
    private void bindListView(ListView listView, List<RegionBean.Data> regionBeans) {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return regionBeans.size();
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
                View inflate = View.inflate(getContext(), R.layout.item_region, null);
                TextView textView = inflate.findViewById(R.id.tv);
                textView.setText(regionBeans.get(position).getAreaName());
                return inflate;
            }
        });
    }

    /**
     * areaId is the parent whose children are requested; lv, regionBeans and tv are the next
     * level's list, data and header, filled when the response arrives. A null data field leaves
     * everything unchanged.
     */
    private void getData(String areaId, ListView lv, List<RegionBean.Data> regionBeans, TextView tv) {
        ApiClient.getRegion(getContext(), MyShare.get(getContext()).getString("token"), areaId, new Network.OnNetNorkResultListener<RegionBean>() {
            @Override
            public void onNetworkResult(String string, RegionBean result, ResponseInfo<String> responseInfo) throws JSONException {
                if (result.getData()!=null)
                {
                    if (result.getData().size()>0)
                    {
                        // Only a non-empty result replaces the level's data; an empty one leaves
                        // the previous rows in place.
                        regionBeans.clear();
                        regionBeans.addAll(result.getData());
                        // All four lists are hidden first, so only the level just fetched is
                        // visible.
                        lv0.setVisibility(View.GONE);
                        lv1.setVisibility(View.GONE);
                        lv2.setVisibility(View.GONE);
                        lv3.setVisibility(View.GONE);
                        tv.setText(getContext().getResources().getString(R.string.qingxuanze));
                        tv.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // No children means areaId is the final choice: it is reported with the
                        // names so far, so names A and B give "A B   " because the two empty
                        // levels still add a space each.
                        if (onResponseListener !=null)
                        {
                            String s = "";
                            for (String tag:regionStrings) {
                                s+=tag+" ";
                            }
                            onResponseListener.onResponse(areaId,s);
                        }
                    }
                    // Replays the preset path: each non-empty entry is parsed as an int, so it
                    // must be numeric, and compared with every returned id. A match at index i
                    // names level i and fetches level i+1, so with "1_12_123" the result of "0"
                    // matching 1 fetches "1", whose result matching 12 fetches "12", and so on.
                    for (int i = 0; i < areaIdPath.length; i++) {
                        if (!TextUtils.isEmpty(areaIdPath[i]))
                        {

                            for (int j = 0; j < result.getData().size(); j++) {
                                if (result.getData().get(j).getAreaId() == Integer.parseInt(areaIdPath[i]))
                                {
                                    // j indexes the returned data, and for the fetch of level i
                                    // that same data was just copied into level i's list, so that
                                    // list's entry j is the matched area.
                                    if (i == 0)
                                    {
                                        tv0.setText(regionBeans0.get(j).getAreaName());
                                        regionStrings[0] = regionBeans0.get(j).getAreaName();
                                        getData(regionBeans0.get(j).getAreaId()+"",lv1, regionBeans1,tv1);
                                    }
                                    else if (i == 1)
                                    {
                                        tv1.setText(regionBeans1.get(j).getAreaName());
                                        regionStrings[1] = regionBeans1.get(j).getAreaName();
                                        getData(regionBeans1.get(j).getAreaId()+"",lv2, regionBeans2,tv2);
                                    }
                                    else if (i == 2)
                                    {
                                        tv2.setText(regionBeans2.get(j).getAreaName());
                                        regionStrings[2] = regionBeans2.get(j).getAreaName();
                                        getData(regionBeans2.get(j).getAreaId()+"",lv3, regionBeans3,tv3);
                                    }
                                    else if (i == 3)
                                    {
                                        // Level 3 only sets its name and shows its header; there
                                        // is no deeper level to fetch and no report is made here.
                                        tv3.setText(regionBeans3.get(j).getAreaName());
                                        regionStrings[3] = regionBeans3.get(j).getAreaName();
                                        tv3.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the final area id as a string and the space-joined names of all four levels.
     */
    public interface OnResponseListener
    {
        void onResponse(String areaId,String str);
    }
}
