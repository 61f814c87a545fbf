/*
 * Plays the videos of one help category: initData fetches the category's articles, fills a
 * numbered list and simulates a tap on the first row, which starts that video. checkindex holds
 * the shared selection: the adapter highlights that row, the overlay play icon replays it, and a
 * tap on the same row is ignored. Each new selection also shows the cover image, title and viewer
 * count, and reports the view to the server, whose reply carries the new count. Full screen works
 * by moving the player view out of its layout slot into the full_screen container and later back
 * to the same child index, triggered either by the player's own button or by rotating the device.
 */
package bc.juhao2020.com.ui.activity;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.HelpDetailBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;
import com.superplayer.library.SuperPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HelpDetailActivity extends BaseActivity {

    /**
     * Category to load, where 0 means none was passed.
     */
    private int catId;
    private List<HelpDetailBean.Data.Data2> list = new ArrayList<>();

    private TextView tv_catName;
    private TextView tv_num;
    private ListView listView;
    private FontIconView fiv_isdispaly;
    private RelativeLayout fullScreen;
    private ImageView iv_bg;
    /**
     * Position of the selected row; it stays -1 until the first selection, so the automatic tap on
     * row 0 is never treated as a repeat.
     */
    private int checkindex = -1;

    private SuperPlayer sp;
    /**
     * The parent the player sat in before going full screen, together with its index there in
     * childindex, so it can be put back in exactly the same place.
     */
    private ViewGroup parent;
    private int childindex = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.helpdetail);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        // 0 is the default for a missing extra, so it stands for no category and the wushipin
        // message is shown.
        if (getIntent().getIntExtra("catId", 0) == 0) {
            MyToast.show(this, getString(R.string.wushipin));
            finish();
        }
        catId = getIntent().getIntExtra("catId", 0);

        tv_catName = (TextView) findViewById(R.id.tv_catName);
        tv_num = (TextView) findViewById(R.id.tv_num);

        listView = (ListView) findViewById(R.id.listview);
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
                View view1 = View.inflate(HelpDetailActivity.this, R.layout.item_help_detail, null);
                FontIconView fiv_drau = (FontIconView) view1.findViewById(R.id.fiv_check);
                TextView tv_articleTitle = (TextView) view1.findViewById(R.id.tv_articleTitle);
                TextView tv_time = (TextView) view1.findViewById(R.id.tv_time);
                // Rows get a two-digit number: position 0 shows 01., position 8 shows 09., and
                // position 11 shows 12.
                DecimalFormat decimalFormat = new DecimalFormat("00");
                tv_articleTitle.setText(decimalFormat.format((i + 1)) + "." + list.get(i).getArticleTitle());
                tv_time.setText(list.get(i).getArticleDesc());
                // Only the selected row shows the check icon and orange text, and every other row
                // is set back to the default colour because a fresh row is inflated on every call.
                if (i == checkindex) {
                    fiv_drau.setVisibility(View.VISIBLE);
                    tv_articleTitle.setTextColor(getResources().getColor(R.color.orange));
                    tv_time.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    fiv_drau.setVisibility(View.GONE);
                    tv_articleTitle.setTextColor(getResources().getColor(R.color.text_black1));
                    tv_time.setTextColor(getResources().getColor(R.color.text_black1));
                }
                return view1;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the current row again does nothing, so the video does not restart and no
                // extra view is recorded.
                if (checkindex == i) return;
                checkindex = i;
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                // The video is played from its address with https replaced by http, and the cover
                // is loaded from its address with _thumb removed.
                sp.play(list.get(i).getArticleKey().replace("https", "http"));
                ImageLoaderUtil.displayImage(list.get(i).getCoverImg().replace("_thumb", ""), iv_bg);
                tv_catName.setText(list.get(i).getArticleContent());
                sp.setTitle(list.get(i).getArticleContent());
                tv_num.setText(list.get(i).getVisitorNum() + getString(R.string.renyixue));
                String token = MyShare.get(HelpDetailActivity.this).getString("token");
                // The view is recorded against the article id. The callback reads the integer
                // under data in the raw reply as the new visitor count, writes it back into the
                // row's item and refreshes the label.
                ApiClient.recordClick(HelpDetailActivity.this, token, list.get(i).getArticleId() + "", new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject json = new JSONObject(responseInfo.result);
                        int anInt = json.getInt("data");
                        list.get(i).setVisitorNum(anInt);
                        tv_num.setText(list.get(i).getVisitorNum() + getString(R.string.renyixue));
                    }
                });


            }
        });


        fiv_isdispaly = (FontIconView) findViewById(R.id.fiv_isdispaly);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        sp = findViewById(R.id.sp);
        sp.setShowTopControl(false);
        fullScreen = findViewById(R.id.full_screen);
        // Once the video is ready, the play icon and cover are hidden, and when it finishes they
        // come back so the user can replay it.
        sp.onPrepared(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                fiv_isdispaly.setVisibility(View.GONE);
                iv_bg.setVisibility(View.GONE);
            }
        });
        sp.onComplete(new Runnable() {
            @Override
            public void run() {
                fiv_isdispaly.setVisibility(View.VISIBLE);
                iv_bg.setVisibility(View.VISIBLE);
            }
        });
        // The player's own full-screen button goes through the listener below, which moves the
        // view the same way a rotation does.
        sp.onPortraitFullScreen(onPortraitFullScreenListener);
        sp.setScaleType("wrapContent");


        fiv_isdispaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no valid selection there is nothing to replay.
                if (checkindex < 0 || checkindex >= list.size()) return;
                sp.play(list.get(checkindex).getArticleKey().replace("https", "http"));
                fiv_isdispaly.setVisibility(View.GONE);
                iv_bg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On entering full screen, the player's index in its parent is recorded before it is removed,
     * then it is added to the full_screen container with immersive flags and fitParent scaling. On
     * leaving, the container is emptied and the player is added back to the saved parent at the
     * saved index, and wrapContent scaling is restored. If the player has no parent, the move
     * stops after the top controls are shown.
     */
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        @Override
        public void onPortraitFullScreen(boolean fullScreen1) {
            if (sp != null) {
                if (!fullScreen1) {
                    sp.setShowTopControl(false);
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                    parent.addView(sp, childindex);
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    sp.setScaleType("wrapContent");
                } else {
                    sp.setShowTopControl(true);
                    parent = (ViewGroup) sp.getParent();
                    if (parent == null) {
                        return;
                    }
                    // The loop scans every child and keeps the last match; for a player at
                    // position 2 of 4 children, childindex becomes 2.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (sp == parent.getChildAt(i)) {
                            childindex = i;
                        }
                    }
                    parent.removeView(sp);
                    fullScreen.addView(sp);
                    fullScreen.setVisibility(View.VISIBLE);
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    sp.setScaleType("fitParent");

                }
            } else {
                fullScreen.setVisibility(View.GONE);
            }


        }
    };

    /**
     * 横竖屏切换回调该方法
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is given the new configuration first. Portrait then puts it back in its old
        // slot, while landscape moves it into full_screen just as the full-screen listener does.
        if (sp != null) {
            sp.onConfigurationChanged(newConfig);
            //竖屏
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                sp.setShowTopControl(false);
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                // The player is only re-added when its old parent is known and it is not already
                // attached, so a portrait change that did not follow a landscape move does not add
                // it a second time.
                if (parent != null && sp.getParent() == null) {
                    parent.addView(sp, childindex);
                }
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {//横屏，显示全屏视频布局
                sp.setShowTopControl(true);
                parent = (ViewGroup) sp.getParent();
                if (parent == null) {
                    return;
                }
                // As in the listener, the last matching child index is the one kept.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (sp == parent.getChildAt(i)) {
                        childindex = i;
                    }
                }
                parent.removeView(sp);
                fullScreen.addView(sp);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        String token = MyShare.get(this).getString("token");
        ApiClient.getHelpDetail(this, token, catId + "", new Network.OnNetNorkResultListener<HelpDetailBean>() {
            @Override
            public void onNetworkResult(String url, HelpDetailBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The response list replaces the field. An empty category closes the screen with a
                // message; otherwise a tap on row 0 is simulated so the first video starts and its
                // view is counted.
                list = bean.getData().getData();
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                if (list.size() == 0) {
                    MyToast.show(HelpDetailActivity.this, getString(R.string.wushipin));
                    HelpDetailActivity.this.finish();
                } else
                    listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events are passed on to the player so its playback follows the activity's
        // pause, resume and destroy.
        if (sp != null) sp.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sp != null) sp.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp != null) sp.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first, and if it reports that it handled it, the activity
        // stays open.
        if (sp != null && sp.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


}
