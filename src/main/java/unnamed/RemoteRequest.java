package unnamed;

import com.google.android.gms.common.api.internal.RemoteCall;

/** A call made on a connected remote client, completing a task source. */
public interface RemoteRequest extends RemoteCall {
}
