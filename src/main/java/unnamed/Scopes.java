/*
 * Builds a coroutine scope from a context through the kotlinx CoroutineScope factory function.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** Makes coroutine scopes. */
public final class Scopes {
    private Scopes() {}

    public static CoroutineScope create(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
