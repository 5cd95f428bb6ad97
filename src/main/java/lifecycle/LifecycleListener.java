package lifecycle;

import com.larksuite.framework.callback.IGetDataCallback;

/** What the compose presenter asks of its view. */
public interface LifecycleListener {
    void setHtmlContent(String content);

    void showMessage(String error);

    void fetchBodyHtmlLength(IGetDataCallback<Integer> callback);

    boolean hasPendingUploads();
}
