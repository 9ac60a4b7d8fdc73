/*
 * Implementations get either the saved file or the error that ended the task.
 */
package unnamed;

import java.io.File;

/**
 * Told when a download task of the download service ends; called on the task's thread.
 */
public interface DownloadListener {

	void onFinished(ServiceDownloadTask task, File file);

	void onFailed(ServiceDownloadTask task, Exception error);
}
