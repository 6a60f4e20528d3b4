// Stand-in for OneSignal (com.onesignal) push notifications:
// accepts the setup; nothing ever arrives.
package com.onesignal;

import android.content.Context;

/**
 * Push setup entry point. No notification ever arrives by itself, so the opened handler is
 * called only by whoever calls it directly.
 */
public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** How a notification shows while the app is in front. */
    public enum OSInFocusDisplayOption {
        /**
         * Only Notification here; OneSignal also has None and InAppAlert.
         */
        Notification
    }

    /** Told when the user opens a notification. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** Collects the setup; init accepts it and does nothing more. */
    public static class Builder {
        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public void init() {
        }
    }
}
