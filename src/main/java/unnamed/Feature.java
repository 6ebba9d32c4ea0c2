package unnamed;

/* A feature of a remote service that a call can require. */
public class Feature extends ApiFeature {
}
