/*
 * Only GET is defined, so it is the one method a request can state.
 */
package unnamed;

/**
 * The HTTP method of a {@link ConfigRequest}, named as {@link com.dalritec.libs.connection.v2.RequestMethod}.
 */
public enum HttpMethod {
	GET
}
