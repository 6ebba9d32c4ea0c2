/*
 * One method receives both the request and its resume handle.
 */
package unnamed;

/* Answers a request at once or later through the handle. */
public interface SuspendHandler {
    Object handle(Request request, ResumeHandle resumeHandle);
}
