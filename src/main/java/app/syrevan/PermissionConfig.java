/*
 * Declares capability queries for a document and its viewer: boolean checks for actions such as
 * editing, sharing, exporting and commenting, a link share mode, a filter over secret level lists,
 * and a per-scene check. No method takes a document or user argument, so the answers come from the
 * implementation's own state.
 */
package app.syrevan;

import com.bytedance.ee.bear.middleground.permission.external.EntityType;
import com.bytedance.ee.bear.middleground.permission.external.SceneType;
import com.bytedance.ee.bear.secret.SecretLevel;

import java.util.List;

public interface PermissionConfig {

    /**
     * 是否有编辑权限
     */
    boolean isEditable();

    /**
     * 是否有管理权限
     */
    boolean isManageable();

    /**
     * 是否设置为 owner
     */
    boolean isOwner();

    /**
     * 是否有导出权限
     */
    boolean isExportEnabled();

    /**
     * 是否具备分享的权限
     */
    boolean isShareEnabled();

    /**
     * 是否可以设置链接分享
     */
    boolean isLinkEnabled();

    /**
     * 是否有改变当前文件访问权限的权限
     */
    boolean isInviteEnabled();

    /**
     * 是否有打印权限
     */
    boolean isPrintEnabled();

    /**
     * 是否支持评论
     */
    boolean isCommentEnabled();

    /**
     * 是否是管理员禁用了权限的
     */
    boolean isAdminDisabled();

    /**
     * 是否可以下载
     */
    boolean isDownloadEnabled();

    /**
     * 是否可以复制
     */
    boolean isCopyEnabled();

    /**
     * 是否可以转发
     */
    boolean isForwardEnabled();

    /**
     * 是否可以设置敏感等级
     */
    boolean isSecretEnabled();

    /**
     * 是否有打水印的权限
     */
    boolean isWatermarkEnabled();

    boolean isRetentionEnabled();

    /**
     * The mode is returned as a String, so callers compare text rather than enum constants.
     */
    String getLinkShareMode();

    /**
     * 对密级列表做一层过滤
     */
    List<SecretLevel> filterSecretLevels(
            List<SecretLevel> originSecretLevels,
            SceneType scene,
            EntityType entityType);

    /**
     * 是否允许对外分享
     */
    boolean isExternalShareEnabled();

    /**
     * 是否允许对某个 scene 操作
     */
    boolean isSceneAllowed(int scene);
}
