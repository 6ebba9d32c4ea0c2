package unnamed;

/* An encoder's output side; state is its muxer state. */
public final class EncoderHolder {
    public Object state;

    public EncoderHolder(Object state) {
        this.state = state;
    }
}
