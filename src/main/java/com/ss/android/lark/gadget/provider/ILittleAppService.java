package com.ss.android.lark.gadget.provider;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.core.api.ChatParam;
import com.ss.android.lark.biz.core.api.UserInfo;
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment;
import com.ss.android.lark.gadget.service.ShareAppModel;
import com.ss.android.lark.openplatform.dependency.api.HostInterface;
import com.ss.android.lark.openplatform.openapi.api.entity.LittleAppPermissionData;
import com.ss.android.lark.openplatform.openapi.api.entity.RouteDriveSDKModel;
import com.ss.android.lark.openplatform.openapi.api.entity.RouteFileDetailModel;
import com.ss.android.lark.openplatform.openapi.api.entity.RoutePasswordVerifyModel;
import com.ss.android.lark.openplatform.openapi.api.entity.RouteProfileModel;
import com.ss.android.lark.openplatform.openapi.api.entity.RouteQRModel;
import com.ss.android.lark.openplatform.openapi.api.entity.RouteShareModel;
import com.tt.refer.common.base.AppType;

import java.util.List;
import java.util.Map;

import permission.PagedResult;

import org.json.JSONObject;

import gallery.GalleryRouter;

/**
 * Host-side service for opening, routing, preloading and managing mini apps. It also covers their
 * permissions, feed cards and process lifecycle.
 */
public interface ILittleAppService {


    void onLocaleChange();


    /**
     * The HostBridge passed here supplies host capabilities such as feature flags, routing,
     * monitoring and location to the created context.
     */
    IAppContext createAppContext(Context context, HostBridge hostBridge);

    /**
     * 转移activity的savedState到window中
     *
     * @param activity
     * @param savedInstanceState
     * @param key
     */
    void restoreActivityState(Activity activity, Bundle savedInstanceState, String key);

    /**
     * 显示应用的 personal-page，可能是 "profile" 页面当宿主没有定义个人页面时
     */
    void showAppTab(Context context, @Scene final int scene, String appId);

    /**
     * 显示应用中心页面，scheme: applink
     */
    void showAppCenterPage(Context context, @Scene final int scene);


    boolean canOpen(String url);


    /**
     * canOpenApplink
     *
     * @param url
     * @return
     */
    boolean canOpenAppLink(String url);


    /**
     * 跳转到deploylink，支持 personalPage
     * scheme: applink/paas
     * 推荐使用 openAppBrandInternal ，在某些不能checkout的情况下无法跳转吊起
     */
    void openAppBrand(Context context, String uri, @Scene int scene);

    void openAppBrandFromLauncher(Context context, String uri, String path, String launchFrom);


    /**
     * 开启应用，包括小程序、webapp
     * 如果open失败会统一frontend回调
     */
    void openAppPage(Context context, String appId, String path, @Scene final int scene);

    void openAppPageWithParams(Context context, String appId, String path, @Scene final int scene, String bizParams);
    /**
     * 开启应用，包括小程序、webapp
     * 如果open失败会统一frontend回调
     */
    void openAppWithScene(Context context, String appId, String path, String extra, @Scene final int scene, String extraForBizParams);


    /**
     * 开启应用，包括小程序、webapp
     * 如果open失败会统一frontend回调
     *
     * @param context 如果为空会弹出toast提示
     */
    void openAppBrandInternal(Context context, String appId, String path, @Scene int scene, String launchFrom, String bizParams);


    /**
     * 分享给单个user  只能外部调
     */
    boolean shareApp(Context context, ShareAppModel appModel);

    /**
     * 开始扫码流程
     *
     * @return true 返回其他状态， false 未知错误
     */
    boolean scanQRCode(Context context, ScanResultCallback callback);

    /**
     * 开启Drive模块
     *
     * @param context
     * @param model
     * @return
     */

    boolean openDriveSdk(Context context, RouteDriveSDKModel model);

    /**
     * 设置Debug成功回调
     *
     * @param enable
     */
    void setDebugEnabled(boolean enable);

    void openDebugPanel(Context context);


    /**
     * 打开q请求二维码
     *
     * @param context
     * @param model
     * @return
     */
    boolean openQrRoute(Context context, RouteQRModel model);

    /**
     * 打开备份Code Route
     *
     * @param context
     * @param model
     * @return
     */
    boolean openPasswordVerify(Context context, RoutePasswordVerifyModel model);

