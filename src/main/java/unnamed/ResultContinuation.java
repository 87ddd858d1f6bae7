package unnamed;

import com.google.android.gms.tasks.Continuation;

/** A task continuation under the name its callers use. */
public interface ResultContinuation extends Continuation {
}
