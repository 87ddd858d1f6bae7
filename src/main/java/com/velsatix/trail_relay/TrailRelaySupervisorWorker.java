/*
 * Each periodic run calls runRecovery with the application context and the reason "periodic_work".
 * It returns success whatever recovery does, so it never signals retry or failure to WorkManager.
 */
package com.velsatix.trail_relay;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.SupervisorMethodCodec;

/**
 * Runs one supervisor recovery pass from periodic work.
 */
public final class TrailRelaySupervisorWorker extends Worker {
    public TrailRelaySupervisorWorker(
        @NonNull Context context,
        @NonNull WorkerParameters parameters
    ) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        SupervisorMethodCodec.INSTANCE.runRecovery(
            this.getApplicationContext(),
            "periodic_work"
        );
        return Result.success();
    }
}
