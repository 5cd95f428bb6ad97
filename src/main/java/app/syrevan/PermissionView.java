/*
 * Defines the UI side of the permission feature. Methods named create build a View,
 * DialogFragment, Fragment or TitleBar2 and hand it back for the caller to attach or show, while
 * show methods display right away and return nothing. User choices come back through the
 * listeners, Runnables and nested callback interfaces passed in, and setViewListener attaches a
 * PermissionViewListener. Most methods take long runs of arguments of the same type, so values are
 * matched only by position and their order must be kept exactly.
 */
package app.syrevan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.ee.bear.DocMetaInfo;
import com.bytedance.ee.bear.domain.BearUrl;
import com.bytedance.ee.bear.list.dto.FolderVersion;
import com.bytedance.ee.bear.middleground.permission.collaborator.invite.TransferApplyInfo;
import com.bytedance.ee.bear.middleground.permission.export.ui.model.DocReportPubParam;
import com.bytedance.ee.bear.middleground.permission.secret.SecretApprovalDefModel;
import com.bytedance.ee.bear.secret.SecretApprovalInstanceModel;
import com.bytedance.ee.bear.secret.SecretLevel;
import com.bytedance.ee.bear.share.export.BitableShareRoleMember;
import com.bytedance.ee.bear.share.export.ShareParams;
import com.bytedance.ee.bear.share.export.UserInfo;
import com.bytedance.ee.bear.share.export.ShareInitListener;
import com.larksuite.component.universe_design.dialog.UDDialog;
import com.larksuite.component.universe_design.image.UDAvatar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

import hc0.PermissionViewListener;
import nd0.PermissionUpdateHandler;

public interface PermissionView {
    /**
     * share bottom view
     */
    View createShareBottomView(Context context, ShareParams shareParams);

    /**
     * The three boolean flags sit next to each other after ShareParams, so their order decides
     * which option each value controls.
     */
    View createShareInlineView(Context context, ShareParams shareParams, boolean showShareNum, boolean showCollaboratorIcon, boolean showPermissionIcon);

    View createShareView(Context context, ShareParams shareParams);

    /**
     * Unlike the View builders, this returns a DialogFragment, and it takes a Bundle and a
     * ShareInitListener alongside the ShareParams.
     */
    DialogFragment createShareDialog(ShareParams shareParams, Bundle initData, ShareInitListener initListenerHandler);


    /**
     * 密级设置的时候，权限看齐审批弹窗
     *
     * @param fragmentActivity            上下文
     * @param onPositiveClick             确认回调
     * @param onNegativeClick             取消回调
     * @param currentSecretLevel          当前的密级
     * @param targetSecretLevel           目标要设置的密级
     */
    void showSecretApprovalPanel(FragmentActivity fragmentActivity,
                                 DialogInterface.OnClickListener onPositiveClick,
                                 DialogInterface.OnClickListener onNegativeClick,
                                 SecretApprovalInstanceModel secretApprovalInstanceModel,
                                 SecretApprovalDefModel secretApprovalDefModel,
                                 SecretLevel currentSecretLevel,
                                 SecretLevel targetSecretLevel);

    /**
     * Despite the name, this returns a TitleBar2 handle. The FragmentManager comes first and is
     * followed by nineteen settings, including four adjacent booleans from mListenerClass to
     * mLifecycleOwner, so the argument order must match the declaration.
     */
    TitleBar2 createTitleBarFragment(FragmentManager fragmentManager,
                                     int mDocType,
                                     boolean disableFile,
                                     int position,
                                     boolean isDeleting,
                                     int mStrokeWidth,
                                     boolean mTextSingleline,
                                     String mName,
                                     int mTextMaxWidth,
                                     String mPieCollections,
                                     boolean mCustomWidth,
                                     boolean mRoundEdges,
                                     String mUpperText,
                                     String mLowerText,
                                     String mOnDragListener,
                                     boolean mListenerClass,
                                     boolean mTextChecked,
                                     boolean createPermissionMonitor,
                                     boolean mLifecycleOwner,
                                     int docSource);

    /**
     * Also returns a TitleBar2. Of its eighteen arguments, four Strings run together from
     * topMarginToken to docName, so swapping two of them still compiles.
     */
    TitleBar2 createCollaboratorFragment(FragmentManager fragmentManager,
                                         int entityType,
                                         String token,
                                         li3.PageType version,
                                         String name,
                                         boolean disabledEntityState,
                                         boolean closePopup,
                                         String name2,
                                         boolean position,
                                         boolean disabledEntityState2,
                                         String topMarginToken,
                                         String iStriveMarginToken,
                                         String urlToken,
                                         String docName,
                                         boolean eduToken,
                                         int bitMap,
                                         boolean sceneEnumV2,
                                         BearUrl hostToken);


