package unnamed;

/** MapUtil under the name its callers use. */
public final class MapHelpers extends MapUtil {
}
