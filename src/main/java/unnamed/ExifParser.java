package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** EXIF tags read from a JPEG stream. */
public final class ExifParser extends ExifInterface {
    public ExifParser(InputStream stream) throws IOException {
        super(stream);
    }
}
