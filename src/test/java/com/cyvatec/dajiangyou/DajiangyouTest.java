/*
 * Checks the dajiangyou activity under Robolectric. Each test builds and resumes a fresh activity,
 * resets its static pay fields and captures System.out, then drives it through static entry points
 * or listener callbacks. Work the game posts to the main looper runs only when runPollers advances
 * the clock, so each set_pay_static or openQuitAlert call is followed by it before results are
 * read. Results come from printed output, from the analytics log that the UMGameAgent stub writes,
 * and from the static pay fields.
 */
package com.cyvatec.dajiangyou;

import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DajiangyouTest {
	/**
	 * Kept so restoreConsole can put back the real stdout that launch replaces.
	 */
	private static final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ActivityController<dajiangyou> controller;
	private dajiangyou game;

	@Before
	public void launch() {
		// setup runs create, start and resume, so the analytics log already holds init and
		// onResume before any test acts.
		controller = Robolectric.buildActivity(dajiangyou.class).setup();
		game = controller.get();
		// These fields are static and can outlive an activity, so each test starts from a known
		// pay_ret of -1 and pay_flag of 0.
		dajiangyou.pay_ret = -1;
		dajiangyou.pay_flag = 0;
		// Swapped in after setup, so only output from the test's own steps is captured, and
		// autoflush keeps out current for each check.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private void runPollers() {
		// Advances the paused main looper's clock by 200 ms, which runs the work the game posts
		// from its static entry points.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private ViewGroup.LayoutParams gameView() {
		return game.findViewById(R.id.game_gl_surfaceview).getLayoutParams();
	}

	private List<String> analytics() {
		return ShadowLog.getLogsForTag("UMGameAgent").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void tallScreenSetsHeightToOneAndAHalfWidths() {
		// Density is 1 here, so dp equals px. 640 is more than 1.5 × 320 = 480, so the height is
		// set to 480 and the width fills the parent.
		assertEquals(480, gameView().height);
		assertEquals(MATCH_PARENT, gameView().width);
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void wideScreenSetsWidthToTwoThirdsOfHeight() {
		// 470 is less than 480, so the width becomes 470 × 2/3 = 313.33, stored as 313, and the
		// height fills the parent.
		assertEquals(313, gameView().width);
		assertEquals(MATCH_PARENT, gameView().height);
	}

	@Test
	public void pauseAndResumeReachAnalytics() {
		controller.pause().resume();
		// The whole log is compared, so init must come first, and the onResume from setup comes
		// before the pause and resume added here.
		assertEquals(Arrays.asList("init com.cyvatec.dajiangyou", "onResume", "onPause", "onResume"), analytics());
	}

	@Test
	public void quitDialogCancelsThenFinishes() {
		dajiangyou.openQuitAlert();
		// Called twice before the looper runs, yet only one dialog appears.
		dajiangyou.openQuitAlert();
		runPollers();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提醒", shadowOf(dialog).getTitle());
		assertEquals("你确定要关闭吗？", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// The negative button dismisses without finishing, and the next request builds a new
		// dialog rather than showing this one again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runPollers();
		dajiangyou.openQuitAlert();
		runPollers();
		assertFalse(game.isFinishing());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runPollers();
		assertTrue(game.isFinishing());
		// After destroy, a buy request still sets pay_flag to 1 once the looper runs.
		controller.destroy();
		dajiangyou.set_pay_static();
		runPollers();
		assertEquals(1, dajiangyou.pay_flag);
	}

	@Test
	public void buyOrdersThePayCodeOfItsTypeAndUnpaidFails() {
		int[] types = {1, 2, 3, 7};
		// Types 1, 2 and 3 map to their own codes; 7, which has none, prints ten zeros.
		String[] codes = {"30000827615101", "30000827615102", "30000827615103", "0000000000"};
		for (int i = 0; i < types.length; i++) {
			// Set to 0 first, so the -1 read afterwards comes from the stub's unpaid answer and
			// not from launch.
			dajiangyou.pay_ret = 0;
			dajiangyou.pay_type = types[i];
			dajiangyou.set_pay_static();
			runPollers();
			// out keeps the text of every iteration, so only its end is checked.
			assertTrue(out.toString(), out.toString().endsWith("pay_code:" + codes[i]));
			assertEquals(-1, dajiangyou.getPayRet());
		}
	}

	@Test
	public void paidAnswerSetsResultAndReportsPayment() {
		dajiangyou.pay_type = 2;
		// 102 and 104 both count as paid, and 104 also accepts a null result map.
		game.onBillingFinish(102, new HashMap());
		assertEquals(0, dajiangyou.getPayRet());
		dajiangyou.pay_type = 3;
		game.onBillingFinish(104, null);
		List<String> events = analytics();
		// Only the last two events are compared, because setup logged init and onResume first.
		// Type 2 reports 2.0 and type 3 reports 1.0, each with price 5.0.
		assertEquals(Arrays.asList("pay money=2.0 item=2 number=1 price=5.0 source=5", "pay money=1.0 item=3 number=1 price=5.0 source=5"),
				events.subList(events.size() - 2, events.size()));
	}

	@Test
	public void queryAnswerIsPrinted() {
		HashMap<String, String> answer = new HashMap<>();
		answer.put("LeftDay", "3");
		answer.put("OrderId", "o1");
		answer.put("Paycode", "30000827615101");
		game.onQueryFinish(101, answer);
		game.onQueryFinish(Purchase.UNPAID, null);
		// Exact match: a success prints the map's fields on one line and a failure prints the
		// stub's reason, each ending in a newline.
		assertEquals("result:,LeftDay: 3,OrderID: o1,Paycode:30000827615101\n查询失败：" + Purchase.getReason(Purchase.UNPAID) + "\n", out.toString());
	}
}
