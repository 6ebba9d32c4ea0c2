package unnamed;

/* A web address model for loaders. */
public final class WebUrl {
}
