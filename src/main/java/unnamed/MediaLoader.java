package unnamed;

/* A model loader, as built by a LoaderFactory. */
public interface MediaLoader {
}
