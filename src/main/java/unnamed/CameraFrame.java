package unnamed;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

/** A frame from camera analysis, with the image it wraps and that image's info. */
public final class CameraFrame extends ForwardingImageProxy implements ImageFrame {
    public final ImageProxy delegate;
    public final ImageInfo imageInfo;

    public CameraFrame(ImageProxy delegate) {
        super(delegate);
        this.delegate = delegate;
        this.imageInfo = delegate.getImageInfo();
    }
}
