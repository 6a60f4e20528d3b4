package com.free.apps.music.youtube.screen.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.free.apps.music.youtube.AppHost;
import com.free.apps.music.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Jobs 15 and 17: the like button's dialogs, Back's rating dialog, and no update dialog. */
@RunWith(RobolectricTestRunner.class)
public class RatingJobTest {

    @Test
    public void likeButtonAndBack() throws Exception {
        // Overlay and storage are granted up front so no permission dialog opens, which leaves an
        // update dialog as the only one possible.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppHost.launch();
        // The update check finds no newer version: no dialog at all
        assertNull(ShadowDialog.getLatestDialog());

        // Like it: thank you, then review, then the store
        main.findViewById(R.id.view_fab_like).performClick();
        answer(main, R.string.text_thank_you_for_using_app, BUTTON_POSITIVE);
        answer(main, R.string.text_great_thank_you, BUTTON_POSITIVE);
        // The store is opened through a market URI for this app's package.
        String store = "market://details?id=" + main.getPackageName();
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        // Don't like it: sorry, then feedback (remembered), then the store
        main.findViewById(R.id.view_fab_like).performClick();
        answer(main, R.string.text_thank_you_for_using_app, BUTTON_NEGATIVE);
        answer(main, R.string.text_were_sorry, BUTTON_POSITIVE);
        // Giving feedback stores pressRating in the settings preferences.
        assertTrue(main.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("pressRating", false));
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        // Back asks for a rating; "later" leaves
        main.onBackPressed();
        // Back shows the rating dialog, and its negative button lets the activity finish.
        answer(main, R.string.text_review_and_rating, BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    /** Checks the shown dialog's title and presses one of its buttons. */
    private static void answer(Activity main, int title, int button) throws Exception {
        // The title is checked before pressing, so an unexpected dialog fails the test instead of
        // being answered.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        // Lets the next dialog or activity start before the next check.
        AppHost.idle(100);
    }
}
