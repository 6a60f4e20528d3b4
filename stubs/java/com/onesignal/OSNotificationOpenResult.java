// Stand-in for OneSignal's OSNotificationOpenResult: what an opened notification hands its handler.
package com.onesignal;

/**
 * The notification the user opened.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
