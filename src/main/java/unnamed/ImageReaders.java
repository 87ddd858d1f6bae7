/*
 * Creates an image reader with the given size, pixel format and maximum image count through
 * CameraX's isolated-reader factory.
 */
package unnamed;

import androidx.camera.core.ImageReaderProxys;
import androidx.camera.core.impl.ImageReaderProxy;

/** Makes image readers. */
public final class ImageReaders {
    private ImageReaders() {
    }

    public static ImageReaderProxy newReader(int width, int height, int format, int maxImages) {
        return ImageReaderProxys.createIsolatedReader(width, height, format, maxImages);
    }
}
