// Stand-in for the maker's download SDK (socialbase): downloads a URL (then its backup URLs, with
// retries) into a file on a worker thread over HttpURLConnection, reporting to the listener.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;

    private Downloader(Context context) {
        this.context = context;
    }

    public static Downloader with(Context context) {
        return new Downloader(context);
    }

    public Task url(String url) {
        return new Task(context, url);
    }

    public static class Task {
        private final Context context;
        private final String url;
        private String name;
        private String savePath;
        private boolean onlyWifi;
        private int retryCount;
        private List<String> backUpUrls = new ArrayList<>();
        private AbsDownloadListener listener = new AbsDownloadListener() {};

        Task(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Task name(String name) { this.name = name; return this; }
        public Task savePath(String savePath) { this.savePath = savePath; return this; }
        public Task onlyWifi(boolean onlyWifi) { this.onlyWifi = onlyWifi; return this; }
        public Task retryCount(int retryCount) { this.retryCount = retryCount; return this; }
        public Task mimeType(String mimeType) { return this; }
        public Task backUpUrls(List<String> urls) { if (urls != null) backUpUrls = urls; return this; }
        public Task subThreadListener(AbsDownloadListener listener) { if (listener != null) this.listener = listener; return this; }

        public int download() {
            new File(savePath).mkdirs();
            final DownloadInfo info = new DownloadInfo(url, new File(savePath, name));
            EXECUTOR.execute(() -> run(info));
            return info.hashCode();
        }

        private void run(DownloadInfo info) {
            listener.onStart(info);
            if (onlyWifi && !onWifi()) {
                listener.onFailed(info, new BaseException(1013, "not on wifi"));
                return;
            }
            List<String> urls = new ArrayList<>();
            urls.add(url);
            urls.addAll(backUpUrls);
            BaseException failure = null;
            for (String candidate : urls) {
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        fetch(candidate, info);
                        listener.onSuccessed(info);
                        return;
                    } catch (BaseException e) {
                        failure = e;
                        if (e.getErrorCode() >= 400 && e.getErrorCode() < 500) {
                            break;
                        }
                    } catch (Exception e) {
                        failure = new BaseException(1000, e.toString());
                    }
                }
            }
            listener.onFailed(info, failure);
        }

        private boolean onWifi() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        }

        private void fetch(String from, DownloadInfo info) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(from).openConnection();
            try {
                int status = connection.getResponseCode();
                if (status != 200) {
                    throw new BaseException(status, "http " + status);
                }
                long total = connection.getContentLengthLong();
                File target = new File(info.getTargetFilePath());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        info.setBytes(done, total);
                        listener.onProgress(info);
                    }
                    info.setBytes(done, done);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
