package unnamed;

import android.graphics.Matrix;

import androidx.camera.view.transform.CoordinateTransform;

/** The matrix that maps coordinates of one camera output onto another. */
public final class TransformMapping {
    public final Object matrix;

    public TransformMapping(ImageTransform source, ImageTransform target) {
        Matrix mapping = new Matrix();
        new CoordinateTransform(source.transform, target.transform).transform(mapping);
        this.matrix = mapping;
    }
}
