/*
 * Bundles many unrelated callbacks into one class whose int type picks the behavior of each
 * interface method. The untyped fields primary and secondary hold whatever objects that behavior
 * needs. Each constructor fixes type and fills the fields in the layout its methods later cast
 * them to, so each call must come on an instance whose type and layout match what the branch
 * casts. Keystore instances encrypt and decrypt with an AES-GCM key kept under a fixed alias, and
 * type 10 caches availability results. Other types forward results, failures and location or
 * messaging requests to services through binder parcels.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;

import com.google.android.gms.location.LocationRequest;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class TaskDispatcher implements ResultHandler, BiResultConsumer, FailureHandler, RequestSetter, RequestSender, PrimaryProvider, FinishHandler {
    /**
     * Set once by the constructor; handleResult, accept and onFailure switch on it, and any value
     * without its own case falls to that method's default branch.
     */
    public final int type;
    /**
     * Untyped slots whose meaning depends on type; e.g. for the keystore types primary is the key
     * alias String and secondary the loaded KeyStore. Methods cast them without checks, so the
     * constructor and the methods used must agree on the layout.
     */
    public Object primary, secondary;

    /**
     * Type 10 gets an empty version cache plus AvailabilityChecker.f, and 21 leaves both fields
     * null. Every other value loads the Android keystore, so e.g. new TaskDispatcher(5) is ready
     * for encrypt and decrypt.
     */
    public TaskDispatcher(int passcode) {
        this.type = passcode;
        if(passcode == 10) {
            this.primary = new SparseIntArray();
            this.secondary = AvailabilityChecker.f;
        } else if(passcode != 21) {
            this.primary = "com.velsatix.trail_relay.destination_credentials.v1";
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The keystore must be loaded, here with a null parameter, before it can be
                // queried; any failure escapes the constructor unchecked through sneakyThrow.
                keyStore.load(null);
                this.secondary = keyStore;
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Builds the type-23 form used by create(), keeping the transport in primary and calling
     * CommonInitializer.n() after the fields are set.
     */
    public TaskDispatcher(NoopTransport transport) {
        this.type = 23;
        this.secondary = new MlEvent(3);
        this.primary = transport;
        CommonInitializer.n();
    }

    /**
     * Type-20 form: the owner goes to primary, and LegacyInitializer.m() runs once the fields are
     * set.
     */
    public TaskDispatcher(ClientOwner owner) {
        this.type = 20;
        this.secondary = new MlEvent(2);
        this.primary = owner;
        LegacyInitializer.m();
    }

    public TaskDispatcher(int type, Object primary, Object secondary) {
        this.type = type;
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * Stores both objects in the order given; the boolean only selects this overload, as accept
     * does when it builds the type-17 dispatcher that sendRequest later uses.
     */
    public TaskDispatcher(Object primary, Object secondary, int type, boolean ignored) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Type 22 wraps the binder according to its interface descriptor, leaving exactly one of
     * primary or secondary set.
     */
    public TaskDispatcher(IBinder iBinder) throws RemoteException{
        this.type = 22;
        String iBinderDescription = iBinder.getInterfaceDescriptor();

        if(Objects.equals(iBinderDescription, "android.os.IMessenger")) {
            this.primary = new Messenger(iBinder);
            this.secondary = null;
        } else if(Objects.equals(iBinderDescription, "com.google.android.gms.iid.IMessengerCompat")) {
            this.secondary = new CompatMessenger(iBinder);
            this.primary = null;
        } else {
            // Any other descriptor, including null, is logged and refused with a RemoteException,
            // so no half-built dispatcher is returned.
            String descriptor = "Invalid interface descriptor: ".concat(String.valueOf(iBinderDescription));
            Log.w("MessengerIpcClient", descriptor);
            throw new RemoteException();
        }
    }

    /**
     * Type 4 holds a method channel for text input on the given engine; the handler built around
     * this dispatcher is attached to it with channel.b.
     */
    public TaskDispatcher(FlutterEngineHolder engine) {
        this.type = 4;
        EventStreamHandler handler = new EventStreamHandler(this, 27);
        MethodChannelHelper channel = new MethodChannelHelper(engine, "flutter/textinput", SupervisorMethodCodec.imageCodecQuaternary, null);
        this.primary = channel;
        channel.b(handler);
    }

    public TaskDispatcher(RequestQueue queue, ConfigHolder holder) {
        this.type = 8;
        // getClass() on each argument throws NullPointerException for null, so a type-8 dispatcher
        // never holds a null queue or holder.
        queue.getClass();
        holder.getClass();
        this.primary = queue;
        this.secondary = holder;
    }

    public TaskDispatcher(RemoveRequestFactory factory) {
        this.type = 7;
        ResultSink sink = new ResultSink(19);
        this.primary = factory;
        this.secondary = sink;
    }

    /**
     * Type 11 keeps the source in primary and the null-checked registry in secondary, the layout
     * onComplete relies on.
     */
    public TaskDispatcher(CompletionRegistry registry, TaskSource source) {
        this.type = 11;
        this.primary = source;
        registry.getClass();
        this.secondary = registry;
    }

    /**
     * Type 16 keeps the request for getPrimary and the source for finish; the client is only
     * null-checked, not stored.
     */
    public TaskDispatcher(LocationClient client,TaskRequest request, TaskSource source) {
        this.type = 16;
        this.primary = request;
        this.secondary = source;
        client.getClass();
    }

    /**
     * Packs one editing state into a map keyed by field name, with the four ints boxed to Integer;
     * e.g. ("hi", 2, 2, -1, -1) gives five entries with selectionBase 2 and composingBase -1.
     */
    public static HashMap toTextEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap editingState = new HashMap();
        editingState.put("text", text);
        editingState.put("selectionBase", selectionBase);
        editingState.put("selectionExtent", selectionExtent);
        editingState.put("composingBase", composingBase);
        editingState.put("composingExtent", composingExtent);
        return editingState;
    }

    public static TaskDispatcher create() {
        return new TaskDispatcher(new NoopTransport());
    }

    @Override
    public void handleResult(Object v) {
        // Each case casts v to the result type its callers deliver. Types 0 to 3 have their own
        // branch, and every other type reaches the surface-release branch.
        switch (this.type) {
            case 0:
                CloseableResult inputEdge = (CloseableResult)v;
                inputEdge.getClass();
                Pipeline pipeline = (Pipeline)((ConfigHolder)this.secondary).p;
                // When the pipeline's flag e is set, the input edge is closed here instead of
                // being handed on.
                if(pipeline.e.get()) {
                    inputEdge.close();
                } else {
                    // Otherwise the edge is wrapped in a PipelineAction with the pipeline and
                    // submitted through pipeline.b, together with an ErrorCallback that also holds
                    // the edge.
                    PipelineAction action = new PipelineAction(25, pipeline, inputEdge);
                    Objects.requireNonNull(inputEdge);
                    pipeline.b(action, new ErrorCallback(inputEdge,17));
                }
                break;
            case 1:
                Void ignored = (Void)v;
                // The boolean returned by CancelHandle.b(null) is passed to StateChecks.f as its
                // condition, with no message.
                StateChecks.f(null, ((CancelHandle)this.primary).b(null));
                break;
            case 2:
                Void ignored1 = (Void)v;
                SurfaceSink surfaceSink = (SurfaceSink) this.primary;
                Surface surface = (Surface)this.secondary;
                // Reports success to the sink as result code 0 with the held surface; the type-2
                // branch of onFailure reports code 1 for the same surface.
                surfaceSink.accept(new SurfaceResult(0, surface));
                break;
            case 3:
                Void ignored2 = (Void)v;
                ((CaptureRequestHolder)this.secondary).q.o();
                break;
            default:
                SurfaceResult surfaceResultHandler = (SurfaceResult) v;
                // A result code of 3 is rejected with the provided-twice message before the
                // texture is released.
                StateChecks.f("Unexpected result from SurfaceRequest. Surface was provided twice.", surfaceResultHandler.a != 3);
                LogUtil.a("TextureViewImpl", "SurfaceTexture about to manually be destroyed");
                ((SurfaceTexture)this.primary).release();
                TextureState textureState = (TextureState) ((ViewOwner)this.secondary).q;
                if(textureState.j != null) {
                    textureState.j = null;
                }
        }
    }

    @Override
    public void accept(Object client, Object taskSource) {
        // client is the connected service client and taskSource the caller's completion source;
        // each branch casts both to what its request needs.
        switch (this.type) {
            // Types 12 and 13 differ only in the request class and the transaction code. Each
            // writes the request, the pending intent and a listener binder around the caller's
            // source, then sends the parcel with h.
            case 12:
                TaskSource source = (TaskSource) taskSource;
                com.google.android.gms.common.internal.a clientHolder = (ClientHolder) client;
                ResultHolder vdClientResultHolder = new ResultHolder(source);
                PendingIntentRequest request = (PendingIntentRequest) this.primary;
                PendingIntent pendingIntent = (PendingIntent) this.secondary;
                ListenerStub listenerStub = new ListenerStub(vdClientResultHolder);
                ServiceBinder bs = (ClientStub) clientHolder.i();
                Parcel parcel = bs.f();
                ParcelUtils.b(parcel, request);
                ParcelUtils.b(parcel, pendingIntent);
                parcel.writeStrongBinder(listenerStub);
                bs.h(72, parcel);
                return;
            case 13:
                TaskSource source1 = (TaskSource) taskSource;
                com.google.android.gms.common.internal.a clientHolder1 = (ClientHolder) client;
                ResultHolder vdClientResultHolder1 = new ResultHolder(source1);
                IntentUpdateRequest request1 = (IntentUpdateRequest) this.primary;
                PendingIntent pendingIntent1 = (PendingIntent) this.secondary;
                ListenerStub listenerStub1 = new ListenerStub(vdClientResultHolder1);
                ServiceBinder bs1 = (ClientStub) clientHolder1.i();
                Parcel parcel1 = bs1.f();
                ParcelUtils.b(parcel1, request1);
                ParcelUtils.b(parcel1, pendingIntent1);
                parcel1.writeStrongBinder(listenerStub1);
                bs1.h(70, parcel1);
                return;
            case 14:
                LocationCallbackTask mm;
                TaskSource source2 = (TaskSource) taskSource;
                LocationClient rp = (LocationClient) client;
                LocationListenerKey locationListener = (LocationListenerKey) this.primary;
                CancelCallback cancelCallback = (CancelCallback) this.secondary;
                ServiceFeature[] featuresArray = rp.e();
                CancelToken iCancelToken = null;
                // A null feature list skips both version checks, and the fallback registration
                // below runs.
                if(featuresArray != null) {
                    ServiceFeature locationOnly = null;
                    for(int i = 0; i < featuresArray.length; i++) {
                        ServiceFeature feature = featuresArray[i];
                        if(("location_updates_with_callback").equals(feature.p)) {
                            locationOnly = feature;
                            break;
                        }
                    }
                    // Prefer the callback-based update call when the service supports it
                    if(locationOnly != null && locationOnly.a() >= 1L) {
                        ServiceBinder bs2 = (ClientStub) rp.i();
                        RequestCallback wm = new RequestCallback(source2);
                        ClientRequest wp = new ClientRequest(4, null, wm, null, null);
                        Parcel parcel2 = bs2.f();
                        ParcelUtils.b(parcel2, locationListener);
                        ParcelUtils.b(parcel2, wp);
                        // g returns the reply parcel, whose strong binder is read as the service's
                        // cancel token.
                        Parcel parcel3 = bs2.g(92, parcel2);
                        IBinder binder = parcel3.readStrongBinder();
                        int cancelTokenFlag = CancelTokens.b;
                        if(binder == null) {
                            iCancelToken = null;
                        } else {
                            // A token that lives in this process is used directly; a remote one is
                            // wrapped in a proxy for the same descriptor.
                            IInterface tokenInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                            if(tokenInterface instanceof CancelToken) {
                                iCancelToken = (CancelToken) tokenInterface;
                            } else {
                                iCancelToken = new CancelTokenProxy(binder,"com.google.android.gms.common.internal.ICancelToken",1);
                            }
                        }
                        // The reply is recycled only after the binder has been read from it.
                        parcel3.recycle();
                        if(cancelCallback != null) {
                            // If a cancel callback was supplied, it receives a
                            // RemoveRequestFactory of kind 9 around the token.
                            cancelCallback.a(new RemoveRequestFactory(iCancelToken,9));
                        }
                        return;
                    }
                }
                // Second tier: a get_current_location feature of version 2 or higher sends another
                // transaction with the callback binder written directly and no ClientRequest.
                ServiceFeature[] featuresArray1 = rp.e();
                if(featuresArray1 != null) {
                    ServiceFeature locationBase = null;
                    for(int i = 0; i < featuresArray1.length; i++) {
                        ServiceFeature feature = featuresArray1[i];
                        if(("get_current_location").equals(feature.p)) {
                            locationBase = feature;
                            break;
                        }
                    }

                    if (locationBase != null) {
                        if (locationBase.a() >= 2L) {
                            ServiceBinder bs3 = (ClientStub) rp.i();
                            RequestCallback requestCallback = new RequestCallback(source2);
                            Parcel parcel4 = bs3.f();
                            ParcelUtils.b(parcel4, locationListener);
                            parcel4.writeStrongBinder(requestCallback);
                            Parcel parcel5 = bs3.g(87, parcel4);
                            IBinder binder1 = parcel5.readStrongBinder();
                            int cancelTokenFlag1 = CancelTokens.b;
                            if (binder1 == null) {
                                iCancelToken = null;
                            } else {
                                IInterface tokenInterface1 = binder1.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
                                if (tokenInterface1 instanceof CancelToken) {
                                    iCancelToken = (CancelToken) tokenInterface1;
                                } else {
                                    iCancelToken = new CancelTokenProxy(binder1, "com.google.android.gms.common.internal.ICancelToken", 1);
                                }
                            }
                            parcel5.recycle();
                            if (cancelCallback != null) {
                                // In this tier the token reaches the callback inside a
                                // CompositeFactory instead.
                                cancelCallback.a(new CompositeFactory(iCancelToken));
                            }
                            return;
                        }
                    }
                }
                // Fallback: request location updates and complete with the first result
                mm = new LocationCallbackTask(rp, source2);
                DefaultExecutor executor = DefaultExecutor.INSTANCE;
                Checks.g("Executor must not be null", executor);
                // Pairs the default executor with the callback task; its b field is the Callback
                // later held by the type-17 dispatcher, and requireNonNull stops here if it is
                // absent.
                TaskRequest taskRequest = new TaskRequest(executor, mm);
                Callback taskCallback = (Callback) taskRequest.b;
                Objects.requireNonNull(taskCallback);
                // This type-16 dispatcher is the listener registered with the client; it exposes
                // the task request and the caller's source through getPrimary and finish.
                TaskDispatcher taskCallbackAsListener = new TaskDispatcher(rp, taskRequest, source2);
                TaskSource taskSource1 = new TaskSource();
                int priorityValue = locationListener.r;
                long zeroMillis = 0L;
                // The request starts from a zero interval at the listener's priority r, and d is
                // also given zero.
                LocationRequestBuilder requestBuilder = new LocationRequestBuilder(zeroMillis,priorityValue);
                requestBuilder.d(zeroMillis);

                long durationMillis = locationListener.s;
                // Duration s must be positive; e.g. s = 0 makes Checks.a receive false.
                Checks.a("durationMillis must be greater than 0", durationMillis > 0L);
                requestBuilder.e = durationMillis;

                requestBuilder.b(locationListener.q);

                requestBuilder.c(locationListener.p);
                requestBuilder.l = locationListener.t;

                int throttleBehavior = locationListener.u;
                int throttleArg = 0;
                boolean valid;
                // Throttle u is accepted only as 0, 1 or 2; e.g. u = 5 leaves valid false, and 5
                // is passed for the %d in the message.
                if(throttleBehavior != 0 && throttleBehavior != 1) {
                    if(throttleBehavior == 2) {
                        valid = true;
                        throttleArg = throttleBehavior;
                    } else {
                        valid = false;
                        throttleArg = throttleBehavior;
                    }
                } else {
                    valid = true;
                    throttleArg = throttleBehavior;
                }
                Checks.b(valid,"throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant",throttleArg);
                requestBuilder.k = throttleArg;
                requestBuilder.h = true;
                requestBuilder.m = locationListener.v;
                LocationRequest locationRequest = requestBuilder.a();
                // Registers the listener with the built request, then attaches a ResultHolder
                // around the caller's source to the registration task through b.
                rp.u(taskCallbackAsListener, locationRequest, taskSource1);
                taskSource1.a.b(new ResultHolder(source2));

                if(cancelCallback != null) {
                    // Cancelling is offered through a type-17 dispatcher holding the client and
                    // callback, which is the layout sendRequest casts.
                    TaskDispatcher taskDispatcherOfCancelable = new TaskDispatcher(rp,taskCallback, 17, false);
                    cancelCallback.a(taskDispatcherOfCancelable);
                }
                return;

            case 15:
                TaskSource source3 = (TaskSource) taskSource;
                LocationClient locationClient = (LocationClient) client;
                // Type 15 registers the stored holder with the stored request on the given client
                // and source.
                locationClient.u((LocationCallbackHolder) this.primary, (LocationRequest) this.secondary, source3);
                return;
            case 18:
                MessagingClient messagingClient = (MessagingClient) this.primary;
                TaskSource source4 = (TaskSource) taskSource;
                com.google.android.gms.common.internal.a realizedClient = (ClientConnection) client;
                ListenerStub messagingStub = new ListenerStub(messagingClient, source4);
                ClientBinder ep = (ClientBinder) realizedClient.i();
                // Both messaging paths use the same options; the ConnectionRequest flag is false
                // here and true in the default path, and r is cleared in each.
                ConnectionOptions options = new ConnectionOptions(-1,-1,0,true);
                ConnectionRequest connectionRequest = new ConnectionRequest(options,false);
                connectionRequest.r = false;
                MessagePayload payload = (MessagePayload) this.secondary;
                // The parcel holds the interface token, the listener binder, then each parcelable
                // preceded by 1, the usual marker that a non-null value follows.
                Parcel parcel9 = Parcel.obtain();
                parcel9.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
                int serviceConstant = ServiceConstants.a;
                parcel9.writeStrongBinder(messagingStub);
                parcel9.writeInt(1);
                payload.writeToParcel(parcel9,0);
                parcel9.writeInt(1);
                connectionRequest.writeToParcel(parcel9,0);
                // Transaction code 2 carries the payload; the default path sends code 1 with the
                // client info.
                ep.a(2,parcel9);
                return;

            default:
                // Every type without its own case lands here as the messaging registration path,
                // with MessagingClient in primary and ClientInfo in secondary.
                MessagingClient messagingClient1 = (MessagingClient) this.primary;
                TaskSource source5 = (TaskSource) taskSource;
                com.google.android.gms.common.internal.a connection = (ClientConnection) client;
                ListenerStub2 callbackStub = new ListenerStub2(messagingClient1, source5);
                Context ctx = messagingClient1.a;
                int versionCode = 0;
                try {
                    // Reads this app's package info through the context held by the registry
                    // wrapper to get its versionCode.
                    ViewRegistry wrapper = ViewRegistries.a(ctx);
                    String packageName = ctx.getPackageName();
                    Context wrappedContext = (Context) wrapper.q;
                    PackageManager packageManager = wrappedContext.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName,0);
                    versionCode = packageInfo.versionCode;
                } catch(PackageManager.NameNotFoundException e) {
                    // the version code stays 0
                }

                ClientInfo clientInfo = (ClientInfo) this.secondary;
                // The version code is written into the client info before it is parcelled, so the
                // service receives it.
                clientInfo.u = versionCode;
                ClientBinder ep2 = (ClientBinder) connection.i();
                ConnectionOptions options1 = new ConnectionOptions(-1,-1,0,true);
                ConnectionRequest connectionRequest1 = new ConnectionRequest(options1,true);
                connectionRequest1.r = false;
                Parcel parcel10 = Parcel.obtain();
                parcel10.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
                int serviceConstant1 = ServiceConstants.a;
                parcel10.writeStrongBinder(callbackStub);
                parcel10.writeInt(1);
                clientInfo.writeToParcel(parcel10,0);
                parcel10.writeInt(1);
                connectionRequest1.writeToParcel(parcel10,0);
                ep2.a(1,parcel10);
                return;
        }
    }

    @Override
    public void setRequest(TaskRequest request) {
        // Throws for every type; no dispatcher accepts a request here.
        throw new IllegalStateException();
    }

    @Override
    public void sendRequest() {
        // Type-17 layout: the client in primary acts on the callback in secondary with flag true
        // and a fresh TaskSource whose outcome is not observed.
        LocationClient locationClient = (LocationClient) this.primary;
        Callback callback = (Callback) this.secondary;

        try {
            locationClient.v(callback, true, new TaskSource());
        } catch(Exception e){
            // a RemoteException from the call is ignored, anything else is rethrown
            if (!(e instanceof RemoteException)) {
                throw e;
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // As in handleResult, types 0 to 3 have their own branches, and any other type throws.
        switch (this.type) {
            case 0:
                int target = ((SurfaceNode)this.primary).f;
                // Only target 2 with a CancellationException gets the lower-level log; e.g. target
                // 2 with an IOException, or any other target, gets a warning naming the target.
                if (target == 2 && throwable instanceof CancellationException) {
                    LogUtil.a("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                }else {
                    LogUtil.l("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ".concat(TargetNames.a(target)), throwable);
                }
                break;
            case 1:
                // A CancelledException cancels the pending future without interrupting it; any
                // other failure goes through the same CancelHandle.b(null) check as a success.
                if (throwable instanceof CancelledException) {
                    StateChecks.f(null, ((PendingFuture)this.secondary).cancel(false));
                } else {
                    StateChecks.f(null, ((CancelHandle)this.primary).b(null));
                }
                break;
            case 2:
                boolean v;
                // v is true only for a CancelledException; after the check, the sink still gets
                // result code 1 for the held surface.
                if (throwable instanceof CancelledException) {
                    v = true;
                } else {
                    v = false;
                }
                StateChecks.f("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + throwable, v);
                SurfaceSink surfaceSink = (SurfaceSink) this.primary;
                Surface surface = (Surface)this.secondary;
                surfaceSink.accept(new SurfaceResult(1, surface));
                break;
            case 3:
                CaptureRequestHolder holder = (CaptureRequestHolder)this.secondary;
                ResultSink sink = (ResultSink)this.primary;
                // If the capture state's flag g is set, no event is sent and holder.q.o() is not
                // called.
                if (((CaptureState)sink.r).g) {
                    return;
                }

                // The id comes from the tag map of the first capture config, so sink.q must be
                // non-empty; e.g. no CAPTURE_CONFIG_ID_KEY entry gives -1.
                Object configIdValue = ((CaptureConfigHolder)((ArrayList)sink.q).get(0)).e.a.get("CAPTURE_CONFIG_ID_KEY");
                int configId;
                if (configIdValue == null) {
                    configId = -1;
                } else {
                    configId = (Integer) configIdValue;
                }
                // A CaptureError is delivered as it is; both branches send the event through the
                // processor's callbacks field k.
                if (throwable instanceof CaptureError) {
                    CaptureEvent event = new CaptureEvent(configId, (CaptureError)throwable);
                    CaptureProcessor processor = holder.r;
                    processor.getClass();
                    ThreadChecks.a();
                    ((CaptureCallbacks)processor.u).k.accept(event);
                } else {
                    // Wraps any other failure as a capture error
                    CaptureError failure = new CaptureError("Failed to submit capture request", 2, throwable);
                    CaptureEvent event = new CaptureEvent(configId, failure);
                    CaptureProcessor processor = holder.r;
                    processor.getClass();
                    ThreadChecks.a();
                    ((CaptureCallbacks)processor.u).k.accept(event);
                }

                // Runs after either event, matching the type-3 success path in handleResult.
                holder.q.o();
                break;
            default:
                // Every other type treats any failure as fatal.
                throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", throwable);
        }

    }

    /**
     * Removes the alias entry if present; being synchronized with encrypt and decrypt, it cannot
     * run in the middle of either on this instance.
     */
    public synchronized void deleteKey() {
        try {
            KeyStore keyStore = (KeyStore)this.secondary;
            String alias = (String)this.primary;
            if(keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch(Exception ex) {
            // deletion failures are ignored
        }
    }

    /**
     * Encrypts with the alias key, creating it first if absent. Mode 1 is Cipher.ENCRYPT_MODE, and
     * no IV is passed because the key requires randomized encryption; the provider picks the IV
     * that getIV returns. The same aad must be given again to decrypt.
     */
    public synchronized EncryptedPayload encrypt(byte[] pt, byte[] aad) {
        try {
            Cipher cp = Cipher.getInstance("AES/GCM/NoPadding");
            cp.init(1, this.getOrCreateKey());
            cp.updateAAD(aad);
            // For GCM in Java, doFinal appends the authentication tag to the ciphertext.
            byte[] ct = cp.doFinal(pt);
            return new EncryptedPayload(Objects.requireNonNull(cp.getIV()), Objects.requireNonNull(ct));
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(KeyErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (Exception ex) {
            // A KeyStoreFailure passes through unchanged; any other exception becomes IO_FAILED
            // with its class name.
            if (ex instanceof KeyStoreFailure) {
                throw sneakyThrow(ex);
            }
            throw sneakyThrow(new KeyStoreFailure(KeyErrorCode.IO_FAILED, ex.getClass().getSimpleName()));
        }
    }

    /**
     * Uses the existing key only and never creates one, so a missing or non-secret entry is
     * KEY_MISSING rather than a fresh key that could not open earlier data.
     */
    public synchronized byte[] decrypt(byte[] iv, byte[] ciphertext, byte[] aad) {
        try {
            KeyStore.Entry entry = ((KeyStore)this.secondary).getEntry((String)this.primary, (KeyStore.ProtectionParameter)null);
            KeyStore.SecretKeyEntry secretEntry;
            if (entry instanceof KeyStore.SecretKeyEntry) {
                KeyStore.SecretKeyEntry castEntry = (KeyStore.SecretKeyEntry)entry;
                secretEntry = castEntry;
            } else {
                secretEntry = null;
            }

            SecretKey key;
            if (secretEntry == null) {
                key = null;
            } else {
                key = secretEntry.getSecretKey();
            }

            if (key == null) {
                throw new KeyStoreFailure(KeyErrorCode.KEY_MISSING, null);
            } else {
                Cipher cp = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is Cipher.DECRYPT_MODE; the iv must be the one encrypt returned, with the
                // 128-bit tag length.
                cp.init(2, key, new GCMParameterSpec(128, iv));
                cp.updateAAD(aad);
                byte[] result = cp.doFinal(ciphertext);
                return (byte[])Objects.requireNonNull(result);
            }
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(KeyErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (KeyStoreFailure failure) {
            throw sneakyThrow(failure);
        } catch (AEADBadTagException e) {
            throw sneakyThrow(new KeyStoreFailure(KeyErrorCode.CORRUPT, "authentication_failed"));
        } catch (Exception eck) {
            throw sneakyThrow(new KeyStoreFailure(KeyErrorCode.CORRUPT, eck.getClass().getSimpleName()));
        }
    }

    /**
     * Returns the stored key for the alias or generates one, treating an entry that is not a
     * secret key as absent; encrypt calls it under the instance lock.
     */
    public SecretKey getOrCreateKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException {
        KeyStore keyStore = (KeyStore)this.secondary;
        String alias = (String)this.primary;
        KeyStore.Entry entry = keyStore.getEntry(alias, (KeyStore.ProtectionParameter)null);
        KeyStore.SecretKeyEntry secretEntry;
        if (entry instanceof KeyStore.SecretKeyEntry) {
            KeyStore.SecretKeyEntry castEntry = (KeyStore.SecretKeyEntry)entry;
            secretEntry = castEntry;
        } else {
            secretEntry = null;
        }

        SecretKey existing;
        if (secretEntry == null) {
            existing = null;
        } else {
            existing = secretEntry.getSecretKey();
        }

        if (existing != null) {
            return existing;
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purposes 3 combine encrypt (1) and decrypt (2). The key is 256-bit AES for GCM
            // without padding, requires a provider-chosen IV and needs no user authentication.
            // Generating it stores it in the keystore under the alias.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).setRandomizedEncryptionRequired(true).setUserAuthenticationRequired(false).build();
            keySpec.getClass();
            generator.init(keySpec);
            SecretKey key = generator.generateKey();
            return (SecretKey)Objects.requireNonNull(key);
        }
    }

    public void enqueueRequest(RequestSpec spec, RequestParams params) {
        // Type-8 layout: the queue in primary is wrapped with spec and params and handed to the
        // config holder's n.
        EnqueueRequest queue = new EnqueueRequest((RequestQueue)this.primary, spec, params);
        ((ConfigHolder)this.secondary).n(queue);
    }

    public void enqueueWithCode(RequestSpec spec, int code) {
        // Like enqueueRequest, but with a false flag and an int code instead of params; spec is
        // null-checked first.
        spec.getClass();
        ((ConfigHolder)this.secondary).n(new EnqueueWithCode((RequestQueue)this.primary, spec, false, code));
    }

    /**
     * Type 10 only: results are cached per minimum version from client.g(), and -1 from the lookup
     * means no entry yet.
     */
    public int resolveAvailability(Context context, com.google.android.gms.common.internal.a client) {
        Checks.f(context);
        Checks.f(client);
        int minVersion = client.g();
        SparseIntArray cache = (SparseIntArray)this.primary;
        int cached;
        synchronized (cache) {
            cached = cache.get(minVersion, -1);
        }

        if (cached != -1) {
            return cached;
        }
        SparseIntArray cache1 = (SparseIntArray)this.primary;
        // E.g. cache {12: 0} and minVersion 10: key 12 is higher with value 0, so result stays 0
        // and is stored for 10 without calling the checker. With {12: 2} the scan ends, result
        // becomes -1, and the checker decides.
        synchronized (cache1) {
            int result = 0;
            int index = 0;

            // An already available higher version also covers this one
            while (true) {
                if (index >= cache1.size()) {
                    result = -1;
                    break;
                }
                int key = cache1.keyAt(index);
                if (key > minVersion && cache1.get(key) == 0) {
                    break;
                }

                ++index;
            }

            if (result == -1) {
                result = ((AvailabilityChecker)this.secondary).c(context, minVersion);
            }
            // The result is stored under minVersion, so later calls return at the first lookup.
            cache1.put(minVersion, result);
            return result;
        }
    }

    @Override
    public void onComplete(TaskHandle task) {
        ((CompletionRegistry)this.secondary).b.remove((TaskSource)this.primary);
    }

    @Override
    public Object then(TaskHandle task) {
        MessengerAuth auth = (MessengerAuth)this.primary;
        Bundle requestData = (Bundle)this.secondary;
        // A task for which i() is false passes through unchanged; a result bundle with the
        // google.messenger key triggers a new auth.b call with the original request data, mapped
        // through n.
        if (!task.i()) {
            return task;
        }
        Bundle bundle1 = (Bundle)task.g();
        if (bundle1 != null && bundle1.containsKey("google.messenger")) {
            return auth.b(requestData).n(ResultMappers.s, ResultSuppliers.q);
        }
        return task;
    }

    @Override
    public TaskRequest getPrimary() {
        // Type-16 layout: primary is the TaskRequest given to the constructor.
        return (TaskRequest)this.primary;
    }

    @Override
    public void finish() {
        ((TaskSource)this.secondary).d(null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
