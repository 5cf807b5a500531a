// Stand-in for android-gif-drawable (its native decoder cannot run on the JVM): shows the GIF's first frame as a still image.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decodeFirstFrame(res, id));
    }

    private static Bitmap decodeFirstFrame(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("cannot decode GIF resource 0x" + Integer.toHexString(id));
        }
        return frame;
    }

    // A still image has no loops to count and nothing to play.
    public void setLoopCount(int loopCount) {
    }

    public void start() {
    }

    public void recycle() {
        getBitmap().recycle();
    }
}
