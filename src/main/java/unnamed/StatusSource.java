package unnamed;

/** Something that carries a status code. */
public interface StatusSource {
    int getStatusCode();
}
