package preload.data;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.preload.PreloadTarget;

/**
 * 预加载数据的提供者
 */
public interface PreloadDataProvider<T> {
    /**
     * 获取数据提供者的名字
     */
    String getName();

    /**
     * 获取使用此数据提供者的预加载任务类型
     */
    PreloadTarget getPreloadTarget();

    /**
     * 获取预加载数据
     */
    T getData();

    /**
     * 请求预加载数据，结果通过回调返回
     */
    void requestData(IGetDataCallback<T> dataCallback);

    /**
     * 是否异步加载数据
     */
    boolean isAsync();
}
