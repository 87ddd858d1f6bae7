/*
 * Handles one channel message per call; kind 0 takes the registration path and every other kind
 * takes the action path. Registration stores a control's Camera2 implementation in the registrar's
 * instance registry under the given id and replies at once. That reply is a one-element list
 * holding null, or a three-element error list. The action path submits a request to the target and
 * replies later through a listener run on the main executor of the registrar's context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Executor;

/*
 * Handles two camera-control channel messages; {@link #kind} selects which.
 * */
public final class CameraControlInvoker implements ChannelHandler {
    public final int kind;
    public final PluginState owner;


    public CameraControlInvoker(PluginState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onMessage(Object args, ChannelReply listener) {
        PluginState access = this.owner;
        switch(kind) {
            case 0:
            {
                // These null checks and casts sit outside the try, so bad arguments throw to the
                // caller instead of becoming an error reply.
                args.getClass();
                List arguments = (List)args;
                Object identifierArg = arguments.get(0);
                identifierArg.getClass();
                long identifier = (Long)identifierArg;
                Object controlArg = arguments.get(1);
                controlArg.getClass();
                CameraControlHandle handle = (CameraControlHandle) controlArg;
                List result;
                try {
                    InstanceRegistry registry = (InstanceRegistry) access.registrar.instances;
                    CameraControlHandle control = handle.getImplementation();
                    control.getClass();
                    // Sits inside the try, so whatever this check throws is turned into an error
                    // reply.
                    Preconditions.checkArgument("CameraControl doesn't contain Camera2 implementation.", control instanceof Camera2ControlImpl);
                    registry.register(identifier, ((Camera2ControlImpl) control).camera2Control);
                    result = ListFactory.singletonList(null);
                } catch (Throwable error) {
                    // Either way the reply has three entries: code, message and details for a
                    // ChannelError, or else the simple class name, toString, and the cause with
                    // its stack trace.
                    if (error instanceof ChannelError) {
                        ChannelError channelError = (ChannelError) error;
                        result = ListFactory.listOf(new Object[]{channelError.code, channelError.message, channelError.details});
                    } else {
                        result = ListFactory.listOf(new String[]{error.getClass().getSimpleName(), error.toString(),
                                Failures.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                    }
                }


                listener.reply(result);
                return;
            }
            default:
            {
                args.getClass();
                List arguments = (List)args;
                Object index = arguments.get(0);
                index.getClass();
                CameraActionTarget obs = (CameraActionTarget) index;
                Object param = arguments.get(1);
                param.getClass();
                CameraAction request = (CameraAction) param;
                ReplyCallback consumer = new ReplyCallback(listener, 9);
                // Exceptions from submit are not caught here; the reply is sent only when the
                // registered completion listener runs.
                PendingResult result = obs.submit(request);
                CallbackAdapter callback = new CallbackAdapter(consumer, 8);
                Executor exec = PermissionChecker.mainExecutor((Context) access.registrar.context);
                final FutureListener completion = new FutureListener(0, result, callback);
                result.addListener(completion, exec);
                return;
            }
        }
    }
}
