/*
 * Settings screen. It shows the current user's name and photo from JuhaoApplication.userInfo and a
 * push-notification toggle saved in MyShare. It also shows the cache size with a clear action, a
 * version check against the server, and logout. initView binds the views and routes their clicks
 * to onClick, which dispatches by view id. initData loads the toggle state, cache size and version
 * label. onResume refreshes the user header each time the screen returns. onActivityResult handles
 * results from the account-security screen started with request code 450.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.greendao.gen.AccBeanDao;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.AppIconUtil;
import bc.juhao2020.com.utils.DataCleanUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View rl_userinfo;
    private ImageView iv_head;
    private TextView tv_name;
    private RelativeLayout rl_switch_acc;
    private View rl_account_security;
    private TextView tv_notice_switch;
    private View rl_clear_cache;
    private TextView tv_cache;
    private View rl_check_update;
    private TextView tv_logou;
    private TextView tv_version_name;
    /**
     * This mirrors the stored is_open_push preference. It is loaded in initData and written back
     * on every toggle.
     */
    private boolean isOpenPush;
    /**
     * Holds the last size string from DataCleanUtil. It is compared with "0K" before clearing and
     * refreshed after a clear.
     */
    private String mTotalCacheSize;
    private String localVersion;
    /**
     * Set to true only when the version check finds a server part larger than the local one.
     */
    private boolean needupdate;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        rl_userinfo = findViewById(R.id.rl_userinfo);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_switch_acc = (RelativeLayout) findViewById(R.id.rl_switch_acc);
        rl_account_security = findViewById(R.id.rl_account_security);
        tv_notice_switch = (TextView) findViewById(R.id.tv_notice_switch);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        rl_check_update = findViewById(R.id.rl_check_update);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_logou = (TextView) findViewById(R.id.tv_logout);
        rl_userinfo.setOnClickListener(this);
        rl_switch_acc.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        tv_notice_switch.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_check_update.setOnClickListener(this);
        tv_logou.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserIndexBean.Data userInfo = JuhaoApplication.userInfo;
        if (userInfo != null) {
            // When the user name is null, the login name is shown instead.
            if (userInfo.getUserName() != null) {
                tv_name.setText(userInfo.getUserName());
            } else {
                tv_name.setText(userInfo.getLoginName());
            }
            ImageLoaderUtil.displayRoundImage(userInfo.getUserPhoto(), iv_head);

        }
    }

    @Override
    protected void initData() {
        isOpenPush = MyShare.get(this).getBoolean(Constance.is_open_push);
        // The glyph and colour chosen here match the ones the toggle in onClick sets, so both
        // paths draw the same two states.
        if (isOpenPush) {
            tv_notice_switch.setText(Html.fromHtml("&#xe61c;"));
            tv_notice_switch.setTextColor(getResources().getColor(R.color.theme));
        } else {
            tv_notice_switch.setText(Html.fromHtml("&#xe629;"));
            tv_notice_switch.setTextColor(getResources().getColor(R.color.tv_e4e4e4));
        }
        getTotalCacheSize();
        getVersion();

    }

    private void getVersion() {
        ApiClient.getVersion(this, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The version is read from the raw response JSON under the Constance.version key,
                // not from the bean.
                JSONObject jsonObject = new JSONObject(responseInfo.result);


                localVersion = getLocalVersionName(SettingActivity.this);
                String[] version1 = (jsonObject.getString(Constance.version)).split("\\.");
                // Dot-separated parts are compared numerically from the left, and the first
                // unequal part decides. For example, server 1.2.10 against local 1.2.9 gives 1=1,
                // 2=2, 10>9, so a new version is reported. While the parts are equal, the loop
                // stops at the last part of the shorter list and treats that as not newer. So
                // server 1.3.1 against local 1.3 stops at j=1 with no update.
                int j = 0;
                // Compare the server and local version part by part
                while (true) {
                    if (Integer.parseInt(version1[j]) > Integer.parseInt(localVersion.split("\\.")[j])) {
                        tv_version_name.setText("发现新版本");
                        needupdate = true;
                        break;

                    } else if (Integer.parseInt(version1[j]) < Integer.parseInt(localVersion.split("\\.")[j])) {
                        tv_version_name.setText(localVersion + "");
                        needupdate = false;
                        break;
                    } else {
                        if (j >= localVersion.split("\\.").length - 1) {
                            tv_version_name.setText(localVersion + "");
                            needupdate = false;
                            break;

                        } else if (j >= version1.length - 1) {
                            tv_version_name.setText(localVersion + "");
                            needupdate = false;
                            break;
                        }
                    }
                    j++;
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_userinfo:
                Intent intent1 = new Intent(SettingActivity.this, UserInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_switch_acc:
                UIHelper.showSwitchAcc(SettingActivity.this);
                break;
            case R.id.rl_account_security:
                Intent intent2 = new Intent(SettingActivity.this, UserSecurityAccountActivity.class);
                // Request code 450 lets onActivityResult recognise the result coming back from
                // this screen.
                startActivityForResult(intent2, 450);
                break;
            case R.id.tv_notice_switch:
                // The flag is flipped, the icon is redrawn, and the new value is saved at once, so
                // the setting persists without a separate save step.
                isOpenPush = !isOpenPush;
                if (isOpenPush) {
                    tv_notice_switch.setText(Html.fromHtml("&#xe61c;"));
                    tv_notice_switch.setTextColor(getResources().getColor(R.color.theme));
                } else {
                    tv_notice_switch.setText(Html.fromHtml("&#xe629;"));
                    tv_notice_switch.setTextColor(getResources().getColor(R.color.tv_e4e4e4));
                }
                MyShare.get(this).putBoolean(Constance.is_open_push, isOpenPush);
                break;
            case R.id.rl_clear_cache:
                UIUtils.showSingleWordDialog(SettingActivity.this, "确认清除您所有的缓存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This call runs before the empty-cache check, so it happens even when
                        // there is nothing to clear.
                        AppIconUtil.setIcon(SettingActivity.this, "0");
                        // "0K" is the size string treated as an empty cache, so the clear is
                        // skipped with a message.
                        if (mTotalCacheSize.equals("0K")) {
                            MyToast.show(SettingActivity.this, "没有缓存可以清除!");
                            return;
                        }
                        // Clearing runs on a background thread, and the toast and label refresh
                        // are posted back with runOnUiThread so the views are touched only on the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DataCleanUtil.clearAllCache(SettingActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyToast.show(SettingActivity.this, "清除缓存成功!");
                                        // Recomputing the size updates both the label and
                                        // mTotalCacheSize, so a second clear sees the new value.
                                        getTotalCacheSize();
                                    }
                                });
                            }
                        }).start();
                    }
                });

                break;
            case R.id.rl_check_update:
                Intent intent3 = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_logout:
                UIUtils.showSingleWordDialog(SettingActivity.this, "确定要退出登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout blanks token and level, deletes the stored account rows matching
                        // the current user id, clears userInfo, opens login and finishes. The
                        // delete must come before userInfo is set to null, because it reads the
                        // user id from it.
                        MyShare.get(SettingActivity.this).putString("token", "");
                        MyShare.get(SettingActivity.this).putString("level", "");
                        ((JuhaoApplication) getApplication()).getSession().getAccBeanDao().queryBuilder().where(AccBeanDao.Properties.UserId.eq(JuhaoApplication.userInfo.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        JuhaoApplication.userInfo = null;
                        UIHelper.showLogin(SettingActivity.this);
                        finish();
                    }
                });

                break;

        }
    }

    /**
     * 获取缓存大小
     */
    private void getTotalCacheSize() {
        // Any failure is only printed, leaving the label and mTotalCacheSize at their previous
        // values.
        try {
            mTotalCacheSize = DataCleanUtil.getTotalCacheSize(this);
            tv_cache.setText(mTotalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本号
     */
    public static String getLocalVersionName(Context context) {
        // Returns the installed package's versionName, or an empty string when the package lookup
        // fails.
        String versionName = "";
        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 opens login, removes the token key entirely and closes this screen.
        if (requestCode == 450 && resultCode == 200) {
            UIHelper.showLogin(this);
            MyShare.get(this).remove("token");
            finish();
        }
        // Result code 300 does the same clearing as the logout dialog: it blanks token and level,
        // deletes the account rows, clears userInfo, opens login and finishes.
        if (requestCode == 450 && resultCode == 300) {
            MyShare.get(this).putString("token", "");
            MyShare.get(this).putString("level", "");
            ((JuhaoApplication) getApplication()).getSession().getAccBeanDao().queryBuilder().where(AccBeanDao.Properties.UserId.eq(JuhaoApplication.userInfo.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
            JuhaoApplication.userInfo = null;
            UIHelper.showLogin(this);
            finish();

        }
    }
}
