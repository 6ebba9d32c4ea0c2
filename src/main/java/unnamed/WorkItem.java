package unnamed;

/* A unit of queued work. */
public class WorkItem {
}
