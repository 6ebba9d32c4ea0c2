package unnamed;

/* An event stream handler; sink is set while Dart listens. */
public final class HandlerWrapper {
    public Object handler;
    public Object sink;
}