    /**
     * Takes both a FragmentActivity and a Fragment; the Fragment comes last, after two adjacent
     * booleans.
     */
    View createTransferView(FragmentActivity activity,
                            int entityType,
                            String token,
                            String accessTokenBean,
                            String refreshTokenBean,
                            FolderVersion folderVersion,
                            boolean showSearch,
                            boolean lengthInBytes,
                            Fragment transferObserverView);

    /**
     * createEmptyView and createLoadingView both take a Context and an isDark flag; the loading
     * view also takes a String and a boolean.
     */
    View createEmptyView(Context context, boolean isDark);


    /**
     * 加载 view
     */
    View createLoadingView(Context context, boolean isDark, String clientPublicKey, boolean shareViews);

    /**
     * Builds from ShareParams alone, unlike createShareDialog, which also takes a Bundle and a
     * listener.
     */
    DialogFragment createPermissionDialogFragment(ShareParams shareParams);

    /**
     * Takes isDark and docType with the activity and returns the dialog for the caller to show.
     */
    DialogFragment createSettingDialog(FragmentActivity activity, boolean isDark, int docType);


    /**
     * Has sixteen arguments, in which eduToken and EduToken, and sceneEnumV2 and SceneEnumV2, are
     * separate parameters whose names differ only in case. Pass each value by position rather than
     * by name.
     */
    void showShareLinkDialog(FragmentActivity fragmentActivity,
                             String token,
                             li3.PageType version,
                             String accessTokenBean,
                             boolean enabled,
                             String eduToken,
                             String sceneEnumV2,
                             boolean bitMap,
                             String hostToken,
                             boolean hideSetting,
                             boolean hideSourceText,
                             String teamName,
                             String EduToken,
                             String SceneEnumV2,
                             boolean fromRenvilix,
                             int isInCard);

    /**
     * Returns nothing; the PermissionUpdateHandler is the only callback-type argument through
     * which this dialog can report back.
     */
    void showMoreActionsDialog(Context fragmentActivity,
                               int entityType,
                               String token,
                               boolean needDelete,
                               boolean menu,
                               boolean mergeVisible,
                               boolean blockType,
                               boolean hideSetting,
                               PermissionUpdateHandler permissionUpdateHandler,
                               String accessTokenBean,
                               boolean enabled,
                               boolean eduToken);

    /**
     * The int type and int duration are adjacent, so swapping them still compiles.
     */
    void showToast(Context fragmentActivity, String text, int type, int duration);


    /**
     * selectedUsers comes before users here, the reverse of showUserSelectDialog, which lists
     * users first.
     */
    void showInviteDialog(FragmentActivity fragmentActivity,
                          String accessTokenBean,
                          String refreshTokenBean,
                          String urlToken,
                          String docName,
                          boolean bitMap,
                          ArrayList<UserInfo> selectedUsers,
                          ArrayList<UserInfo> users);

    void showErrorDialog(FragmentActivity fragmentActivity,
                         String accessTokenBean,
                         int bitMap,
                         String refreshTokenBean,
                         String urlToken);

    /**
     * Takes the same arguments as showErrorDialog, plus a trailing String.
     */
    void showDeleteDialog(FragmentActivity fragmentActivity,
                          String accessTokenBean,
                          int bitMap,
                          String refreshTokenBean,
                          String urlToken,
                          String version);

    /**
     * Takes the Throwable to report together with a Locale, an int and a list of users, and
     * returns nothing.
     */
    void showErrorToast(Context context, String docTokenBean, Locale bitMap, Throwable throwable, String accessTokenBean, int urlToken, String file, ArrayList<UserInfo> platform);

    void showFolderDialog(Context activity,
                          String docTokenBean,
                          int bitMap,
                          String refreshTokenBean,
                          Fragment urlToken);

    /**
     * Takes a ShareDialogParams holder, a map of Serializable values keyed by String, and a
     * Fragment.
     */
    void showShareTipDialog(Context context,
                            ShareDialogParams accessTokenBean,
                            HashMap<String, Serializable> urlToken,
                            Fragment fragment);

    /**
     * Seven booleans run in a row between the int and three Strings and the trailing member list,
     * so their order must follow the declaration exactly.
     */
    View createRenvilixShareView(FragmentActivity activity,
                                Fragment fragment,
                                int urlToken,
                                String docTokenBean,
                                String accessTokenBean,
                                String refreshTokenBean,
                                boolean code,
                                boolean enterFrom,
                                boolean from,
                                boolean bitMap,
                                boolean visible,
                                boolean podcastType,
                                boolean enabled,
                                ArrayList<BitableShareRoleMember> version);

