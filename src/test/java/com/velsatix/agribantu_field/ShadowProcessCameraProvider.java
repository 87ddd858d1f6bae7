/*
 * Robolectric shadow for CameraX's ProcessCameraProvider. getInstance returns a future that is
 * already complete, and binding or unbinding use cases is forwarded to BackCamera.INSTANCE, which
 * then holds the use cases the app binds.
 */
package com.velsatix.agribantu_field;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import cameradevice.BackCamera;

import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Routes CameraX's camera provider to the back camera stand-in. */
@Implements(ProcessCameraProvider.class)
public class ShadowProcessCameraProvider {
    @Implementation
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The constructor is called by reflection, which bypasses CameraX's own setup, and the
        // result is wrapped in an immediate future so listeners run at once.
        return Futures.immediateFuture(ReflectionHelpers.callConstructor(ProcessCameraProvider.class));
    }

    @Implementation
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // The lifecycle owner and the selector are ignored, and every use case goes to the one
        // back camera.
        BackCamera.INSTANCE.bind(useCases);
        return null;
    }

    @Implementation
    public void unbindAll() {
        BackCamera.INSTANCE.unbindAll();
    }
}
