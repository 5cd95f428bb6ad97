/*
 * Wraps the base RTC service as a process-wide singleton that builds the engine's startup
 * parameters and sends most engine calls onto one RTC work thread. The public wrappers hand an
 * Internal method to runOnWorkThread, and the Internal method calls the base class. View binding
 * and render-mode calls then hop once more to the UI thread. The work Handler exists only after
 * prepareRtcInterfaceAsync runs with the async config on, so initWithMeeting prepares it before
 * posting engine init; without it, calls run inline on the caller's thread. Engine creation uses
 * the stored meeting, the China-node flag and the brand to pick the oversea flags.
 * getExtraJsonParams and setConfigAfterCreateEngine add domain, bandwidth, dump and publish
 * settings, and resetAsync drops the meeting while the Handler and China-node flag stay for the
 * next session.
 */
package vc.rtc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;

import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.supervisor.token.Token;
import com.larksuite.framework.utils.CollectionUtils;
import app.process.ProcessUtils;
import com.ss.android.lark.app.R;
import com.ss.android.lark.desktopmode.utils.DesktopUtil;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.lark.vfs.VfsFile;
import com.ss.android.vc.common.utils.OrientationUtils;
import com.ss.android.vc.common.utils.PreviewAppreciableEvent;
import com.ss.android.vc.common.utils.ThreadUtils2;
import com.ss.android.vc.common.utils.ToastUtils;
import com.ss.android.vc.common.utils.VCDeviceUtils;
import com.ss.android.vc.common.utils.VcMonitorableHandler;
import com.ss.android.vc.dependency.VcDependency;
import com.ss.android.vc.dependency.VcModuleDependency;
import com.ss.android.vc.entity.RTCProxy;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.irtc.AudioChannel;
import com.ss.android.vc.irtc.AudioSampleRate;
import com.ss.android.vc.irtc.CameraId;
import com.ss.android.vc.irtc.ChannelProfileType;
import com.ss.android.vc.irtc.RtcConstants;
import com.ss.android.vc.irtc.RtcDevicePerfInfo;
import com.ss.android.vc.irtc.RtcVideoCaptureConfig;
import com.ss.android.vc.irtc.SubChannelInfo;
import com.ss.android.vc.irtc.VideoSolution;
import com.ss.android.vc.meeting.bytertc.CheckRtcEngineConfig;
import com.ss.android.vc.meeting.bytertc.config.KaMediaConfig;
import com.ss.android.vc.meeting.bytertc.config.RtcAsyncConfig;
import com.ss.android.vc.meeting.framework.manager.MeetingSettingsManager;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.AudioDumpConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.CommentSender;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.MultiResolutionConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.PublishConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.ResolutionConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.RtcAppConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.RtcVideoDumpConfig;
import com.ss.android.vc.meeting.framework.meeting.rtcstream.ScreenShareSolution;
import com.ss.android.vc.meeting.module.audio.AudioRecordConfig;
import com.ss.android.vc.meeting.module.cellularenhance.CellularEnhanceSettings;
import com.ss.android.vc.meeting.module.connection.connectstate.ConnectStateProvider;
import com.ss.android.vc.meeting.module.localshare.UssScanner;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectControllerImpl;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectFpsDegrade;
import com.ss.android.vc.meeting.module.receivescreen.gesture.CommentInterceptor;
import com.ss.android.vc.meeting.module.receivescreen.gesture.GestureListener;
import com.ss.android.vc.meeting.utils.MultiResolutionUtils;
import com.ss.android.vc.net.call.RtcFgConfigCall;
import com.ss.android.vc.net.service.CopyTextureConfigService;
import com.ss.android.vc.net.service.SdkBandwidthThrottleConfig;
import com.ss.android.vc.net.service.VCSettingsService;
import com.ss.android.vc.net.service.VCSyncFrameService;
import com.ss.android.vc.statistics.appreciable.Permission;
import com.ss.android.vc.statistics.event2.GalleryRouter;
import com.ss.android.vc.usercomponent.UserComponent;
import com.ss.vc.base.platform.impl.Logger2;
import com.ss.vc.core.inmeeting.framework.MeetingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import activitystack.ActivityHolder;
import appinfo.AppInfo;
import brand.BrandManager;
import crypto.CryptoUtils;
import encoding.Base64Coder;
import logpath.RtcLogPath;
import meeting.events.VideoChatComponent;
import meetingstate.MeetingStateStore;
import mirror.MirrorConfig;
import nodeconfig.AdminNodeConfig;
import preview.PreviewMonitor;
import render.RenderViewUtils;
import rtcapi.BaseFrameListener;
import rtcapi.CellularEnhanceParams;
import rtcapi.ConferenceInfoProvider;
import rtcapi.EffectController;
import rtcapi.RenderListener;
import rtcapi.RenderOptions;
import rtcapi.RtcEventListener;
import rtcapi.RtcStatsListener;
import rtcapi.VideoContainer;
import rtcbase.BaseRtcService;
import rtcbase.EngineCallback;
import rtcbase.PreviewCallback;
import rtcbase.StreamSubscriber;
import sensitive.SensitiveApiChecker;
import storage.KvStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton layer over BaseRtcService: it adds threading, caches for SDK version, device id and
 * perf info, and per-session state such as camera, mute flags, screen share and preview failures.
 * It also supplies the JSON and render options the base class asks for through its overridden
 * hooks.
 */
public class VcRtcService extends BaseRtcService {

    /**
     * The nested holder class creates the one instance when this method is first called, so no
     * instance exists until something asks for it.
     */
    public static VcRtcService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Last mute values pushed to the engine through the Internal mute methods. Both init paths
     * reset them to null, meaning nothing has been set for the new session. onHDSwitched reads
     * them only to log them.
     */
    private volatile Boolean localVideoMuted;
    private volatile Boolean localAudioMuted;
    private OrientationEventListener orientationListener;
    /**
     * Provider created in initEngine and handed to the engine through setConferenceInfoProvider;
     * resetInternal clears both the engine's copy and this field.
     */
    private ConnectStateProvider connectState;

    /**
     * Set only through setScreenShareFlag and cleared by resetInternal; isScreenSharing reports
     * it, and it is independent of whether the engine is actually capturing the screen.
     */
    private boolean screenCaptureEnabled;
    private VideoChatComponent meeting;
    /**
     * Holds the engine-method blacklist for checkRtcEngine and also serves as the lock for it, so
     * the lazy load happens under a single monitor.
     */
    private final CheckRtcEngineConfig engineConfig = new CheckRtcEngineConfig();
    /**
     * Null until prepareRtcInterfaceAsync runs with the async config enabled; volatile so
     * runOnWorkThread on any thread sees the Handler once it is made. resetInternal does not clear
     * it.
     */
    private volatile Handler workHandler;
    /**
     * Created lazily by the synchronized getEffectFpsDegrade; every effect, blur, background and
     * preview change is reported to it so it can track the capture frame rate.
     */
    private volatile EffectFpsDegrade effectFpsDegrade = null;

    /**
     * Random id created once per instance, which in practice means once per process; it tags the
     * KA media cost reports from isKAMediaEnabled.
     */
    private final String traceId = UUID.randomUUID().toString();
    /**
     * Guards preloadLayout2 and clearPreloadCache2 with compareAndSet so a preload happens once
     * and is cleared once per cycle, even when several threads call them.
     */
    private final AtomicBoolean preloadDone = new AtomicBoolean(false);
    /**
     * Copy-on-write because getPublishSolutions hands this list out live while setPublishConfig
     * clears and refills it; a reader iterating during a refill sees a stable snapshot, though it
     * may briefly see the list empty between clear and addAll.
     */
    private final List<VideoSolution> publishSolutions = new CopyOnWriteArrayList<>();
    /**
     * True after startPreviewWithToken caught an exception; startPreviewInternal resets it once
     * the start is posted, so it does not reflect engine failures that happen later on the work
     * thread.
     */
    private boolean previewFailed = false;
    /**
     * Set by startLocalAudioCaptureWithToken: true when the audio-record check or an inline start
     * threw, false once the start was handed off.
     */
    private boolean audioCaptureFailed = false;
    /**
     * Whether media may use China nodes. initInMainProcess seeds it from the key-value store,
     * initEngine replaces it with the admin value when one exists, and setChinaMediaNodeInternal
     * updates it later; initEngine then derives media oversea as its negation.
     */
    private volatile boolean hasChinaNode;
    /**
     * Last camera requested through switchCamera, written on the caller's thread before the switch
     * is posted; resetInternal returns it to the front camera.
     */
    private CameraId cameraId = CameraId.CAMERA_ID_FRONT;

    /**
     * Taken from initWithMeeting's isScreenShareShouldDowngrade and cleared by initWithVendor.
     * When true, the publish, capture and aggregation paths pick the lower-resolution configs.
     */
    private volatile boolean isDowngradeMeeting = false;
    /**
     * First non-null device perf info from the base class, cached by getDevicePerfInfo for the
     * rest of the process.
     */
    private RtcDevicePerfInfo perfInfo;

    private static class InstanceHolder {
        private static final VcRtcService INSTANCE = new VcRtcService();
    }

    /**
     * Returns a shared listener instance rather than a new one per call, so engine events from
     * every session reach the same object.
     */
    @Override
    public RtcEventListener getRtcEventListener() {
        return RtcEventListenerImpl.INSTANCE;
    }

    @Override
    public EngineCallback getEngineCallback() {
        return EngineCallbackImpl.INSTANCE;
    }

    /**
     * Defers the base onVcInited to the work thread, or runs it inline when no work Handler exists
     * or the caller is already on it.
     */
    @Override
    public void onVcInited() {
        logPerf("onVcInited", "Post message");
        runOnWorkThread(this::onVcInitedInternal);
    }

    /**
     * Order matters: prepareRtcInterfaceAsync runs first so the work Handler exists before
     * initInternal is posted. The meeting and downgrade flag are stored on the caller's thread
     * before the post, so initEngine reads them once it runs. The mute flags go back to null for
     * the new session.
     */
    public void initWithMeeting(VideoChatComponent meeting,
                                VideoChat.VendorType type,
                                String lobbySessionId,
                                ChannelProfileType channelProfile,
                                RTCProxy proxy,
                                String rtcJsonParam,
                                boolean isScreenShareShouldDowngrade) {
        prepareRtcInterfaceAsync("");
        this.meeting = meeting;
        isDowngradeMeeting = isScreenShareShouldDowngrade;
        localAudioMuted = localVideoMuted = null;
        logPerf("init", "Post message");
        runOnWorkThread(() -> initInternal(type, lobbySessionId, channelProfile, proxy, rtcJsonParam));
    }

    /**
     * Unlike initWithMeeting, creates the engine synchronously on the calling thread and only
     * prepares the async interfaces afterwards. It leaves the stored meeting untouched, so
     * initEngine reads whatever meeting is still set, which is null after a reset.
     */
    public void initWithVendor(VideoChat.VendorType vendorType,
                               String sessionId,
                               ChannelProfileType channelProfile,
                               String rtcJsonParam) {
        isDowngradeMeeting = false;
        localAudioMuted = localVideoMuted = null;
        initEngine(vendorType, sessionId, channelProfile, null, rtcJsonParam);
        prepareRtcInterfaceAsync("");
    }

