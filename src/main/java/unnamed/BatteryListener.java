/*
 * Forwards each battery broadcast to CommonInitializer, together with the generation this receiver
 * was created for, so the handler can tell which generation's receiver delivered it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands battery broadcasts to the monitor of its generation. */
public final class BatteryListener extends BroadcastReceiver {
    public final long generation;

    public BatteryListener(long generation) {
        this.generation = generation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonInitializer.INSTANCE.onBatteryChanged(generation, intent);
    }
}
