package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/** Hands a task's result to a function; `kind` tags the caller. */
public final class SuccessListener implements OnSuccessListener {
    public final ValueTransform handler;
    public final int kind;

    public SuccessListener(ValueTransform handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        handler.apply(result);
    }
}
