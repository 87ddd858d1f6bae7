/*
 * Thin static wrappers over CameraX TransformUtils for image rotation: normalizing degrees,
 * testing for a quarter turn, and building the matrix that maps one rectangle onto another.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.camera.core.impl.utils.TransformUtils;

/** Rotation arithmetic for image transforms. */
public final class RotationMath {
    private RotationMath() {
    }

    public static int normalizeDegrees(int degrees) {
        return TransformUtils.within360(degrees);
    }

    public static boolean isQuarterTurn(int degrees) {
        return TransformUtils.is90or270(degrees);
    }

    public static Matrix rectToRect(RectF source, RectF target, int rotationDegrees, boolean mirroring) {
        return TransformUtils.getRectToRect(source, target, rotationDegrees, mirroring);
    }
}
