package unnamed;

/* A background job. */
public class Job {
}
