package unnamed;

import java.io.File;

/**
 * Told when a download task of the download service ends; called on the task's thread.
 */
public interface DownloadListener {

	void onFinished(DownloadTask2 task, File file);

	void onFailed(DownloadTask2 task, Exception error);
}
