/*
 * Holds static state shared by a step-detector listener and a significant-motion trigger listener
 * for one monitored generation. The step listener only stamps lastStepAt with elapsed realtime.
 * The trigger listener clears its request flag and, while a generation and a context are both set,
 * records a significant_motion observation for that generation. stop unregisters both listeners
 * from the current sensor manager and resets every field except lastStepAt and appContext, so
 * afterwards no generation is active.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.SystemClock;

/**
 * Step-detector and significant-motion sensors of the monitored generation. A step updates the
 * last step time; significant motion is kept as an activity observation.
 */
public final class ActivitySensors {
    public static volatile Long activeGeneration;
    public static Context appContext;
    public static SensorManager sensorManager;
    /** Elapsed realtime of the last step, Long.MIN_VALUE before the first. */
    public static volatile long lastStepAt = Long.MIN_VALUE;
    public static volatile boolean stepDetectorRegistered;
    public static Sensor significantMotionSensor;
    public static volatile boolean significantMotionRequested;

    public static final SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes,
            // so gaps between steps can be measured from it.
            lastStepAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static final TriggerEventListener significantMotionListener = new TriggerEventListener() {
        @Override
        public void onTrigger(TriggerEvent event) {
            // A trigger sensor fires once per request.
            significantMotionRequested = false;
            // Each volatile field is read once into a local, so the null checks and the call see
            // the same values even if stop runs on another thread in the meantime.
            Long generation = activeGeneration;
            Context context = appContext;
            if (generation != null && context != null) {
                TrailRelay.recordObservation(generation, MapUtil.mapOf(
                        new JsonField("type", "significant_motion"),
                        new JsonField("sessionGeneration", generation),
                        new JsonField("occurredAtMs", System.currentTimeMillis())), context);
            }
        }
    };

    private ActivitySensors() {
    }

    /**
     * Synchronized on the class. A second call finds the manager null, skips unregistering, and
     * only resets the fields again.
     */
    public static synchronized void stop() {
        SensorManager manager = sensorManager;
        if (manager != null) {
            manager.unregisterListener(stepListener);
            if (significantMotionSensor != null) {
                // A trigger listener is not a SensorEventListener, so it has to be cancelled
                // through cancelTriggerSensor rather than unregisterListener.
                manager.cancelTriggerSensor(significantMotionListener, significantMotionSensor);
            }
        }
        sensorManager = null;
        significantMotionSensor = null;
        activeGeneration = null;
        stepDetectorRegistered = false;
        significantMotionRequested = false;
    }
}
