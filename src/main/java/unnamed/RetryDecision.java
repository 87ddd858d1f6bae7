/*
 * Describes how a failed attempt should be handled: retry after a delay, stop, or finish without
 * reporting failure. Three shared instances cover the common outcomes, and the constructor checks
 * that retrying and completing without failure are not both requested.
 */
package unnamed;

public final class RetryDecision {
    public static final RetryDecision NO_RETRY;
    public static final RetryDecision RETRY_AFTER_500MS;
    public static final RetryDecision COMPLETE_WITHOUT_FAILURE;
    /**
     * Wait before the next attempt in milliseconds; 0 in the shared instances that do not retry.
     */
    public final long delayMs;
    public final boolean shouldRetry;
    public final boolean completeWithoutFailure;

    static {
        NO_RETRY = new RetryDecision(false, 0L, false);
        RETRY_AFTER_500MS = new RetryDecision(true, 500L, false);
        // Constructed but never stored.
        new RetryDecision(true, 100L, false);
        COMPLETE_WITHOUT_FAILURE = new RetryDecision(false, 0L, true);
    }

    public RetryDecision(boolean shouldRetry, long delayMs, boolean completeWithoutFailure) {
        this.shouldRetry = shouldRetry;
        this.delayMs = delayMs;
        // The check runs only when completeWithoutFailure is true, so (true, delay, false) and
        // (false, 0, false) both pass.
        if (completeWithoutFailure) {
            Requirements.require("shouldRetry must be false when completeWithoutFailure is set to true", !shouldRetry);
        }
        this.completeWithoutFailure = completeWithoutFailure;
    }
}
