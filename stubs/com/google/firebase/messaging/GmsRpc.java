// Stand-in for com.google.firebase.messaging.GmsRpc (firebase-messaging): the calls into Play services,
// here recorded instead of sent.
package com.google.firebase.messaging;

public class GmsRpc {
    public Boolean retainProxiedNotifications;
    public int proxiedDataRequests;

    public void setRetainProxiedNotifications(boolean retain) {
        retainProxiedNotifications = retain;
    }

    public void getProxiedNotificationData() {
        proxiedDataRequests++;
    }
}
