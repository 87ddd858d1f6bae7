/*
 * Wraps an ActivityRecognitionSession in three suspend steps: start registration, dispatch and
 * then send a SessionTask, and connect and then finish.
 */
package unnamed

internal class SessionRegistrationCoroutine(
    session: ActivityRecognitionSession,
) {
    private val session: ActivityRecognitionSession

    init {
        this.session = session
    }

    suspend fun registerSession() {
        session.startRegistration()
    }

    suspend fun dispatchAndSend() {
        session.client.dispatcher.dispatch()
        ChannelFactory.create(session.config().channelId, -1).send(
            SessionTask(
                session,
                2
            )
        )
    }

    /**
     * A cancelled state is returned as the result itself; a connect exception becomes Failure(-1,
     * e) and finish is skipped.
     */
    suspend fun connectAndFinish(): Result2 {
        // Check if cancelled
        val currentState: ConnectionState = session.messenger.state()
        if (currentState is CancelledState) {
            return currentState
        }

        // Connect the session; a failure ends as a Failure result
        try {
            session.connect()
        } catch (e: Throwable) {
            return Failure(-1, e)
        }

        return session.finish(false)
    }
}
