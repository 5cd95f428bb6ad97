package app.appinfo;

import android.app.Application;

/**
 * 该接口为App信息提供者，提供app应用名称，是否debug版本等信息。
 */
public interface AppInfoProvider {
    /**
     * 获得应用上下文
     *
     * @return 应用上下文
     */
    Application getContext();

    /**
     * 获得表示应用的名称
     *
     * @return 应用名字
     */
    String getAppName();

    /**
     * debug 版本
     *
     * @return true表示为debug版本否则为release版
     */
    boolean isDebuggable();
}
