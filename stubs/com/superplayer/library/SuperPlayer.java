/*
 * Stands in for SuperPlayer (com.superplayer.library, the app's fork with onPrepared(IMediaPlayer)
 * and the portrait full-screen listener): a small replacement written for this project. No video
 * renderer is rebuilt: the player is a plain dark surface with a title bar on top and a play/pause
 * and full-screen bar at the bottom, while android.media.MediaPlayer loads and plays the stream.
 * Once the stream is prepared it starts and onPrepared reports its duration and size; at the end the
 * onComplete action runs.
 */
package com.superplayer.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SuperPlayer extends RelativeLayout {

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface onPortraitFullScreenListener {
        void onPortraitFullScreen(boolean isPortraitFullScreen);
    }

    private final View surface;
    private final TextView titleView;
    private final TextView statusView;
    private final TextView playButton;
    private final TextView fullButton;
    private MediaPlayer player;
    private boolean prepared;
    private boolean resumeOnResume;
    private boolean portraitFullScreen;
    private boolean fullScreenOnly;
    private String scaleType = "fitParent";
    private OnPreparedListener preparedListener;
    private Runnable completeAction;
    private onPortraitFullScreenListener portraitFullScreenListener;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        surface = new View(context);
        surface.setBackgroundColor(0xFF202020);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.setOnClickListener(v -> togglePlay());

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(statusView, center);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x80000000);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(pad, pad, pad, pad);
        playButton.setOnClickListener(v -> togglePlay());
        bottom.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullButton = new TextView(context);
        fullButton.setTextColor(Color.WHITE);
        fullButton.setPadding(pad, pad, pad, pad);
        fullButton.setOnClickListener(v -> setPortraitFullScreen(!portraitFullScreen));
        bottom.addView(fullButton);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);
        updateControls();
    }

    public SuperPlayer setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /** "fitParent" fills the player; "wrapContent" keeps the video's own proportions, centred. */
    public SuperPlayer setScaleType(String scaleType) {
        this.scaleType = scaleType;
        applyScale();
        return this;
    }

    public SuperPlayer setShowTopControl(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** True keeps the host screen in landscape. */
    public SuperPlayer setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        Activity activity = activity();
        if (fullScreenOnly && activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        updateControls();
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable action) {
        completeAction = action;
        return this;
    }

    public SuperPlayer onPortraitFullScreen(onPortraitFullScreenListener listener) {
        portraitFullScreenListener = listener;
        return this;
    }

    /** Loads the stream and plays it once prepared. */
    public void play(String url) {
        release();
        statusView.setText("加载中…");
        // The MediaPlayer is never given a display or surface, so a video stream plays only its
        // sound here, while the library's player draws the frames on screen.
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            statusView.setText("");
            mp.start();
            applyScale();
            updateControls();
            if (preparedListener != null) preparedListener.onPrepared(new IMediaPlayer() {
                @Override
                public long getDuration() {
                    return mp.getDuration();
                }

                @Override
                public int getVideoWidth() {
                    return mp.getVideoWidth();
                }

                @Override
                public int getVideoHeight() {
                    return mp.getVideoHeight();
                }
            });
        });
        mp.setOnCompletionListener(p -> {
            updateControls();
            if (completeAction != null) completeAction.run();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            showError();
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            showError();
        }
    }

    public void start() {
        if (prepared) player.start();
        updateControls();
    }

    public void pause() {
        if (isPlaying()) player.pause();
        updateControls();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void onPause() {
        resumeOnResume = isPlaying();
        pause();
    }

    public void onResume() {
        if (resumeOnResume) start();
        resumeOnResume = false;
    }

    public void onDestroy() {
        release();
    }

    /** In landscape the video already fills the screen, so the full-screen button is hidden there. */
    public void onConfigurationChanged(Configuration newConfig) {
        updateControls();
    }

    /** Leaves portrait full screen, or returns a rotated (not landscape-only) screen to portrait. */
    public boolean onBackPressed() {
        if (portraitFullScreen) {
            setPortraitFullScreen(false);
            return true;
        }
        Activity activity = activity();
        if (!fullScreenOnly && activity != null && isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    private void setPortraitFullScreen(boolean full) {
        portraitFullScreen = full;
        updateControls();
        if (portraitFullScreenListener != null) portraitFullScreenListener.onPortraitFullScreen(full);
    }

    private void togglePlay() {
        if (isPlaying()) pause();
        else start();
    }

    private void showError() {
        release();
        statusView.setText("视频加载失败");
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        updateControls();
    }

    private void updateControls() {
        playButton.setText(isPlaying() ? "暂停" : "播放");
        playButton.setEnabled(prepared);
        fullButton.setText(portraitFullScreen ? "退出全屏" : "全屏");
        fullButton.setVisibility(fullScreenOnly || isLandscape() ? GONE : VISIBLE);
    }

    private void applyScale() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if ("wrapContent".equals(scaleType) && prepared && player.getVideoWidth() > 0 && player.getVideoHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / player.getVideoWidth(), (float) getHeight() / player.getVideoHeight());
            lp = new LayoutParams((int) (player.getVideoWidth() * scale), (int) (player.getVideoHeight() * scale));
            lp.addRule(CENTER_IN_PARENT);
        }
        surface.setLayoutParams(lp);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
