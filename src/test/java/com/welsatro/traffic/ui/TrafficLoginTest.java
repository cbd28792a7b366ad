/*
 * Starts the login activity under Robolectric with the phone-state permission granted and checks
 * two effects of its start-up: the splash background picked by the hour of day and the launch of
 * HttpRequestService.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welsatro.http.HttpRequestService;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficLoginTest {

	@Test
	public void opensSplashAndStartsService() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before setup() so it is already in place when the activity's
		// lifecycle methods run.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TrafficLogin login = Robolectric.buildActivity(TrafficLogin.class).setup().get();

		View splash = login.findViewById(R.id.login_rl);
		// The hour must be greater than 12, so any time from 12:00 to 12:59 still expects
		// jsloading_ad1.
		int expected = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12 ? R.drawable.jsloading_ad2 : R.drawable.jsloading_ad1;
		// This compares the resource id the background drawable was loaded from, not its pixels.
		assertEquals(expected, shadowOf(splash.getBackground()).getCreatedFromResId());
		// If no service was started, this returns null and the test fails with a
		// NullPointerException on the next line rather than with an assertion.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(HttpRequestService.class.getName(), service.getComponent().getClassName());
	}
}
