/*
 * Reports each change between silenced and unsilenced stream input.
 */
package unnamed;

public interface StreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
