/*
 * Builds a train from JSON whose price map holds a seat type with no label, then checks the
 * train's seats in a HashSet.
 */
package com.quavitia.model.huoche.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class HuocheSeatTest {

	@Test
	public void aTrainsSeatOfATypeWithNoLabelIsHashedAndCompared() throws Exception {
		// 无座 (wz) has no label in the seat types.
		Huoche train = new Huoche(new JSONObject("{\"number\":\"K101\",\"route\":{\"price\":{\"yz\":156,\"wz\":156}}}"));
		HuocheSeat standing = new HuocheSeat();
		standing.setType("wz");
		HashSet<HuocheSeat> seats = new HashSet<HuocheSeat>(train.getSeats());
		// Two distinct seats, so the unlabelled one neither collapses into the other nor breaks
		// hashing.
		assertEquals(2, seats.size());
		// A bare seat with only type wz set is found among the train's seats.
		assertTrue(seats.contains(standing));
	}
}
