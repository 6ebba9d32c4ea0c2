package unnamed;

/* What a factory is made with. */
public final class FactoryContext {
}
