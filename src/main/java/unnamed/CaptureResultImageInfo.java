/*
 * Wraps an ImageInfo together with the capture metadata it came from. The tag bundle, timestamp,
 * rotation and Exif population are each forwarded unchanged to the wrapped info, and the capture
 * result is only held alongside it for code that needs the camera's result.
 */
package unnamed;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/** Image info that carries the capture result it came from. */
public final class CaptureResultImageInfo implements ImageInfo {
    public final CaptureMetadata captureResult;
    public final ImageInfo info;

    public CaptureResultImageInfo(ImageInfo info, CaptureMetadata captureResult) {
        this.info = info;
        this.captureResult = captureResult;
    }

    @Override
    public TagBundle getTagBundle() {
        return info.getTagBundle();
    }

    @Override
    public long getTimestamp() {
        return info.getTimestamp();
    }

    @Override
    public int getRotationDegrees() {
        return info.getRotationDegrees();
    }

    @Override
    public void populateExifData(ExifData.Builder exifBuilder) {
        info.populateExifData(exifBuilder);
    }
}
