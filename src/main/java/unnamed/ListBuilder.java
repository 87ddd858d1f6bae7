package unnamed;

import java.util.ArrayList;

/** A list filled in place and then handed out read-only by Lists.build. */
public final class ListBuilder extends ArrayList {
}