    /**
     * Maps the vendor enum to the engine's int code, decides the oversea flags, creates the engine
     * and binds labs to the meeting. It records the SDK version and reports the cost of engine
     * creation and provider setup.
     */
    private void initEngine(VideoChat.VendorType type,
                            String lobbySessionId,
                            ChannelProfileType channelProfile,
                            RTCProxy proxy,
                            String rtcJsonParam) {
        Logger2.i("", "init", "type = [" + type + "], channelProfile = [" + channelProfile + "], rtcJsonParam = " + rtcJsonParam);
        // Null and LARK_RTC map to 1, LARK_PRE_RTC to 2, and the three test enums to 240, 241 and
        // 255; any other enum value keeps 0, which getDomainConfig groups with 1.
        int vendorType = 0;
        if (type == null || type == VideoChat.VendorType.LARK_RTC) {
            vendorType = 1;
        } else if (type == VideoChat.VendorType.LARK_PRE_RTC) {
            vendorType = 2;
        } else if (type == VideoChat.VendorType.LARK_RTC_TEST_PRE) {
            vendorType = 240;
        } else if (type == VideoChat.VendorType.LARK_RTC_TEST_GAUSS) {
            vendorType = 241;
        } else if (type == VideoChat.VendorType.LARK_RTC_TEST) {
            vendorType = 255;
        }

        // The layout preload happens before engine creation and, thanks to preloadDone, at most
        // once until resetInternal clears the cache.
        preloadLayout2();
        long beginTime = System.currentTimeMillis();
        // Media starts as oversea whenever the brand check is false. For those builds, an admin
        // value (when present) overwrites hasChinaNode, and media oversea becomes its negation.
        // For example, admin true gives hasChinaNode true and isMediaOversea false, while a null
        // admin value keeps the earlier hasChinaNode.
        boolean isMediaOversea = !BrandManager.getInstance().getBrandInfo().isFeishuBrand();
        if (isMediaOversea) {
            Boolean adminHasChinaNode = AdminNodeConfig.getHasChinaNode(meeting);
            if (adminHasChinaNode != null) {
                Logger2.i("", "[init]", "AdminHasChinaNode = " + adminHasChinaNode);
                hasChinaNode = adminHasChinaNode;
            }
            isMediaOversea = !hasChinaNode;
        }

        PreviewAppreciableEvent.onInitEngineStart();
        // Data oversea is the negation of the China-mainland geo flag. An empty or null
        // rtcJsonParam is replaced by "{}" so the engine always gets a JSON object string.
        createEngine(vendorType, lobbySessionId, DesktopUtil.isDesktopDevice(VcDependency.getContext()), isMediaOversea,
                !BrandManager.getInstance().getBrandInfo().isChinaMainlandGeo(), null, "",
                channelProfile, null, TextUtils.isEmpty(rtcJsonParam) ? "{}" : rtcJsonParam, null);
        // The engine now exists, so the SDK version is read once here and kept in cachedId for
        // getSdkVersion.
        cachedId = super.getSdkVersion();
        PreviewAppreciableEvent.onInitEngineEnd();
        // When initEngine runs on the work thread, setConferenceInfoProvider runs inline rather
        // than being queued behind this task, so the provider is set before any later posted call.
        setConferenceInfoProvider(connectState = new ConnectStateProvider());
        // The measured cost covers engine creation and provider setup but not the labs binding
        // that follows.
        long costTime = System.currentTimeMillis() - beginTime;
        PreviewAppreciableEvent.onLabsInitStart();
        LabsManager.getInstance().bindMeeting(meeting);
        PreviewAppreciableEvent.onLabsInitEnd();
        Permission.reportInitCost(costTime, cachedId);
    }

    /**
     * Two passes: the id is encrypted and Base64-encoded, then that text is encrypted again for
     * the server and Base64-encoded. Any exception logs and returns the input unchanged. A null
     * input becomes the string "null" through the concatenation before encryption.
     */
    public static String encodeTenantId(String tenantId) {
        try {
            String tenantV2 = new String(Base64Coder.encode(CryptoUtils.encrypt(tenantId + "")));
            tenantV2 = new String(Base64Coder.encode(CryptoUtils.encryptForServer("" + tenantV2)));
            Logger2.i("", "[encodeTenantId]", "" + tenantId + ", encrypt id = " + tenantV2);
            return tenantV2;
        } catch (Exception e) {
            Logger2.e("", "[encodeTenantId]", e.getMessage());
        }
        return tenantId;
    }

    /**
     * Typical wrapper: the public override logs a Post entry and queues the Internal method, which
     * logs a Handle entry and calls the base class on the work thread.
     */
    @Override
    public void setPlaybackDigitalMute(boolean mute) {
        logPerf("setPlaybackDigitalMute", "Post message");
        runOnWorkThread(() -> setPlaybackDigitalMuteInternal(mute));
    }

    private void setPlaybackDigitalMuteInternal(boolean mute) {
        logPerf("setPlaybackDigitalMute", "Handle message");
        super.setPlaybackDigitalMute(mute);
    }

    @Override
    public void setPublishChannel(String pubUrl) {
        logPerf("setPublishChannel", "Post message");
        runOnWorkThread(() -> setPublishChannelInternal(pubUrl));
    }

    /**
     * Builds a 16:9 capture size from the default publish resolution. For example, res 360 gives
     * width (int)(1.7777778F * 360) = 640, and res 720 gives 1280. It pushes the size through the
     * posting setVideoCaptureConfig and records it in the fps-degrade tracker for getCaptureFps.
     */
    private void updateCaptureConfig() {
        int fps;
        int res;
        ResolutionConfig channelHigh = getDefaultResolution();
        res = channelHigh.getRes();
        fps = channelHigh.getFps();

        int height = res;
        int width = (int) (1.7777778F * height);
        RtcVideoCaptureConfig captureConfig = new RtcVideoCaptureConfig(width, height, fps);

        setVideoCaptureConfig(captureConfig);

        getEffectFpsDegrade().updateCaptureConfig(captureConfig);
    }

    @Override
    public void setRemoteUserPriority(String uid, String token, RtcConstants.RemoteUserPriority uplinkPriority) {
        logPerf("setRemoteUserPriority", "Post message");
        runOnWorkThread(() -> setRemoteUserPriorityInternal(uid, token, uplinkPriority));
    }

    /**
     * Returns the config's flag, which may be null, and reports the lookup cost only when a config
     * exists. With no config at all it returns true. getExtraJsonParams leaves rtc.enable_ka_media
     * out when the result is null.
     */
    private Boolean isKAMediaEnabled() {
        long startTime = System.currentTimeMillis();
        KaMediaConfig kaConfig = KaConfigProvider.getConfig();
        if (kaConfig != null) {
            Boolean enableKAMedia = kaConfig.getEnableKaMedia();
            GalleryRouter.reportKaMediaCost(traceId, System.currentTimeMillis() - startTime);
            Logger2.i("", "isEnableKAMedia", "enableKAMedia = " + enableKAMedia);
            return enableKAMedia;
        }
        return true;
    }

    /**
     * The listener is attached in the base class on the work thread, not on the caller's thread.
     */
    @Override
    public void setRenderListener(View view, RenderListener listener) {
        logPerf("setRenderListener", "Post message");
        runOnWorkThread(() -> setRenderListenerInternal(view, listener));
    }

    @Override
    public void setRenderMode(View view, int renderMode) {
        logPerf("setRenderMode", "Post message");
        runOnWorkThread(() -> setRenderModeInternal(view, renderMode));
    }

    /**
     * Reached on the work thread, then moved again to the UI thread, so a render-mode change takes
     * two queue hops before it touches the view.
     */
    private void setRenderModeInternal(View view, int renderMode) {
        logPerf("setRenderMode", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setRenderMode(view, renderMode));
    }

    /**
     * The first argument is the landscape flag; isPost true routes encoder settings through this
     * class's posting overrides, false calls the base class directly on the current thread. The
     * list is refilled from scratch each call. On devices that are neither multi-resolution,
     * new-layout nor large-screen, it stays empty and the encoder is left alone.
     */
    private void setPublishConfig(boolean orientation, boolean isPost) {
        boolean isNewLayout = MultiResolutionUtils.isNewLayoutEnable();
        boolean supportMultiRes = MultiResolutionUtils.isMultiResolution();
        boolean enableSupportDowngrade = MultiResolutionUtils.isHighResolutionEnable();
        boolean isPad = VCDeviceUtils.isLargeScreen();
        Logger2.i("", "[setPublishConfig]", "landscape = " + orientation + "" + isPad + " isNewLayoutEnable = " + isNewLayout +
                " isMultiResolution = " + supportMultiRes + "" + enableSupportDowngrade + " isDowngrade = " + isDowngradeMeeting);
        publishSolutions.clear();
        if (supportMultiRes) {
            // The meeting's config service is preferred; with no meeting the global default
            // settings supply the multi-resolution config, and an empty config object replaces a
            // missing one.
            MultiResolutionConfig config = (meeting != null
                    ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                    : MeetingSettingsManager.getDefault()).getMultiResolutionConfig();
            if (config == null) {
                config = new MultiResolutionConfig();
            }
            PublishConfig downgradeConfig = null;
            // Downgraded meetings try the dedicated downgrade publish config first and fall back
            // to the normal publish config when that one is absent.
            if (isDowngradeMeeting) {
                downgradeConfig = config.getDowngradePublishConfig();
            }
            if (downgradeConfig == null) {
                // default config
                downgradeConfig = config.getPublishConfig();
            }

            if (downgradeConfig != null) {
                ArrayList<ResolutionConfig> channelConfigs;
                ArrayList<ResolutionConfig> mainConfigs;
                // Low lists are used when the meeting is downgraded or high resolution is
                // disabled; otherwise the high lists. For example, a non-downgraded meeting with
                // high resolution enabled publishes getChannelHigh and getMainHigh.
                if (isDowngradeMeeting || !enableSupportDowngrade) {
                    channelConfigs = downgradeConfig.getChannel();
                    mainConfigs = downgradeConfig.getMain();
                } else {
                    channelConfigs = downgradeConfig.getChannelHigh();
                    mainConfigs = downgradeConfig.getMainHigh();
                }
                List<VideoSolution> channelSolutions = MultiResolutionUtils.toVideoSolutions(orientation, channelConfigs);
                List<VideoSolution> mainSolutions = MultiResolutionUtils.toVideoSolutions(orientation, mainConfigs);
                if (isPost) {
                    setVideoEncoderConfig(channelSolutions, mainSolutions);
                } else {
                    super.setVideoEncoderConfig(channelSolutions, mainSolutions);
                }
                Logger2.i("", "[setPublishConfig]", "channel=" + channelSolutions.size() + ",main=" + mainSolutions.size());
                // The stored list holds channel solutions followed by main solutions, so readers
                // of getPublishSolutions see both groups in that order.
                publishSolutions.addAll(channelSolutions);
                publishSolutions.addAll(mainSolutions);
            }
        } else if (isNewLayout || isPad) {
            // Without multi-resolution, new-layout and large-screen devices publish the utility's
            // default solution set for the current orientation through setEncoderVideoProfiles.
            publishSolutions.addAll(MultiResolutionUtils.getDefaultSolutions(orientation));
            if (isPost) {
                setEncoderVideoProfiles(publishSolutions.toArray(new VideoSolution[0]));
            } else {
                super.setEncoderVideoProfiles(publishSolutions.toArray(new VideoSolution[0]));
            }
            Logger2.i("", "[setPublishConfig]", "publishSolutions=" + publishSolutions.size());
        }
    }

    /**
     * Only new-layout or large-screen devices are reconfigured here, and the result goes through
     * the posting overrides. Multi-resolution devices without those traits keep the encoder
     * settings chosen at engine setup.
     */
    public void reapplyPublishConfig(boolean orientation) {
        if (MultiResolutionUtils.isNewLayoutEnable() || VCDeviceUtils.isLargeScreen()) {
            setPublishConfig(orientation, true);
        }
    }

    /**
     * The load result reaches the callback on the work thread, or inline when no Handler exists; a
     * null callback is allowed and the result is then dropped.
     */
    public void preloadEffectAsync(int resId, String filePath, LobbyStateListenerHolder<Integer> callback) {
        logPerf("preloadEffect", "Post message");
        runOnWorkThread(() -> preloadEffectInternal(resId, filePath, callback));
    }

    public void playEffectAsync(int resId, String filePath, boolean loopCount, int publishRange, int sendRange, LobbyStateListenerHolder<Integer> callback) {
        logPerf("playEffect", "Post message");
        runOnWorkThread(() -> playEffectInternal(resId, filePath, loopCount, publishRange, sendRange, callback));
    }

    public void unloadEffectAsync(int resId, LobbyStateListenerHolder<Integer> callback) {
        logPerf("unloadEffect", "Post message");
        runOnWorkThread(() -> unloadEffectInternal(resId, callback));
    }

