package unnamed;

/* A named, versioned feature of a remote service. */
public class Feature extends ApiFeature {
}
