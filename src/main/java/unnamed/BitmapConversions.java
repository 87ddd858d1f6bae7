/*
 * Converts CameraX images to bitmaps through ImageUtil and tests image format codes.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

/** Turns camera images into bitmaps. */
public final class BitmapConversions {
    private BitmapConversions() {
    }

    public static Bitmap toBitmap(ImageProxy image) {
        return ImageUtil.createBitmapFromImageProxy(image);
    }

    /**
     * Compares a format code against two fixed values; 256 is ImageFormat.JPEG.
     */
    public static boolean isJpeg(int format) {
        return format == 256 || format == 4101;
    }
}
