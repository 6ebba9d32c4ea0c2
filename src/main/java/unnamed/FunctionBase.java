package unnamed;

/* A function object that knows how many arguments it takes. */
public abstract class FunctionBase {
    public FunctionBase(int arity) {
    }
}
