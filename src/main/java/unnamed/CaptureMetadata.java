package unnamed;

import android.hardware.camera2.CaptureResult;

/** The camera's result for one capture. */
public interface CaptureMetadata {
    CaptureResult getCaptureResult();
}
