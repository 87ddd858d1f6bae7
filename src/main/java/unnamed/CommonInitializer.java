/*
 * Holds the process-wide state of battery, power-save and thermal monitoring in static fields. It
 * turns each reported change into an observation map passed to TrailRelay.recordObservation with
 * its session generation. stop unregisters both receivers and removes the thermal listener, then
 * clears them, the power manager and the active generation. appContext is left set, so record
 * keeps recording changes that still arrive after stop.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;

/**
 * Battery, power-save and thermal monitoring of one generation; each change is kept as an
 * activity observation of that generation.
 */
public final class CommonInitializer {
    public static final CommonInitializer INSTANCE = new CommonInitializer();
    public static Long activeGeneration;
    public static Context appContext;
    public static PowerManager powerManager;
    public static BroadcastReceiver batteryReceiver;
    public static BroadcastReceiver powerSaveReceiver;
    public static PowerManager.OnThermalStatusChangedListener thermalListener;

    private CommonInitializer() {
    }

    public synchronized void stop() {
        Context context = appContext;
        if (context != null) {
            for (BroadcastReceiver receiver : new BroadcastReceiver[]{batteryReceiver, powerSaveReceiver}) {
                if (receiver != null) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                        // Already unregistered.
                    }
                }
            }
        }
        if (powerManager != null && thermalListener != null) {
            powerManager.removeThermalStatusListener(thermalListener);
        }
        batteryReceiver = null;
        powerSaveReceiver = null;
        thermalListener = null;
        powerManager = null;
        activeGeneration = null;
    }

    public void onBatteryChanged(long generation, Intent status) {
        if (status == null) {
            return;
        }
        // A missing level or scale reads as -1, which later marks the percentage as unknown.
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // For example, level 45 of scale 200 gives 45 * 100 / 200 = 22 after integer division. A
        // missing level or a zero scale records null, and any nonzero plug type counts as
        // charging.
        record(generation, "battery", "batteryPercent", level >= 0 && scale > 0 ? level * 100 / scale : null, "charging", plugged != 0);
    }

    public void onPowerSaveChanged(long generation, boolean enabled) {
        record(generation, "power_save", "enabled", enabled, null, null);
    }

    public void onThermalStatus(long generation, int status) {
        record(generation, "thermal", "status", status, null, null);
    }

    private static void record(long generation, String type, String key, Object value, String key2, Object value2) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        // The observation carries the type, the generation, the one named value and the current
        // wall-clock time. Among these callers the optional second pair is added only for battery
        // changes, where key2 is charging; nothing is recorded before appContext is set.
        java.util.LinkedHashMap observation = MapUtil.mapOf(
                new JsonField("type", type),
                new JsonField("sessionGeneration", generation),
                new JsonField(key, value),
                new JsonField("occurredAtMs", System.currentTimeMillis()));
        if (key2 != null) {
            observation.put(key2, value2);
        }
        TrailRelay.recordObservation(generation, observation, context);
    }
}
