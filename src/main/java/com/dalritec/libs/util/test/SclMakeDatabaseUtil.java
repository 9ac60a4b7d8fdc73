/*
 * Creates the demo database file when the object is built.
 */
package com.dalritec.libs.util.test;

import android.content.Context;

/**
 * Makes the demo's database, {@link #NAME} in the app's databases folder.
 */
public class SclMakeDatabaseUtil {

	public static final String NAME = "scl_demo.db";

	public SclMakeDatabaseUtil(Context context) {
		// Closed at once, since only the file's creation is wanted.
		context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null).close();
	}
}
