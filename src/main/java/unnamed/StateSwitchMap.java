/*
 * Translates each LifecycleStage constant into a fixed case number from 1 to 5, indexed by the
 * constant's ordinal, so switch statements can branch on stable numbers. Each assignment is
 * guarded by a NoSuchFieldError catch, so a stage missing at run time leaves its slot at 0 instead
 * of failing class initialization.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$unnamed$LifecycleStage;

    static {
        // Sized from the stage values at run time, so each ordinal present at run time has a slot,
        // and any ordinal not listed below maps to 0.
        int[] mapping = new int[Lifecycle.State.values().length];
        try {
            mapping[Lifecycle.State.CREATED.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Lifecycle.State.STARTED.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Lifecycle.State.RESUMED.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Lifecycle.State.DESTROYED.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            mapping[Lifecycle.State.INITIALIZED.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        $SwitchMap$unnamed$LifecycleStage = mapping;
    }
}
