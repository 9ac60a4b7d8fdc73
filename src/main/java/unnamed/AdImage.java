/*
 * A plain holder of a splash picture's URL and file name; AdItem.parse fills only the URL and
 * leaves the name null.
 */
package unnamed;

/**
 * A picture of a splash ad: where it is downloaded from and the file name it is saved under.
 */
public class AdImage {

	private String imageUrl;
	private String name;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
