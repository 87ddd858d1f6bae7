package unnamed;

import androidx.camera.core.ImageProxy;

/** A camera frame handed to text recognition. */
public interface ImageFrame extends ImageProxy {
}