    /**
     * Empty or null cache falls back to the base class. The value stored by initEngine is normally
     * returned, and an empty base result is retried on the next call.
     */
    @Override
    public String getSdkVersion() {
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = super.getSdkVersion();
        }
        return cachedId;
    }

    /**
     * Same lazy cache as getSdkVersion but for the RTC device id, kept in cachedVersion.
     */
    @Override
    public String getRtcDeviceId() {
        if (TextUtils.isEmpty(cachedVersion)) {
            cachedVersion = super.getRtcDeviceId();
        }
        return cachedVersion;
    }

    /**
     * cachedId holds the SDK version and cachedVersion holds the RTC device id; both are filled
     * lazily and never cleared by reset.
     */
    private String cachedId;
    private String cachedVersion;

    @Override
    public void login(String uid, String token) {
        logPerf("login", "Post message");
        runOnWorkThread(() -> loginInternal(uid, token));
    }

    @Override
    public void logout() {
        logPerf("logout", "Post message");
        runOnWorkThread(this::logoutInternal);
    }

    /**
     * Runs synchronously on the caller's thread so the view can be returned; the view is marked so
     * RenderViewUtils can later recognise it as an engine render view.
     */
    @Override
    public View createRenderView(boolean isLocal) {
        View surface = super.createRenderView(isLocal);
        RenderViewUtils.markAsRenderView(surface, true);
        return surface;
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        logPerf("muteLocalAudioStream", "Post message");
        runOnWorkThread(() -> muteLocalAudioStreamInternal(mute));
    }

    @Override
    public boolean isRtcEnabled() {
        return true;
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        logPerf("muteLocalVideoStream", "Post message");
        runOnWorkThread(() -> muteLocalVideoStreamInternal(mute));
    }

    /**
     * The engine's mute state is read on the work thread, so the answer reflects every mute call
     * queued before this one.
     */
    public void isMuteLocalAudioAsync(LobbyStateListenerHolder<Boolean> callback) {
        logPerf("isMuteLocalAudio", "Post message");
        runOnWorkThread(() -> isMuteLocalAudioInternal(callback));
    }

    public void isMuteLocalVideoAsync(LobbyStateListenerHolder<Boolean> callback) {
        logPerf("isMuteLocalVideo", "Post message");
        runOnWorkThread(() -> isMuteLocalVideoInternal(callback));
    }

    /**
     * The capture permission check runs first; if it or the synchronous base start throws, the
     * failure is logged and a share-failed toast is shown instead of propagating the exception.
     */
    public void startScreenCapturerWithToken(Intent data, int screenWidth, int screenHeight, int frameRate, int minFrameRate) {
        try {
            Token token = new Token("LARK-PSDA-VC_start_screen_capture");
            SensitiveApiChecker.INSTANCE.checkScreenCapture(token);
            super.startScreenCapture(data, screenWidth, screenHeight, frameRate, minFrameRate);
        } catch (Exception ex) {
            Logger2.e("", "[startScreenCapturerWithToken]", "sensitive API exception: " + ex.getMessage());
            ToastUtils.showToast(R.string.View_G_FailShareForNow);
        }
    }

    /**
     * startScreenAudioCapture is the posting override, so only the permission check and inline
     * starts can end up in this catch; engine failures on the work thread do not.
     */
    public void startScreenAudioCaptureWithToken(Intent data) {
        try {
            Token token = new Token("LARK-PSDA-VC_start_screen_audio_capture");
            SensitiveApiChecker.INSTANCE.checkScreenAudioCapture(token);
            startScreenAudioCapture(data);
        } catch (Exception ex) {
            Logger2.e("", "[startScreenAudioCaptureWithToken]", "sensitive API exception: " + ex.getMessage());
            ToastUtils.showToast(R.string.View_G_FailShareForNow);
        }
    }

    /**
     * The flag becomes false as soon as the start is handed off, so it reports the permission
     * check and inline failures only. On failure, the mic toast is posted to the UI thread because
     * this may run off it.
     */
    public void startLocalAudioCaptureWithToken() {
        try {
            Token token = new Token("LARK-PSDA-VC_VcRtcService_startLocalAudioCapture");
            SensitiveApiChecker.INSTANCE.checkAudioRecord(token);
            startLocalAudioCapture();
            this.audioCaptureFailed = false;
        } catch (Exception ex) {
            Logger2.e("", "[startLocalAudioCaptureWithToken]", "sensitive API exception: " + ex.getMessage());
            audioCaptureFailed = true;
            ThreadUtils2.runOnUiThread(VcRtcService::showMicNotWorkingToast);
        }
    }

    public boolean isAudioCaptureFailed() {
        return audioCaptureFailed;
    }

    public boolean isPreviewFailed() {
        return previewFailed;
    }

    public boolean isScreenSharing() {
        return screenCaptureEnabled;
    }

    /**
     * On any exception from the camera check or the start, the failure is recorded, a preview stop
     * is posted and the camera toast is shown on the UI thread.
     */
    public void startPreviewWithToken(String lobbySessionId, PreviewCallback callback) {
        try {
            startPreviewInternal(lobbySessionId, callback);
        } catch (Exception ex) {
            Logger2.e("", "[startPreviewWithToken]", "sensitive API exception: " + ex.getMessage());
            previewFailed = true;
            stopPreview();
            ThreadUtils2.runOnUiThread(VcRtcService::showCameraNotWorkingToast);
        }
    }

    /**
     * Same start as startPreviewWithToken but without the catch, so a failing camera check reaches
     * the caller.
     */
    public void startPreviewDirect(String lobbySessionId, PreviewCallback callback) {
        startPreviewInternal(lobbySessionId, callback);
    }

    private static void showMicNotWorkingToast() {
        ToastUtils.showToast(R.string.View_VM_MicNotWorking);
    }

    private static void showCameraNotWorkingToast() {
        ToastUtils.showToast(R.string.View_VM_CameraNotWorking);
    }

    /**
     * Queues resetInternal behind any calls already posted, so pending engine calls for the old
     * session run before the teardown.
     */
    public void resetAsync() {
        logPerf("reset", "Post message");
        runOnWorkThread(this::resetInternal);
    }

    /**
     * Sends a rtc.video_dump block only when dump nodes are configured. With no nodes,
     * putRtcDumpConfig returns the null it was given and nothing is sent.
     */
    public void applyNetworkConfig(boolean enable) {
        JSONObject jsonObject = putRtcDumpConfig(null, enable);
        if (jsonObject != null) {
            setRtcRuntimeParameters(jsonObject);
        }
    }

    /**
     * Concatenating with an empty string turns the public Documents directory File into its path
     * text.
     */
    public String getDumpDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "";
        return path;
    }

    /**
     * Flips between front and back using the last requested camera; any other camera id leaves the
     * camera as it is.
     */
    public void autoSwitchCamera() {
        Logger2.i("", "[autoSwitchCamera]", "cameraId = " + cameraId);
        if (cameraId == CameraId.CAMERA_ID_FRONT) {
            switchCamera(CameraId.CAMERA_ID_BACK);
        } else if (cameraId == CameraId.CAMERA_ID_BACK) {
            switchCamera(CameraId.CAMERA_ID_FRONT);
        }
    }

    private void isMuteLocalVideoInternal(LobbyStateListenerHolder<Boolean> callback) {
        logPerf("isMuteLocalVideo", "Handle message");
        boolean result = super.isMuteLocalVideo();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Reads the engine's audio mute state on the work thread and passes it to the callback if one
     * is given.
     */
    private void isMuteLocalAudioInternal(LobbyStateListenerHolder<Boolean> callback) {
        logPerf("isMuteLocalAudio", "Handle message");
        boolean result = super.isMuteLocalAudio();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Sends the raw bytes through the base class on the work thread and passes the returned long
     * to the callback if one is given.
     */
    private void sendServerBinaryMessageInternal(byte[] raw, LobbyStateListenerHolder<Long> callback) {
        logPerf("sendServerBinaryMessage", "Handle message");
        long result = sendServerBinaryMessage(raw);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void sendServerBinaryMessageAsync(byte[] raw, LobbyStateListenerHolder<Long> callback) {
        logPerf("sendServerBinaryMessage", "Post message");
        runOnWorkThread(() -> sendServerBinaryMessageInternal(raw, callback));
    }

    private void setExternalVideoSourceInternal() {
        logPerf("setExternalVideoSource", "Handle message");
        super.setExternalVideoSource();
    }

    /**
     * Returns the audio dump part of the RTC video dump settings, from the meeting when one is
     * stored or from the default settings otherwise; null when either level is missing.
     */
    public AudioDumpConfig getRtcScreenCaptureConfig() {
        RtcVideoDumpConfig dumpConfig = (meeting != null
                ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                : MeetingSettingsManager.getDefault()).getRtcVideoDumpConfig();
        if (dumpConfig != null && dumpConfig.getAudioDumpConfig() != null) {
            return dumpConfig.getAudioDumpConfig();
        }
        return null;
    }

    /**
     * True only when the audio dump config exists and is enabled.
     */
    public boolean hasScreenCaptureStream() {
        AudioDumpConfig sourceConfig = getRtcScreenCaptureConfig();
        return sourceConfig != null && sourceConfig.isEnable();
    }

    /**
     * True when either video dump nodes are configured or the audio dump is enabled.
     */
    public boolean hasRtcVideoDump() {
        return getVideoDumpNodes() != null || hasScreenCaptureStream();
    }

    /**
     * Returns the node list only when video dumping is enabled and the list is non-null and
     * non-empty; otherwise null. Callers treat null as meaning no video dump.
     */
    public List<String> getVideoDumpNodes() {
        RtcVideoDumpConfig dumpConfig = (meeting != null
                ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                : MeetingSettingsManager.getDefault()).getRtcVideoDumpConfig();
        if (dumpConfig != null && dumpConfig.getVideoDumpConfig() != null && dumpConfig.getVideoDumpConfig().isEnable() &&
                dumpConfig.getVideoDumpConfig().getNodes() != null && !dumpConfig.getVideoDumpConfig().getNodes().isEmpty()) {
            return dumpConfig.getVideoDumpConfig().getNodes();
        }
        return null;
    }

    /**
     * Passes the perf-adjust request to the base class on the work thread and reports its boolean
     * result to the optional callback.
     */
    private void setNextPerfAdjustUnitInternal(RtcConstants.PerfAdjustUnitType unitType, RtcConstants.PerfAdjustDirection direction, double degradationPreference, LobbyStateListenerHolder<Boolean> callback) {
        logPerf("setNextPerfAdjustUnit", "Handle message");
        boolean result = super.setNextPerfAdjustUnit(unitType, direction, degradationPreference);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void setNextPerfAdjustUnitAsync(RtcConstants.PerfAdjustUnitType unitType, RtcConstants.PerfAdjustDirection direction, double degradationPreference, LobbyStateListenerHolder<Boolean> callback) {
        logPerf("setNextPerfAdjustUnit", "Post message");
        runOnWorkThread(() -> setNextPerfAdjustUnitInternal(unitType, direction, degradationPreference, callback));
    }

    /**
     * Adds the video dump block under rtc.video_dump. With no dump configured, extraJson is
     * returned as given, which may be null; a null extraJson with a dump config becomes a new
     * object. A failed put is logged and the object is returned as far as it got.
     */
    private JSONObject putRtcDumpConfig(JSONObject extraJson, boolean enable) {
        try {
            JSONObject json = getRtcVideoDumpConfig2(enable);
            if (json == null) {
                return extraJson;
            }
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            extraJson.put("rtc.video_dump", json);
        } catch (Exception ex) {
            Logger2.e("", "[putRtcDumpConfig]", ex.getMessage());
        }

        return extraJson;
    }

    /**
     * Returns null when no nodes are configured. Otherwise it creates the dump directory if
     * missing and builds start_on_init false, the enable flag, the directory and the node list. An
     * exception after the object exists returns it partly filled.
     */
    private JSONObject getRtcVideoDumpConfig2(boolean enable) {
        JSONObject dumpJson = null;
        try {
            List<String> dumpNodes = getVideoDumpNodes();
            if (dumpNodes == null) {
                return null;
            }
            String dumpDir = getDumpDirectory();
            File dumpFile = VfsFile.Companion.create(dumpDir);
            if (!dumpFile.exists()) {
                dumpFile.mkdirs();
            }
            Logger2.i("", "[getRtcVideoDumpConfig]", dumpDir + ", exists = " + dumpFile.exists() + ", enable = " + enable);
            dumpJson = new JSONObject();
            dumpJson.put("start_on_init", false);
            dumpJson.put("enable", enable);
            dumpJson.put("directory", dumpDir);
            dumpJson.put("dump_node", new JSONArray(dumpNodes));
        } catch (Exception ex) {
            Logger2.e("", "[getRtcVideoDumpConfig]", ex.getMessage());
        }
        return dumpJson;
    }

    /**
     * Empties the shared dump directory; failures are only logged.
     */
    public void clearRtcDumpDir() {
        try {
            String dumpDir = getDumpDirectory();
            FileUtils.clearDir(dumpDir);
            Logger2.i("", "[clearRtcDumpDir]", dumpDir);
        } catch (Exception ex) {
            Logger2.e("", "[clearRtcDumpDir]", ex.getMessage());
        }
    }

    /**
     * Does nothing unless the audio dump config exists and is enabled. It then creates the
     * directory if missing and sends rtc.audio_dump with enable, path, mode, length and type list
     * through the posting setRtcRuntimeParameters.
     */
    public void setAudioDump(boolean enable) {
        try {
            AudioDumpConfig config = getRtcScreenCaptureConfig();
            if (config == null || !config.isEnable()) {
                return;
            }
            String dumpDir = getDumpDirectory();
            File dumpFile = VfsFile.Companion.create(dumpDir);
            if (!dumpFile.exists()) {
                dumpFile.mkdirs();
            }
            Logger2.i("", "[setAudioDump]", dumpDir + ", exists = " + dumpFile.exists() + ", enable = " + enable);
            JSONObject dumpJson = new JSONObject();
            dumpJson.put("enable", enable);
            dumpJson.put("path", dumpDir);
            dumpJson.put("mode", config.getMode());
            dumpJson.put("length", config.getLength());
            dumpJson.put("type", new JSONArray(config.getTypes()));

            JSONObject rtcJson = new JSONObject();
            rtcJson.put("rtc.audio_dump", dumpJson);
            setRtcRuntimeParameters(rtcJson);
        } catch (Exception ex) {
            Logger2.e("", "[setAudioDump]", ex.getMessage());
        }

    }

    private void setDeviceOrientationInternal(int orientation) {
        logPerf("setDeviceOrientation", "Handle message");
        super.setDeviceOrientation(orientation);
    }

    /**
     * Only in the main process and when the brand check is false, hasChinaNode is seeded from the
     * stored key, defaulting to false. preInit runs in every process either way.
     */
    public void initInMainProcess() {
        if (ProcessUtils.isMainProcess(VcDependency.getContext())
                && !BrandManager.getInstance().getBrandInfo().isFeishuBrand()) {
            hasChinaNode = KvStore.getGlobal().getBoolean("vc_admin_has_china_node", false);
            Logger2.i("", "[initInMainProcess]", "hasChinaNode: " + hasChinaNode);
        }
        preInit(VcDependency.getContext());
    }

    /**
     * The orientation reaches the base class on the work thread, after any calls queued before it.
     */
    @Override
    public void setDeviceOrientation(int orientation) {
        logPerf("setDeviceOrientation", "Post message");
        runOnWorkThread(() -> setDeviceOrientationInternal(orientation));
    }

    @Override
    public String getClientVersion() {
        return VcModuleDependency.getClientVersion();
    }

    @Override
    public String getRenderViewInfo(View userCardView, View callOutView) {
        return super.getRenderViewInfo(userCardView, callOutView);
    }

    /**
     * Starts from the base class's params, or a new object when they are null, and adds fixed
     * entries, KA media, pre-connection, feature flags, domain, bandwidth, app JSON params and
     * video dump, in that order. Later steps overwrite keys already set, so settings JSON copied
     * by putRtcJsonParam can replace earlier values. A JSONException stops the remaining steps,
     * but the object is still returned.
     */
    @Override
    protected JSONObject getExtraJsonParams() {
        JSONObject jsonObject = super.getExtraJsonParams();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("", 8);
            jsonObject.put("", String.valueOf(AppInfo.getInstance().getAppId()));
            jsonObject.put("rtc.enable_external_audio_route_control", true);
            jsonObject.put("rtc.log_path", RtcLogPath.get(VcDependency.getContext()));
            Boolean isEnableKAMedia = isKAMediaEnabled();
            if (isEnableKAMedia != null) {
                jsonObject.put("rtc.enable_ka_media", isEnableKAMedia);
            }
            putPreConnectionConfig(jsonObject);
            jsonObject.put("", getRtcFGConfig());
            putDomainConfig(jsonObject);
            putBandwidthJsonParams(jsonObject);
            putRtcJsonParam(jsonObject);
            putRtcDumpConfig(jsonObject, true);
            Logger2.i("", "[getExtraJsonParams]", jsonObject.toString());
        } catch (JSONException e) {
            Logger2.e("", "[getExtraJsonParams]", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Adds rtc.pre_connection_config with a nested hybird_cloud_config holding prefer_ka_nodes and
     * fallback_threshold, only when a KA config exists; otherwise it logs and adds nothing.
     */
    private void putPreConnectionConfig(JSONObject jsonObject) {
        JSONObject preConnectionJson = new JSONObject();
        JSONObject hybridCloudJson = new JSONObject();
        KaMediaConfig kaConfig = KaConfigProvider.getConfig();
        try {
            if (kaConfig != null) {
                hybridCloudJson.put("prefer_ka_nodes", kaConfig.getPreferKaNodes());
                hybridCloudJson.put("fallback_threshold", kaConfig.getFallbackThreshold());
                preConnectionJson.put("hybird_cloud_config", hybridCloudJson);
                jsonObject.put("rtc.pre_connection_config", preConnectionJson);
            } else {
                Logger2.e("", "putPreConnectionConfig", "config is null");
            }
        } catch (JSONException e) {
            Logger2.e("", "putPreConnectionConfig", e.getMessage());
        }
    }

    /**
     * Copies every top-level key of the app config's JSON string into the target, overwriting keys
     * with the same name. A missing or empty string adds nothing, and malformed JSON is logged
     * after the keys copied so far.
     */
    private void putRtcJsonParam(JSONObject jsonObject) {
        try {
            RtcAppConfig config = (meeting != null
                    ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                    : MeetingSettingsManager.getDefault()).getRtcAppConfig();
            if (config == null || TextUtils.isEmpty(config.getJsonParam())) {
                return;
            }
            JSONObject tempJson = new JSONObject(config.getJsonParam());
            Iterator<String> it = tempJson.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                jsonObject.put(key, tempJson.opt(key));
            }
        } catch (JSONException e) {
            Logger2.e("", "[putRtcJsonParam]", e.getMessage());
        }
    }

    /**
     * Copies only the nested bw_threshold object. A missing level makes getJSONObject throw, and
     * the catch logs the raw settings string and adds nothing.
     */
    private void putBandwidthJsonParams(JSONObject jsonObject) {
        String bandwidthJson = VCSettingsService.getSettingsWithUserComponentContext(meeting, SdkBandwidthThrottleConfig.class);
        try {
            if (!TextUtils.isEmpty(bandwidthJson)) {
                JSONObject tempJson = new JSONObject(bandwidthJson);
                JSONObject bwJson = tempJson.getJSONObject("").getJSONObject("bw_threshold");
                if (bwJson != null) {
                    jsonObject.put("bw_threshold", bwJson);
                }
            }
        } catch (Exception e) {
            Logger2.e("", "[getBandwidthJsonParams]", "json=" + bandwidthJson);
        }
    }

    /**
     * Flattens the feature-flag JSON into comma-separated key=value pairs, removing the client rtc
     * prefix and any whitespace after it from each key. For example, that prefix plus simulcast
     * set to true yields simulcast=true. Pair order follows the JSONObject key iteration. An empty
     * config or parse failure yields "simulcast=true".
     */
    private String getRtcFGConfig() {
        RtcFgConfigCall config = new RtcFgConfigCall();
        String fgJsonString = config.getConfig();
        if (!TextUtils.isEmpty(fgJsonString)) {
            try {
                JSONObject fgJson = new JSONObject(fgJsonString);
                Iterator<String> it = fgJson.keys();
                StringBuilder fgString = new StringBuilder();
                boolean first = true;
                while (it.hasNext()) {
                    if (!first) {
                        fgString.append(",");
                    }
                    String key = it.next();
                    fgString.append(key.replaceFirst("byteview.callmeeting.client.rtc.\\s*", ""))
                            .append("=").append(fgJson.opt(key));
                    first = false;
                }
                String rtcFgString = fgString.toString();
                Logger2.i("", "[setRtcFGConfig]", fgJsonString + "\n" + rtcFgString);
                return rtcFgString;
            } catch (Exception e) {
                Logger2.e("", "[setRtcFGConfig]", e.getMessage());
                return "simulcast=true";
            }
        }
        return "simulcast=true";
    }

    /**
     * Uses the vendor type and oversea flags stored by the base class, so it reflects the values
     * from the engine creation in progress.
     */
    private void putDomainConfig(JSONObject jsonObject) {
        putRtcEnvDomainConfig("", jsonObject, currentVendorType, mediaOversea, dataOversea);
    }

    /**
     * Adds the domain config into the same object, then rtc.ka_configure with the channel name,
     * rtc.is_oversea with both oversea flags and a fixed rtc.channel_profile value. A
     * JSONException is logged after whatever was already added.
     */
    public static void putRtcEnvDomainConfig(String tag, JSONObject jsonObject, int vendorType, boolean isMediaOversea, boolean isDataOversea) {
        try {
            String channel = getChannelName();
            getDomainConfig(tag, jsonObject, vendorType, isMediaOversea);
            JSONObject kaJson = new JSONObject();
            kaJson.put("kaChannel", channel);
            JSONObject isOverseaJson = new JSONObject();
            isOverseaJson.put("isMediaOversea", isMediaOversea);
            isOverseaJson.put("isDataOversea", isDataOversea);
            jsonObject.put("rtc.ka_configure", kaJson);
            jsonObject.put("rtc.is_oversea", isOverseaJson);
            jsonObject.put("rtc.channel_profile", 16);

        } catch (JSONException e) {
            Logger2.e("", "[putRtcEnvDomainConfig]", e.getMessage());
        }
    }

    /**
     * Chooses dispatch domains and default IPs by channel. For "saas" the frontier domains and
     * default IPs are dropped, so dispatch uses the vendor-keyed domains. For other channels,
     * non-empty frontier domains replace them, default IPs are added, and the first default IP
     * followed by "/report" becomes the log websocket URL.
     */
    public static JSONObject getDomainConfig(String tag, JSONObject extraJson, int vendorType, boolean isMediaOversea) {
        String channel = getChannelName();
        List<String> domains = VcModuleDependency.getDomainDependency().getDomains(getDomainKey(tag, vendorType, isMediaOversea));
        List<String> frontierDomains = VcModuleDependency.getDomainDependency().getFrontierDomains();
        List<String> defaultIps = VcModuleDependency.getDomainDependency().getDefaultIps();
        Logger2.i(tag, "[getDomainConfig]", channel + " domain: "
                + domains + "\n"
                + "frontier: " + frontierDomains + "\n"
                + "defaultips: " + defaultIps);

        // Any channel other than "saas" counts as a KA build here, matching getChannelName, which
        // returns "saas" unless the package is a KA build.
        boolean isToB = !TextUtils.equals("saas", channel);
        if (!isToB) {
            frontierDomains = null;
            defaultIps = null;
        }
        if (!CollectionUtils.isEmpty(frontierDomains)) {
            domains = frontierDomains;
        }
        // A null target is replaced by a new object, so callers such as updateMediaOverseaConfig
        // can pass null and use the return value.
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        try {
            JSONObject domainConfig = new JSONObject();
            if (!CollectionUtils.isEmpty(domains)) {
                JSONArray jsonArray = new JSONArray();
                int len = domains.size();
                for (int i = 0; i < len; i++) {
                    jsonArray.put(i, domains.get(i));
                }
                domainConfig.putOpt("dispatch", jsonArray);
            }
            if (!CollectionUtils.isEmpty(defaultIps)) {
                JSONArray jsonArray = new JSONArray();
                int len = defaultIps.size();
                for (int i = 0; i < len; i++) {
                    jsonArray.put(i, defaultIps.get(i));
                }
                domainConfig.putOpt("default_ip", jsonArray);
            }
            if (isToB && !CollectionUtils.isEmpty(defaultIps)) {
                extraJson.put("rtc.log_sdk_websocket_url", "" + defaultIps.get(0) + "/report");
            }
            extraJson.put("rtc.domain_config", domainConfig);
            // The extra numeric entry is 0 for vendor types 0 and 1 and 2 for every other type.
            extraJson.put("", vendorType == 1 || vendorType == 0 ? 0 : 2);
        } catch (JSONException e) {
            Logger2.e(tag, "[getDomainConfig]", e.getMessage());
        }
        Logger2.i(tag, "[getDomainConfig]", extraJson.toString());
        return extraJson;
    }

    /**
     * Chooses the domain lookup key from the vendor type and the media oversea flag, giving each
     * known vendor type its own pair of branches. Unknown types are logged and handled like types
     * 0 and 1. The chosen key is logged with its inputs.
     */
    private static String getDomainKey(String tag, int vendorType, boolean isMediaOversea) {
        String key = "";
        if (vendorType == 1 || vendorType == 0) {
            if (!isMediaOversea) {
                key = "";
            }
        } else if (vendorType == 2) {
            if (isMediaOversea) {
                key = "";
            } else {
                key = "";
            }
        } else if (vendorType == 240) {
            if (isMediaOversea) {
                key = "";
            } else {
                key = "";
            }
        } else if (vendorType == 241) {
            if (isMediaOversea) {
                key = "";
            } else {
                key = "";
            }
        } else if (vendorType == 255) {
            if (isMediaOversea) {
                key = "";
            } else {
                key = "";
            }
        } else {
            Logger2.i(tag, "[getDomainKey]", "invalid vendorType: " + vendorType);
            if (!isMediaOversea) {
                key = "";
            }
        }
        Logger2.i(tag, "[getDomainKey]", "domainKey = " + key + " vendorType = " + vendorType + " isMediaOversea = " + isMediaOversea);
        return key;
    }

    /**
     * Defaults to "saas" and is replaced by the package's build channel only when the package is a
     * KA build.
     */
    private static String getChannelName() {
        String channel = "saas";
        Context context = VcDependency.getContext();
        if (PackageChannelManager.isKABuildPackage(context)) {
            channel = PackageChannelManager.getBuildPackageChannel(context);
        }
        return channel;
    }

    /**
     * Mutates the caller's object by adding is_oversea as "1" or "0", then sends the whole object
     * as one string under rtc.common_extra_info. For example, {"a":1} with media oversea becomes
     * the string {"a":1,"is_oversea":"1"} inside the wrapper. A null object sends nothing.
     */
    public void setCommonExtraInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            jsonObject.put("is_oversea", mediaOversea ? "1" : "0");
            String rawString = jsonObject.toString();
            JSONObject rtcJsonObject = new JSONObject();
            rtcJsonObject.put("rtc.common_extra_info", rawString);
            Logger2.i("", "[setCommonExtraInfo]", rtcJsonObject.toString());
            setRtcRuntimeParameters(rtcJsonObject);
        }
    }

    @Override
    public String getCustomRtcConfig() {
        return "";
    }

    /**
     * Picks the default entry from the current publish channel list; when the utility finds none,
     * for example because multi-resolution is off and the list is null, it falls back to 360 at 15
     * fps.
     */
    public ResolutionConfig getDefaultResolution() {
        List<ResolutionConfig> list = getPublishChannelConfigs();
        ResolutionConfig defaultConfig = MultiResolutionUtils.getDefaultResolution(list);
        if (defaultConfig == null) {
            defaultConfig = new ResolutionConfig();
            defaultConfig.setRes(360);
            defaultConfig.setFps(15);
        }
        return defaultConfig;
    }

    /**
     * Prefers the capture config last recorded by updateCaptureConfig and falls back to the
     * default resolution's fps when none has been recorded yet.
     */
    public int getCaptureFps() {
        RtcVideoCaptureConfig captureConfig = getEffectFpsDegrade().getCaptureConfig();
        if (captureConfig == null) {
            return getDefaultResolution().getFps();
        }
        return captureConfig.fps;
    }

    /**
     * Returns the fps of the smallest configured resolution at or above res. For example, with
     * 360@15, 720@24 and 1080@30, res 480 returns 24, and res 1440 returns 0. An empty or null
     * list also gives 0, and on equal resolutions the first entry wins because the comparison is
     * strict.
     */
    public int getFpsForResolution(int res) {
        int fps = 0;
        List<ResolutionConfig> list = getPublishChannelConfigs();
        if (!CollectionUtils.isEmpty(list)) {
            int bestRes = 0;
            ResolutionConfig bestConfig = null;
            for (ResolutionConfig config : list) {
                if (config.getRes() >= res) {
                    if (bestConfig == null || bestRes > config.getRes()) {
                        bestRes = config.getRes();
                        bestConfig = config;
                    }
                }
            }
            if (bestConfig != null) {
                fps = bestConfig.getFps();
            }
        }
        return fps;
    }

    /**
     * Only for multi-resolution devices: reads the normal publish config and never the downgrade
     * one, choosing channelHigh when high resolution is enabled and the meeting is not downgraded,
     * and the plain channel list otherwise. Returns null when anything is missing.
     */
    private ArrayList<ResolutionConfig> getPublishChannelConfigs() {
        ArrayList<ResolutionConfig> currConfig = null;
        if (MultiResolutionUtils.isMultiResolution()) {
            MultiResolutionConfig config = (meeting != null
                    ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                    : MeetingSettingsManager.getDefault()).getMultiResolutionConfig();
            if (config != null) {
                PublishConfig publishConfig = config.getPublishConfig();
                if (publishConfig != null) {
                    if (MultiResolutionUtils.isHighResolutionEnable() && !isDowngradeMeeting) {
                        currConfig = publishConfig.getChannelHigh();
                    } else {
                        currConfig = publishConfig.getChannel();
                    }
                }
            }
        }
        return currConfig;
    }

    /**
     * Applies only on multi-resolution pads with high resolution enabled in a non-downgraded
     * meeting. It also requires the first high channel entry to be 1080 with aggregate equal to 1,
     * then sends a fixed four-value aggregation array.
     */
    public void setAggregationInfo() {
        if (MultiResolutionUtils.isMultiResolution() && VCDeviceUtils.isPad() && MultiResolutionUtils.isHighResolutionEnable() && !isDowngradeMeeting) {
            MultiResolutionConfig config = (meeting != null
                    ? meeting.getSettingsServiceManager().getMeetingConfigSettingService()
                    : MeetingSettingsManager.getDefault()).getMultiResolutionConfig();
            if (config == null) {
                config = new MultiResolutionConfig();
            }
            PublishConfig publishConfig = config.getPublishConfig();
            if (publishConfig != null && !publishConfig.getChannelHigh().isEmpty()) {
                ResolutionConfig res1080 = publishConfig.getChannelHigh().get(0);
                if (res1080.getRes() == 1080 && res1080.getAggregate() == 1) {
                    Logger2.i("", "[setAggregationInfo]", "");
                    try {
                        JSONObject rtcJson = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(1);
                        jsonArray.put(0);
                        jsonArray.put(0);
                        jsonArray.put(0);
                        rtcJson.put("rtc.video_aggregation_options", jsonArray);
                        setRtcRuntimeParameters(rtcJson);
                    } catch (JSONException e) {
                        Logger2.i("", "[setAggregationInfo]", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Logs directly with the perf tag instead of through logPerf, so these entries appear even
     * when the async config is off.
     */
    @Override
    public void setBusinessId(String lobbySessionId) {
        Logger2.i("VcRtcCallPerf", "setBusinessId", "Post message");
        runOnWorkThread(() -> setBusinessIdInternal(lobbySessionId));
    }

    private void setBusinessIdInternal(String lobbySessionId) {
        Logger2.i("VcRtcCallPerf", "setBusinessId", "Handle message");
        super.setBusinessId(lobbySessionId);
    }

    /**
     * Runs on the work thread after earlier posted calls. The engine is reset first, then camera,
     * effect tracking, audio record config, conference provider, screen-share flag and preload
     * cache. Dropping the meeting makes later settings lookups fall back to the defaults. The
     * orientation listener is only released in desktop mode.
     */
    private void resetInternal() {
        logPerf("reset", "Handler message");
        resetEngine();
        cameraId = CameraId.CAMERA_ID_FRONT;
        getEffectFpsDegrade().reset();
        AudioRecordConfig.reset();
        setConferenceInfoProvider(null);
        connectState = null;
        screenCaptureEnabled = false;
        // Clearing the preload cache lets the next initEngine preload the layout again, because
        // preloadDone goes back to false.
        clearPreloadCache2();
        meeting = null;
        if (DesktopUtil.isDesktopMode() && orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Runs the base onVcInited on the work thread, or inline when no Handler exists or the caller
     * is already on it.
     */
    private void onVcInitedInternal() {
        logPerf("onVcInited", "Handle message");
        super.onVcInited();
    }

    /**
     * Returns a shared stats listener instance, so stats from every session reach the same object.
     */
    @Override
    public RtcStatsListener getRtcStatsListener() {
        return ControlEventHolder.INSTANCE;
    }

    private void initInternal(VideoChat.VendorType type, String lobbySessionId, ChannelProfileType channelProfile, RTCProxy proxy, String rtcJsonParam) {
        logPerf("init", "Handle message");
        initEngine(type, lobbySessionId, channelProfile, proxy, rtcJsonParam);
    }

    /**
     * The join is queued behind earlier calls such as init, so a join posted right after
     * initWithMeeting runs after the engine exists.
     */
    @Override
    public void joinChannel(String webSocketUrl, String token, String mediaSid, String localSid, String secondaryToken) {
        logPerf("joinChannel", "Post message");
        runOnWorkThread(() -> joinChannelInternal(webSocketUrl, token, mediaSid, localSid, secondaryToken));
    }

    private void joinChannelInternal(String webSocketUrl, String token, String mediaSid, String localSid, String secondaryToken) {
        logPerf("joinChannel", "Handle message");
        super.joinChannel(webSocketUrl, token, mediaSid, localSid, secondaryToken);
    }

    /**
     * Reads the screen share config from the global default settings, not the meeting, and picks
     * the P2P or default solution. When none exists it falls back to 0x0 at 24 fps and 2500 for
     * P2P, or 5 fps and 1666 otherwise, and sends it through the posting override.
     */
    public void eableScreenShareConfig(boolean isP2pMeeting) {
        CommentSender config = MeetingSettingsManager.getDefault().getScreenShareConfig();
        VideoSolution solution = null;
        if (config != null) {
            ScreenShareSolution finalConfig = isP2pMeeting ? config.getP2pConfig() : config.getDefaultConfig();
            if (finalConfig != null) {
                solution = new VideoSolution(finalConfig.getWidth(), finalConfig.getHeight(), finalConfig.getFps(), finalConfig.getBitrate(), 0);
            }
        }
        if (solution == null) {
            Logger2.i("", "[setScreenVideoEncoderConfig]", "default config, p2p=" + isP2pMeeting);
            solution = new VideoSolution(0, 0, isP2pMeeting ? 24 : 5, isP2pMeeting ? 2500 : 1666, 0);
        }
        setScreenVideoEncoderConfig(solution);

    }

    @Override
    public void setScreenVideoEncoderConfig(VideoSolution solution) {
        // Logs directly with the perf tag, like setBusinessId, so the entry does not depend on the
        // async config.
        Logger2.i("VcRtcCallPerf", "setScreenVideoEncoderConfig", "Post message");
        runOnWorkThread(() -> setScreenVideoEncoderConfigInternal(solution));
    }

    private void setScreenVideoEncoderConfigInternal(VideoSolution solution) {
        Logger2.i("VcRtcCallPerf", "setScreenVideoEncoderConfig", "Handle message");
        super.setScreenVideoEncoderConfig(solution);
    }

    /**
     * Logs only when the async config is on; the Post and Handle entries bracket the time a call
     * waits in the work queue.
     */
    private void logPerf(String method, String message) {
        if (RtcAsyncConfig.isEnabled()) {
            Logger2.i("VcRtcCallPerf", method, message);
        }
    }

    // Posts to the RTC work thread, or runs inline when no handler exists or already on that thread.
    private void runOnWorkThread(Runnable runnable) {
        Handler handler = workHandler;
        // Running inline when already on the work looper keeps nested calls, such as
        // setConferenceInfoProvider inside initEngine, in order instead of deferring them behind
        // the current task. With no Handler, every call runs synchronously on its caller's thread.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Plays the effect through the base class on the work thread and passes its int result to the
     * optional callback.
     */
    private void playEffectInternal(int resId, String filePath, boolean loopCount, int publishRange, int sendRange, LobbyStateListenerHolder<Integer> callback) {
        logPerf("playEffect", "Handle message");
        int result = super.playEffect(resId, filePath, loopCount, publishRange, sendRange);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void preloadEffectInternal(int resId, String filePath, LobbyStateListenerHolder<Integer> callback) {
        logPerf("preloadEffect", "Handle message");
        int result = super.preloadEffect(resId, filePath);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void unloadEffectInternal(int resId, LobbyStateListenerHolder<Integer> callback) {
        logPerf("unloadEffect", "Handle message");
        int result = super.unloadEffect(resId);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The volume-indication settings reach the base class on the work thread, after earlier queued
     * calls.
     */
    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        logPerf("enableAudioVolumeIndication", "Post message");
        runOnWorkThread(() -> enableAudioVolumeIndicationInternal(interval, smooth));
    }

    private void enableAudioVolumeIndicationInternal(int interval, int smooth) {
        logPerf("enableAudioVolumeIndication", "Handle message");
        super.enableAudioVolumeIndication(interval, smooth);
    }

    @Override
    public void setLocalVideoIsFlip(boolean isFlip) {
        logPerf("setLocalVideoIsFlip", "Post message");
        runOnWorkThread(() -> setLocalVideoIsFlipInternal(isFlip));
    }

    /**
     * Reached on the work thread and then moved to the UI thread, because the flip is applied to
     * the local render view.
     */
    private void setLocalVideoIsFlipInternal(boolean isFlip) {
        logPerf("setLocalVideoIsFlip", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setLocalVideoIsFlip(isFlip));
    }

    /**
     * Runs synchronously on the caller's thread and attaches a new interceptor to the view each
     * time; the caller keeps the returned object.
     */
    public CommentInterceptor createGestureHandler(View view, GestureListener listener) {
        CommentInterceptor commentAdapter = new CommentInterceptor(VcDependency.getContext(), listener);
        commentAdapter.attachView(view);
        return commentAdapter;
    }

    private void startManualPerfAdjustInternal() {
        logPerf("startManualPerfAdjust", "Handle message");
        super.startManualPerfAdjust();
    }

    @Override
    public void startManualPerfAdjust() {
        logPerf("startManualPerfAdjust", "Post message");
        runOnWorkThread(() -> startManualPerfAdjustInternal());
    }

    /**
     * Both the binding and the background removal run in one UI-thread task, so the background is
     * cleared only after the base class has bound the surface; a null view skips the clearing.
     */
    private void setupLocalVideo2Internal(View localSurfaceView, String mirrorConfig, boolean fullScreenMode) {
        logPerf("setupLocalVideo2", "Handle message");
        ThreadUtils2.runOnUiThread(() -> {
            super.setupLocalVideo2(localSurfaceView, mirrorConfig, fullScreenMode);
            if (localSurfaceView != null) {
                localSurfaceView.setBackground(null);
            }
        });
    }

    /**
     * Returns 0 right away because the real call is posted; the engine's own result is not
     * reported to the caller.
     */
    @Override
    public int disableAudioFrameCallback() {
        logPerf("disableAudioFrameCallback", "Post message");
        runOnWorkThread(() -> disableAudioFrameCallbackInternal());
        return 0;
    }

    private void disableAudioFrameCallbackInternal() {
        logPerf("disableAudioFrameCallback", "Handle message");
        super.disableAudioFrameCallback();
    }

    /**
     * The subscriber is registered in the base class on the work thread, in order with other
     * queued calls.
     */
    private void subscribeStreamInternal(StreamSubscriber listener) {
        logPerf("subscribeStream4", "Handle message");
        super.subscribeStream(listener);
    }

    @Override
    public void subscribeStream(StreamSubscriber listener) {
        logPerf("subscribeStream4", "Post message");
        runOnWorkThread(() -> subscribeStreamInternal(listener));
    }

    /**
     * The key and value go to the base class on the work thread, in order with other queued calls.
     */
    private void setServerParamsInternal(String key, String value) {
        logPerf("setServerParams", "Handle message");
        super.setServerParams(key, value);
    }

    @Override
    public void setServerParams(String key, String value) {
        logPerf("setServerParams", "Post message");
        runOnWorkThread(() -> setServerParamsInternal(key, value));
    }

    /**
     * The local audio switch reaches the base class on the work thread, after earlier queued
     * calls.
     */
    private void enableLocalAudioInternal(boolean enable) {
        logPerf("enableLocalAudio", "Handle message");
        super.enableLocalAudio(enable);
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        logPerf("enableLocalAudio", "Post message");
        runOnWorkThread(() -> enableLocalAudioInternal(enable));
    }

    private void setEncoderVideoProfilesInternal(VideoSolution[] videoSolutions) {
        logPerf("setEncoderVideoProfiles", "Handle message");
        super.setEncoderVideoProfiles(videoSolutions);
    }

    /**
     * The caller's array is passed along without copying, so changing it before the queued call
     * runs changes what the engine receives.
     */
    @Override
    public void setEncoderVideoProfiles(VideoSolution[] videoSolutions) {
        logPerf("setEncoderVideoProfiles", "Post message");
        runOnWorkThread(() -> setEncoderVideoProfilesInternal(videoSolutions));
    }

    private void setRtcRuntimeParametersInternal(JSONObject jsonObject) {
        logPerf("setRtcRuntimeParameters", "Handle message");
        super.setRtcRuntimeParameters(jsonObject);
    }

    /**
     * Before capture starts, any running USS scan is stopped and its callback removed. The case is
     * logged and reported as a custom exception, so the microphone only starts once the scan is
     * stopped.
     */
    private void startLocalAudioCaptureInternal() {
        logPerf("startLocalAudioCapture", "Handle message");
        UssScanner.Companion shareScanner = UssScanner.Companion;

        if (shareScanner.getInstance().isScanning()) {
            shareScanner.getInstance().stopScan();
            shareScanner.getInstance().setCallback(null);
            Logger2.i("", "startLocalAudioCapture", "uss scanning not stop");
            VcModuleDependency.getMonitor().reportCustomException(new Throwable("uss scanning not stop when startLocalAudioCapture"), "vc_exception_uss_scanning_not_stop", null);
        }

        super.startLocalAudioCapture();
    }

    @Override
    public void startLocalAudioCapture() {
        logPerf("startLocalAudioCapture", "Post message");
        runOnWorkThread(() -> startLocalAudioCaptureInternal());
    }

    /**
     * Every runtime-parameter update from this class, such as dump, domain and aggregation
     * settings, goes through this queue unless a method calls the base class directly.
     */
    @Override
    public void setRtcRuntimeParameters(JSONObject jsonObject) {
        logPerf("setRtcRuntimeParameters", "Post message");
        runOnWorkThread(() -> setRtcRuntimeParametersInternal(jsonObject));
    }

    private void stopLocalAudioCaptureInternal() {
        logPerf("stopLocalAudioCapture", "Handle message");
        super.stopLocalAudioCapture();
    }

    @Override
    public void stopLocalAudioCapture() {
        logPerf("stopLocalAudioCapture", "Post message");
        runOnWorkThread(() -> stopLocalAudioCaptureInternal());
    }

    /**
     * The remote view is bound through the work queue and then on the UI thread by
     * setupRemoteVideoInternal.
     */
    @Override
    public void setupRemoteVideo(View remoteSurfaceView, String streamId, int mirrorMode) {
        logPerf("setupRemoteVideo", "Post message");
        runOnWorkThread(() -> setupRemoteVideoInternal(remoteSurfaceView, streamId, mirrorMode));
    }

    @Override
    public void setupRemoteVideo2(View remoteSurfaceView, String streamId, int mirrorMode, boolean isScreen) {
        logPerf("setupRemoteVideo2", "Post message");
        runOnWorkThread(() -> setupRemoteVideo2Internal(remoteSurfaceView, streamId, mirrorMode, isScreen));
    }

    private void setupRemoteVideo2Internal(View remoteSurfaceView, String streamId, int mirrorMode, boolean isScreen) {
        logPerf("setupRemoteVideo2", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setupRemoteVideo2(remoteSurfaceView, streamId, mirrorMode, isScreen));
    }

    @Override
    public void setBackgroundImage(String bgImagePath) {
        logPerf("setBackgroundImage", "Post message");
        runOnWorkThread(() -> setBackgroundImageInternal(bgImagePath));
    }

    /**
     * The field is written on the caller's thread before the switch is queued, so isCameraFront
     * and autoSwitchCamera see the new camera even while the engine is still switching.
     */
    @Override
    public void switchCamera(CameraId cameraId) {
        logPerf("switchCamera", "Post message " + cameraId);
        this.cameraId = cameraId;
        runOnWorkThread(() -> switchCameraInternal(cameraId));
    }

    /**
     * Asks the base class until it returns a non-null value, then keeps that value for the life of
     * the process; reset does not clear it.
     */
    @Override
    public RtcDevicePerfInfo getDevicePerfInfo() {
        if (perfInfo == null) {
            perfInfo = super.getDevicePerfInfo();
        }
        return perfInfo;
    }

    private void loginInternal(String uid, String token) {
        logPerf("login", "Handle message");
        super.login(uid, token);
    }

    private void logoutInternal() {
        logPerf("logout", "Handle message");
        super.logout();
    }

    /**
     * The stored flag is updated before the engine call, so the log in onHDSwitched shows the
     * requested state even if the engine call fails.
     */
    private void muteLocalAudioStreamInternal(boolean mute) {
        logPerf("muteLocalAudioStream", "Handle message");
        localAudioMuted = mute;
        super.muteLocalAudioStream(mute);
    }

    private void muteLocalVideoStreamInternal(boolean mute) {
        logPerf("muteLocalVideoStream", "Handle message");
        localVideoMuted = mute;
        super.muteLocalVideoStream(mute);
    }

    /**
     * The engine gets the background first and the fps-degrade tracker is told afterwards, so its
     * frame-rate bookkeeping follows what the engine was asked to do.
     */
    private void setBackgroundImageInternal(String bgImagePath) {
        logPerf("setBackgroundImage", "Handle message");
        super.setBackgroundImage(bgImagePath);
        getEffectFpsDegrade().onBackgroundImage(bgImagePath);
    }

    private void setPublishChannelInternal(String pubUrl) {
        logPerf("setPublishChannel", "Handle message");
        super.setPublishChannel(pubUrl);
    }

    private void enableAudioFrameCallbackInternal(AudioSampleRate sampleRate, AudioChannel channel) {
        logPerf("enableAudioFrameCallback", "Handle message");
        super.enableAudioFrameCallback(sampleRate, channel);
    }

    /**
     * Runs on the work thread; the cameraId field was already updated by switchCamera before this
     * was queued.
     */
    private void switchCameraInternal(CameraId cameraId) {
        logPerf("switchCamera", "Handle message");
        super.switchCamera(cameraId);
    }

    /**
     * One UI-thread task binds the local view and then applies the mirror mode from MirrorConfig,
     * so the mirror is set on a view the base class has already prepared.
     */
    private void setupLocalVideoInternal(View localSurfaceView, String mirrorConfig) {
        logPerf("setupLocalVideo", "Handle message");
        ThreadUtils2.runOnUiThread(() -> {
            super.setupLocalVideo(localSurfaceView, mirrorConfig);
            RenderViewUtils.applyMirror(localSurfaceView, MirrorConfig.INSTANCE.getMirrorMode());
        });
    }

    /**
     * Moved from the work thread to the UI thread because it binds the remote stream to a view.
     */
    private void setupRemoteVideoInternal(View remoteSurfaceView, String streamId, int mirrorMode) {
        logPerf("setupRemoteVideo", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setupRemoteVideo(remoteSurfaceView, streamId, mirrorMode));
    }

    @Override
    public void setBaseFrameListener(View userCardView, BaseFrameListener listener) {
        logPerf("setBaseFrameListener", "Post message");
        runOnWorkThread(() -> setBaseFrameListenerInternal(userCardView, listener));
    }

    private void setBaseFrameListenerInternal(View userCardView, BaseFrameListener listener) {
        logPerf("setBaseFrameListener", "Handle message");
        super.setBaseFrameListener(userCardView, listener);
    }

    /**
     * Moved from the work thread to the UI thread, like the other render-mode setters.
     */
    private void setAutoRenderModeInternal(View view, boolean isMirrorMode) {
        logPerf("setAutoRenderMode", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setAutoRenderMode(view, isMirrorMode));
    }

    @Override
    public void setAutoRenderMode(View view, boolean isMirrorMode) {
        logPerf("setAutoRenderMode", "Post message");
        runOnWorkThread(() -> setAutoRenderModeInternal(view, isMirrorMode));
    }

    /**
     * The orientation adjustment reaches the base class on the work thread, after earlier queued
     * calls.
     */
    private void setAdjustOrientationInternal(String localCaptureConfig, boolean publishUpsideDown) {
        logPerf("setAdjustOrientation", "Handle message");
        super.setAdjustOrientation(localCaptureConfig, publishUpsideDown);
    }

    @Override
    public void setAdjustOrientation(String localCaptureConfig, boolean publishUpsideDown) {
        logPerf("setAdjustOrientation", "Post message");
        runOnWorkThread(() -> setAdjustOrientationInternal(localCaptureConfig, publishUpsideDown));
    }

    @Override
    public void setAnsEnabled(boolean enable) {
        logPerf("setAnsEnabled", "Post message");
        runOnWorkThread(() -> setAnsEnabledInternal(enable));
    }

    /**
     * The noise suppression switch reaches the base class on the work thread, after earlier queued
     * calls.
     */
    private void setAnsEnabledInternal(boolean enable) {
        logPerf("setAnsEnabled", "Handle message");
        super.setAnsEnabled(enable);
    }

    @Override
    public void unbindRenderView(View view) {
        logPerf("unbindRenderView", "Post message");
        runOnWorkThread(() -> unbindRenderViewInternal(view));
    }

    /**
     * Unbinding reaches the view on the UI thread after waiting behind earlier work-thread calls,
     * so a bind queued earlier for the same view runs first.
     */
    private void unbindRenderViewInternal(View view) {
        logPerf("unbindRenderView", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.unbindRenderView(view));
    }

    @Override
    public void unbindRenderView2(boolean streamIndex, View view, String stream) {
        logPerf("unbindRenderView2", "Post message");
        runOnWorkThread(() -> unbindRenderView2Internal(streamIndex, view, stream));
    }

    private void unbindRenderView2Internal(boolean streamIndex, View view, String stream) {
        logPerf("unbindRenderView2", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.unbindRenderView2(streamIndex, view, stream));
    }

    @Override
    public void cancelEffect(String localCaptureConfig) {
        logPerf("cancelEffect", "Post message");
        runOnWorkThread(() -> cancelEffectInternal(localCaptureConfig));
    }

    /**
     * The engine applies the effect first and the fps-degrade tracker then records it, using the
     * volume, name, position and args.
     */
    private void applyEffectInternal(String filterPinyinName, String volume, String name, String position, int switchId, int[] args, String[] state, int filterId, String filterName) {
        logPerf("applyEffect", "Handle message");
        super.applyEffect(filterPinyinName, volume, name, position, switchId, args, state, filterId, filterName);
        getEffectFpsDegrade().onApplyEffect(volume, name, position, args);
    }

    @Override
    public void applyEffect(String filterPinyinName, String volume, String name, String position, int switchId, int[] args, String[] state, int filterId, String filterName) {
        logPerf("applyEffect", "Post message");
        runOnWorkThread(() -> applyEffectInternal(filterPinyinName, volume, name, position, switchId, args, state, filterId, filterName));
    }

    /**
     * As with applyEffect, the tracker hears about the cancel only after the base class has
     * handled it.
     */
    private void cancelEffectInternal(String localCaptureConfig) {
        logPerf("cancelEffect", "Handle message");
        super.cancelEffect(localCaptureConfig);
        getEffectFpsDegrade().onCancelEffect(localCaptureConfig);
    }

    /**
     * The disconnect report reaches the base class on the work thread, after earlier queued calls.
     */
    private void setIceDisconnectedInternal(String disconnectedIce, boolean needSwitchToRelay) {
        logPerf("setIceDisconnected", "Handle message");
        super.setIceDisconnected(disconnectedIce, needSwitchToRelay);
    }

    @Override
    public void setIceDisconnected(String disconnectedIce, boolean needSwitchToRelay) {
        logPerf("setIceDisconnected", "Post message");
        runOnWorkThread(() -> setIceDisconnectedInternal(disconnectedIce, needSwitchToRelay));
    }

    private void setRenderListenerInternal(View view, RenderListener listener) {
        logPerf("setRenderListener", "Handle message");
        super.setRenderListener(view, listener);
    }

    /**
     * The base start runs on the work thread; only the callback is passed on, and the live id is
     * used just for logging context by the caller.
     */
    private void realStartPreviewInternal(String liveId, PreviewCallback callback) {
        Logger2.i("", "[realStartPreview]", "Real begin start preview");
        super.startPreview(callback);
    }

    /**
     * Recomputes the capture config only when no camera preview is running, or always in a
     * downgraded meeting. The camera check runs next and may throw to the caller, after which the
     * start is queued. Effect tracking and the preview monitor are told only for a fresh preview,
     * and previewFailed is cleared once the start is queued.
     */
    private void startPreviewInternal(String liveId, PreviewCallback callback) {
        boolean prerview = isCameraPreview();
        Logger2.i("", "[realStartPreview]", "is preview = " + prerview);
        if (!prerview || isDowngradeMeeting) {
            updateCaptureConfig();
        }
        Token token = new Token(liveId);
        SensitiveApiChecker.INSTANCE.checkCameraPreview(token);
        runOnWorkThread(() -> realStartPreviewInternal(liveId, callback));
        if (!prerview) {
            getEffectFpsDegrade().onPreviewStarted();
            PreviewMonitor.onPreviewStart();
        }
        previewFailed = false;
    }

    private void stopPreviewInternal() {
        logPerf("stopPreview", "Handle message, mIsCamaraPreview = " + isCameraPreview());
        super.stopPreview();
    }

    /**
     * Returns 0 right away because the stop is posted; the engine's result is not reported to the
     * caller.
     */
    @Override
    public int stopPreview() {
        logPerf("stopPreview", "Post message");
        runOnWorkThread(() -> stopPreviewInternal());
        return 0;
    }

    @Override
    public void enableBackgroundBlur(boolean enable) {
        logPerf("enableBackgroundBlur", "Post message");
        runOnWorkThread(() -> enableBackgroundBlurInternal(enable));
    }

    /**
     * The blur switch goes to the engine first and the fps-degrade tracker records it afterwards.
     */
    private void enableBackgroundBlurInternal(boolean enable) {
        logPerf("enableBackgroundBlur", "Handle message");
        super.enableBackgroundBlur(enable);
        getEffectFpsDegrade().onBackgroundBlur(enable);
    }

    private void leaveChannelInternal() {
        logPerf("leaveChannel", "Handle message");
        super.leaveChannel();
    }

    @Override
    public void leaveChannel() {
        logPerf("leaveChannel", "Post message");
        runOnWorkThread(() -> leaveChannelInternal());
    }

    /**
     * The room join reaches the base class on the work thread, after earlier queued calls.
     */
    private void joinBreakDownRoomInternal(String roomId, boolean isModerator) {
        logPerf("joinBreakDownRoom", "Handle message");
        super.joinBreakDownRoom(roomId, isModerator);
    }

    @Override
    public void stopScreenAudioCapture() {
        logPerf("stopScreenAudioCapture", "Post message");
        runOnWorkThread(() -> stopScreenAudioCaptureInternal());
    }

    private void stopScreenAudioCaptureInternal() {
        logPerf("stopScreenAudioCapture", "Handle message");
        super.stopScreenAudioCapture();
    }

    /**
     * This posting override is the one startScreenAudioCaptureWithToken calls, so the engine start
     * happens after the permission check has passed.
     */
    @Override
    public void startScreenAudioCapture(Intent intent) {
        logPerf("startScreenAudioCapture", "Post message");
        runOnWorkThread(() -> startScreenAudioCaptureInternal(intent));
    }

    private void startScreenAudioCaptureInternal(Intent intent) {
        logPerf("startScreenAudioCapture", "Handle message");
        super.startScreenAudioCapture(intent);
    }

    private void enableRescaleAudioVolumeInternal(boolean enable) {
        logPerf("enableRescaleAudioVolume", "Handle message");
        super.enableRescaleAudioVolume(enable);
    }

    @Override
    public void enableRescaleAudioVolume(boolean enable) {
        logPerf("enableRescaleAudioVolume", "Post message");
        runOnWorkThread(() -> enableRescaleAudioVolumeInternal(enable));
    }

    @Override
    public void joinBreakDownRoom(String roomId, boolean isModerator) {
        logPerf("joinBreakDownRoom", "Post message");
        runOnWorkThread(() -> joinBreakDownRoomInternal(roomId, isModerator));
    }

    /**
     * The local volume indication result reaches the callback on the work thread, or inline when
     * no Handler exists.
     */
    public void enableLocalAudioVolumeIndicationAsync(int interval, int smooth, LobbyStateListenerHolder<Integer> callback) {
        logPerf("enableLocalAudioVolumeIndication", "Post message");
        runOnWorkThread(() -> enableLocalAudioVolumeIndicationInternal(interval, smooth, callback));
    }

    private void enableLocalAudioVolumeIndicationInternal(int interval, int smooth, LobbyStateListenerHolder<Integer> callback) {
        logPerf("enableLocalAudioVolumeIndication", "Handle message");
        int result = super.enableLocalAudioVolumeIndication(interval, smooth);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void leaveBreakDownRoom() {
        logPerf("leaveBreakDownRoom", "Post message");
        runOnWorkThread(() -> leaveBreakDownRoomInternal());
    }

    /**
     * The room leave reaches the base class on the work thread, after earlier queued calls.
     */
    private void leaveBreakDownRoomInternal() {
        logPerf("leaveBreakDownRoom", "Handle message");
        super.leaveBreakDownRoom();
    }

    @Override
    public void setExternalVideoSource() {
        logPerf("setExternalVideoSource", "Post message");
        runOnWorkThread(() -> setExternalVideoSourceInternal());
    }

    /**
     * setPublishConfig with isPost true comes through here, so reapplied encoder settings wait
     * behind earlier queued engine calls.
     */
    @Override
    public void setVideoEncoderConfig(List<VideoSolution> videoSolution, List<VideoSolution> videoSolutionMainScreenShare) {
        logPerf("setVideoEncoderConfig", "Post message");
        runOnWorkThread(() -> setVideoEncoderConfigInternal(videoSolution, videoSolutionMainScreenShare));
    }

    private void setVideoEncoderConfigInternal(List<VideoSolution> videoSolution, List<VideoSolution> videoSolutionMainScreenShare) {
        logPerf("setVideoEncoderConfig", "Handle message");
        super.setVideoEncoderConfig(videoSolution, videoSolutionMainScreenShare);
    }

    /**
     * Returns 0 immediately because the real call is posted; the engine's own return code never
     * reaches the caller.
     */
    @Override
    public int enableAudioFrameCallback(AudioSampleRate sampleRate, AudioChannel channel) {
        logPerf("enableAudioFrameCallback", "Post message");
        runOnWorkThread(() -> enableAudioFrameCallbackInternal(sampleRate, channel));
        return 0;
    }

    private void setRemoteUserPriorityInternal(String uid, String token, RtcConstants.RemoteUserPriority uplinkPriority) {
        logPerf("setRemoteUserPriority", "Handle message");
        super.setRemoteUserPriority(uid, token, uplinkPriority);
    }

    @Override
    public void setupLocalVideo2(View localSurfaceView, String mirrorConfig, boolean fullScreenMode) {
        logPerf("setupLocalVideo2", "Post message");
        runOnWorkThread(() -> setupLocalVideo2Internal(localSurfaceView, mirrorConfig, fullScreenMode));
    }

    private void setVideoCaptureConfigInternal(RtcVideoCaptureConfig config) {
        logPerf("setVideoCaptureConfig", "Handle message");
        super.setVideoCaptureConfig(config);
    }

    /**
     * updateCaptureConfig sends through this method, so the capture size is applied on the work
     * thread ahead of a preview start queued later.
     */
    @Override
    public void setVideoCaptureConfig(RtcVideoCaptureConfig config) {
        logPerf("setVideoCaptureConfig", "Post message");
        runOnWorkThread(() -> setVideoCaptureConfigInternal(config));
    }

    private void setSubChannelsInternal(SubChannelInfo[] subChannelInfos) {
        logPerf("setSubChannels", "Handle message");
        super.setSubChannels(subChannelInfos);
    }

    /**
     * The array is passed to the base class on the work thread without copying.
     */
    @Override
    public void setSubChannels(SubChannelInfo[] subChannelInfos) {
        logPerf("setSubChannels", "Post message");
        runOnWorkThread(() -> setSubChannelsInternal(subChannelInfos));
    }

    private void setUnifiedRenderListenerInternal(VideoContainer videoContainer, boolean withAudioAnalyze, String id, String btmId, RenderListener listener) {
        logPerf("setUnifiedRenderListener", "Handle message");
        super.setUnifiedRenderListener(videoContainer, withAudioAnalyze, id, btmId, listener);
    }

    /**
     * The unified render listener is attached in the base class on the work thread, after earlier
     * queued calls.
     */
    @Override
    public void setUnifiedRenderListener(VideoContainer videoContainer, boolean withAudioAnalyze, String id, String btmId, RenderListener listener) {
        logPerf("setUnifiedRenderListener", "Post message");
        runOnWorkThread(() -> setUnifiedRenderListenerInternal(videoContainer, withAudioAnalyze, id, btmId, listener));
    }

    @Override
    public void setupLocalVideo(View localSurfaceView, String mirrorConfig) {
        logPerf("setupLocalVideo", "Post message");
        runOnWorkThread(() -> setupLocalVideoInternal(localSurfaceView, mirrorConfig));
    }

    @Override
    public void setupRemoteScreen(View view, String streamId) {
        logPerf("setupRemoteScreen", "Post message");
        runOnWorkThread(() -> setupRemoteScreenInternal(view, streamId));
    }

    /**
     * Moved from the work thread to the UI thread because it binds the remote screen stream to a
     * view.
     */
    private void setupRemoteScreenInternal(View remoteSurfaceView, String streamId) {
        logPerf("setupRemoteScreen", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setupRemoteScreen(remoteSurfaceView, streamId));
    }

    @Override
    public void setCellularEnhancementParams(CellularEnhanceParams cellularEnhancementParams) {
        logPerf("setCellularEnhancement", "Post message");
        runOnWorkThread(() -> setCellularEnhancementInternal(cellularEnhancementParams));
    }

    private void setCellularEnhancementInternal(CellularEnhanceParams cellularEnhancementParams) {
        logPerf("setCellularEnhancement", "Handle message");
        super.setCellularEnhancementParams(cellularEnhancementParams);
    }

    /**
     * True sets both uplink and downlink; false sends a fresh params object without setting either
     * flag, through the posting override.
     */
    public void setCellularEnhancement(boolean openCellularEnhance) {
        Logger2.i("", "[setCellularEnhancement]", "open = " + openCellularEnhance);
        CellularEnhanceParams cellularEnhance = new CellularEnhanceParams();
        if (openCellularEnhance) {
            cellularEnhance.enableUplink = true;
            cellularEnhance.enableDownlink = true;
        }
        setCellularEnhancementParams(cellularEnhance);
    }

    @Override
    public void setUnifiedRenderMode(VideoContainer videoContainer, boolean withAudioAnalyze, String id, String btmId, int renderMode) {
        logPerf("setUnifiedRenderMode", "Post message");
        runOnWorkThread(() -> setUnifiedRenderModeInternal(videoContainer, withAudioAnalyze, id, btmId, renderMode));
    }

    /**
     * Reached on the work thread and then moved to the UI thread, like the other render-mode
     * setters.
     */
    private void setUnifiedRenderModeInternal(VideoContainer videoContainer, boolean withAudioAnalyze, String id, String btmId, int renderMode) {
        logPerf("setUnifiedRenderMode", "Handle message");
        ThreadUtils2.runOnUiThread(() -> super.setUnifiedRenderMode(videoContainer, withAudioAnalyze, id, btmId, renderMode));
    }

    /**
     * After the base class handles the change, a fresh domain config for the new vendor type,
     * built without an existing object, is sent as runtime parameters.
     */
    @Override
    protected void updateDomainConfigWhenVendorTypeChanged(int vendorType, boolean isMediaOversea, boolean isDataOversea, String source) {
        super.updateDomainConfigWhenVendorTypeChanged(vendorType, isMediaOversea, isDataOversea, source);
        Logger2.i("", "[updateDomainConfigWhenVendorTypeChanged]", "vendorType = " + vendorType);
        setRtcRuntimeParameters(getDomainConfig("", null, vendorType, isMediaOversea));
    }

    /**
     * Frame rate currently chosen by the fps-degrade tracker, which reacts to effects, blur and
     * background images.
     */
    public int getEffectFrameRate() {
        return getEffectFpsDegrade().getFps();
    }

    public boolean isCameraFront() {
        return cameraId == CameraId.CAMERA_ID_FRONT;
    }

    /**
     * compareAndSet lets only the first caller run the preload until clearPreloadCache2 sets the
     * flag back to false.
     */
    public void preloadLayout2() {
        if (preloadDone.compareAndSet(false, true)) {
            PreviewAppreciableEvent.onPreloadLayoutStart();
            UserComponent.getInstance().getLayoutDependency().preloadLayout();
            PreviewAppreciableEvent.onPreloadLayoutEnd();
        }
    }

    /**
     * The cache is cleared only when a preload happened, so repeated calls after one clear do
     * nothing.
     */
    public void clearPreloadCache2() {
        if (preloadDone.compareAndSet(true, false)) {
            UserComponent.getInstance().getLayoutDependency().clearPreloadCache();
        }
    }

    /**
     * Returns the live copy-on-write list, not a copy; callers see later refills by
     * setPublishConfig.
     */
    public List<VideoSolution> getPublishSolutions() {
        return publishSolutions;
    }

    /**
     * Synchronized on the service instance, the same monitor as prepareRtcInterfaceAsync, so
     * threads racing here share one tracker.
     */
    private synchronized EffectFpsDegrade getEffectFpsDegrade() {
        if (effectFpsDegrade == null) {
            effectFpsDegrade = new EffectFpsDegrade();
            Logger2.i("", "[getEffectFpsDegrade]", "init EffectFpsDegrade");
        }
        return effectFpsDegrade;
    }

    /**
     * Builds render options on each call. High-performance devices get 30 EGL contexts, and other
     * devices get the configured upper limit with the new layout or 12 without it. Pads use the
     * pad-specific surface wait settings, and rendering runs on a handler over the RTC looper, the
     * same looper as the work Handler.
     */
    @Override
    public RenderOptions getRenderOptions() {
        RenderOptions options = new RenderOptions();
        options.useTextureRender = false;
        if (MultiResolutionUtils.isHighPerformanceDevice()) {
            options.maxEglContextCount = 30;
        } else {
            options.maxEglContextCount = MultiResolutionUtils.isNewLayoutEnable() ? CopyTextureConfigService.eglContextUpperLimit() : 12;
        }
        options.copyTextureMaxFps = CopyTextureConfigService.copyTextureMaxFps();
        options.enableEglDispatcher = CopyTextureConfigService.enableEglDispatcher();
        options.enableRenderThread = true;
        options.syncWaitDestroySurface = VCDeviceUtils.isPad() ? CopyTextureConfigService.padSyncWaitDestroySurface() : CopyTextureConfigService.syncWaitDestroySurface();
        options.syncWaitDestroyTextureSurface = CopyTextureConfigService.syncWaitDestroyTextureSurface();
        options.syncWaitTime = VCDeviceUtils.isPad() ? CopyTextureConfigService.padSyncWaitTime() : CopyTextureConfigService.syncWaitTime();
        options.eglMakeCurrentTryCatch = CopyTextureConfigService.eglMakeCurrentTryCatch();
        options.renderWithSyncLock = CopyTextureConfigService.renderWithSyncLock();
        options.withoutLockCheckHandler = CopyTextureConfigService.withoutLockCheckHandler();
        options.eglContextCreateFailTryCatch = CopyTextureConfigService.eglContextCreateFailTryCatch();
        options.clearRenderMessageQueue = CopyTextureConfigService.clearRenderMessageQueue();
        options.enableFrameDrop = false;
        options.useVpRender = true;
        options.enableSurfaceReuse = true;
        options.largeScreenMode = VCDeviceUtils.isPad() && VCDeviceUtils.isLargeScreenAccount();
        options.renderHandler = new VcMonitorableHandler(ThreadUtils2.getRtcLooper());

        options.enablePreviewReuse = true;
        // Custom recording is the inverse of the system record setting, per meeting when one is
        // stored and globally otherwise; a meeting state that forbids custom recording turns it
        // off regardless.
        if (meeting == null) {
            options.enableCustomRecord = !AudioRecordConfig.isSystemRecordEnabled();
        } else {
            options.enableCustomRecord = !AudioRecordConfig.isSystemRecordEnabledForMeeting(meeting);
        }
        if (MeetingUtil.Companion.isCustomRecordForbidden(MeetingStateStore.INSTANCE.getCurrentState())) {
            options.enableCustomRecord = false;
        }
        // The engine's async flag mirrors RtcAsyncConfig, the same switch that decides whether
        // this class creates a work Handler.
        options.enableAsyncInterface = RtcAsyncConfig.isEnabled();
        options.enableSyncFrame = VCSyncFrameService.getEnableSyncFrame();
        return options;
    }

    @Override
    public EffectController getEffectController() {
        return EffectControllerImpl.getInstance();
    }

    @Override
    public void setConferenceInfoProvider(ConferenceInfoProvider provider) {
        logPerf("setConferenceInfoProvider", "Post message");
        runOnWorkThread(() -> setConferenceInfoProviderInternal(provider));
    }

    /**
     * The provider reaches the base class on the work thread; resetInternal passes null through
     * the same path.
     */
    private void setConferenceInfoProviderInternal(ConferenceInfoProvider provider) {
        logPerf("setConferenceInfoProvider", "Handle message");
        super.setConferenceInfoProvider(provider);
    }

    /**
     * Runs once the engine exists. It sets the publish encoder directly, then cellular enhancement
     * from feature and user settings, the screen-share encoder (P2P for SHARE_1V1 and ROOMS_1V1)
     * and the audio record hook. Finally it sends the video dump block with enable false, so
     * dumping is configured but not started.
     */
    @Override
    protected void setConfigAfterCreateEngine() {
        super.setConfigAfterCreateEngine();
        Logger2.i("", "setConfigAfterCreateEngine", "topActivity = " + ActivityHolder.current());
        setPublishConfig(OrientationUtils.isLandscape(), false);
        CellularEnhanceParams config = new CellularEnhanceParams();
        if (CellularEnhanceSettings.isFeatureEnabled() && CellularEnhanceSettings.isUserEnabled()) {
            config.enableUplink = true;
            config.enableDownlink = true;
        }
        super.setCellularEnhancementParams(config);
        boolean enableScreenShareConfig = currentChannelProfile == ChannelProfileType.SHARE_1V1 || currentChannelProfile == ChannelProfileType.ROOMS_1V1;
        eableScreenShareConfig(enableScreenShareConfig);
        AudioRecordConfig.onEngineConfigured();
        JSONObject jsonObject = putRtcDumpConfig(null, false);
        if (jsonObject != null) {
            super.setRtcRuntimeParameters(jsonObject);
        }
    }

    /**
     * An empty or null name passes. Otherwise the blacklist is loaded from the meeting on first
     * use under the config lock and the name is rejected when listed. If loading leaves the list
     * null, the load is retried on the next call and the method passes.
     */
    @Override
    public boolean checkRtcEngine(String methodName) {
        boolean result = true;
        if (!TextUtils.isEmpty(methodName)) {
            synchronized (engineConfig) {
                if (engineConfig.getBlackList() == null) {
                    engineConfig.updateConfig(meeting);
                }
                List<String> list = engineConfig.getBlackList();
                if (list != null) {
                    result = !list.contains(methodName);
                }
            }
        }
        Logger2.i("", "checkRtcEngine", String.format("methodName = %s, result = %b", methodName, result));
        return result;
    }

    /**
     * Only logs the downgrade flag and the two last mute values; a null mute value means none was
     * set since the last init.
     */
    public void onHDSwitched(boolean setSolution) {
        Logger2.i("", "[onHDSwitched]", "isDowngradeMeeting: " + isDowngradeMeeting +
                " isLocalAudioMute: " + localAudioMuted + " isLocalVideoMute: " + localVideoMuted);
    }

    public void setChinaMediaNodeAsync(boolean isChinaMediaNode) {
        logPerf("setChinaMediaNode", "Post message");
        runOnWorkThread(() -> setChinaMediaNodeInternal(isChinaMediaNode));
    }

    /**
     * Ignored when the brand check is true. Otherwise hasChinaNode is stored for the next
     * initEngine, and the running engine is updated only when media oversea would change. For
     * example, mediaOversea true with hasChinaMediaNode true flips it to false and pushes new
     * config, and a second identical call does nothing.
     */
    private void setChinaMediaNodeInternal(boolean hasChinaMediaNode) {
        logPerf("setChinaMediaNode", "Handle message");
        if (!BrandManager.getInstance().getBrandInfo().isFeishuBrand()) {
            Logger2.i("", "[setChinaMediaNode]", "hasChinaNode " + hasChinaMediaNode);
            hasChinaNode = hasChinaMediaNode;

            if (isEngineCreated() && mediaOversea != !hasChinaMediaNode) {

                mediaOversea = !hasChinaMediaNode;

                updateMediaOverseaConfig();
            }
        }
    }

    /**
     * Rebuilds the domain config for the current vendor type and oversea flag, adds rtc.is_oversea
     * with both flags, and sends the whole object through the posting setRtcRuntimeParameters.
     */
    private void updateMediaOverseaConfig() {
        JSONObject domainConfig = getDomainConfig("", null, currentVendorType, mediaOversea);

        JSONObject isOverseaJson = new JSONObject();

        try {
            isOverseaJson.put("isMediaOversea", mediaOversea);

            isOverseaJson.put("isDataOversea", dataOversea);

            domainConfig.put("rtc.is_oversea", isOverseaJson);
        } catch (JSONException e) {
            Logger2.e("", "[updateMediaOverseaConfig]", e.getMessage());
        }

        Logger2.i("", "[updateMediaOverseaConfig]", domainConfig.toString());

        setRtcRuntimeParameters(domainConfig);
    }

    /**
     * Only records the flag for isScreenSharing; the engine itself is not told.
     */
    public void setScreenShareFlag(boolean screenShareFlag) {
        screenCaptureEnabled = screenShareFlag;
    }

    /**
     * The role change result reaches the callback on the work thread, or inline when no Handler
     * exists.
     */
    public void setClientRoleAsync(int role, LobbyStateListenerHolder<Integer> callback) {
        logPerf("setClientRole", "Post message");
        runOnWorkThread(() -> setClientRoleInternal(role, callback));
    }

    private void setClientRoleInternal(int role, LobbyStateListenerHolder<Integer> callback) {
        logPerf("setClientRole", "Handle message");
        int result = super.setClientRole(role);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Synchronized, so only one work Handler is ever made. The reason is logged only when the
     * Handler is created, while the async interfaces are handed to the base class on every call.
     * With the async config off nothing happens and every wrapped call runs inline.
     */
    public synchronized void prepareRtcInterfaceAsync(String reason) {
        if (RtcAsyncConfig.isEnabled()) {
            if (workHandler == null) {
                Logger2.i("", "[prepareRtcInterfaceAsync]", "source = " + reason);
                workHandler = new Handler(ThreadUtils2.getRtcLooper());
            }
            setAsyncInterfaces(RtcInterfaceProvider.INSTANCE.getAsyncInterfaces());
        }
    }

    public boolean isEffectEnabled() {
        return getEffectFpsDegrade().isEnabled();
    }

    /**
     * Whether the engine is made, so that calls reach it.
     */
    public boolean isReady() {
        return isEngineCreated();
    }

    /**
     * Runs the task after the delay, on the main thread or on the RTC work thread. The priority
     * names the task's kind for the logs.
     */
    public void post(Runnable task, long delayMillis, boolean onMainThread, int priority) {
        // A new main-thread Handler is made for each call; for the work thread the stored Handler
        // is used, and when async is off or not yet prepared a new one over the RTC looper
        // replaces it. Unlike runOnWorkThread, the task is always posted after the delay and never
        // runs inline.
        Handler handler = onMainThread ? new Handler(Looper.getMainLooper()) : workHandler;
        if (handler == null) {
            handler = new Handler(ThreadUtils2.getRtcLooper());
        }
        handler.postDelayed(task, delayMillis);
    }
}
