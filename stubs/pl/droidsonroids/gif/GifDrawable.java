/*
 * Stands in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: a small replacement written
 * for this project (the real library is native code that cannot load on the JVM). It shows the
 * file's first frame, decoded by BitmapFactory, and does not animate.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extends BitmapDrawable; the library's GifDrawable extends Drawable directly and animates.
 */
public class GifDrawable extends BitmapDrawable {
    public GifDrawable(String filePath) throws IOException {
        super(null, decode(filePath));
    }

    private static Bitmap decode(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) throw new FileNotFoundException(filePath);
        Bitmap frame;
        try (InputStream in = new FileInputStream(filePath)) {
            frame = BitmapFactory.decodeStream(in);
        }
        if (frame == null) throw new IOException("not a decodable image: " + filePath);
        return frame;
    }
}
