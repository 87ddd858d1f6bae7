/*
 * One target object is read differently depending on the interface method called. The lookup
 * methods treat it as a two-element factory array and ask index 0 before index 1. accept treats it
 * as a PendingIntent sent in a one-way remote call, and then treats it as a task source completed
 * from another task. notifyListener passes it as a LocationAvailability, and release treats it as
 * a remote service handle. Calling a method on an instance built for a different role fails with
 * ClassCastException at the cast.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.Task;

/**
 * Shared implementation of several small roles: lookups over a pair of message factories,
 * remote location calls, listener notification and task continuation. What {@link #target}
 * holds depends on the role the instance is used for.
 */
public final class CompositeFactory implements MessageSchemaFactory, RemoteRequest, ListenerNotifier, ResultContinuation, ReleaseAction, MessageTypeFactory {
    /**
     * Only indices 0 and 1 are read, so any factory array needs at least two elements.
     */
    public Object target;

    public CompositeFactory(Object target) {
        this.target = target;
    }

    @Override
    public boolean isSupported(Class type) {
        for (int index = 0; index < 2; ++index) {
            if (((MessageTypeFactory[]) target)[index].isSupported(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MessageTypeInfo infoFor(Class type) {
        // Index 0 wins when both factories accept the type; the factory that answered isSupported
        // is the one asked for info.
        for (int index = 0; index < 2; ++index) {
            MessageTypeFactory factory = ((MessageTypeFactory[]) target)[index];
            if (factory.isSupported(type)) {
                return factory.infoFor(type);
            }
        }
        // Reached only when neither factory accepts the type.
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(type.getName()));

    }

    @Override
    public boolean supports(Class type) {
        for (int index = 0; index < 2; ++index) {
            if (((MessageSchemaFactory[]) target)[index].supports(type)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public MessageSchema schemaFor(Class type) {
        for (int index = 0; index < 2; ++index) {
            MessageSchemaFactory factory = ((MessageSchemaFactory[]) target)[index];
            if (factory.supports(type)) {
                return factory.schemaFor(type);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(type.getName()));
    }

    @Override
    public void accept(Object clientObject, Object completion) {
        LocationServiceClient client = (LocationServiceClient) clientObject;
        TaskResultSource task = (TaskResultSource) completion;
        PendingIntent pendingIntent = (PendingIntent) target;
        RemoteProxy service = (LocationServiceProxy) client.getService();
        Parcel parcel = service.newRequest();
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        // The PendingIntent goes out as one-way transaction 6, and the task is then completed with
        // null right away, without any reply from the remote side.
        service.transactOneway(6, parcel);
        task.setResult(null);
    }

    @Override
    public Object then(Task task) {
        TaskResultSource source = (TaskResultSource) target;

        // Both outcomes use the try- setters, so a source that is already complete is left as it
        // is.
        if (task.isSuccessful()) {
            source.trySetResult((Location) task.getResult());
        } else {
            Exception exception = task.getException();
            // getClass acts as a null check: a failed task with no exception throws
            // NullPointerException here instead of passing null on.
            exception.getClass();
            source.trySetException(exception);
        }

        return null;
    }

    @Override
    public void notifyListener(Object callback) {
        ((LocationCallbackBase) callback).onAvailability((LocationAvailability) target);
    }

    @Override
    public void release() {
        RemoteServiceHandle client = (RemoteServiceHandle) target;
        // One-way call; a dead remote is ignored.
        try {
            RemoteProxy proxy = (RemoteProxy) client;
            Parcel data = proxy.newRequest();
            try {
                // Transaction 2 carries flag 1 (one-way) and no reply parcel; the finally block
                // recycles the request even when transact throws.
                proxy.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (RemoteException ignored) {}
    }

    /**
     * Leaves target null, so it must be assigned before any role method is called.
     */
    public CompositeFactory() {}
}
