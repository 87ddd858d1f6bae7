package unnamed;

/** The client a CallbackListener receives once its session is ready. */
public abstract class SessionClient {
}
