package unnamed;

/* The continuation a SuspendHandler may resume later. */
public interface ResumeHandle {
}