    DialogFragment createDocReportDialog(FragmentActivity fragmentActivity,
                                         String docTokenBean,
                                         int clientPublicKey,
                                         DocMetaInfo isIm,
                                         String docType,
                                         String enterFrom,
                                         boolean docAppExpData);

    /**
     * Has the same first seven argument types as createDocReportDialog, followed by a Fragment and
     * one more boolean.
     */
    DialogFragment createDocReportDialogForFragment(FragmentActivity activity,
                                                    String token,
                                                    int type,
                                                    DocMetaInfo docMetaInfo,
                                                    String source,
                                                    String enterFrom,
                                                    boolean dark,
                                                    Fragment fragment,
                                                    boolean embedded);

    /**
     * Returns a plain Fragment for the caller to add; the Runnable passed last is the only
     * callback argument.
     */
    Fragment createFragment(FragmentManager baseContext,
                            String docTokenBean,
                            int isIm,
                            int docType,
                            boolean urlToken,
                            Runnable from);

    /**
     * onConfirm is a Runnable, so the confirmation carries no value back to the caller.
     */
    DialogFragment createConfirmDialogFragment(FragmentActivity activity,
                                               String token,
                                               int type,
                                               boolean enabled,
                                               Runnable onConfirm);

    void showPermissionTip(Activity activity,
                           String accessTokenBean);

    /**
     * Fills the given UDAvatar from the UserInfo.
     */
    void setAvatar(UDAvatar avatar, UserInfo leave);

    /**
     * 举报面板
     */
    void showReportDialog(FragmentManager fragmentManager,
                          Context broadcastType,
                          int refreshTokenBean,
                          String urlToken,
                          DocReportPubParam titleText);

    /**
     * Ends with two OnClickListeners, the last named onNegativeClick; cancelable and checked are
     * adjacent booleans before them.
     */
    void showConfirmDialog(Context context,
                           int bitMap,
                           String accessTokenBean,
                           String refreshTokenBean,
                           boolean cancelable,
                           boolean checked,
                           String urlToken,
                           DialogInterface.OnClickListener platform,
                           DialogInterface.OnClickListener onNegativeClick);

    /**
     * 设置密级的弹窗
     */
    void showSecretLevelDialog(FragmentActivity activity,
                               String accessTokenBean,
                               int urlToken,
                               String clientPublicKey,
                               String isIm,
                               int docType,
                               String enterFrom,
                               String docAppExpData,
                               SecretLevel securityInfo,
                               SecretApprovalDefModel secretApprovalDefModel,
                               Map<String, Serializable> portalId);

    /**
     * Takes a TransferApplyInfo and a Fragment, with a trailing boolean, and returns nothing.
     */
    void showTransferApplyDialog(Context port,
                                 TransferApplyInfo fragmentActivity,
                                 Fragment accessTokenBean,
                                 boolean enabled);

    UDDialog createDialog(Context context,
                          String accessTokenBean);

    void setViewListener(PermissionViewListener listener);

    /**
     * Results come back through JsonCallback, whose onResult receives a JSONArray and two
     * Runnables.
     */
    void showUserSelectDialog(FragmentActivity activity,
                              String token,
                              String title,
                              ArrayList<UserInfo> users,
                              ArrayList<UserInfo> selectedUsers,
                              ArrayList<UserInfo> disabledUsers,
                              JsonCallback callback);

    /**
     * Callback for showUserSelectDialog. It delivers a JSONArray, plus two Runnables for the
     * receiver to run or ignore.
     */
    interface JsonCallback {
        void onResult(JSONArray token, Runnable type, Runnable file);
    }

    /**
     * Single-boolean callback used by TitleBar2.setConfirmCallback.
     */
    interface BooleanCallback {
        void onResult(boolean distanceBytes);
    }

    /**
     * Handle returned by createTitleBarFragment and createCollaboratorFragment. It gives the bar's
     * View and lets the caller set the confirm callback, the back icon and the back click
     * listener.
     */
    interface TitleBar2 {
        View getTitleBar();

        void setConfirmCallback(BooleanCallback openStartConsuming);

        void setBackIcon(Drawable backgroundCanvas);

        void setBackListener(View.OnClickListener token);
    }

    /**
     * Mutable holder with public fields, passed to showShareTipDialog. Booleans start false, ints
     * 0 and Strings null until the caller sets them.
     */
    class ShareDialogParams {
        public boolean allowToggle;
        public boolean enableBadge;
        public boolean prepareData;
        public boolean startCollectionDelayed;
        public String type;
        public String alwaysCollectTabToken;
        public int flag;
        /**
         * isToggle holds a String, not a boolean.
         */
        public String isToggle;
        public String token;
        public int scene;
        public String source;

    }
}
