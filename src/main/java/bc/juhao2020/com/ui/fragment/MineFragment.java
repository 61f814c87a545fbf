/*
 * Builds the signed-in user's account screen and routes its taps to other screens. initView binds
 * the views and copies label and icon resource arrays into the parallel arrays that the grid
 * adapters read. onResume then fetches user info, stores it in JuhaoApplication.userInfo, and
 * setUserInfo copies it into the views. setUserInfo also uses the user's level to pick which of
 * two adapter and click-listener pairs drives the service grid, and whether the sub-order row is
 * shown. Order badge counts live in tab_order_num, which setUserInfo writes and adapterOrder
 * reads, so the adapter must be notified after each write.
 */
package bc.juhao2020.com.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.activity.AddressListActivity;
import bc.juhao2020.com.ui.activity.CustomServiceHomeActivity;
import bc.juhao2020.com.ui.activity.HelpActivity;
import bc.juhao2020.com.ui.activity.LogisticsListActivity;
import bc.juhao2020.com.ui.activity.MyServiceActivity;
import bc.juhao2020.com.ui.activity.SettingActivity;
import bc.juhao2020.com.ui.activity.VipWebViewActivity;
import bc.juhao2020.com.ui.activity.ZujiActivity;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.BounceScrollView;
import bc.juhao2020.com.view.GridViewForScrollView;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

public class MineFragment extends BaseFragment {
    private TextView tv_name, tv_lv, tv_count_buiness, tv_count_collect, tv_count_coupont, tv_balance;
    private ImageView iv_message, iv_setting, iv_avatar;
    private LinearLayout ll_sub, ll_count_buiness, ll_count_collect, ll_count_coupont, ll_balance;
    private RelativeLayout rl_vip;
    /**
     * Order grid labels; their length sets the order grid's item count, and each index pairs with
     * tab_order_icon and tab_order_num.
     */
    private String[] tab_order_string;
    /**
     * Badge count per order tab. All entries are zero until setUserInfo fills indices 0 to 2 from
     * the server's order counts, and a zero hides the badge.
     */
    private int[] tab_order_num;
    /**
     * Labels for adapter1, which the service grid uses by default and for level "1";
     * tab_service_icon holds the matching icons by index.
     */
    private String[] tab_service_string;
    /**
     * Labels for adapter0, used when the level is "0"; paired by index with tab_service_icon0.
     */
    private String[] tab_service_string0;

