package bodyfetch;

import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * The body that the compose editor gives: the HTML it holds, the HTML to send, an extra value (the
 * mail id it was loaded for), the doc links in it and its AI metadata.
 */
public interface BodyFetchCallback {
    void onContentFetched(String originHtml, String html, String messageId, List<MailDocsPermissionConfig> docs, JSONObject aiMetaData);

    void onFetchFailed();
}
