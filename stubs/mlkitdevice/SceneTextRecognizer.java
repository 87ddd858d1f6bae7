/*
 * Stand-in for ML Kit's on-device text recognizer, whose model runs natively on a device and not
 * on the JVM. It reports the text of the scene it is given (the text a test puts in front of the
 * camera or into the image), for every image it processes; with no scene it finds no text. The
 * app's own code around the recognizer (decoding, rotation, mapping, sessions) runs unchanged.
 * The tests and the start command route TextRecognition.getClient to it.
 */
package mlkitdevice;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.nio.ByteBuffer;
import java.util.Collections;

public final class SceneTextRecognizer implements TextRecognizer {
    public static final SceneTextRecognizer INSTANCE = new SceneTextRecognizer();

    /** The text in front of the recognizer; null when there is none. */
    public volatile Text scene;
    /** How many images it has processed. */
    public volatile int processed;

    private Task<Text> recognize() {
        processed++;
        Text current = scene;
        return Tasks.forResult(current != null ? current : new Text("", Collections.emptyList()));
    }

    @Override
    public Task<Text> process(InputImage image) {
        return recognize();
    }

    @Override
    public Task<Text> process(MlImage image) {
        return recognize();
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return recognize();
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return recognize();
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
        return recognize();
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return recognize();
    }

    @Override
    public int getDetectorType() {
        return TYPE_TEXT_RECOGNITION;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    @Override
    public void close() {
    }
}
