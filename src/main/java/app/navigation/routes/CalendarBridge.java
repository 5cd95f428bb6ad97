/*
 * Declares calendar operations for other modules: URL checks and opening that report a boolean,
 * activity launches, and lookups that answer through callbacks.
 */
package app.navigation.routes;

import android.content.Context;
import android.net.Uri;

import androidx.arch.core.util.Function;

import com.larksuite.framework.callback.IGetDataCallback;

import kotlin.Unit;

public interface CalendarBridge {

    boolean openCalendarBizUrl(Context context, String url);

    boolean isCalendarBizUrl(Context context, String url);

    String getOpenCalendarFromNoticeKey();

    void getEventSettingRole(String token, IGetDataCallback<Integer> callback);

    void startCalendarArrangeLookActivity(Context context, String chatsNames);

    boolean checkIfNeedGoImportGooglePage(Uri mUri, Context mContext);

    /**
     * Delivers its answer to fn instead of returning it; the Unit that fn returns carries nothing.
     */
    void resolveCalendarUrl(Context context, String link, Function<String, Unit> fn);
}
