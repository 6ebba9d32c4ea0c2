/*
 * Two callbacks for one input device, source and axis: a delta while scrolling, and isStart at a
 * scroll limit.
 */
package unnamed;

public interface ScrollFeedbackListener {
    void onScrollProgress(int inputDeviceId, int source, int axis, int delta);

    void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart);
}
