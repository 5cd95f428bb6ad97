/*
 * Declares what a card's host must provide, with no implementation here. The host hands out the
 * analytic, editor, renderer, views, toolbar and document data. It takes back field edits,
 * navigation, toasts and tracking events. It also drives the card through start, stop, show, hide,
 * reset, release and close. The interface fixes no call order or threading, so those rest with
 * each implementation. The nested CardListener carries selection callbacks.
 */
package app.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.bytedance.ee.bear.bitable.card.model.enums.EItemViewSceneType;
import com.bytedance.ee.bear.bitable.card.model.enums.ETableType;
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardActionModel;
import com.bytedance.ee.bear.bitable.common.analytic.BitableAnalytic;
import com.bytedance.ee.bear.bitable.common.model.field.FieldCompositeType;
import com.bytedance.ee.bear.contract.EventTracker;
import com.bytedance.ee.bear.document.documentinfo.DocumentInfo;
import com.bytedance.ee.bear.middleground.permission.export.permsdk.model.PermissionResponse;

import renvilix.data.CardObserver;
import renvilix.data.AppLogDependency;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import renvilix.icon.IconAdapterHost;

import renvilix.editor.Editor;
import renvilix.render.Renderer;
import renvilix.table.TableView;

/**
 * 卡片宿主接口
 */
public interface CardHost {

    /**
     * 获取记录埋点
     */
    BitableAnalytic getAnalytic();

    Editor getEditor();

    Renderer getRenderer();

    String getToken();

    /**
     * @return 整体 UI
     */
    View getRootView();

    /**
     * @return 内容部分
     */
    View getContentView();

    IconAdapterHost getToolbar();

    ViewGroup getContainer();

    /**
     * @return 文档属性
     */
    DocumentInfo getDocumentInfo();

    /**
     * @return 页面 id
     */
    String getPageId();

    String getHint();

    /**
     * @return 事件追踪
     */
    EventTracker getContract();

    CardListener getCardListener();

    void notifyChanged();

    /**
     * 是否可见
     */
    boolean isVisible();

    boolean supportsTableType(ETableType tableType);

    /**
     * @return 表单场景
     */
    EItemViewSceneType getSceneType();

    /**
     * 是否可用
     */
    boolean isEnabled();

    /**
     * 是否可编辑
     */
    boolean isEditable();

    /**
     * 是否正在加载中
     */
    boolean isLoading();

    void start();

    void stop();

    void refresh();

    /**
     * Ties the value to one record through recordId, while applyFieldValues takes no record id and
     * works only with a map.
     */
    void submitFieldValue(
            FieldCompositeType fieldType,
            Map<String, Object> valueData,
            String recordId
    );

    void applyFieldValues(
            FieldCompositeType fieldType,
            Map<String, Object> fieldIdEffectMap
    );

    /**
     * Returns the PermissionResponse directly rather than through a callback or stream, so the
     * caller waits until the implementation produces it; force is passed through unchanged.
     */
    PermissionResponse requestPermission(boolean force);

    /**
     * 打开链接
     */
    void openUrl(String url);

    /**
     * 显示一个提示
     */
    void showToast(String toast);

    /**
     * 显示置顶提示栏
     */
    void showTopTip(CardActionModel.TopTipType type);

    /**
     * 复制文本
     */
    void copyText(String value);

    /**
     * 进入页面
     */
    void navigate(String url);

    void updateFields(String[] fieldIds, TableView tableView, FieldCompositeType fieldType);

    /**
     * 清理缓存数据
     */
    void clearCache();

    /**
     * 结束编辑
     */
    void finishEditing();

    void show();

    /**
     * 显示错误提示
     */
    void showError(String message);

    void hide();

    void reset();

    /**
     * The counterpart of detach, which takes the same CardObserver type so the same instance can
     * be removed later.
     */
    void attach(CardObserver observer);

    void detach(CardObserver observer);

    void bind(AppLogDependency client);

    void registerHandler(AppLogDependency client);

    void release();

    void dismiss();

    /**
     * 隐藏键盘
     */
    void hideKeyboard();

    void setFocusable();

    String getTitle();

    void setTitle(String title);

    /**
     * 记录事件
     */
    void track(
            String eventName,
            String fieldType,
            String clickType
    );

    /**
     * 上报事件
     */
    void report(
            String eventName,
            String fieldType,
            String actionType
    );

    void close();

    /**
     * The returned RxJava Disposable lets the caller cancel the load's subscription by calling
     * dispose.
     */
    Disposable loadData(String token, String tableId, String viewId, String recordId);

    FragmentActivity getActivity();

    /**
     * LiveData lets observers receive later changes as well as the current value, which is null
     * until one is set.
     */
    LiveData<Boolean> getCommentAble();

    String getDocName();

    Fragment getFragment();

    int getType();

    String getUrl();

    /**
     * Returned by getCardListener and called with a schema id on selection.
     */
    interface CardListener {

        void onSelect(String schemaId);
    }

}
