/*
 * Static passthroughs that build camera output and session configurations and query
 * picture-in-picture state.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;

import java.util.List;

/*
* Thin wrappers around platform camera and picture-in-picture APIs.
* */
public abstract class CameraParams {

    public static OutputConfiguration newOutputConfiguration(int format, Size size) {
        return new OutputConfiguration(format, size);
    }

    /**
     * The caller passes the list first, but the constructor takes the session type first.
     */
    public static SessionConfiguration newSessionConfiguration(List outputs, int sessionType) {
        return new SessionConfiguration(sessionType, outputs);
    }

    public static void checkPipTransition(PictureInPictureUiState info) {
        info.isTransitioningToPip();
    }
}
