/*
 * Checks the report screen under Robolectric. Repeated launches confirm that each shown
 * systolic/diastolic pair matches its labelled rows, and that the second half is the first
 * converted from Fahrenheit to Celsius. Pressing share must open a chooser that wraps a send
 * intent for a JPEG saved from the report.
 */
package com.dordador.bodytemperature.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
	/**
	 * Reads the text of the TextView with the given id as a plain string.
	 */
	private static String text(ReportActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void everyReadingShowsAMatchingPair() {
		// 17 cases and the default can be picked; open the report until each has been seen.
		Set<String> seen = new HashSet<>();
		// The 1000-launch cap ends the loop if some case never comes up, leaving the final count
		// check to fail; 18 distinct first halves stop it early.
		for (int i = 0; i < 1000 && seen.size() < 18; i++) {
			ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
			String[] pair = text(activity, R.id.txt_bp).split("/");
			assertEquals(activity.getString(R.string.text_sys) + " - " + pair[0], text(activity, R.id.value_sys));
			assertEquals(activity.getString(R.string.text_dia) + " - " + pair[1], text(activity, R.id.value_dia));
			// Fahrenheit to Celsius, truncated to two places: 98.6 gives 66.6 × 5 / 9 = 37.00.
			BigDecimal celsius = new BigDecimal(pair[0]).subtract(BigDecimal.valueOf(32)).multiply(BigDecimal.valueOf(5))
					.divide(BigDecimal.valueOf(9), 2, RoundingMode.DOWN);
			// compareTo ignores scale, so 37 and 37.00 match; the reading is the failure message.
			assertEquals(pair[0], 0, celsius.compareTo(new BigDecimal(pair[1])));
			seen.add(pair[0]);
		}
		assertEquals(18, seen.size());
	}

	@Test
	public void shareSendsAJpegOfTheReport() throws Exception {
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
		activity.findViewById(R.id.share_button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpg", share.getType());
		File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), file.getParentFile());
		assertTrue(file.getName().matches("test\\d+\\.jpg"));
		try (FileInputStream in = new FileInputStream(file)) {
			// 0xFF then 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and
			// not only a JPEG name.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}
}
