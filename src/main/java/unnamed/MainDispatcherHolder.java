package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The main-thread dispatcher; immediate runs work at once when already on the main thread. */
public final class MainDispatcherHolder {
    public static final MainDispatcherHolder dispatcher = new MainDispatcherHolder();

    public final CoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();

    private MainDispatcherHolder() {}
}
