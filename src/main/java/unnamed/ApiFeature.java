package unnamed;

/* A feature an API call requires of the remote service. */
public class ApiFeature {
}
