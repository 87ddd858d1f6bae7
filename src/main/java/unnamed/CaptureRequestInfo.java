package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** What a capture request asks for: crop, rotation and the sensor-to-buffer transform. */
public final class CaptureRequestInfo {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;

    public CaptureRequestInfo(Rect cropRect, int rotationDegrees, Matrix sensorToBufferTransform) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
    }
}
