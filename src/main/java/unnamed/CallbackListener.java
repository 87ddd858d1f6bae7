/*
 * Abstract callback receiving either a SessionClient or a Throwable.
 */
package unnamed;

public abstract class CallbackListener {
    public abstract void onResult(SessionClient client);

    public abstract void onError(Throwable error);
}
