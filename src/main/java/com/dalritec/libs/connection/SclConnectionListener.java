/*
 * These are the callbacks that SclBaseConnection posts: onQueryStart first, then either onQueryEnd
 * or onQueryError with the exception's text.
 */
package com.dalritec.libs.connection;

/**
 * Hears how a {@link SclBaseConnection}'s query goes, on the handler of its params.
 */
public interface SclConnectionListener {

	void onQueryStart();

	/** @param result the operator's result, null when it had none */
	void onQueryEnd(SclBaseConnectionResult result);

	void onQueryCanceled();

	void onQueryError(String error);
}
