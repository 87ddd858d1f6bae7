package unnamed;

import androidx.camera.core.impl.Quirks;

/** The quirks that camera-core knows for this device. */
public final class DeviceQuirks {
    public static final Quirks quirks = androidx.camera.core.internal.compat.quirk.DeviceQuirks.getAll();

    private DeviceQuirks() {
    }
}
