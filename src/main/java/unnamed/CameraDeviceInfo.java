/*
 * Pairs a camera device with its Camera2 characteristics, held in one final field set at
 * construction.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** A camera device and its characteristics. */
public final class CameraDeviceInfo {
    public final CameraCharacteristics characteristics;

    public CameraDeviceInfo(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
