/*
 * Thin wrapper over the CameraX provider future. addListener registers a callback that runs on the
 * given executor when the future completes. get blocks until the provider is ready and throws
 * ExecutionException if obtaining it failed.
 */
package unnamed;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** The pending camera provider of this process. */
public final class ProviderFuture {
    public final ListenableFuture<ProcessCameraProvider> future;

    public ProviderFuture(ListenableFuture<ProcessCameraProvider> future) {
        this.future = future;
    }

    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }

    public ProcessCameraProvider get() throws ExecutionException, InterruptedException {
        return future.get();
    }
}
