package unnamed;

import android.app.Application;

/** Startup work run on a later main-looper turn; kind 0 starts native logging for the app. */
public final class DeferredStartupTask implements Runnable {
    public final Application application;
    public final int kind;

    public DeferredStartupTask(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                RemoteLogger.init(application);
                return;
            default:
                throw new IllegalStateException("Unknown startup kind " + kind);
        }
    }
}
