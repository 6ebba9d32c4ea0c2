package unnamed;

/* Something that has a key. */
public interface Keyable {
}
