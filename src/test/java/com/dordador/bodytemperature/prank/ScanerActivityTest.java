/*
 * Drives the scanning screen with synthetic touches on the finger view. Pressing changes the
 * prompt and starts a vibration, a frame animation and a chain of bar animations. Lifting too soon
 * gives a toast and no report, and a cancel stops the vibration. A long hold shows a
 * non-cancelable progress dialog, then starts the report and finishes the screen.
 */
package com.dordador.bodytemperature.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanerActivityTest {
	private ScanerActivity activity;
	private ShadowVibrator vibrator;

	@Before
	public void open() {
		// Checking that the launcher intent resolves to ScanerActivity also tests the manifest,
		// and the activity is then built from that same intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dordador.bodytemperature.prank");
		assertEquals(ScanerActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(ScanerActivity.class, launch).setup().get();
		vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at (10,10) with no meta state; dispatchTouchEvent
		// routes it to the view's touch handling.
		activity.findViewById(R.id.finger).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	private String prompt() {
		return ((TextView) activity.findViewById(R.id.text_top)).getText().toString();
	}

	@Test
	public void startShowsThePrompt() {
		assertEquals(activity.getString(R.string.text_top), prompt());
		// Alpha 0 means the scan bar image is hidden before any touch.
		assertEquals(0, ((ImageButton) activity.findViewById(R.id.img_bar)).getImageAlpha());
	}

	@Test
	public void holdScansVibratesAndRunsTheBarChain() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(activity.getString(R.string.text_scanningr), prompt());
		assertTrue(vibrator.isVibrating());
		// A repeat index of 0 makes the vibration pattern loop from its start until it is
		// cancelled.
		assertEquals(0, vibrator.getRepeat());
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.img_bmet).getBackground()).isRunning());
		View bar = activity.findViewById(R.id.img_bar);
		assertNotNull(bar.getAnimation());
		// Advances the paused looper clock nine seconds so the whole bar chain runs out and leaves
		// the bar GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void liftTooEarlyGivesNoReport() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(activity.getString(R.string.text_scafinger), prompt());
		assertEquals(activity.getString(R.string.text_early), ShadowToast.getTextOfLatestToast());
		assertFalse(vibrator.isVibrating());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelledTouchStopsTheVibration() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_CANCEL);
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void finishedScanOpensTheReport() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		// Waits in wall-clock time, not looper time, so the hold lasts over three seconds before
		// the lift.
		Thread.sleep(3100);
		touch(MotionEvent.ACTION_UP);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.text_calcu), shadowOf((ProgressDialog) dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		Intent started = null;
		// The lift does not start the report itself, so the main looper is idled every 100 ms
		// until an activity starts or 20 s pass. A timeout leaves started null, and the next line
		// throws.
		for (long end = System.currentTimeMillis() + 20000; started == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Idling once more runs any queued work before the dialog is checked as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
