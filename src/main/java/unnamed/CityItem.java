/*
 * One row of the city picker; getSection gives the key the list groups, sorts and indexes by.
 */
package unnamed;

/**
 * A row of the city picker: the city name and either its pinyin (upper case, e.g. "BEIJING") or,
 * for the head rows, the label of its section ("当前", "上次", "热门").
 */
public class CityItem {

	private final String name;
	private final String pinyin;

	/**
	 * The checked argument is not kept.
	 */
	public CityItem(String name, String pinyin, boolean checked) {
		this.name = name;
		this.pinyin = pinyin;
	}

	/** The pinyin, or the section label of a head row. */
	public String getPinyin() {
		return pinyin;
	}

	/** The section: a head row's label, else the first letter of the pinyin. */
	public String getSection() {
		// A null or empty pinyin gives the empty section.
		if (pinyin == null || pinyin.length() == 0) {
			return "";
		}
		char first = pinyin.charAt(0);
		// Only an ASCII letter gives a one-letter section ("beijing" gives "B"); a head row's
		// label, such as "热门", starts with a character that is not a letter, so the whole label is
		// returned.
		if (first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z') {
			return String.valueOf(Character.toUpperCase(first));
		}
		return pinyin;
	}

	/** The city name. */
	public String getName() {
		return name;
	}
}
