/*
 * Runs the app from its launch intent without asserting anything. followSplash builds each
 * activity that the previous one starts. start then calls the game's entry points on the last
 * activity and prints the toast and dialog they leave behind.
 */
package org.belvaren.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, with Robolectric as the phone: the launcher and its splash chain to the
 * Unity stand-in, then the calls the game's scripts make. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Starts the launcher and each activity it hands on to; returns them in turn. */
	static List<Activity> followSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Activity> shown = new ArrayList<Activity>();
		// The launcher named in the manifest; each later intent is whatever the current activity
		// started.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("shown: " + activity.getClass().getSimpleName());
			shown.add(activity);
			// Reset so that a round which starts nothing ends the loop instead of reusing the last
			// intent.
			intent = null;
			// Polls up to 60 times 100 ms, about 6 s, per screen. The game activity is not waited
			// on and ends the chain. Example: LogoActivity, then LogoActivity1, then
			// UnityPlayerProxyActivity.
			for (int i = 0; i < 60 && intent == null && !(activity instanceof UnityPlayerProxyActivity); i++) {
				Thread.sleep(100);
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		return shown;
	}

	@Test
	public void start() throws Exception {
		List<Activity> shown = followSplash();
		Activity game = shown.get(shown.size() - 1);
		// A China Mobile SIM.
		shadowOf(game.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");

		// The SIM is set before Init, because Init picks the SDKs by operator.
		AndroidInterface.Init(game);
		AndroidInterface.isMusicEnabled(game, "ObjectBilling");
		AndroidInterface.getDeviceId(game, "ObjectBilling");
		AndroidInterface.BillingReq(game, AndroidInterface.gift, "ObjectBilling");
		// Runs what the purchase posted to the main looper before the toast is read.
		ShadowLooper.idleMainLooper();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AndroidInterface.SendCmdToServer(game, AndroidInterface.bike2, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + Arrays.toString(shadowOf(dialog).getItems()));
	}
}
