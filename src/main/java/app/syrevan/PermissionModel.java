/*
 * Defines the data-side contract for document and folder permissions. Queries return RxJava
 * Flowables that the caller subscribes to, and the two user searches return a Disposable that the
 * caller owns. Updates return nothing and report through callbacks, or through listeners attached
 * with the add, register and remove methods. Several listener methods come in pairs that must be
 * called with the same instance, and some pairs are also keyed by a token. hasSyreVan and
 * hasSecretPermission answer synchronously by token.
 */
package app.syrevan;

import android.app.Activity;
import android.content.DialogInterface;

import com.bytedance.ee.bear.VisibleSecretResult;
import com.bytedance.ee.bear.list.dto.FolderVersion;
import com.bytedance.ee.bear.middleground.permission.secret.SecretApprovalDefModel;
import com.bytedance.ee.bear.middleground.permission.collaborator.invite.IconAdapterHost;
import com.bytedance.ee.bear.middleground.permission.collaborator.invite.InviteCallback;
import com.bytedance.ee.bear.middleground_permission_export.model.doc.DocPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.doc.IDocPublicPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.doc.IDocUserPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.doc.IEditionUserPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.folder.ShareFolderPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.folder.ShareFolderUserPermission;
import com.bytedance.ee.bear.middleground_permission_export.model.share.ShareUserInfoResult;
import com.bytedance.ee.bear.retention.RetentionSettingVisible;
import com.bytedance.ee.bear.secret.SecretApprovalInstanceModel;
import com.bytedance.ee.bear.secret.SecretLevel;
import com.bytedance.ee.bear.share.export.UserInfo;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import at.CalcScrollPosConf;
import fc0.SettingsListener;
import hc0.AppLogDependency;
import hc0.LobbyStateListenerHolder;
import ic0.DocStateListenerHolder;
import nd0.CommentInterceptor;
import nd0.GalleryPresenter;
import nd0.Permission;
import qd0.ControlEventHolder;
import sd0.PermissionChangeListener;

public interface PermissionModel {

    /**
     * fetch document permission
     */
    Flowable<IDocUserPermission> fetchUserPermission(String objToken, int type, String userId, int permission);


    /**
     * fetch collaborator document permission
     */
    Flowable<IDocUserPermission> fetchCollaboratorPermission(String objToken, int type);

    /**
     * 查询文档权限
     */
    Flowable<DocPermission> fetchSyreVan(String objToken, int type);

    /**
     * 查询文档公共权限
     */
    Flowable<IDocPublicPermission> fetchPublicPermission(String objToken, int type);

    /**
     * 获取userId的所有组合权限
     */
    Flowable<HashMap<String, IDocUserPermission>> fetchUserPermissionMap(String objToken, int type, ArrayList<String> userIds);


    /**
     * Unlike the token-based updates, this takes the acting user and a Permission object and
     * returns nothing.
     */
    void inviteCollaborator(IconAdapterHost uiCallback, UserInfo currentUserInfo, Permission model);

    /**
     * 更新协同者权限
     */
    void updateCollaboratorRole(int role, String collaboratorToken, boolean isNewDocs, Permission model);

    /**
     * 更新协同者用户权限
     */
    void updateUserRole(String objToken, String userId, ControlEventHolder callback);


    /**
     * Pair with removePermissionListener, using the same CommentInterceptor instance, since both
     * take that type.
     */
    void registerShareListener(CommentInterceptor listener);

    void removePermissionListener(CommentInterceptor listener);

    /**
     * 获取公共权限更新
     */
    void updatePublicPermission(String objToken, int type, String changed);

    /**
     * 删除协同者
     */
    void removeCollaborator(String objToken);

    void refreshPermission();

    void updateMemberRole(String objToken, String memberId, int role);


    /**
     * Counterpart of addPermissionChangeListener below: both take a PermissionChangeListener, so
     * remove the same instance that was added.
     */
    void removeRoleObserver(PermissionChangeListener callback);

    void addPermissionChangeListener(PermissionChangeListener callback);

    /**
     * This method and updateLinkPermission share a signature of token plus ControlEventHolder, so
     * a swapped call still compiles.
     */
    void updateUserPermission(String token, ControlEventHolder callback);

