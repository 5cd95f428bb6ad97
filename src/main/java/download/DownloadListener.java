package download;

/** Hears one download: its progress (state, bytes, total) and its failure. */
public interface DownloadListener {
    boolean onFailed(String key, int errorCode, String filePath);

    boolean updateProgress(String key, int state, long progress, long total, String filePath);
}
