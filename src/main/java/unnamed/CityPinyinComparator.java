/*
 * Orders rows by the pinyin string, then by the name's code points; a row with a null pinyin
 * throws NullPointerException. The Context is not used.
 */
package unnamed;

import android.content.Context;

import java.util.Comparator;

/**
 * Orders cities by pinyin, then by name.
 */
public class CityPinyinComparator implements Comparator<CityItem> {

	public CityPinyinComparator(Context context) {
	}

	@Override
	public int compare(CityItem lhs, CityItem rhs) {
		int byPinyin = lhs.getPinyin().compareTo(rhs.getPinyin());
		return byPinyin != 0 ? byPinyin : lhs.getName().compareTo(rhs.getName());
	}
}
