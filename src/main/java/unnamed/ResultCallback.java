package unnamed;

/* Completes a pending result with a value. */
public class ResultCallback {
    public Object value;
    public boolean done;

    public void set(Object value) {
        this.value = value;
        this.done = true;
    }
}