    /**
     * 打开 profile 页面
     */
    boolean openProfile(Context context, RouteProfileModel model);

    /**
     * 打开分享的 Route
     *
     * @param context
     * @param model
     * @return
     */
    boolean openShareRoute(Context context, RouteShareModel model);

    /**
     * 打开 FileDetail 的 Route
     *
     * @param context
     * @param model
     * @return
     */
    boolean openFileDetail(Context context, RouteFileDetailModel model);

    /**
     * 页面跳转，params： appid openUrl miniProgramIntent
     *
     * @param context
     * @param uri
     * @param scene
     * @return handle result
     */
    boolean openUrl(Context context, String uri, @Scene int scene);

    /**
     * Opens from a Bundle rather than a URI. Which keys it reads is up to the implementation.
     */
    boolean openAppByBundle(Context context, Bundle bundle);

    /**
     * service init
     */
    void initialize();

    /**
     * Reports whether initialize() or checkAndInit() has completed setup.
     */
    boolean isInit();

    /**
     * applink  handle by tt host
     *
     * @param appLinkUrl
     * @return
     */
    boolean handleScheme(Context context, String appLinkUrl);


    /**
     * 打开Camera
     *
     * @param activity
     * @param requestCode
     */
    boolean openCamera(Activity activity, int requestCode, boolean needVideo, boolean onlyFrontCamera);


    /**
     * 启动公共资源选择器（金融版不做控制可以选取相册，如需控制请使用此方法）
     *
     * @param activity     打开页面用的 activity
     * @param requestCode  startCode
     * @param needImage    是否需要选取上传图片
     * @param needVideo    是否需要选择上传视频
     * @param single       是否单选
     * @param original     是否选取原图
     * @param restricted
     * @param customParams
     */
    boolean openLarkPhotoPicker(Activity activity, int requestCode, boolean needImage, boolean needVideo,
                                boolean single, boolean original, boolean restricted, String customParams);


    /**
     * clear all cache
     */
    void clearAppCache();

    /**
     * @param gadgetAppId
     */
    void cancelDownload(String gadgetAppId);


    /**
     * preload runtime
     */
    void startPreload(Context context);

    /**
     * forec lark to init sdk
     */
    void checkAndInit();

    /**
     * 通知App进入前台
     */
    void onShow(String gadgetAppId);

    /**
     * 通知App进入后台
     */
    void onHide(String gadgetAppId);

    /**
     * FinishGadget
     *
     * @param context
     * @param gadgetAppId
     */
    void handleFinish(Context context, String gadgetAppId);

    /**
     * killAllProcess
     */
    void killAllProcess();

    /**
     * Host capabilities the mini app layer calls back into. Because it extends AppEventListener,
     * every implementation must also handle app show, hide, state and badge events.
     */
    interface HostBridge extends AppEventListener {


        /**
         * This overload takes no default. The value returned for an unknown key is left to the
         * implementation; use the two-argument form to control it.
         */
        boolean getFgValue(String scopeKey);

        boolean getFgValue(String scopeKey, boolean defaultValue);


        /**
         * lark openPersonalPage
         *
         * @param context
         * @param url
         * @param extraInfo
         * @param isFromWap
         * @return
         */
        boolean openPersonalPage(Context context, String url, String extraInfo, boolean isFromWap);

        /**
         * openProfileCard
         *
         * @param context
         * @param url
         * @param gadgetId
         * @return
         */
        boolean openProfileCard(Context context, String url, String gadgetId);


        void initBytecertSdk();


        boolean hasEnterBot();



        /**
         * @param context
         * @param params
         * @param scene   dialog  n chat
         * @return
         */
        boolean shareToChat(Context context, ShareAppModel params, int scene);


        void setLifecycleListener(LifecycleListener listener);

        void registerBadgeChange(String appId);

        void unRegisterBadgeChange(String appId);

        void setForegroundListener(VisibilityListener listener);

        void registerMapListener(GalleryRouter.MapListener mapListener);

        void registerRouteListener(GalleryRouter.RouteListener routeListener);

        /**
         * @param context
         * @param gadgetId userId
         * @param userName
         * @param needShare
         * @return
         */
        boolean startChatterWindowActivityByChatterId(Context context, String gadgetId, String userName, boolean needShare);