    void updateLinkPermission(String token, ControlEventHolder callback);

    /**
     * fetchInviteInfo and refreshInviteInfo take the same arguments, and both deliver through
     * InviteCallback rather than a return value.
     */
    void fetchInviteInfo(String objToken, InviteCallback callback);

    void refreshInviteInfo(String objToken, InviteCallback callback);

    /**
     * The flag is a boxed Boolean, so null compiles as an argument, unlike the primitive flags
     * elsewhere.
     */
    void updateCommentPermission(String token, Boolean isCommentAll);

    /**
     * The caller keeps the returned Disposable and disposes it to stop the search; results go to
     * the callback.
     */
    Disposable searchShareUser(int dccsType, String keyword, String objToken, CalcScrollPosConf<ShareUserInfoResult> callback);

    /**
     * Same inputs as searchShareUser, plus an extra string-to-string map argument.
     */
    Disposable searchShareUserWithMap(int dccsType, String keyword, String objToken, Map<String, String> params, CalcScrollPosConf<ShareUserInfoResult> callback);


    String getDocToken();


    Flowable<IEditionUserPermission> fetchEditionUserPermission(String objToken, int docType);


    /**
     * Clears state by document type, while removeDocCache and deletePermissionCache below take a
     * token and an int.
     */
    void clearPermissionState(int docType);

    // 查询敏感度
    Flowable<VisibleSecretResult> fetchVisibleSecret(String objToken, int docType);

    Flowable<RetentionSettingVisible> fetchRetentionSetting(int socpeType, String objToken);

    void removeDocCache(String objToken);

    void updateSecretLevel(int new_code);

    /**
     * Both checks answer synchronously for one token, unlike the Flowable queries above.
     */
    boolean hasSyreVan(String objToken);

    boolean hasSecretPermission(String objToken);

    void requestSecretApproval(
            String mToken,
            int mDocType,
            String userId,
            String tenantId,
            int approvalCode,
            String name,
            String avatar,
            SecretLevel mTargetSecretLevel,
            SecretApprovalDefModel secretApprovalDefModel,
            @Nullable Map<String, Serializable> securityConfig
    );

    /**
     * Takes both the current and the target secret level, plus separate positive and negative
     * click listeners, so the caller decides what each button does.
     */
    void showSecretApprovalDialog(
            DialogInterface.OnClickListener onPositiveClick,
            DialogInterface.OnClickListener onNegativeClick,
            SecretApprovalInstanceModel secretApprovalInstanceModel,
            SecretApprovalDefModel secretApprovalDefModel,
            SecretLevel currentSecretLevel,
            SecretLevel targetSecretLevel
    );

    /**
     * Pair add and remove with the same GalleryPresenter instance.
     */
    void addSecretObserver(GalleryPresenter mPresenter);

    void removeSecretObserver(GalleryPresenter presenter);


    /**
     * Doc observers are keyed by token, so removal must pass both the same token and the same
     * holder.
     */
    void addDocObserver(String token, DocStateListenerHolder mBlockDocStateListenerHolder);

    void removeDocObserver(String token, DocStateListenerHolder mBlockDocStateListenerHolder);

    void registerPermissionListener(LobbyStateListenerHolder mBlockPermissionStateListener);

    /**
     * Settings listeners are likewise keyed by a data token.
     */
    void addSettingsListener(String dataToken, SettingsListener mBlockDocStateListenerHolder);

    void removeSettingsListener(String dataToken, SettingsListener mBlockDocStateListenerHolder);

    void showShareDialog(Activity mActivity, String dataToken, AppLogDependency mAppLogDependency);

    void deletePermissionCache(int TOC);

    /**
     * The three folder queries share token, FolderVersion and isDir arguments; this one emits an
     * Integer.
     */
    Flowable<Integer> fetchFolderCount(String token, FolderVersion in5Folders, boolean isDir);

    Flowable<ShareFolderPermission> fetchFolderPermission(String token, FolderVersion version, boolean isDir);

    Flowable<ShareFolderUserPermission> fetchFolderUserPermission(String token, FolderVersion version, boolean isDir);


    void updateDefaultShareLevel(int share_level);
}
