/*
 * Two static fields, null until assigned and shared by every user of the class.
 */
package unnamed;

import android.content.Context;

/* The SMS consent channel and the app context its handler works with. */
public final class SmsConsent {
    public static Context appContext;
    public static Channel channel;
}
