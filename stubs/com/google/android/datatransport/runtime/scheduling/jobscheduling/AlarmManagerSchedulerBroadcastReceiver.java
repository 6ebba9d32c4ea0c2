// Stand-in for com.google.android.datatransport.runtime.scheduling.jobscheduling
// .AlarmManagerSchedulerBroadcastReceiver (datatransport runtime): only the synthetic field `a`
// that DeferredRunnable reads, left where the library's empty onReceive lambda was.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Not a BroadcastReceiver, unlike datatransport's.
 */
public final class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
