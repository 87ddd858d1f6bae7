package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A task completion source under the name its callers use. */
public class TaskResultSource<T> extends TaskCompletionSource<T> {
}
