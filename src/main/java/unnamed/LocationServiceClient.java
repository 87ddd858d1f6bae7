package unnamed;

/** A client connected to the remote location service; i gives the service's proxy. */
public interface LocationServiceClient {
    Object i();
}