    private GridViewForScrollView gv_order, gv_suborder, gv_service;
    private int[] tab_order_icon;
    /**
     * Filled only when showSubOrder is called with VISIBLE, just before the sub-order adapter that
     * reads it is set.
     */
    private int[] tab_suborder_icon;
    private int[] tab_service_icon;
    private int[] tab_service_icon0;
    public BounceScrollView bsv;
    /**
     * Kept in a field so setUserInfo can call notifyDataSetChanged after it updates the badge
     * counts.
     */
    private BaseAdapter adapterOrder;
    private ImageView iv_coupon_centre;

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.minefragment;
    }

    @Override
    protected void initView(View view) {
        bsv = (BounceScrollView) view.findViewById(R.id.bsv);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        // Views given this as their click listener are handled by onClick below, which dispatches
        // by view id.
        iv_setting.setOnClickListener(this);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_lv = (TextView) view.findViewById(R.id.tv_lv);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        iv_coupon_centre = view.findViewById(R.id.iv_coupon_centre);
        iv_coupon_centre.setOnClickListener(this);
        tv_count_buiness = (TextView) view.findViewById(R.id.tv_count_buiessiness);
        ll_count_buiness = (LinearLayout) view.findViewById(R.id.ll_count_buiessiness);
        ll_count_buiness.setOnClickListener(this);
        tv_count_collect = (TextView) view.findViewById(R.id.tv_count_collect);
        ll_count_collect = (LinearLayout) view.findViewById(R.id.ll_count_collect);
        ll_count_collect.setOnClickListener(this);
        tv_count_coupont = (TextView) view.findViewById(R.id.tv_count_coupon);
        ll_count_coupont = (LinearLayout) view.findViewById(R.id.ll_count_coupon);
        ll_count_coupont.setOnClickListener(this);
        ll_sub = (LinearLayout) view.findViewById(R.id.ll_sub);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        ll_balance = (LinearLayout) view.findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        rl_vip = (RelativeLayout) view.findViewById(R.id.rl_vip);
        rl_vip.setOnClickListener(this);

        // Tapping the name opens login only when no user is signed in; for a signed-in user it
        // does nothing.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin(getContext())) {
                    UIHelper.showLogin(getActivity());
                }
            }
        });
        // Order labels and icons come from two separate resource arrays that must line up by
        // index.
        tab_order_string = getResources().getStringArray(R.array.mime_order_str);
        TypedArray ta_order_icon = getResources().obtainTypedArray(R.array.mime_order_icon);
        // Both arrays take the icon array's length, so the label array must be no longer than it:
        // adapterOrder counts items by labels but indexes icons and counts with the same position.
        tab_order_icon = new int[ta_order_icon.length()];
        tab_order_num = new int[ta_order_icon.length()];
        for (int i = 0; i < ta_order_icon.length(); i++) {
            tab_order_icon[i] = ta_order_icon.getResourceId(i, 0);
        }
        // Resource ids are copied out before recycle, since the TypedArray must not be read after
        // it is released; an entry that is not a resource reads as 0.
        ta_order_icon.recycle();
        gv_order = (GridViewForScrollView) view.findViewById(R.id.gv_order);
        adapterOrder = new BaseAdapter() {
            @Override
            public int getCount() {
                return tab_order_string.length;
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
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each call inflates a new item view; the recycled view passed in is not reused.
                View v = View.inflate(getContext(), R.layout.item_tab_mine_order, null);
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
                iv.setImageResource(tab_order_icon[i]);
                TextView textView = (TextView) v.findViewById(R.id.tv);
                textView.setText(tab_order_string[i]);
                // The count is always set as text, but the badge is shown only when the count is
                // positive: 3 shows "3", while 0 hides the badge.
                tv_num.setText(tab_order_num[i] + "");
                if (tab_order_num[i] > 0) {
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }
                return v;
            }
        };
        gv_order.setAdapter(adapterOrder);
        gv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches the index into tab_order_string, so reordering that resource
                // array changes which index is sent.
                UIHelper.showOrderHome(getContext(), i);
            }
        });
        // Only looked up here; showSubOrder sets its adapter and listener later.
        gv_suborder = (GridViewForScrollView) view.findViewById(R.id.gv_suborder);

        tab_service_string = getResources().getStringArray(R.array.mime_service_str);
        TypedArray ta_service_icon = getResources().obtainTypedArray(R.array.mime_service_icon);
        tab_service_icon = new int[ta_service_icon.length()];
        for (int i = 0; i < ta_service_icon.length(); i++) {
            tab_service_icon[i] = ta_service_icon.getResourceId(i, 0);
        }
        ta_service_icon.recycle();

        // A second label and icon set for adapter0, loaded up front so setUserInfo can switch
        // adapters without reading resources again.
        tab_service_string0 = getResources().getStringArray(R.array.mime_service_str_0);
        TypedArray ta_service_icon0 = getResources().obtainTypedArray(R.array.mime_service_icon_0);
        tab_service_icon0 = new int[ta_service_icon0.length()];
        for (int i = 0; i < ta_service_icon0.length(); i++) {
            tab_service_icon0[i] = ta_service_icon0.getResourceId(i, 0);
        }
        ta_service_icon0.recycle();
        gv_service = (GridViewForScrollView) view.findViewById(R.id.gv_service);
        // adapter1 is the default until setUserInfo picks one by level. Its field initializer runs
        // at construction, but it reads the arrays only when the grid asks, and by then the loops
        // above have filled them.
        gv_service.setAdapter(adapter1);
        gv_service.setOnItemClickListener(onItemClickListener1);

    }

    /**
     * Fetches config info with the stored token, then opens a mini program whose path carries the
     * agent shop id; for example, id 42 gives "pages/index/index?scene=42". Reached from service
     * position 7 under adapter1.
     */
    private void launchMiniProgram() {
        LoadingProgress.show(getContext());
        // The token is read from MyShare under "token", the same key onResume uses.
        ApiClient.getConfinfo(getContext(), MyShare.get(getContext()).getString("token"),
                new Network.OnNetNorkResultListener<ConfInfoBean>() {

                    @Override
                    public void onNetworkResult(String url, ConfInfoBean confinfobean, ResponseInfo<String> responseInfo) throws JSONException {
                        // Any status other than 1 hides the progress dialog and shows the server's
                        // message instead of launching.
                        if (confinfobean.getStatus() != 1) {
                            LoadingProgress.cancel();
                            MyToast.show(getContext(), confinfobean.getMsg());
                            return;
                        }
                        ShareUtil.launchMiniProgram(getContext(), "pages/index/index?scene=" + confinfobean.getData().getAgentShop().getId());
                        LoadingProgress.cancel();
                    }
                });
    }

    @Override
    protected void initData(View view) {

    }

    /**
     * Runs on every resume, so coming back from another screen refreshes the counts and the
     * level-dependent layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin(getActivity())) {
            ApiClient.getUserInfo(getContext(), MyShare.get(getActivity()).getString("token"), new Network.OnNetNorkResultListener<UserIndexBean>() {
                @Override
                public void onNetworkResult(String url, UserIndexBean userindexbean, ResponseInfo<String> responseInfo) throws JSONException {
                    // Status -999 opens login with argument 2 and leaves both the views and the
                    // stored user info untouched.
                    if (userindexbean.getStatus() == -999) {
                        UIHelper.showLogin(getActivity(), 2);
                        return;
                    }
                    // The data goes into the application-wide static field, which setUserInfo
                    // reads instead of taking a parameter.
                    JuhaoApplication.userInfo = userindexbean.getData();
                    MyShare.get(getContext()).putString("level", JuhaoApplication.userInfo.getLevel());
                    // setUserInfo runs only after the response arrives, so until then the views
                    // show whatever data they last held.
                    setUserInfo();
                }
            });
        } else {
            // With no login, resuming opens login with argument 3 and skips the fetch.
            UIHelper.showLogin(getActivity(), 3);
        }
    }

    /**
     * Copies the static user data into the header, counters and order badges, then configures the
     * service grid by level; a null user leaves every view as it was.
     */
    private void setUserInfo() {
        UserIndexBean.Data data = JuhaoApplication.userInfo;
        if (data != null) {
            tv_name.setText(data.getUserName());
            tv_lv.setText(data.getVipname());
            // Badges are updated only when the nested order object exists. Indices 0, 1 and 2
            // receive the getWaitPay, getWaitSend and getWaitReceive counts, so the order arrays
            // need at least three entries.
            if (data.getDatam() != null && data.getDatam().getOrder() != null) {
                UserIndexBean.Data.Datam.Order order = data.getDatam().getOrder();
                tab_order_num[0] = order.getWaitPay();
                tab_order_num[1] = order.getWaitSend();
                tab_order_num[2] = order.getWaitReceive();
                adapterOrder.notifyDataSetChanged();
            }
            if (data.getDatam() != null) {
                // Counts are turned into text by concatenation, because setText given a bare int
                // would treat it as a string resource id.
                tv_count_buiness.setText(data.getDatam().getPerformance().getNum() + "");
                tv_count_collect.setText(data.getDatam().getFavorite().getNum() + "");
                tv_count_coupont.setText(data.getDatam().getCoupon().getNum() + "");
            }
            tv_balance.setText(data.getRechargeMoney());
            ImageLoaderUtil.displayRoundImage(data.getUserPhoto(), iv_avatar);
            // Level "1" shows rl_vip, switches the service grid to adapter1 with its listener, and
            // shows the sub-order row; level "0" does the reverse with adapter0. Any other value
            // keeps whichever setup was last applied, which starts as adapter1 from initView.
            if (data.getLevel().equals("1")) {
                rl_vip.setVisibility(View.VISIBLE);
                // Adapter and listener are swapped together because the two listeners map the same
                // positions to different screens.
                gv_service.setAdapter(adapter1);
                gv_service.setOnItemClickListener(onItemClickListener1);
                showSubOrder(View.VISIBLE);
            }
            if (data.getLevel().equals("0")) {
                rl_vip.setVisibility(View.GONE);
                gv_service.setAdapter(adapter0);
                gv_service.setOnItemClickListener(onItemClickListener0);
                showSubOrder(View.GONE);
            }
        }
    }

    /**
     * Sets the sub-order row's visibility and, only when showing it, loads its icons and attaches
     * a new adapter and listener; hiding leaves the previous adapter in place.
     */
    private void showSubOrder(int visible) {
        ll_sub.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // Icons are reloaded and the adapter recreated on every visible call, which means on
            // each resume for a level "1" user.
            TypedArray ta_suborder_icon = getResources().obtainTypedArray(R.array.mime_suborder_icon);
            tab_suborder_icon = new int[ta_suborder_icon.length()];
            for (int i = 0; i < ta_suborder_icon.length(); i++) {
                tab_suborder_icon[i] = ta_suborder_icon.getResourceId(i, 0);
            }
            ta_suborder_icon.recycle();
            gv_suborder.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // Fixed at four items, so mime_suborder_icon and tab_order_string must each
                    // hold at least four entries.
                    return 4;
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
                public View getView(int i, View view, ViewGroup viewGroup) {
                    View v = View.inflate(getContext(), R.layout.item_tab_mine_order, null);
                    ImageView iv = (ImageView) v.findViewById(R.id.iv);
                    TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
                    iv.setImageResource(tab_suborder_icon[i]);
                    TextView textView = (TextView) v.findViewById(R.id.tv);
                    // Labels come from the order grid's strings at the same position, and the
                    // badge is always hidden.
                    textView.setText(tab_order_string[i]);
                    tv_num.setVisibility(View.GONE);
                    return v;
                }
            });

            // Each tap passes its position to UIHelper.showSubOrderHome.
            gv_suborder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    UIHelper.showSubOrderHome(getContext(), i);
                }
            });
        }
    }

    /**
     * Service grid adapter used by default and for level "1". Labels and icons are paired by
     * index, so mime_service_icon must be at least as long as mime_service_str.
     */
    private BaseAdapter adapter1 = new BaseAdapter() {
        @Override
        public int getCount() {
            return tab_service_string.length;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(getContext(), R.layout.item_tab_mine_service, null);
            ((ImageView) v.findViewById(R.id.iv)).setImageResource(tab_service_icon[i]);
            ((TextView) v.findViewById(R.id.tv)).setText(tab_service_string[i]);
            return v;
        }
    };
    /**
     * Level "0" counterpart of adapter1, reading the _0 label and icon arrays under the same index
     * rule.
     */
    private BaseAdapter adapter0 = new BaseAdapter() {
        @Override
        public int getCount() {
            return tab_service_string0.length;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(getContext(), R.layout.item_tab_mine_service, null);
            ((ImageView) v.findViewById(R.id.iv)).setImageResource(tab_service_icon0[i]);
            ((TextView) v.findViewById(R.id.tv)).setText(tab_service_string0[i]);
            return v;
        }
    };
    /**
     * Maps adapter1 positions to screens. The case numbers must follow the order of
     * mime_service_str, and a position with no case does nothing. Position 4 opens the same screen
     * as the ll_count_buiessiness counter.
     */
    private AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            switch (i) {
                case 0:
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), LogisticsListActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), ZujiActivity.class));
                    break;
                case 3:
                    UIHelper.showPlayBill(getContext());
                    break;
                case 4:
                    UIHelper.showPrizeCalendar(getContext());
                    break;
                case 5:
                    UIHelper.showIntegral(getContext());
                    break;
                case 6:
                    UIHelper.showNullActivity(getContext(), getString(R.string.zanwupintuan));
                    break;
                case 7:
                    launchMiniProgram();
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), MyServiceActivity.class));
                    break;
                case 9:
                    startActivity(new Intent(getActivity(), CustomServiceHomeActivity.class));
                    break;
                case 10:
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        }
    };

    /**
     * Maps adapter0 positions. This set has no prize calendar, mini program, custom service or
     * help entries, so later items shift down: MyServiceActivity is position 6 here but 8 in
     * onItemClickListener1.
     */
    private AdapterView.OnItemClickListener onItemClickListener0 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            switch (i) {
                case 0:
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), LogisticsListActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), ZujiActivity.class));
                    break;
                case 3:
                    UIHelper.showPlayBill(getContext());
                    break;
                case 4:
                    UIHelper.showIntegral(getContext());
                    break;
                case 5:
                    UIHelper.showNullActivity(getContext(), getString(R.string.zanwupintuan));
                    break;
                case 6:
                    startActivity(new Intent(getActivity(), MyServiceActivity.class));
                    break;
                case 7:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        }
    };

    /**
     * Handles the views registered with this in initView, dispatching by view id; ids not listed
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                UIHelper.showSetting(getContext());
                break;
            case R.id.iv_message:
                UIHelper.showMessageList(getContext());
                break;
            case R.id.ll_count_buiessiness:
                UIHelper.showPrizeCalendar(getContext());
                break;
            case R.id.ll_count_collect:
                UIHelper.showCollection(getContext());
                break;
            case R.id.ll_count_coupon:
                UIHelper.showMyCoupon(getContext());
                break;
            case R.id.ll_balance:
                UIHelper.showBalance(getContext());
                break;
            case R.id.rl_vip:
                Intent intent = new Intent(getContext(), VipWebViewActivity.class);
                // The address is passed under the Constance.url extra key for VipWebViewActivity
                // to read.
                intent.putExtra(Constance.url, "http://www.mall.example//vip");
                startActivity(intent);
                break;
            case R.id.iv_coupon_centre://优惠券中心
                UIHelper.showCouponCentre(getContext());
                break;
        }
    }
}
