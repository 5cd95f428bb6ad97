// Stand-in for the maker's download SDK (socialbase): the state of one download.
package com.ss.android.socialbase.downloader.model;

import java.io.File;

public class DownloadInfo {
    private final String url;
    private final File targetFile;
    long totalBytes;
    long curBytes;

    public DownloadInfo(String url, File targetFile) {
        this.url = url;
        this.targetFile = targetFile;
    }

    public String getUrl() { return url; }
    public String getTargetFilePath() { return targetFile.getPath(); }
    public long getTotalBytes() { return totalBytes; }
    public long getCurBytes() { return curBytes; }
    public void setBytes(long cur, long total) { curBytes = cur; totalBytes = total; }
}
