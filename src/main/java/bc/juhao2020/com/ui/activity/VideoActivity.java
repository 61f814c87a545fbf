/*
 * Plays the video named by the "url" extra in a SuperPlayer held full-screen, with the "title"
 * extra as its title. Once the player is prepared, the activity sets landscape or portrait from
 * the video's dimensions. Pause, resume, destroy and back events are forwarded to the player so
 * playback follows the activity lifecycle.
 */
package bc.juhao2020.com.ui.activity;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyToast;

import com.superplayer.library.SuperPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoActivity extends BaseActivity {
    private SuperPlayer player;
    private RelativeLayout fullScreen;
    private ViewGroup parent;
    private int childindex = 0;
    private String url;
    private String title;
    @Override
    protected void initView() {
        setContentView(R.layout.video);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A missing url shows a toast and closes the screen. The return leaves player null, which
        // is why every lifecycle method checks it.
        if (url==null){
           MyToast.show(this,"播放链接出错");
           finish();
           return;
        }else if (!url.contains("http")){
            url = "http://media.example/"+url;
        }
        fullScreen=findViewById(R.id.full_screen);
        player = findViewById(R.id.sp);
        player.setTitle(title);
        player.setScaleType("fitParent");
        player.setShowTopControl(true);
        player.play(url);
        player.setFullScreenOnly(true);
        // 播放器准备完毕事件回掉
         player.onPrepared(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                //根据分辨率自动选择横竖屏
                int videoHeight = mediaPlayer.getVideoHeight();
                int videoWidth = mediaPlayer.getVideoWidth();
                // Only a strictly wider video turns landscape; 1920x1080 goes landscape, while a
                // square 720x720 or a tall 720x1280 stays portrait.
                if (videoWidth>videoHeight){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }

        });

    }




    @Override
    protected void initData() {

    }
    @Override
    protected void onPause() {
        super.onPause();
        if (player!=null){
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player!=null){
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player!=null){
            player.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the activity stays open; otherwise the normal
        // back behaviour closes it.
        if (player!=null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
