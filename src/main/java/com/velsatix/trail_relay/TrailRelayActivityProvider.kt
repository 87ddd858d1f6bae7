/*
 * Registers and removes Google Play services activity recognition updates for one session
 * generation at a time. start checks whether that generation is already active and reads the
 * ACTIVITY_RECOGNITION permission, then passes plain values to startAfterPreflight.
 * startAfterPreflight records the generation before calling the transition and sampling sinks, and
 * hands each sink a callback that reports failure. stop clears the generation, looks up both
 * broadcast PendingIntents without creating them, removes their updates and cancels them. The one
 * volatile field, activeGeneration, is the only state shared by these calls.
 */
package com.velsatix.trail_relay

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity

import unnamed.LogLevel
import unnamed.ProviderCallback
import unnamed.RegistrationResultCallback
import unnamed.RemoteLogger

object TrailRelayActivityProvider {
    /**
     * Five activity types; buildTransitionRequest turns each into one ENTER transition.
     */
    internal val activityTypes: List<Int> = listOf(
        DetectedActivity.STILL,
        DetectedActivity.WALKING,
        DetectedActivity.RUNNING,
        DetectedActivity.ON_BICYCLE,
        DetectedActivity.IN_VEHICLE,
    )

    /**
     * Null means nothing is registered; volatile so a generation written on one thread is seen by
     * start and stop on another.
     */
    @JvmField
    @Volatile
    var activeGeneration: Long? = null

