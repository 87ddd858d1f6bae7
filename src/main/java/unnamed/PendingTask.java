/*
 * Wraps a Play services Task so that listeners can be chained. Each add method registers its
 * listener on the same task and returns this wrapper. Success and failure listeners run on the
 * executor given, while the completion listener is added without an executor.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/** A running Play services task that listeners are attached to. */
public final class PendingTask {
    public final Task task;

    public PendingTask(Task task) {
        this.task = task;
    }

    public PendingTask addSuccessListener(Executor executor, OnSuccessListener listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    public PendingTask addFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    public PendingTask addCompletionListener(OnCompleteListener listener) {
        task.addOnCompleteListener(listener);
        return this;
    }
}
