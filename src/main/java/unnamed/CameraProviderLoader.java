/*
 * Wraps the asynchronous ProcessCameraProvider lookup for a context in a ProviderFuture, whose get
 * later yields the provider.
 */
package unnamed;

import android.content.Context;

import androidx.camera.lifecycle.ProcessCameraProvider;

/** Loads the process camera provider. */
public final class CameraProviderLoader {
    private CameraProviderLoader() {
    }

    public static ProviderFuture load(Context context) {
        return new ProviderFuture(ProcessCameraProvider.getInstance(context));
    }
}
