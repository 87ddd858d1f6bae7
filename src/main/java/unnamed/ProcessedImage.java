/*
 * Immutable holder that bundles a captured image with the data needed to interpret it. The image
 * stays untyped as Object, and every field is set once in the constructor.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

/** A captured image with its EXIF data, format, size, crop, rotation, transform and capture result. */
public final class ProcessedImage {
    public final Object image;
    public final ExifMetadata exif;
    public final int format;
    public final Size size;
    /**
     * The region of the image that is meant to be used, in the image's own pixel coordinates.
     */
    public final Rect cropRect;
    public final int rotationDegrees;
    /**
     * Maps sensor coordinates to coordinates in this image's buffer.
     */
    public final Matrix sensorToBufferTransform;
    public final CaptureMetadata captureResult;

    public ProcessedImage(Object image, ExifMetadata exif, int format, Size size, Rect cropRect, int rotationDegrees,
            Matrix sensorToBufferTransform, CaptureMetadata captureResult) {
        this.image = image;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.captureResult = captureResult;
    }
}
