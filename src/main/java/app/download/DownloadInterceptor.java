/*
 * Declares a hook, generic over the download bean type, that takes a bean and a download listener
 * and returns a boolean.
 */
package app.download;

import com.ss.android.lark.openplatform.infra.download.IDownloadListener;
import com.ss.android.lark.openplatform.infra.download.engine.model.DownloadBean;
import com.ss.android.lark.openplatform.infra.download.engine.model.DownloadRequest;

public interface DownloadInterceptor<B extends DownloadBean> {
    boolean intercept(B bean, IDownloadListener<DownloadRequest> listener);
}
