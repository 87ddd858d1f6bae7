package unnamed;

/** Throws a deferred failure as its own type. */
public interface FailureRethrower {
    Object rethrowUnchecked(DeferredFailure failure);
}
