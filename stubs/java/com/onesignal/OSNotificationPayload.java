// Stand-in for OneSignal's OSNotificationPayload: the data a notification carries.
package com.onesignal;

import org.json.JSONObject;

/**
 * The sender's extra key/value data.
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
