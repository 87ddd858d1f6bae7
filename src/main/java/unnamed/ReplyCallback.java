package unnamed;

import android.util.Log;

/**
 * Replies on a channel with a result: a one-element list holding null on success, else code,
 * message and details of the error.
 */
public final class ReplyCallback {
    public final ChannelReply listener;
    public final int kind;

    public ReplyCallback(ChannelReply listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public void accept(Object result) {
        Throwable e = Result.exceptionOrNull_impl(result);
        if (e == null) {
            listener.reply(ListFactory.singletonList(null));
        } else if (e instanceof ChannelError) {
            ChannelError error = (ChannelError) e;
            listener.reply(ListFactory.error(error.code, error.message, error.details));
        } else {
            listener.reply(ListFactory.error(e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))));
        }
    }
}
