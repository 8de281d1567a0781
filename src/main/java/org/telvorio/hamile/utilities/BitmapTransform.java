/*
 * Picasso transformation that scales a bitmap to the configured width for wider-than-tall images,
 * or to the configured height otherwise, and keeps the aspect ratio.
 */
package org.telvorio.hamile.utilities;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override public Bitmap transform(Bitmap source) {
        int targetWidth, targetHeight;
        double aspectRatio;
        // Only one bound is applied per image. For example, 1000x500 with maxWidth 400 gives
        // 400x200, and 500x1000 with maxHeight 400 gives 200x400. The int casts truncate the
        // derived side.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = maxWidth;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = maxHeight;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }
        // Scaling runs with filtering turned off.
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override public String key() {
        // For maxWidth 400 and maxHeight 300 this gives "400x300", which Picasso uses to tell
        // transformed cache entries apart.
        return maxWidth + "x" + maxHeight;
    }

}
