package unnamed;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;

/** A still image whose recognition failed: releases the bitmap and reports the error on the main thread. */
public final class ListenerHandle implements OnFailureListener {
    public final Bitmap bitmap;
    public final TextRecognizerHelper owner;
    public final ResultTarget target;
    public final int kind;

    public ListenerHandle(Bitmap bitmap, TextRecognizerHelper owner, ResultTarget target, int kind) {
        this.bitmap = bitmap;
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        bitmap.recycle();
        owner.mainHandler.post(new ResultErrorRunnable(target, e, 2));
    }
}
