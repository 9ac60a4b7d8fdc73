package unnamed;

/**
 * The HTTP method of a {@link ConfigRequest}.
 */
public enum HttpMethod {
	GET
}
