package unnamed;

import androidx.camera.view.transform.ImageProxyTransformFactory;

/** The coordinate transform of an analyzed camera frame, with its crop and rotation. */
public final class FrameTransforms {
    private FrameTransforms() {
    }

    public static ImageTransform fromFrame(ImageFrame frame) {
        ImageProxyTransformFactory factory = new ImageProxyTransformFactory();
        factory.setUsingCropRect(true);
        factory.setUsingRotationDegrees(true);
        return new ImageTransform(factory.getOutputTransform(frame));
    }
}
