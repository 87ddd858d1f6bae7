/*
 * Accepts only the four Play services location priorities: high accuracy, balanced power, low
 * power and passive. Any other int throws IllegalArgumentException, and its message includes the
 * value.
 */
package unnamed;

import com.google.android.gms.location.Priority;

/** Rejects location priorities that Play services does not know. */
public final class PriorityValidator {
    private PriorityValidator() {
    }

    public static void check(int priority) {
        if (priority != Priority.PRIORITY_HIGH_ACCURACY && priority != Priority.PRIORITY_BALANCED_POWER_ACCURACY
                && priority != Priority.PRIORITY_LOW_POWER && priority != Priority.PRIORITY_PASSIVE) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }
}
