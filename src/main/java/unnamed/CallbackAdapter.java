package unnamed;

import kotlin.ResultKt;

/** Turns a completed future's value or failure into a result for the reply callback. */
public final class CallbackAdapter {
    public final ReplyCallback consumer;
    public final int kind;

    public CallbackAdapter(ReplyCallback consumer, int kind) {
        this.consumer = consumer;
        this.kind = kind;
    }

    public void onSuccess(Object value) {
        consumer.accept(Result.constructor_impl(null));
    }

    public void onFailure(Throwable failure) {
        consumer.accept(ResultKt.createFailure(failure));
    }
}
