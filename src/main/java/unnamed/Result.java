package unnamed;

/**
 * Kotlin's Result operations in a form Java can call. A result is its value itself, or a
 * kotlin.Result.Failure that holds the exception.
 */
public final class Result {
    private Result() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static boolean isFailure_impl(Object result) {
        return result instanceof kotlin.Result.Failure;
    }

    public static boolean isSuccess_impl(Object result) {
        return !(result instanceof kotlin.Result.Failure);
    }

    public static Throwable exceptionOrNull_impl(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
