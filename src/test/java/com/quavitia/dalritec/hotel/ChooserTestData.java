/*
 * Gives the chooser tests their shared setup. loadCity reads a city's lists from the stub server's
 * data file into LastCityStore, and intent and result carry a HotelFilter in and out under
 * QueryHotelActivity.hotelFilterKey. await pumps the main looper while background requests finish.
 */
package com.quavitia.dalritec.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.LastCityStore;

/** Shared set-up of the tests: a city's lists as the API's stand-in holds them, and waiting for work in flight. */
public final class ChooserTestData {

	private ChooserTestData() {
	}

	/** Loads the city's filter lists of stubs/server/data/cities.json, as the city reply does. */
	static void loadCity(String city) throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		String json = new String(Files.readAllBytes(new File("stubs/server/data/cities.json").toPath()),
				StandardCharsets.UTF_8);
		LastCityStore.load(city, new JSONObject(json).getJSONObject("cities").getJSONObject(city));
		// Empties the landmark groups so that none set by an earlier test carry over.
		LastCityStore.setFilterLandmarkGroups(new ArrayList<Map<String, List<NewLandmark>>>());
	}

	/** No city's lists loaded. */
	static void clearCity() {
		LastCityStore.load(null, new JSONObject());
	}

	static Intent intent(Class<?> screen, HotelFilter filter) {
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra(QueryHotelActivity.hotelFilterKey, filter);
	}

	static HotelFilter result(Activity a) {
		// Reads the filter from the result intent set by setResult; it fails if the screen has set
		// none.
		return shadowOf(a).getResultIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
	}

	/** Runs the main looper until done holds (requests to the stand-in run on other threads). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 250 rounds of idling plus a 20 ms sleep, about 5 seconds, stopping early once done
		// holds.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle runs callbacks posted in the final round before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
