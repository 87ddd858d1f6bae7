package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LiveData;

/** The live OCR preview platform view: a frame holding CameraX's PreviewView. */
public final class PreviewHolder extends FrameLayout {
    public final PreviewView previewView;

    public PreviewHolder(Context context) {
        super(context);
        previewView = new PreviewView(context);
        addView(previewView);
    }

    public LiveData getPreviewStreamState() {
        return previewView.getPreviewStreamState();
    }
}
