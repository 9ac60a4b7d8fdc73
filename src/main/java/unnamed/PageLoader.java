/*
 * All fields are final, so each page that arrives needs a new PageLoader holding that page, its
 * band and whether more follow.
 */
package unnamed;

/**
 * Where the hotel list's paging stands: the last page loaded, of which distance band, and
 * whether more pages follow. The next load-more asks for the following page of the same band,
 * or for page 1 of a band not loaded yet.
 */
public class PageLoader {

	private final int page;
	private final String band;
	private final boolean hasMore;

	public PageLoader(int page, String band, boolean hasMore) {
		this.page = page;
		this.band = band == null ? "" : band;
		this.hasMore = hasMore;
	}

	/** The page a load-more of the band asks for. */
	public int nextPage(String band) {
		// A null band counts as the empty string on both sides, so null and "" match. Example:
		// PageLoader(3, "1km", true).nextPage("1km") gives 4, and nextPage("3km") gives 1.
		return this.band.equals(band == null ? "" : band) ? page + 1 : 1;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
