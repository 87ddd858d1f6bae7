/*
 * Wraps one Cancellable call so that its outcome reaches a ResultCallback on the main looper. A
 * returned value goes to success. Any Exception goes to error with errorCode and the exception's
 * message. In both cases the reply is dropped if the plugin no longer reports the token as active.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.velsatix.trail_relay.TrailRelayPlugin;

/**
 * Runs log work on the plugin's worker and replies on the main thread, only while the attach that
 * asked for it is still active.
 */
public final class LogTask implements Runnable {
    public final TrailRelayPlugin plugin;
    public final Object token;
    public final Cancellable work;
    public final ResultCallback result;
    public final String errorCode;
    public final int kind;

    public LogTask(TrailRelayPlugin plugin, Object token, Cancellable work, ResultCallback result, String errorCode, int kind) {
        this.plugin = plugin;
        this.token = token;
        this.work = work;
        this.result = result;
        this.errorCode = errorCode;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Looper.getMainLooper() is used, not the caller's looper, because run executes on a
        // worker thread that may have no looper of its own.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final Object value = work.invoke();
            main.post(() -> {
                // The token is checked at delivery time on the main thread, so an attach that
                // ended while this post was queued gets no reply.
                if (plugin.isActiveToken(token)) {
                    result.success(value);
                }
            });
        } catch (Exception error) {
            main.post(() -> {
                if (plugin.isActiveToken(token)) {
                    result.error(errorCode, error.getMessage(), null);
                }
            });
        }
    }
}
