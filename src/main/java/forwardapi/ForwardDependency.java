/*
 * Declares what the forwarding code calls on to build merge-forward info from a bundle's content,
 * audit the files of bundles and single messages, build a forward dialog's config, open a bundle's
 * screen and forward one message to a chat.
 */
package forwardapi;

import android.app.Activity;
import android.content.Context;
import com.ss.android.lark.auditsdk.v2.receivecheck.ReceiveCheckState;
import com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.forwardv3.configuration.BasicDialogContentConfig;
import com.ss.android.lark.forwardv3.messageforward.SingleSource;
import java.util.LinkedHashMap;
import java.util.Map;
import mergeforward.MergeForwardInfo;

/**
 * Forwarding messages and merge-forwarded bundles, with the audit of their files.
 */
public interface ForwardDependency {
    MergeForwardInfo generateMergeForwardInfo(MergeForwardContent mergeForwardContent);

    /**
     * Takes a LinkedHashMap, so the bundles keep the order in which they were put in.
     */
    void checkMergeForwardFiles(ReceiveCheckState receiveCheckState, LinkedHashMap<String, MergeForwardContent> linkedHashMap);

    /**
     * Returns a Message, which callers should use in place of the one passed in.
     */
    Message applyFileResult(Message message, ValidateIMFileResult validateIMFileResult);

    /**
     * Returns nothing, so any result of the check lands on the message passed in.
     */
    void applyFileValidation(Message message, Map<String, ValidateIMFileResult> map);

    BasicDialogContentConfig buildForwardConfig(Message message, Context context);

    void startMergeForwardActivity(Activity activity, MergeForwardContent mergeForwardContent, int requestCode, String chatId);

    void forwardMessage(Context context, @SingleSource int from, Message message, String chatId);
}
