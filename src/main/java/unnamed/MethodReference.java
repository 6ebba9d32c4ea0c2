package unnamed;

/* A function reference; kind 10 is result::success, replying its argument. */
public final class MethodReference implements Invoker {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object argument) {
        ((MethodResult2) receiver).success(argument);
        return kotlin.Unit.INSTANCE;
    }
}
