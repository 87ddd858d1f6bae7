package unnamed;

import androidx.camera.core.ImageProxy;

/** A camera image whose planes are read directly. */
public interface CameraImage extends ImageProxy {
    ImageProxy.PlaneProxy[] getImagePlanes();
}
