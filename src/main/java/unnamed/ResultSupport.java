package unnamed;

import kotlin.ResultKt;

/** Makes failed results. */
public final class ResultSupport {
    private ResultSupport() {}

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
