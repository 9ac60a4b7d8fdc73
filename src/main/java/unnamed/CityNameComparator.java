/*
 * Comparator for city rows: the section string first, so letter sections run from A to Z and head
 * labels such as "当前", whose code points are above every ASCII letter, come after them; ties are
 * broken by name with a China-locale Collator. The Context is not used.
 */
package unnamed;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders cities by section letter, then by name in Chinese order.
 */
public class CityNameComparator implements Comparator<CityItem> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public CityNameComparator(Context context) {
	}

	@Override
	public int compare(CityItem lhs, CityItem rhs) {
		int bySection = lhs.getSection().compareTo(rhs.getSection());
		return bySection != 0 ? bySection : collator.compare(lhs.getName(), rhs.getName());
	}
}