        boolean handleUri(Uri url);


        appbrand.GadgetSettings getGadgetSettings();


        /**
         * 检查 url 是否是 CloudFile
         * @param url
         * @return
         */
        boolean canOpenCloudFile(String url);
        /**
         * get chat info synchronization
         *
         * @param chatId chatId
         * @return String
         */
        String getChatInfo(String chatId);

        /**
         * @return Activity
         */
        Activity getTopActivity();

        /**
         * 获取临时权限
         *
         * @param scope     权限名称
         * @param localAuth localAuth
         */
        void requestPermission(String scope, GalleryRouter.LocalAuthCallback localAuth);

        /**
         * @param businessId 场景
         * @param data       事件数据
         */
        void monitorCommonLog(String businessId, JSONObject data);


        void monitorDuration(String businessId, JSONObject data, JSONObject category);

        void monitorStatusRate(String businessId, int states, JSONObject height);

        void startLocationUpdate(IAppContext appContext, Context context, String gadgetId);

        void clearWebCache();

        String getLoadSoVersion();

        String getLocalSoVersion();

        String getTTWebViewSoVersion();

        boolean isAdminGpsEnabled();

        /**
         * Returns a boxed Long, so unboxing a null result into a long would throw
         * NullPointerException.
         */
        Long getNtpTime();

        /**
         * @return App 的渠道号
         */
        String getChannel();


        String getDomain(String host);


        boolean isUsingTTWebView();

        void reportLocation(Context context, String type, float speed, long horizontalAccuracy, String altitudeAccuracy, long verticalAccuracy, String wgs84, GalleryRouter.LocationCallback callback);


        /**
         * 打开 文件 预览页面
         * return true 拦截操作
         *
         * @param context
         * @param gadgetId
         * @param fileURL
         * @param moreActionVisibility
         */
        boolean startFileDetailActivity(Context context, String gadgetId, String fileURL, boolean moreActionVisibility);

        boolean startDriveSDKActivity(Context context, String gadgetId, String userId, String fileUrl, boolean supportShare);

        void setNetworkAvailable(boolean available);

        boolean openChatWindow(Context context, String launchFrom, ChatParam chatParam);

        boolean openChatGroup(Context context, String chatId, String chatName, boolean success);

        mapmodel.MapModel getMapModel();

        void sendEvent(String name, JSONObject data);

        boolean isUserBlocked(Context context, String chatId);

        boolean openMiniAppLink(Context context, String appLinkUrl, String gadgetAppId, String extraParams, int scene);

        void openAppShareDialog(Context context, String gadgetAppId, String userOpenId, String title, String desc, Map<String, String> resolveParams, int shareScene, int fromId);

        /**
         * The parameter i is passed through as given alongside type; no meaning for it is defined
         * here.
         */
        void openDesktopFragment(Activity topActivity, DesktopCompatFragment desktopCompatFragment, int type, int i, String gadgetApp, String from);

        void fetchUserInfo(IGetDataCallback<UserInfo> callback, String userId);

        String decodeQRCode(String content);

        void openApplyVisibleActivity(Context context, String appId, String appName);

        void openLarkAboutPage(Context context);

        void openByBundle(Context context, Bundle bundle);

        boolean openPage(Context context, String url, String from);

        void openLink(Context context, String url);
    }

    /**
     * Per-app visibility and badge events, keyed by the gadget app id.
     */
    interface AppEventListener {
        /**
         * app switch to forground
         * @param gadgetAppId appid
         */
        void onAppShow(String gadgetAppId);

        /**
         * app switch to background
         * @param gadgetAppId appid
         */
        void onAppHide(String gadgetAppId);

        /**
         * A boolean state with no further meaning defined here. Callers should not assume it
         * mirrors onAppShow or onAppHide.
         */
        void onAppStateChange(String gadgetAppId, boolean state);

        /**
         * The int badge is the badge value passed through for appId.
         */
        void onAppBadgeUpdate(String appId, int badge);
    }

    /**
     * A single visibility flag for the whole host, not for one app. It is set through
     * HostBridge.setForegroundListener.
     */
    interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Host lifecycle callbacks, installed through HostBridge.setLifecycleListener.
     */
    interface LifecycleListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Receives the scanned content as a string after scanQRCode starts the flow.
     */
    interface ScanResultCallback {
        void onResult(String url);
    }


