package unnamed

import android.content.Context
import com.google.android.gms.location.ActivityRecognition
import com.velsatix.trail_relay.TrailRelayActivityProvider

/**
 * Registers one activity recognition provider of a generation: kind 0 the ENTER transitions, kind 1
 * the periodic activity samples. Both deliver to TrailRelayActivityTransitionReceiver; a failed
 * registration is handed to the error callback.
 */
class ProviderCallback(
    private val context: Context,
    private val generation: Long,
    private val kind: Int,
) : (((Exception) -> Unit)) -> Unit {
    override fun invoke(onError: (Exception) -> Unit) {
        val client = ActivityRecognition.getClient(context)
        val task = if (kind == 0) {
            client.requestActivityTransitionUpdates(
                TrailRelayActivityProvider.buildTransitionRequest(),
                TrailRelayActivityProvider.activityTransitionPendingIntent(context, generation, create = true)!!,
            )
        } else {
            client.requestActivityUpdates(
                SAMPLING_INTERVAL_MS,
                TrailRelayActivityProvider.activitySamplingPendingIntent(context, generation, create = true)!!,
            )
        }
        task.addOnFailureListener { error -> onError(error) }
    }

    companion object {
        /** How often activity samples are asked for. */
        const val SAMPLING_INTERVAL_MS = 60_000L
    }
}

/** Hands a registration error of its generation to the caller's sink. */
class RegistrationResultCallback(
    private val generation: Long,
    private val sink: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(message: String) {
        sink(message)
    }
}
