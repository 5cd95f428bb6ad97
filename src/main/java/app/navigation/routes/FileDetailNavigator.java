/*
 * Declares three ways to show a file's detail: by path with a flag, from a chat Message with a
 * result code, or from local FileContent with a finish flag.
 */
package app.navigation.routes;

import android.content.Context;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;

public interface FileDetailNavigator {

    boolean startFileDetailActivity(Context context, String filePath, String flag);

    void openFileDetail(final Context context, final Message msg, final int resultCode);

    void openLocalFileDetail(final Context context, final FileContent content, final boolean finish);
}