    fun start(context: Context, generation: Long, sink: (String) -> Unit) {
        // A repeat start for the same generation returns early, so nothing is registered twice; a
        // different generation registers again without stopping the old one first.
        if (activeGeneration == generation) {
            RemoteLogger.log(
                LogLevel.DEBUG,
                "ACTIVITY",
                "Activity recognition providers already registered for generation",
                "activity_registration_preserved",
                mapOf("generation" to generation),
                null,
            )
            return
        }
        val permissionGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACTIVITY_RECOGNITION,
        ) == PackageManager.PERMISSION_GRANTED
        RemoteLogger.log(
            LogLevel.INFO,
            "ACTIVITY",
            "Registering activity recognition providers",
            "activity_registration_start",
            mapOf("generation" to generation),
            null,
        )
        // The two ProviderCallback sinks differ only in their last argument; registration errors
        // go to the caller's sink through RegistrationResultCallback.
        startAfterPreflight(
            generation = generation,
            sdkInt = Build.VERSION.SDK_INT,
            permissionGranted = permissionGranted,
            transitionSink = ProviderCallback(context, generation, 0),
            samplingSink = ProviderCallback(context, generation, 1),
            errorSink = RegistrationResultCallback(generation, sink),
        )
    }

    internal fun startAfterPreflight(
        generation: Long,
        sdkInt: Int,
        permissionGranted: Boolean,
        transitionSink: ((Exception) -> Unit) -> Unit,
        samplingSink: ((Exception) -> Unit) -> Unit = {},
        errorSink: (String) -> Unit,
    ) {
        // Clears the registration only while it still belongs to this generation.
        fun failRegistration(error: Exception) {
            // Only the generation that failed is cleared: if generation 1 fails late after
            // start(2) set activeGeneration to 2, the field stays 2.
            if (activeGeneration == generation) activeGeneration = null
            errorSink(error.message ?: "requestActivityTransitionUpdates failed")
        }

        // The runtime permission is checked only from API 29 (Q); with sdkInt 28 and
        // permissionGranted false, registration still goes ahead. On denial activeGeneration is
        // left unchanged.
        if (sdkInt >= Build.VERSION_CODES.Q && !permissionGranted) {
            errorSink("activity_recognition_permission_denied")
            return
        }
        // Set before the sinks run, so failRegistration's comparison matches and a repeat start
        // during registration is skipped.
        activeGeneration = generation
        // If transitionSink throws, samplingSink is never called and the catch clears the
        // registration.
        try {
            transitionSink { error -> failRegistration(error) }
            samplingSink { error -> failRegistration(error) }
        } catch (error: Exception) {
            failRegistration(error)
        }
    }

    fun stop(context: Context) {
        // With nothing active the lookup uses 0L; PendingIntent matching ignores extras, so the
        // generation value does not change which intent is found.
        val generation = activeGeneration ?: 0L
        activeGeneration = null
        RemoteLogger.log(
            LogLevel.INFO,
            "ACTIVITY",
            "Removing activity recognition providers",
            "activity_registration_stop",
            mapOf("generation" to generation),
            null,
        )
        // FLAG_NO_CREATE gives null when no such intent exists, and then this removal is skipped.
        activityTransitionPendingIntent(context, generation, create = false)?.let { intent ->
            try {
                ActivityRecognition.getClient(context).removeActivityTransitionUpdates(intent)
                    .addOnFailureListener { error ->
                        Log.d("TrailRelayActivityProvider", "removeActivityTransitionUpdates failed", error)
                    }
                    .addOnCompleteListener { intent.cancel() }
            } catch (error: Exception) {
                // The intent is cancelled here as well, since the completion listener never runs
                // when the call throws.
                intent.cancel()
                Log.d("TrailRelayActivityProvider", "removeActivityTransitionUpdates threw during stop", error)
            }
        }
        activitySamplingPendingIntent(context, generation, create = false)?.let { intent ->
            try {
                ActivityRecognition.getClient(context).removeActivityUpdates(intent)
                    .addOnFailureListener { error ->
                        Log.d("TrailRelayActivityProvider", "removeActivityUpdates failed", error)
                    }
                    .addOnCompleteListener { intent.cancel() }
            } catch (error: Exception) {
                intent.cancel()
                Log.d("TrailRelayActivityProvider", "removeActivityUpdates threw during stop", error)
            }
        }
    }

    /**
     * Clears only the field; no updates are removed.
     */
    internal fun resetForTesting() {
        activeGeneration = null
    }

    /**
     * The request asks only for ENTER transitions, not EXIT.
     */
    internal fun buildTransitionRequest(): ActivityTransitionRequest {
        val transitions = activityTypes.map { activityType ->
            ActivityTransition.Builder()
                .setActivityType(activityType)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        }
        return ActivityTransitionRequest(transitions)
    }

    internal fun activityTransitionPendingIntent(
        context: Context,
        generation: Long,
        create: Boolean,
    ): PendingIntent? {
        val intent = Intent(context, TrailRelayActivityTransitionReceiver::class.java).apply {
            data = Uri.parse("trailrelay://activity-transition")
            putExtra("com.velsatix.trail_relay.SESSION_GENERATION", generation)
        }
        // Request codes 8826 and 8827 and the two data URIs keep these intents apart.
        // FLAG_CANCEL_CURRENT replaces an existing intent so its extra carries the new generation,
        // and FLAG_MUTABLE lets the delivering side add extras.
        return PendingIntent.getBroadcast(
            context,
            8826,
            intent,
            (if (create) PendingIntent.FLAG_CANCEL_CURRENT else PendingIntent.FLAG_NO_CREATE) or
                PendingIntent.FLAG_MUTABLE,
        )
    }

    internal fun activitySamplingPendingIntent(
        context: Context,
        generation: Long,
        create: Boolean,
    ): PendingIntent? {
        val intent = Intent(context, TrailRelayActivityTransitionReceiver::class.java).apply {
            data = Uri.parse("trailrelay://activity-sampling")
            putExtra("com.velsatix.trail_relay.SESSION_GENERATION", generation)
        }
        return PendingIntent.getBroadcast(
            context,
            8827,
            intent,
            (if (create) PendingIntent.FLAG_CANCEL_CURRENT else PendingIntent.FLAG_NO_CREATE) or
                PendingIntent.FLAG_MUTABLE,
        )
    }
}
