/*
 * Runs a timed hold-to-scan screen that leads to ReportActivity. Pressing the finger button starts
 * the fingerprint frame animation, a repeating vibration and a chain of four 2000 ms bar
 * animations (slide, slideDown, slide2, slideDown2), each started from the end listener of the one
 * before. touchDownDate is set on press and serves as the shared clock, read on release and at the
 * end of the chain. A release before ScanningFingerTime shows the early-lift toast. A longer hold
 * runs GetContent, which shows a non-cancellable progress dialog and then calls thread(); about 3
 * s later thread() dismisses the dialog, finishes this screen and opens ReportActivity.
 */
package com.dordador.bodytemperature.prank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public class ScanerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Press time. Release and the end of the animation chain subtract it from the current time to
	 * get the hold length in animationTime.
	 */
	private Date touchDownDate;
	private Long animationTime;
	/**
	 * Display size in pixels, used to scale how far the bar travels.
	 */
	private float screenWidth, screenHeight;
	private TranslateAnimation slideDown, slide;
	private TranslateAnimation slide2, slideDown2;
	private AdView adView;
	private Vibrator mVibrator;
	private Button Finger;
	private GetContent asyncTask;
	public static int Startup;
	private TextView tTop;
	/**
	 * Created on a long enough release, shown by GetContent and dismissed by thread().
	 */
	private ProgressDialog dialogPreview;
	int countup = 0;
	boolean isDown = false, isUp = false;
	private ImageButton image_Bar;
	// milliseconds
	final int ScanningFingerTime = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scaner);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		tTop = (TextView) findViewById(R.id.text_top);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Upward pass from screenHeight/6 below the bar's layout position to screenHeight/8 above
		// it; on a 1920 px tall screen that is +320 to -240 px. slideDown runs the same path back,
		// and slide2 and slideDown2 repeat the pair.
		slide = new TranslateAnimation(0, 0, screenHeight / 6, -screenHeight / 8);
		slideDown = new TranslateAnimation(0, 0, -screenHeight / 8, screenHeight / 6);

		slide2 = new TranslateAnimation(0, 0, screenHeight / 6, -screenHeight / 8);
		slideDown2 = new TranslateAnimation(0, 0, -screenHeight / 8, screenHeight / 6);

		image_Bar = (ImageButton) findViewById(R.id.img_bar);
		image_Bar.setVisibility(View.VISIBLE);
		// The bar starts transparent, and onTouch raises its alpha to 0xFF on each touch event.
		image_Bar.setAlpha(0);

		Finger = (Button) findViewById(R.id.finger);
		Finger.setOnClickListener(this);
		Finger.setOnTouchListener(this);
		// Each end listener sets the next step's 2000 ms duration and fill-after, so the bar keeps
		// its last position between steps.
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				image_Bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			
			public void onAnimationEnd(Animation animation) {
				image_Bar.setVisibility(View.VISIBLE);
				slideDown.setDuration(2000);
				slideDown.setFillAfter(true);
				image_Bar.startAnimation(slideDown);
			}
		});
		slideDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				image_Bar.setVisibility(View.VISIBLE);
				image_Bar.setFocusable(true);
				slide2.setDuration(2000);
				slide2.setFillAfter(true);
				image_Bar.startAnimation(slide2);
			}
		});
		slide2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				image_Bar.setVisibility(View.VISIBLE);
				image_Bar.setFocusable(true);
				slideDown2.setDuration(2000);
				slideDown2.setFillAfter(true);
				image_Bar.startAnimation(slideDown2);
			}
		});
		slideDown2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				image_Bar.setAlpha(0);
				image_Bar.setVisibility(View.GONE);

				// touchDownDate is set on ACTION_DOWN, the only place the chain starts, so it is
				// already set when this runs.
				animationTime = new Date().getTime() - touchDownDate.getTime();
				// With four 2000 ms steps, the elapsed time here is normally about 8000 ms, above
				// the 3000 ms threshold, so the bar is hidden; a shorter value shows the early
				// toast instead.
				if (animationTime < ScanningFingerTime) {
					Toast.makeText(ScanerActivity.this, getString(R.string.text_early), Toast.LENGTH_SHORT).show();
				} else {
					image_Bar.setAlpha(0x00);
					image_Bar.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Clicks do nothing, because scanning is driven entirely by onTouch.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for every touch event, including moves: it restarts the fingerprint frame animation
		// and brings the bar to the front at full alpha.
		ImageView imageView = (ImageView) findViewById(R.id.img_bmet);
		AnimationDrawable fingerprintAnimation = (AnimationDrawable) imageView.getBackground();
		fingerprintAnimation.start();
		image_Bar.setVisibility(View.VISIBLE);
		image_Bar.setAlpha(0XFF);
		image_Bar.bringToFront();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tTop.setText(getString(R.string.text_scanningr));
			isDown = true;
			isUp = false;
			image_Bar.setVisibility(View.VISIBLE);
			image_Bar.setFocusable(true);
			slide.setDuration(2000);
			slide.setFillAfter(true);
			image_Bar.startAnimation(slide);
			// Records the press before the chain can end. The vibrate pattern {0, 150, 0},
			// repeating from index 0, waits 0 ms, buzzes 150 ms and starts over with no pause.
			touchDownDate = new Date();
			for (int i = 0; i < 2; i++) {
			}
			image_Bar.setVisibility(View.INVISIBLE);

			animationTime = new Date().getTime() - touchDownDate.getTime();
			// vibrate in a loop until the finger is lifted or the touch is cancelled
			mVibrator.vibrate(new long[] { 0, 150, 0 }, 0);
			break;
		// A cancelled gesture only stops the vibration and does not start the report.
		case MotionEvent.ACTION_CANCEL:
			mVibrator.cancel();
			break;
		case MotionEvent.ACTION_UP:
			tTop.setText(getString(R.string.text_scafinger));
			isUp = true;
			mVibrator.cancel();
			image_Bar.setAlpha(0x00);
			// Example: a release 2500 ms after the press shows the early toast, while a release at
			// 3500 ms starts GetContent.
			animationTime = new Date().getTime() - touchDownDate.getTime();
			image_Bar.setVisibility(View.INVISIBLE);
			if (animationTime < ScanningFingerTime) {
				Toast.makeText(ScanerActivity.this, getString(R.string.text_early), Toast.LENGTH_SHORT).show();
			} else {
				image_Bar.setAlpha(0x00);
				dialogPreview = new ProgressDialog(ScanerActivity.this);
				asyncTask = new GetContent();
				asyncTask.execute();
			}
		}
		// Returning false lets the button's own touch handling run. Because the button is
		// clickable it takes the down event, so this listener keeps receiving move, up and cancel
		// events.
		return false;
	}

	/**
	 * Shows the calculating dialog before the background step and hands off to thread()
	 * afterwards.
	 */
	private class GetContent extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			dialogPreview.setMessage(getString(R.string.text_calcu));
			dialogPreview.setCancelable(false);
			dialogPreview.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground starts thread1 and returns without waiting for it, so onPostExecute
			// follows at once and the visible delay comes from thread().
			image_Bar.setAlpha(0x00);
			Thread thread1 = new Thread() {
				int wait = 0;

				public void run() {
					try {
						super.run();
						while (wait < 5000) {
							sleep(1000);
							wait = wait + 10;
						}
					} catch (Exception e) {
						System.out.println("EXc=" + e);
					}
				}
			};
			thread1.start();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			thread();
		}
	}

	/**
	 * Waits 30 steps of 100 ms, about 3000 ms, on a new thread. The finally block runs the
	 * hand-off even if a sleep is interrupted, dismissing the dialog, closing this screen and
	 * opening ReportActivity.
	 */
	public void thread() {
		Thread thread = new Thread() {
			int wait = 0;

			public void run() {
				try {
					super.run();
					while (wait < 3000) {
						sleep(100);
						wait = wait + 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {
					image_Bar.setAlpha(0x00);
					dialogPreview.dismiss();
					finish();
					startActivity(new Intent(ScanerActivity.this, ReportActivity.class));
				}
			}
		};
		thread.start();
	}

	/**
	 * The banner ad is paused, resumed and destroyed along with the activity.
	 */
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
