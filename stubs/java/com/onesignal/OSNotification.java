// Stand-in for OneSignal's OSNotification: a received notification.
package com.onesignal;

/**
 * A notification and its payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
