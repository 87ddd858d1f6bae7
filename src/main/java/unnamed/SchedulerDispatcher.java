/*
 * Wraps a kotlinx CoroutineDispatcher as this program's Dispatcher type. Both dispatch and the
 * isDispatchNeeded check go straight to the delegate, so every scheduling decision is the
 * delegate's.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** A dispatcher that hands its work to another. */
public final class SchedulerDispatcher extends Dispatcher {
    public final CoroutineDispatcher delegate;

    public SchedulerDispatcher(CoroutineDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        delegate.dispatch(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return delegate.isDispatchNeeded(context);
    }
}
