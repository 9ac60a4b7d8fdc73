/*
 * Parses an answer's text once; an answer that is not a JSON object, such as "[1]" or "ok", leaves
 * mJsonRootObject null.
 */
package com.dalritec.libs.connection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a {@link SclBaseConnection}'s query, its JSON parsed.
 */
public class SclBaseConnectionResult {

	/** The answer's JSON object; null when the answer is not one. */
	protected JSONObject mJsonRootObject;

	public SclBaseConnectionResult(String json) {
		try {
			mJsonRootObject = new JSONObject(json);
		} catch (JSONException e) {
			mJsonRootObject = null;
		}
	}
}
