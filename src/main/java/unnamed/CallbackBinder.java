package unnamed;

import android.os.Binder;

/* The callbacks binder the broker answers a service request on. */
public class CallbackBinder extends Binder {
}
