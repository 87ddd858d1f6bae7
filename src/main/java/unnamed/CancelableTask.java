package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;

/** Cancels an outstanding current-fix request through its token. */
public final class CancelableTask extends CancellationTokenSource {
}
