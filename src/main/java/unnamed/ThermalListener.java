package unnamed;

import android.os.PowerManager;

/** Hands thermal status changes to the monitor of its generation. */
public final class ThermalListener implements PowerManager.OnThermalStatusChangedListener {
    public final long generation;

    public ThermalListener(long generation) {
        this.generation = generation;
    }

    @Override
    public void onThermalStatusChanged(int status) {
        CommonInitializer.INSTANCE.onThermalStatus(generation, status);
    }
}
