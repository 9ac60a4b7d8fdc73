/*
 * Built empty and filled through setters; isValid tells whether both fields are set, and equals
 * and hashCode use the same two fields, so duplicate requests match in sets and maps.
 */
package unnamed;

/**
 * A file for the download service to fetch: its address and the folder to save it in. Two are
 * equal when both are.
 */
public class DownloadInfo {

	private String url;
	private String savePath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/** The file's name: the last part of its address's path. */
	public String getFileName() {
		// The query is not part of the path, so e.g. .../files/app.apk?v=2 gives app.apk; a bare
		// host gives the fallback name.
		String path = android.net.Uri.parse(url).getLastPathSegment();
		return AppUtils.isEmpty(path) ? "download" : path;
	}

	public boolean isValid() {
		return !AppUtils.isEmpty(url) && !AppUtils.isEmpty(savePath);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DownloadInfo)) {
			return false;
		}
		DownloadInfo other = (DownloadInfo) o;
		// String.valueOf makes null fields compare equal to each other instead of throwing.
		return String.valueOf(url).equals(String.valueOf(other.url))
				&& String.valueOf(savePath).equals(String.valueOf(other.savePath));
	}

	@Override
	public int hashCode() {
		return String.valueOf(url).hashCode() * 31 + String.valueOf(savePath).hashCode();
	}
}
