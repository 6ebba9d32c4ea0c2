/*
 * Boxes a successful result in a final field; errorOf pulls the exception out of a boxed Failure.
 */
package unnamed;

/* A boxed successful result. */
public final class ResultSuccess {
    public final Object result;

    public ResultSuccess(Object result) {
        this.result = result;
    }

    /* The exception of a boxed Failure, else null. */
    public static Throwable errorOf(Object outcome) {
        // null and any object that is not a Failure, a ResultSuccess included, give null.
        return outcome instanceof Failure ? ((Failure) outcome).exception : null;
    }
}
