package unnamed;

/* A function of one argument. */
public interface Invoker {
    Object invoke(Object argument);
}
