package unnamed;

/** Measures the encoded size of a message. */
public interface SizeCalculator {
}
