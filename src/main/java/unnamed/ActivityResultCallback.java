package unnamed;

/* Receives an activity result (MainActivity's kind 9: the result of an ActivityBinding request). */
public final class ActivityResultCallback {
    public Object lastResult;

    public ActivityResultCallback(int kind) {
    }

    public void onActivityResult(Object result) {
        lastResult = result;
    }
}
