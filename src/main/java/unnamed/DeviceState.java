/*
 * The mode and speaker flag passed in are not stored, so instances carry no readable state.
 */
package unnamed;

/* The audio mode and speaker state a device manager applies. */
public final class DeviceState {
    public DeviceState(int mode, boolean speakerOn) {
    }
}
