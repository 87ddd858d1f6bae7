package unnamed;

/** MapUtil under the name its callers use. */
public final class MapFactory extends MapUtil {
}
