package unnamed;

/** A name and its value, one entry of a map built by MapUtil. */
public class JsonField {
    public final Object first;
    public final Object second;

    public JsonField(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
