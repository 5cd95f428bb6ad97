/*
 * Declares a presenter driven by its host's lifecycle through start, pause, resume, stop and
 * destroy. It also has calls to toggle loading, update visibility, refresh permissions and open
 * the permission dialog.
 */
package app.syrevan;

public interface PermissionPresenter {

    void start();

    void stop();

    void destroy();

    void setLoading(boolean show);

    void updateVisibility(boolean isCollabrator, boolean init);

    void pause();

    void resume();

    /**
     * 更新文档权限
     */
    void refresh();

    /**
     * 展示权限管理弹窗
     */

    void showPermissionDialog(String token,
                              int type,
                              String sourceObjToken,
                              boolean sourceType,
                              String deleteText,
                              String shareUrl,
                              boolean hideSetting,
                              String controlEventName,
                              String name);
}
