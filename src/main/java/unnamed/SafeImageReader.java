package unnamed;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy;

/** An image reader that closes once its images are closed. */
public final class SafeImageReader extends SafeCloseImageReaderProxy {
    public SafeImageReader(ImageReaderProxy reader) {
        super(reader);
    }
}
