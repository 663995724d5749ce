/*
 * Runs as a manual driver rather than a check. It asserts nothing and only prints what it sees, so
 * its outcome is read from the console. With neither property set, it only builds the activity and
 * prints the game view's size.
 */
package com.cyvatec.dajiangyou;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the game's activity as Android would, then does the native game's part: -Dpay=N buys, -Dquit=yes|no asks to quit. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		dajiangyou game = Robolectric.buildActivity(dajiangyou.class).setup().get();
		View view = game.findViewById(R.id.game_gl_surfaceview);
		System.out.println("game view: " + view.getWidth() + " x " + view.getHeight());
		String pay = System.getProperty("pay");
		if (pay != null) {
			// A value that is not an integer throws here and ends the run.
			dajiangyou.pay_type = Integer.parseInt(pay);
			dajiangyou.set_pay_static();
			// Lets the posted order run, so the stub's unpaid answer has reached the game before
			// the result is printed.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("\npay result: " + dajiangyou.getPayRet());
		}
		String quit = System.getProperty("quit");
		if (quit != null) {
			dajiangyou.openQuitAlert();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			// Any value other than yes presses the negative button.
			dialog.getButton(quit.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			// idle runs only the tasks that are already due and does not move the clock.
			shadowOf(getMainLooper()).idle();
			System.out.println("finishing: " + game.isFinishing());
		}
	}
}
