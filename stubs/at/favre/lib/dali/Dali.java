// Stand-in for the Dali blur library, which no registry here serves. It does the calls the app
// makes for real: takes the source view's image, scales it down, blurs it with a box blur of the
// given radius (three passes, close to a Gaussian), scales it back up when asked and shows it in
// the target. It blurs on the calling thread and keeps no cache, so concurrent() and skipCache()
// change nothing here.
package at.favre.lib.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Dali {
    public static Dali create(Context context) {
        return new Dali();
    }

    public Builder load(ImageView source) {
        return new Builder(source.getDrawable());
    }

    public class Builder {
        private final Drawable source;
        private int radius = 1;
        private int downScale = 1;
        private boolean reScale;

        Builder(Drawable source) {
            this.source = source;
        }

        public Builder blurRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder downScale(int downScale) {
            this.downScale = downScale;
            return this;
        }

        public Builder concurrent() {
            return this;
        }

        public Builder reScale() {
            reScale = true;
            return this;
        }

        public Builder skipCache() {
            return this;
        }

        public void into(ImageView target) {
            int width = Math.max(1, source.getIntrinsicWidth());
            int height = Math.max(1, source.getIntrinsicHeight());
            Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(full);
            source.setBounds(0, 0, width, height);
            source.draw(canvas);
            Bitmap small = Bitmap.createScaledBitmap(full, Math.max(1, width / downScale), Math.max(1, height / downScale), true);
            Bitmap blurred = blur(small, radius);
            target.setImageBitmap(reScale ? Bitmap.createScaledBitmap(blurred, width, height, true) : blurred);
        }
    }

    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, w, h, radius, true);
            pixels = boxBlur(pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within radius along rows or along columns. */
    private static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
            }
        }
        return out;
    }
}
