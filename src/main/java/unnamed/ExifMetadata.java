package unnamed;

import androidx.exifinterface.media.ExifInterface;

/** The EXIF data of a captured image. */
public final class ExifMetadata {
    public final ExifParser parser;

    public ExifMetadata(ExifParser parser) {
        this.parser = parser;
    }

    /** The clockwise rotation in degrees that the orientation tag records. */
    public int getRotation() {
        return parser.getRotationDegrees();
    }
}
