package unnamed;

import android.util.Log;
import android.util.Size;

import java.util.List;

public final class ResolutionPresetHandler implements MethodHandler {
    public final CameraHost host;
    public final int kind;

    public ResolutionPresetHandler(CameraHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // unnamed.MethodHandler
    public final void handle(Object message, ResultSink resultSink) {
        List reply;
        switch (this.kind) {
            case 0: {
                List args = (List) message;
                Object identifierArg = args.get(0);
                identifierArg.getClass();
                long identifier = (Long) identifierArg;
                Object sizeArg = args.get(1);
                sizeArg.getClass();
                Size size = (Size) sizeArg;
                Object presetArg = args.get(2);
                presetArg.getClass();
                ResolutionPreset resolutionPreset = (ResolutionPreset) presetArg;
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
                    controller.setResolution(identifier, new ResolutionRequest(presetCode, size));
                    reply = ListFactory.success(null);
                } catch (Throwable th) {
                    if (th instanceof CameraException) {
                        CameraException cameraException = (CameraException) th;
                        reply = ListFactory.error(cameraException.code, cameraException.message, cameraException.details);
                    } else {
                        reply = ListFactory.error(th.getClass().getSimpleName(), th.toString(), Failures.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                    }
                }
                resultSink.success(reply);
                return;
            }
            case 1: {
                Object identifierArg = ((List) message).get(0);
                identifierArg.getClass();
                long identifier = (Long) identifierArg;
                try {
                    ((CameraController) this.host.holder.controller).setResolution(identifier, ResolutionRequest.DEFAULT_REQUEST);
                    reply = ListFactory.success(null);
                } catch (Throwable th) {
                    if (th instanceof CameraException) {
                        CameraException cameraException = (CameraException) th;
                        reply = ListFactory.error(cameraException.code, cameraException.message, cameraException.details);
                    } else {
                        reply = ListFactory.error(th.getClass().getSimpleName(), th.toString(), Failures.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                    }
                }
                resultSink.success(reply);
                return;
            }
            case 2: {
                Object requestArg = ((List) message).get(0);
                requestArg.getClass();
                ResolutionRequest resolutionRequest = (ResolutionRequest) requestArg;
                try {
                    this.host.getClass();
                    reply = ListFactory.success(resolutionRequest.presetIndex);
                } catch (Throwable th) {
                    if (th instanceof CameraException) {
                        CameraException cameraException = (CameraException) th;
                        reply = ListFactory.error(cameraException.code, cameraException.message, cameraException.details);
                    } else {
                        reply = ListFactory.error(th.getClass().getSimpleName(), th.toString(), Failures.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                    }
                }
                resultSink.success(reply);
                return;
            }
            default: {
                Object requestArg = ((List) message).get(0);
                requestArg.getClass();
                ResolutionRequest resolutionRequest = (ResolutionRequest) requestArg;
                try {
                    this.host.getClass();
                    int presetCode = resolutionRequest.presetCode;
                    reply = ListFactory.success(presetCode == 0 ? ResolutionPreset.NONE : presetCode == 1 ? ResolutionPreset.CLOSEST_HIGHER_THEN_LOWER : presetCode == 2 ? ResolutionPreset.CLOSEST_HIGHER : presetCode == 3 ? ResolutionPreset.CLOSEST_LOWER_THEN_HIGHER : presetCode == 4 ? ResolutionPreset.CLOSEST_LOWER : ResolutionPreset.UNKNOWN);
                } catch (Throwable th) {
                    if (th instanceof CameraException) {
                        CameraException cameraException = (CameraException) th;
                        reply = ListFactory.error(cameraException.code, cameraException.message, cameraException.details);
                    } else {
                        reply = ListFactory.error(th.getClass().getSimpleName(), th.toString(), Failures.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th)));
                    }
                }
                resultSink.success(reply);
                return;
            }
        }
    }
}
