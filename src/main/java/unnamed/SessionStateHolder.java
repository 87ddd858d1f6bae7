package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

public final class SessionStateHolder {
    public final Collection<SessionConfigPair> sessions;
    public final boolean preferPrimary;
    public final LazyValue pendingFlow;
    public final LazyValue activeFlow;
    public final LazyValue closingFlow;
    public final LazyValue errorFlow;
    public final LazyValue idleFlow;

    public SessionStateHolder(Collection<SessionConfigPair> sessions, boolean preferPrimary) {
        this.sessions = sessions;
        this.preferPrimary = preferPrimary;
        this.pendingFlow = new LazyValue(new SessionStateInitializer(this, 0));
        this.activeFlow = new LazyValue(new SessionStateInitializer(this, 1));
        this.closingFlow = new LazyValue(new SessionStateInitializer(this, 2));
        this.errorFlow = new LazyValue(new SessionStateInitializer(this, 3));
        this.idleFlow = new LazyValue(new SessionStateInitializer(this, 4));
    }

    public final void onSessionUnavailable(SessionResource session) {
        Object candidate;
        if (LogGate.isDebugEnabled("")) {
            Log.d("", "Unavailable " + session + ", notify SessionConfig invalid");
        }
        Iterator iterator = sessions.iterator();

        // Find the first pair whose selected group contains the unavailable session.
        while (true) {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
            SessionConfigPair pair = (SessionConfigPair) candidate;

            ResourceGroup group = preferPrimary ? pair.primary : pair.secondary;

            if (group.resources().contains(session)) {
                break;
            }
        }
        SessionConfigPair match = (SessionConfigPair) candidate;
        ResourceGroup primaryGroup = match != null ? match.primary : null;
        CoroutineLaunch.launch(Scopes.create(MainDispatcherHolder.dispatcher.immediate), null, null, new IndexedSuspendBlock(primaryGroup, null, 4), 3);
    }
}
