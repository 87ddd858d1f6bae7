package unnamed;

import android.util.Log;
import android.util.Size;

import java.util.List;

public final class ResolutionPresetHandler implements MethodHandler {
    public final CameraHost host;
    public final int kind;

    public ResolutionPresetHandler(CameraHost cameraHost, int i) {
        this.kind = i;
        this.host = cameraHost;
    }

    @Override // unnamed.MethodHandler
    public final void handle(Object obj, ResultSink resultSink) {
        List error;
        List list;
        switch (this.kind) {
            case 0:
                List list2 = (List) obj;
                Object obj2 = list2.get(0);
                obj2.getClass();
                long longValue = (Long) obj2;
                Object obj3 = list2.get(1);
                obj3.getClass();
                Size size = (Size) obj3;
                Object obj4 = list2.get(2);
                obj4.getClass();
                ResolutionPreset resolutionPreset = (ResolutionPreset) obj4;
                try {
                    CameraController controller = (CameraController) this.host.holder.controller;
                    int presetCode;
                    switch (resolutionPreset) {
                        case CLOSEST_HIGHER:
                            presetCode = 2;
                            break;
                        case CLOSEST_HIGHER_THEN_LOWER:
                            presetCode = 1;
                            break;
                        case CLOSEST_LOWER:
                            presetCode = 4;
                            break;
                        case CLOSEST_LOWER_THEN_HIGHER:
                            presetCode = 3;
                            break;
                        case NONE:
                            presetCode = 0;
                            break;
                        default:
                            presetCode = -1;
                            break;
                    }
                    controller.setResolution(longValue, new ResolutionRequest(presetCode, size));
                    error = ListFactory.success(null);
                } catch (Throwable th) {
                    if (th instanceof CameraException) {
                        CameraException cameraException = (CameraException) th;
                        error = ListFactory.error(cameraException.code, cameraException.message, cameraException.details);
                    } else {
                        error = ListFactory.error(th.getClass().getSimpleName(), th.toString(), Failures.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                    }
                }
                resultSink.success(error);
                return;
            case 1:
                Object obj5 = ((List) obj).get(0);
                obj5.getClass();
                long longValue2 = (Long) obj5;
                try {
                    ((CameraController) this.host.holder.controller).setResolution(longValue2, ResolutionRequest.DEFAULT_REQUEST);
                    list = ListFactory.success(null);
                } catch (Throwable th2) {
                    if (th2 instanceof CameraException) {
                        CameraException cameraException2 = (CameraException) th2;
                        list = ListFactory.error(cameraException2.code, cameraException2.message, cameraException2.details);
                    } else {
                        list = ListFactory.error(th2.getClass().getSimpleName(), th2.toString(), Failures.format("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2)));
                    }
                }
                resultSink.success(list);
                return;
            case 2:
                Object obj6 = ((List) obj).get(0);
                obj6.getClass();
                ResolutionRequest resolutionRequest = (ResolutionRequest) obj6;
                try {
                    this.host.getClass();
                    error = ListFactory.success(resolutionRequest.presetIndex);
                } catch (Throwable th3) {
                    if (th3 instanceof CameraException) {
                        CameraException cameraException3 = (CameraException) th3;
                        error = ListFactory.error(cameraException3.code, cameraException3.message, cameraException3.details);
                    } else {
                        error = ListFactory.error(th3.getClass().getSimpleName(), th3.toString(), Failures.format("Cause: ", th3.getCause(), ", Stacktrace: ", Log.getStackTraceString(th3)));
                    }
                }
                resultSink.success(error);
                return;
            default:
                Object obj7 = ((List) obj).get(0);
                obj7.getClass();
                ResolutionRequest resolutionRequest2 = (ResolutionRequest) obj7;
                try {
                    this.host.getClass();
                    int i = resolutionRequest2.presetCode;
                    error = ListFactory.success(i == 0 ? ResolutionPreset.NONE : i == 1 ? ResolutionPreset.CLOSEST_HIGHER_THEN_LOWER : i == 2 ? ResolutionPreset.CLOSEST_HIGHER : i == 3 ? ResolutionPreset.CLOSEST_LOWER_THEN_HIGHER : i == 4 ? ResolutionPreset.CLOSEST_LOWER : ResolutionPreset.UNKNOWN);
                } catch (Throwable th4) {
                    if (th4 instanceof CameraException) {
                        CameraException cameraException4 = (CameraException) th4;
                        error = ListFactory.error(cameraException4.code, cameraException4.message, cameraException4.details);
                    } else {
                        error = ListFactory.error(th4.getClass().getSimpleName(), th4.toString(), Failures.format("Cause: ", th4.getCause(), ", Stacktrace: ", Log.getStackTraceString(th4)));
                    }
                }
                resultSink.success(error);
                return;
        }
    }
}
