/*
 * Holds the sort choice as three strings that the list screens read and write. sort and sortType
 * start as "", while sortValue starts as null until a distance is chosen or a nearby answer sets
 * it.
 */
package unnamed;

/**
 * The sort chosen on a hotel list: the list's sort key (setSort), the nearby list's sort type and
 * its distance in km (setSortType / setSortValue). "" is the recommended order.
 */
public class HotelSelection {

	private String sort = "";
	private String sortType = "";
	private String sortValue;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortValue() {
		return sortValue;
	}

	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}
}