    /**
     * The numeric codes are fixed in the constructor. getNumber and forNumber must stay in step;
     * for example, CHAT_ID is 1 in both directions.
     */
    enum OpenAppFeedIdType {
        FEED_ID(0),
        CHAT_ID(1),
        APP_ID(2),
        CLI_APP_ID(3);

        int value;

        OpenAppFeedIdType(int value) {
            this.value = value;
        }

        public static OpenAppFeedIdType forNumber(int value) {
            switch (value) {
                case 0:
                    return FEED_ID;
                case 1:
                    return CHAT_ID;
                case 2:
                    return APP_ID;
                case 3:
                    return CLI_APP_ID;
                // Any unknown code, such as -1 or 4, falls back to FEED_ID. So forNumber never
                // returns null and never throws, but callers cannot tell an unknown code from 0.
                default:
                    return FEED_ID;
            }
        }

        /**
         * This adds an int form next to the compiler-generated valueOf(String). It is only an
         * alias of forNumber and keeps the FEED_ID fallback.
         */
        public static OpenAppFeedIdType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns the constructor code, so the value survives reordering of the constants, unlike
         * ordinal().
         */
        public int getNumber() {
            return value;
        }
    }

    /**
     * 开启 or 请求获取 App 的权限
     * @param context Callback 触发所在 Activity
     * @param appId appId
     * @param appName 应用名称
     * @param appType 应用类型
     * @param callback 请求权限回调
     */
    void requestAppPermissions(Context context, String appId, String appName, AppType appType, PagedResult callback);

    /**
     *
     * @param context
     * @param appId
     * @param permissionId
     * @return 是否有权限
     */
    boolean isAppAuthorized(Context context, String appId, String permissionId);

    /**
     * app 是否安装， 返回布尔值
     * @param appId
     * @return
     */
    boolean isAppInstalled(String appId);

    /**
     * 获取 App 权限列表， 返回权限列表
     * @param context
     * @param appId
     * @param appType
     * @return
     */
    List<LittleAppPermissionData> getRequestedPermissions(Context context, String appId, AppType appType);

    /**
     * 修改 App 权限
     *
     * @param context
     * @param appId
     * @param appName
     * @param allPermissions
     * @param appType
     * @param groupId
     * @param openPlatformUrlType
     */
    void updateRequestedPermissions(Context context,
                                           String appId,
                                           String appName,
                                           List<LittleAppPermissionData> allPermissions,
                                           AppType appType,
                                           String groupId,
                                           Integer openPlatformUrlType);

    /**
     * appEntrance to open app by messageCard
     *
     * @param context
     * @param appType
     * @param gadgetAppId
     * @param feedId
     */
    void openAppFeedCard(Context context, int appType, String gadgetAppId, String feedId);

    /**
     * Maps an app type code to a feed id type code. The result can be turned back into a constant
     * with OpenAppFeedIdType.forNumber.
     */
    int convertFeedType(int appType);

    boolean isGadgetOpened(Context context);

    void registerMetaUpdateListener(metaupdate.MetaUpdateListener listener);

    void retryDownloadGadgetApp(Context context, String appID);

    void restartGadgetApp(Context context, String appID, String page);

    void checkGadgetUpdateAndDownload(Context context, String gadgetAppId);

    /**
     * Tells the service whether the underlying runtime has finished initializing. Preload and init
     * paths may depend on it.
     */
    void setRustInit(boolean initialized);

    boolean hasGadgetInstalled(Context context, String gadgetAppId);

    void setHostInterface(HostInterface hostInterface);

    /**
     * Runs queued preload work. startPreload takes a Context, while this variant takes none.
     */
    void doPreloadTask();


    /**
     * checkGadget status
     *
     * @param context
     * @param gadgetAppId
     */
    void checkCanOpenAsync(Context context, int scene, String gadgetAppId, IGetDataCallback<Boolean> callback);

    /**
     * Returns app link handlers keyed by string. An empty map means no handlers are registered.
     */
    Map<String, appbrand.AppLinkHandler> getAppBrandInfos(Context context);


    /**
     * A marker with no members. The compiler does not restrict which ints are passed for a scene,
     * so callers must supply a value the implementation recognises.
     */
    @interface Scene {
    }
}
