package unnamed;

/* The type of Message.TOKEN, a constant that only starts class initialization. */
public final class MessageToken {
}
