package unnamed;

import java.util.concurrent.Callable;

/** Work a ModelDownloadLogger schedules: kind 2 gives the stats client once logging is set up. */
public final class ModelLoggerCallable implements Callable {
    public final ModelDownloadLogger logger;
    public final int kind;

    public ModelLoggerCallable(ModelDownloadLogger logger, int kind) {
        this.logger = logger;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return logger.statsClient;
    }
}
