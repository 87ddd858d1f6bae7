package unnamed;

/** Extra facts of an event: the product it concerns. */
public final class ExtraData {
    public final Integer productId;

    public ExtraData(Integer productId) {
        this.productId = productId;
    }
}
