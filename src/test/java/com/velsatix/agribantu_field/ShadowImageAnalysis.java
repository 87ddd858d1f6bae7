/*
 * Robolectric shadow that replaces ImageAnalysis.setAnalyzer, passing the analyzer, its executor
 * and the shadowed ImageAnalysis itself to BackCamera.INSTANCE, which StartApp's "camera frame"
 * lines drive.
 */
package com.velsatix.agribantu_field;

import androidx.camera.core.ImageAnalysis;

import cameradevice.BackCamera;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Hands the analyzer a frame analysis sets to the back camera stand-in. */
@Implements(ImageAnalysis.class)
public class ShadowImageAnalysis {
    /**
     * Robolectric injects the ImageAnalysis instance being shadowed into this field.
     */
    @RealObject
    private ImageAnalysis realAnalysis;

    @Implementation
    public void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        BackCamera.INSTANCE.setAnalyzer(realAnalysis, executor, analyzer);
    }
}
