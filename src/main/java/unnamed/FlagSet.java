package unnamed;

import java.util.ArrayList;

/* A list being built by ListUtils.createFlagSet, returned by ListUtils.build. */
public final class FlagSet extends ArrayList {
}
