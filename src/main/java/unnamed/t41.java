package unnamed;

/** A block that runs and gives a result. */
public interface t41 {
    Object a();
}
