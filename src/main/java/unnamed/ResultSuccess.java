package unnamed;

/* The boxed outcome of a finished call: a value, or a Failure that carries its exception. */
public final class ResultSuccess {
    public final Object result;

    public ResultSuccess(Object result) {
        this.result = result;
    }

    /* The exception of a Failure outcome, else null. */
    public static Throwable errorOf(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
