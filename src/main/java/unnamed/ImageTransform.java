package unnamed;

import androidx.camera.view.transform.OutputTransform;

/** How one camera output's coordinates relate to the camera's normalized space. */
public final class ImageTransform {
    public final OutputTransform transform;

    public ImageTransform(OutputTransform transform) {
        this.transform = transform;
    }
}
