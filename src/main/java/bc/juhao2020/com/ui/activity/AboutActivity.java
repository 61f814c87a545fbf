/*
 * Shows the about screen with the installed version name, a check-update row and two rows that
 * open web pages in MyWebViewActivity. initView wires the click handlers and then calls
 * getVersion. getVersion fetches the server's version through ApiClient and, in its callback, sets
 * needupdate and text. The update row reads those two fields only when tapped, so a tap before the
 * callback has run finds needupdate still false and shows the up-to-date toast.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    private TextView tv_version_name;
    private String localVersion;
    /**
     * Starts false and is set only inside the getVersion callback; true means the server version
     * compared higher than the installed one.
     */
    private boolean needupdate;
    /**
     * Release text from the server response, stored only when a newer version is found and later
     * passed to the update dialog.
     */
    private String text;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);


        tv_version_name = (TextView) findViewById(R.id.tv_version_name);

        findViewById(R.id.rl_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the state left by the last getVersion callback; no request is made
                // on tap.
                if (needupdate) {
                    UIUtils.showUpdateDialog(AboutActivity.this, text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the download page to the system with ACTION_VIEW, so whichever
                            // app handles web links opens it.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=bc.juhao.com");
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                } else {
                    MyToast.show(AboutActivity.this, "当前已经是最新版本");
                }
            }
        });
        findViewById(R.id.rl_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, MyWebViewActivity.class);
                // Both document rows reuse MyWebViewActivity, passing the page address under the
                // Constance.url extra.
                intent.putExtra(Constance.url, "http://www.shop.example//privacy-shop.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, MyWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.shop.example//agreed-shop.html");
                startActivity(intent);
            }
        });

        // Runs after tv_version_name is found, because the callback writes into it.
        getVersion();
    }


    /**
     * 获取版本号
     */
    private void getVersion() {
        ApiClient.getVersion(this, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                // Reads the raw response body as JSON rather than using the parsed Bean, since the
                // version and text keys are taken from it directly.
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The local version label is filled only once a response arrives, so it stays
                // unset if the request never succeeds.
                localVersion = getLocalVersionName(AboutActivity.this);
                tv_version_name.setText("当前版本号：v" + localVersion);
                String newVersion = jsonObject.getString(Constance.version);
                String[] split = newVersion.split("\\.");
                // Compares the dotted versions part by part as integers, with no bound in the loop
                // header; every exit is a return. Example: server "1.3.0", local "1.2.5": at i=0
                // both are 1, at i=1 3 > 2 so needupdate becomes true.
                for (int i = 0; ; i++) {
                    if (Integer.parseInt(split[i]) > Integer.parseInt(localVersion.split("\\.")[i])) {
                        text = jsonObject.getString(Constance.text);
                        needupdate = true;
                        return;
                    } else if (Integer.parseInt(split[i]) < Integer.parseInt(localVersion.split("\\.")[i])) {
                        needupdate = false;
                        return;
                    } else if (i >= localVersion.split("\\.").length - 1) {
                        needupdate = false;
                        return;
                    } else if (i >= split.length - 1) {
                        needupdate = false;
                        return;
                    }
                }
            }
        });
    }

    /**
     * 返回当前程序版本名
     */
    public static String getLocalVersionName(Context ctx) {
        // Returned unchanged as an empty string when the package lookup fails.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            // Flags 0 requests only the basic package info, which already holds versionName.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    protected void initData() {

    }
}
