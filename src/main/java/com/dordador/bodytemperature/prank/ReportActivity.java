/*
 * Shows a temperature reading picked at random, in Fahrenheit and Celsius, with a banner ad, and
 * shares a JPEG screenshot of the result panel. onCreate binds the views, loads the banner, builds
 * the interstitial and its close listener, and then picks the reading. A share tap shows the
 * interstitial when one is loaded, and closing that ad calls shareImage; otherwise shareImage runs
 * at once. shareImage saves a screenshot of mBpTest through saveImageToSdCard and passes the file
 * to a send chooser.
 */
package com.dordador.bodytemperature.prank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;

public class ReportActivity extends Activity {
	/**
	 * Created in onCreate after the share listener is registered; the listener reads it only on a
	 * tap, which comes once onCreate has finished.
	 */
	private InterstitialAd interstitial;
	private AdView adView;
	private TextView tSys, tDia,tBp;
	/**
	 * The result panel that screenShot captures when sharing.
	 */
	private RelativeLayout mBpTest;
	/**
	 * Set once in onCreate by the same switch case, so the Fahrenheit and Celsius values always
	 * form one listed pair.
	 */
	private float vDegF;
	private float vDegC;
	

	/**
	 * Called at start-up and again after each close, so a later share tap can show a fresh ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);
		tSys = (TextView) findViewById(R.id.value_sys);
		tDia = (TextView) findViewById(R.id.value_dia);
		tBp = (TextView) findViewById(R.id.txt_bp);
		mBpTest= (RelativeLayout) findViewById(R.id.rel_midd);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no ad has loaded yet, the tap shares at once instead of waiting for one.
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					shareImage();
				}
			}
		});
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Sharing waits until the ad is dismissed, and the next ad is requested before the
				// share starts.
				requestNewInterstitial();
				shareImage();
			}
		});
		Random r = new Random();
		int max = 18;
		// 0..17; values outside the listed cases fall to the default reading
		int Result = r.nextInt(max);
		// Example: Result 7 gives 100 °F and 37.77 °C, and tBp then shows "100.0/37.77" because a
		// float prints with a decimal point. Result 0 matches no case and takes the default
		// 99.7/37.61.
		switch (Result) {
		case 1:
			vDegF = (float) 99.5;
			vDegC = (float) 37.5;
			break;
		case 2:
			vDegF = (float) 98.1;
			vDegC = (float) 36.72;
			break;
		case 3:
			vDegF = (float) 98.2;
			vDegC = (float) 36.77;
			break;
		case 4:
			vDegF = (float) 97.1;
			vDegC = (float) 36.16;
			break;
		case 5:
			vDegF = (float) 97.9;
			vDegC = (float) 36.61;
			break;
		case 6:
			vDegF = (float) 97.2;
			vDegC = (float) 36.22;
			break;
		case 7:
			vDegF = (float) 100;
			vDegC = (float) 37.77;
			break;
		case 8:
			vDegF = (float) 100.5;
			vDegC = (float) 38.05;
			break;
		case 9:
			vDegF = (float) 98.3;
			vDegC = (float) 36.83;
			break;
		case 10:
			vDegF = (float) 99.6;
			vDegC = (float) 37.55;
			break;
		case 11:
			vDegF = (float) 97.4;
			vDegC = (float) 36.33;
			break;
		case 12:
			vDegF = (float) 99.9;
			vDegC = (float) 37.72;
			break;
		case 13:
			vDegF = (float) 98.4;
			vDegC = (float) 36.88;
			break;
		case 14:
			vDegF = (float) 98.7;
			vDegC = (float) 37.05;
			break;
		case 15:
			vDegF = (float) 97.5;
			vDegC = (float) 36.38;
			break;
		case 16:
			vDegF = (float) 101;
			vDegC = (float) 38.33;
			break;
		case 17:
			vDegF = (float) 98.9;
			vDegC = (float) 37.16;
			break;
		case 18:
			vDegF = (float) 99.3;
			vDegC = (float) 37.38;
			break;

		default:
			vDegF = (float) 99.7;
			vDegC = (float) 37.61;
			break;
		}
		tSys.setText(getString(R.string.text_sys) + " - " + vDegF);
		tDia.setText(getString(R.string.text_dia) + " - " + vDegC);
		tBp.setText(vDegF+"/"+vDegC);
	}

	/**
	 * The file name carries the current time in milliseconds, so each share writes a new file.
	 * Passing true shows a toast after saving. When writing throws, null is returned and
	 * nothing is shared.
	 */
	private File saveImageToSdCard(boolean showMsg) {
		// The panel is captured before storage is touched. The folder under external storage is
		// named after the app, and mkdirs leaves an existing folder in place.
		Bitmap screenshot = screenShot(mBpTest);
		File filedir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name));
		filedir.mkdirs();

		String fileName = "/test" + new Date().getTime() + ".jpg";
		File file = new File(filedir, fileName);
		// Removes any earlier file with the same name, so the JPEG is written fresh.
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Quality 100 is the highest JPEG setting. The stream is flushed before the toast,
				// so the data is handed to the file before success is reported.
				screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				if (showMsg)
					Toast.makeText(this, "Image Saved Successfully in SDCARD/" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();

			} catch (NullPointerException e) {
				screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} finally {
				// Closes the stream on every path, including when compression throws.
				fos.close();
			}
		} catch (Exception e) {
			// Any failure here, including opening the file, yields null, and shareImage treats
			// null as nothing to share.
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * Saves without the toast, then sends the file as EXTRA_STREAM in an image/jpg ACTION_SEND
	 * intent and lets the user choose the target app.
	 */
	void shareImage() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpg");
		File file = saveImageToSdCard(false);
		if (file == null)
			return;
		Uri uri = Uri.fromFile(file);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share image"));
	}

	/**
	 * Renders the view at its current laid-out size into an ARGB_8888 bitmap. It is reached only
	 * from a share tap, after layout, so width and height are set; a zero width or height would
	 * make createBitmap throw.
	 */
	public Bitmap screenShot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * The banner follows the activity lifecycle: it pauses before the superclass call, resumes
	 * after it, and is destroyed along with the activity.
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
