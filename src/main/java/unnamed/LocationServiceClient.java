package unnamed;

/** A client connected to the remote location service; getService gives the service's proxy. */
public interface LocationServiceClient {
    Object getService();
}
