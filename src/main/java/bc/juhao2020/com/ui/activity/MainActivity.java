/*
 * Runs the app's main screen: four fragment pages in a ViewPager, each paired with a custom
 * TabLayout tab, and the cart tab carries a count badge. initView builds the pages, tabs and page
 * listener and registers with EventBus. onDestroy unregisters, and in between the MAIN-thread
 * subscribers update the badge and react to login events. initData checks the server version and
 * opens a product from a VIEW intent, while onNewIntent and onActivityResult route later intents,
 * page requests and scan results. Back presses first return to page 0, then need a second press
 * within two seconds to finish.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.CartCountBean;
import bc.juhao2020.com.bean.UserLogin;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.simplezxing.activity.CaptureActivity;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.CartFragment;
import bc.juhao2020.com.ui.fragment.ClassificationFragment;
import bc.juhao2020.com.ui.fragment.HomeFragment;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.AppIconUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private TabLayout tl_tab;
    private String[]            tab_string;
    private int[]               tab_icon;
    private TextView            tv_cart_num;
    /**
     * Page order is fixed: index 0 home, 1 classification, 2 cart, 3 mine. The tab loop,
     * onPageSelected and instantiateItem all rely on these indexes.
     */
    private List<Fragment>      fragmentList = new ArrayList<Fragment>();
    private ViewPager           viewpager;
    private HomeFragment        homeFragment;
    private ClassificationFragment classificationFragment;
    private MineFragment        mineFragment;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        setStatusBarTextColor(MainActivity.this, STATUSBAR_TEXT_COLOR.WHITE);
        // This registration is balanced by the unregister in onDestroy; without it upDateCart and
        // onUserLogin would never receive events.
        EventBus.getDefault().register(this);
        tab_string = getResources().getStringArray(R.array.main_tab_tx);
        // The icon resource IDs are copied into tab_icon so the TypedArray can be recycled right
        // after, as the API requires; an entry that is not a resource yields 0.
        TypedArray array = getResources().obtainTypedArray(R.array.main_tab_ic);
        tab_icon = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            tab_icon[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setHorizontalFadingEdgeEnabled(false);

        homeFragment = HomeFragment.newInstance();
        classificationFragment = ClassificationFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        fragmentList.add(homeFragment);
        fragmentList.add(classificationFragment);
        fragmentList.add(CartFragment.newInstance());
        fragmentList.add(mineFragment);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // Once the system has re-created this screen, the pager shows the pages it brought
                // back, not the new ones; the fields follow the shown pages.
                Fragment shown = (Fragment) super.instantiateItem(container, i);
                fragmentList.set(i, shown);
                if (i == 1) classificationFragment = (ClassificationFragment) shown;
                if (i == 3) mineFragment = (MineFragment) shown;
                return shown;
            }
        });

        // A limit equal to the page count keeps every page alive once created, so the fragment
        // fields stay attached while other tabs are shown.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        tl_tab.setupWithViewPager(viewpager);
        // The loop reads tab_icon[i] and tab_string[i] for each page, so both resource arrays need
        // at least four entries or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fragmentList.size(); i++) {
            View tabItem = View.inflate(this, R.layout.item_main_tab, null);
            TextView tv_ic = (TextView) tabItem.findViewById(R.id.tv_ic);
            TextView tv_tx = (TextView) tabItem.findViewById(R.id.tv_tx);
            tv_ic.setBackgroundResource(tab_icon[i]);
            tv_tx.setText(tab_string[i]);
            if (i == 0) {
                tv_ic.setFocusable(true);
                tv_tx.setFocusable(true);
            }
            tl_tab.getTabAt(i).setCustomView(tabItem);
            // Index 2 is the cart page, so its tab's badge view is kept for upDateCart.
            if (i == 2) {
                tv_cart_num = (TextView) tabItem.findViewById(R.id.tv_cart_num);
            }
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 has no break: it resumes the classification fragment and then falls
                // through to the black status-bar text that page 2 also uses. Pages 0 and 3 use
                // white, matching the initial color set at the top of initView.
                switch (i) {
                    case 0:
                        setStatusBarTextColor(MainActivity.this, STATUSBAR_TEXT_COLOR.WHITE);
                        break;
                    case 1:
                        classificationFragment.resume();
                    case 2:
                        setStatusBarTextColor(MainActivity.this, STATUSBAR_TEXT_COLOR.BLACK);
                        break;
                    case 3:
                        setStatusBarTextColor(MainActivity.this, STATUSBAR_TEXT_COLOR.WHITE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        getVersion();
        // Only a VIEW intent is handled here; with no saved token the login screen opens instead
        // of the product.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (TextUtils.isEmpty(MyShare.get(this).getString("token"))) {
                UIHelper.showLogin(this, 1);
            } else {
                Uri data = getIntent().getData();
                if (data != null) {
                    String mProductId = data.getQueryParameter("mProductId");
                    // A link without a numeric mProductId parameter is only logged.
                    try {
                        UIHelper.showProductDetail(this, Integer.parseInt(mProductId));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "initData: no product id in " + data);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Runs on the main thread because it touches views. The count is stored in cartCount and shown
     * as text, and a zero count hides the badge with INVISIBLE, which keeps its layout space.
     * Example: count 3 shows "3", while count 0 hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCart(CartCountBean bean) {
        cartCount = bean.getCount();
        tv_cart_num.setText(bean.getCount() + "");
        tv_cart_num.setVisibility(View.VISIBLE);
        if (bean.getCount() == 0) {
            tv_cart_num.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(UserLogin login) {
        if (login != null) {
            // Only the value "1" triggers the conflict notice; any other value is ignored.
            if (login.getValue().equals("1")) {
                showConflictDialog();
            }
        }
    }

    /**
     * 提示账户被踢
     */
    public void showConflictDialog() {
        MyToast.show(MainActivity.this, getResources().getString(R.string.connect_conflict));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a "page" extra the pager moves to page 0, so every new intent that reaches here
        // also resets to the home page before a VIEW link is handled.
        int page = intent.getIntExtra("page", 0);
        turnToPage(page);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                Log.d(TAG, "onNewIntent: " + data);
                String mProductId = data.getQueryParameter("mProductId");
                try {
                    UIHelper.showProductDetail(this, Integer.parseInt(mProductId));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "onNewIntent: no product id in " + data);
                }
            }
        }
    }

    /**
     * Needs initView to have run first, since it uses both viewpager and mineFragment.
     */
    public void turnToPage(int page) {
        Log.d(TAG, "turnToPage: " + page);
        viewpager.setCurrentItem(page);
        //mineFragment 滚动回顶部
        mineFragment.bsv.smoothScrollTo(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + "  " + resultCode);
        switch (requestCode) {
            // Result 200 reruns initData, which repeats the version check and the VIEW-intent
            // handling; result 404 closes this screen; any other result does nothing.
            case 79:
                if (resultCode == 200) {
                    initData();
                }
                if (resultCode == 404) {
                    finish();
                }
                break;
            // This branch reads CaptureActivity.SCAN_RESULT from the returned intent and picks one
            // of three routes by its content.
            case 61680:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String sacn_result = data.getStringExtra(CaptureActivity.SCAN_RESULT);
                    Log.d(TAG, "onActivityResult: " + sacn_result);
                    try {
                        // Text containing goodsId opens the product whose id follows "goodsId=",
                        // e.g. "...?goodsId=42" gives 42. Text containing the shop host opens in
                        // the H5 screen titled with the app name, and anything else must itself be
                        // a number. A null result, a non-numeric id or trailing parameters throw a
                        // RuntimeException that ends in the error toast.
                        if (sacn_result.contains("goodsId")) {
                            UIHelper.showProductDetail(this, Integer.parseInt(sacn_result.split("goodsId=")[1]));
                        } else if(sacn_result.contains("www.shop.example")){
                            UIHelper.showH5Activity(this, getResources().getString(R.string.app_name), sacn_result);
                        } else {
                            UIHelper.showProductDetail(this, Integer.parseInt(sacn_result));
                        }
                    } catch (RuntimeException e) {
                        MyToast.show(this, getResources().getString(R.string.error_code));
                    }
                }
                break;
            default:

        }
    }

    //    版本升级
    private void getVersion() {
        // The listener parses the raw response body rather than the typed bean, and reads the
        // server version and update text under Constance keys.
        ApiClient.getVersion(this, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String string, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String localVersionName = getLocalVersionName(MainActivity.this);
                String[] version = localVersionName.split("\\.");
                String[] serviceVersion = jsonObject.getString(Constance.version).split("\\.");
                // Compares the dot-separated parts from left to right as integers and shows the
                // dialog only when the server part is larger at the first difference. Example:
                // local 1.2.3 against server 1.3.0 leaves the loop at p=1 since 3 > 2, so the
                // dialog shows. Equal parts up to the end of either version, as with 1.2 against
                // 1.2.1, return without a dialog. A smaller server part also returns.
                int p = 0;
                while (Integer.parseInt(serviceVersion[p]) <= Integer.parseInt(version[p])) {
                    if (Integer.parseInt(serviceVersion[p]) < Integer.parseInt(version[p])) {
                        return;
                    }
                    if ((p >= version.length - 1) || (p >= serviceVersion.length - 1)) {
                        return;
                    }
                    p++;
                }
                showUpdateDialog(jsonObject.getString(Constance.text));
            }
        });
    }

    public void showUpdateDialog(String content) {
        // The dialog's button opens the store page with an ACTION_VIEW intent, leaving the
        // download to whichever app handles that URI.
        UIUtils.showUpdateDialog(this, content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=bc.juhao.com"));
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails;
     * getVersion splits the result on dots.
     */
    public static String getLocalVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * A value of -1 means no back press has been recorded yet on the home page.
     */
    private long lastBackPressTime = -1;//按下后退键的时间

    /**
     * 重写此方法，实现“再按一次退出App”
     */
    @Override
    public void onBackPressed() {
        // On any other page a back press only returns to page 0.
        if (viewpager.getCurrentItem() != 0) {
            viewpager.setCurrentItem(0);
            return;
        }
        long l = System.currentTimeMillis();
        // A press 2000 ms or more after the last one shows the tip and restarts the window, while
        // a closer press finishes. Example: presses at 10000 and 11500 ms are 1500 apart, so the
        // second one closes the screen.
        if (lastBackPressTime == -1 || l - lastBackPressTime >= 2000) {
            showBackPressTip();
            lastBackPressTime = l;
        } else finish();
    }

    /**
     * 提示框方法
     */
    private void showBackPressTip() {
        MyToast.show(this, getResources().getString(R.string.back_again));
    }


    @Override
    protected void onDestroy() {
        // The EventBus unregister below pairs with the register in initView.
        AppIconUtil.setIcon(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
