/*
 * Stands in for android-gif-drawable's pl.droidsonroids.gif.GifImageView: a small replacement
 * written for this project (the real library is native code that cannot load on the JVM). It is a
 * plain ImageView.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, GIF src attributes are not played here.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
