/*
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: a small replacement written
 * for this project; only what SuperPlayer's prepared callback reports.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    /** Duration in milliseconds. */
    long getDuration();

    int getVideoWidth();

    int getVideoHeight();
}
