/*
 * Hosts the full-screen player and turns events from ObservableRX into orientation and window
 * changes. Three channels are subscribed in onCreate. A force-close event finishes the activity,
 * go-fullscreen switches to landscape and hides the status bar, and exit-fullscreen returns to
 * portrait. onResume and onStop report to other listeners whether full screen is allowed. onStop
 * also signals a home or recents press unless the screen was closed by force.
 */
package com.free.apps.music.youtube.screen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.helper.AnalyticsHelper;
import com.free.apps.music.youtube.helper.Common;
import com.free.apps.music.youtube.helper.ObservableRX;

public class ChangeOrientationActivity extends Activity {
	boolean isGoFullScreen = false;
	/**
	 * Set by the force-close channel; onStop reads it to tell a forced close from the user leaving
	 * the app.
	 */
	boolean isForceClose = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Common.initialHelper(getApplicationContext());
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		final ChangeOrientationActivity activity = this;
		// Rotate fullscreen
    	ObservableRX.addObservable(R.id.observable_on_force_close_activity, (Boolean b) -> {
			// A false value is stored but keeps the activity open.
			activity.isForceClose = b;

			if (b) {
				activity.finish();
			}
		});

    	ObservableRX.addObservable(R.id.observable_on_go_fullscreen, b -> {
			// Landscape is requested and the status bar hidden together; the flag records the
			// state.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.hideStatusBar();

			activity.isGoFullScreen = true;
		});

    	ObservableRX.addObservable(R.id.observable_on_exit_fullscreen, b -> {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.showStatusBar();

			activity.isGoFullScreen = false;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Full screen is allowed only while this activity is resumed; onStop turns it off again.
        ObservableRX.notify(R.id.observable_allow_full_screen, true);

		AnalyticsHelper.sendScreenActiveAnalytics("FullPlayerScreen");
		AnalyticsHelper.setFirebaseAnalyticsScreenName(this, "FullPlayerScreen");
	}

	@Override
	protected void onStop() {
		super.onStop();

        // A stop caused by a force-close event is not reported as a home or recents press.
        if (!isForceClose) {
            ObservableRX.notify(R.id.observable_on_press_home_or_recent, true);
        }

        ObservableRX.notify(R.id.observable_allow_full_screen, false);
	}

	private void showStatusBar() {}

	private void hideStatusBar() {
		// SYSTEM_UI_FLAG_FULLSCREEN hides the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After the default back handling finishes this screen, the main screen is started again.
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		startActivity(intent);
	}

	@Override
    public void overridePendingTransition(int enterAnim, int exitAnim){
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
    }
}
