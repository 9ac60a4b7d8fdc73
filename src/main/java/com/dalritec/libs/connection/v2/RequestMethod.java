/*
 * Holds GET only; send passes its name along with the address.
 */
package com.dalritec.libs.connection.v2;

/**
 * The HTTP method of a {@link Request}.
 */
public enum RequestMethod {
	GET
}
