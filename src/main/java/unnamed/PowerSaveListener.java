/*
 * Receives power-save broadcasts. On each one it reads the current mode from PowerManager, not
 * from the intent, and passes that mode with the receiver's generation to CommonInitializer.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/** Hands power-save mode changes to the monitor of its generation. */
public final class PowerSaveListener extends BroadcastReceiver {
    public final long generation;
    public final Context context;

    public PowerSaveListener(long generation, Context context) {
        this.generation = generation;
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Uses the stored context, not the one the broadcast arrives with; with no PowerManager
        // the broadcast is dropped.
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        if (powerManager != null) {
            CommonInitializer.INSTANCE.onPowerSaveChanged(generation, powerManager.isPowerSaveMode());
        }
    }
}
