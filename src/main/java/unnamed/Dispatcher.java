package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher under the name its callers use. */
public abstract class Dispatcher extends CoroutineDispatcher {
}
