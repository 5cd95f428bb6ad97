// Stands in for the maker's RTC engine's base service, a native engine that no registry serves and
// that is not rebuilt here. It carries no audio or video and draws nothing: it keeps what it is told
// (the engine made, the channel joined, the local mutes and captures, the camera, the runtime
// parameters, and each other setting as the last call of its name) and calls the app's callbacks:
// the engine callback when the engine is made, the event listener when a channel is joined or left,
// and a preview's callback when the preview starts.
package rtcbase;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.vc.irtc.AudioChannel;
import com.ss.android.vc.irtc.AudioSampleRate;
import com.ss.android.vc.irtc.CameraId;
import com.ss.android.vc.irtc.ChannelProfileType;
import com.ss.android.vc.irtc.RtcConstants;
import com.ss.android.vc.irtc.RtcDevicePerfInfo;
import com.ss.android.vc.irtc.RtcVideoCaptureConfig;
import com.ss.android.vc.irtc.SubChannelInfo;
import com.ss.android.vc.irtc.VideoSolution;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import rtcapi.BaseFrameListener;
import rtcapi.CellularEnhanceParams;
import rtcapi.ConferenceInfoProvider;
import rtcapi.EffectController;
import rtcapi.RenderListener;
import rtcapi.RenderOptions;
import rtcapi.RtcEventListener;
import rtcapi.RtcStatsListener;
import rtcapi.VideoContainer;

public abstract class BaseRtcService {
    private static final String SDK_VERSION = "stand-in";
    private final String deviceId = UUID.randomUUID().toString();
    private final Map<String, List<Object>> told = new ConcurrentHashMap<>();
    private final JSONObject runtimeParameters = new JSONObject();
    private final Set<Integer> loadedEffects = new HashSet<>();
    private volatile boolean engineCreated;
    private volatile String channelId;
    private volatile boolean localAudioMuted;
    private volatile boolean localVideoMuted;
    private volatile boolean cameraPreview;
    private volatile boolean localAudioCapture;
    private volatile boolean screenCapture;
    private volatile String userId;
    private volatile int clientRole;
    private ConferenceInfoProvider conferenceInfoProvider;

    protected int currentVendorType;
    protected boolean mediaOversea;
    protected boolean dataOversea;
    protected ChannelProfileType currentChannelProfile;

    public abstract RtcEventListener getRtcEventListener();

    public abstract EngineCallback getEngineCallback();

    public abstract RtcStatsListener getRtcStatsListener();

    public abstract RenderOptions getRenderOptions();

    public abstract EffectController getEffectController();

    public abstract String getClientVersion();

    public abstract String getCustomRtcConfig();

    public abstract boolean isRtcEnabled();

    public abstract boolean checkRtcEngine(String methodName);

    private void tell(String method, Object... args) {
        told.put(method, Arrays.asList(args));
    }

    /** The arguments of the last call of a setting, or null when it was never told. */
    public List<Object> getLastCall(String method) {
        return told.get(method);
    }

    public void preInit(Context context) {
        tell("preInit", context);
    }

    public void createEngine(int vendorType, String businessId, boolean isDesktop, boolean isMediaOversea, boolean isDataOversea,
                             Object proxy, String appKey, ChannelProfileType channelProfile, Object logConfig, String jsonParams, Object extra) {
        currentVendorType = vendorType;
        mediaOversea = isMediaOversea;
        dataOversea = isDataOversea;
        currentChannelProfile = channelProfile;
        tell("createEngine", vendorType, businessId, isDesktop, jsonParams);
        JSONObject extraParams = getExtraJsonParams();
        if (extraParams != null) setRtcRuntimeParameters(extraParams);
        engineCreated = true;
        setConfigAfterCreateEngine();
        getEngineCallback().onEngineCreated(SDK_VERSION);
    }

    public boolean isEngineCreated() {
        return engineCreated;
    }

    public void resetEngine() {
        engineCreated = false;
        channelId = null;
        localAudioMuted = localVideoMuted = cameraPreview = localAudioCapture = screenCapture = false;
        loadedEffects.clear();
    }

    protected JSONObject getExtraJsonParams() {
        return null;
    }

    protected void setConfigAfterCreateEngine() {
    }

    protected void updateDomainConfigWhenVendorTypeChanged(int vendorType, boolean isMediaOversea, boolean isDataOversea, String source) {
        currentVendorType = vendorType;
        mediaOversea = isMediaOversea;
        dataOversea = isDataOversea;
    }

    public void setRtcRuntimeParameters(JSONObject jsonObject) {
        synchronized (runtimeParameters) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    runtimeParameters.put(key, jsonObject.opt(key));
                } catch (JSONException ignored) {
                    // a key is never null here
                }
            }
        }
    }

    /** The runtime parameters told so far, the latest value of each key. */
    public JSONObject getRuntimeParameters() {
        synchronized (runtimeParameters) {
            try {
                return new JSONObject(runtimeParameters.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getRtcDeviceId() {
        return deviceId;
    }

    public void onVcInited() {
        tell("onVcInited");
    }

    public void login(String uid, String token) {
        userId = uid;
    }

    public void logout() {
        userId = null;
    }

    public void joinChannel(String webSocketUrl, String token, String mediaSid, String localSid, String secondaryToken) {
        channelId = mediaSid;
        userId = localSid;
        getRtcEventListener().onJoinChannelSuccess(mediaSid, localSid);
    }

    public void leaveChannel() {
        String left = channelId;
        channelId = null;
        if (left != null) getRtcEventListener().onLeaveChannel(left);
    }

    /** The channel joined, or null. */
    public String getChannelId() {
        return channelId;
    }

    public void joinBreakDownRoom(String roomId, boolean isModerator) {
        tell("joinBreakDownRoom", roomId, isModerator);
    }

    public void leaveBreakDownRoom() {
        tell("leaveBreakDownRoom");
    }

    public void muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isMuteLocalAudio() {
        return localAudioMuted;
    }

    public boolean isMuteLocalVideo() {
        return localVideoMuted;
    }

    public void startLocalAudioCapture() {
        localAudioCapture = true;
    }

    public void stopLocalAudioCapture() {
        localAudioCapture = false;
    }

    public boolean isLocalAudioCapture() {
        return localAudioCapture;
    }

    public void enableLocalAudio(boolean enable) {
        localAudioCapture = enable;
    }

    public void startPreview(PreviewCallback callback) {
        cameraPreview = true;
        if (callback != null) callback.onPreviewStarted();
    }

    public int stopPreview() {
        cameraPreview = false;
        return 0;
    }

    public boolean isCameraPreview() {
        return cameraPreview;
    }

    public void switchCamera(CameraId cameraId) {
        tell("switchCamera", cameraId);
    }

    public void startScreenCapture(Intent data, int width, int height, int frameRate, int minFrameRate) {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    public boolean isScreenCapture() {
        return screenCapture;
    }

    public void startScreenAudioCapture(Intent intent) {
        tell("startScreenAudioCapture", intent);
    }

    public void stopScreenAudioCapture() {
        tell("stopScreenAudioCapture");
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public void setConferenceInfoProvider(ConferenceInfoProvider provider) {
        conferenceInfoProvider = provider;
    }

    public int preloadEffect(int resId, String filePath) {
        loadedEffects.add(resId);
        return 0;
    }

    /** Plays a loaded effect; -1 for one not loaded. */
    public int playEffect(int resId, String filePath, boolean loop, int publishRange, int sendRange) {
        return loadedEffects.contains(resId) ? 0 : -1;
    }

    public int unloadEffect(int resId) {
        return loadedEffects.remove(resId) ? 0 : -1;
    }

    /** A view for video: a plain view, as the stand-in draws nothing. */
    public View createRenderView(boolean isLocal) {
        return new View(com.ss.android.vc.dependency.VcDependency.getContext());
    }

    public String getRenderViewInfo(View userCardView, View callOutView) {
        return "";
    }

    public RtcDevicePerfInfo getDevicePerfInfo() {
        return new RtcDevicePerfInfo();
    }

    public long sendServerBinaryMessage(byte[] raw) {
        return raw == null ? -1 : raw.length;
    }

    public void setAsyncInterfaces(List<String> interfaces) { tell("setAsyncInterfaces", interfaces); }
    public void setPlaybackDigitalMute(boolean mute) { tell("setPlaybackDigitalMute", mute); }
    public void setPublishChannel(String pubUrl) { tell("setPublishChannel", pubUrl); }
    public void setRemoteUserPriority(String uid, String token, RtcConstants.RemoteUserPriority priority) { tell("setRemoteUserPriority", uid, priority); }
    public void setRenderListener(View view, RenderListener listener) { tell("setRenderListener", view, listener); }
    public void setRenderMode(View view, int renderMode) { tell("setRenderMode", view, renderMode); }
    public void setDeviceOrientation(int orientation) { tell("setDeviceOrientation", orientation); }
    public void setBusinessId(String businessId) { tell("setBusinessId", businessId); }
    public void setScreenVideoEncoderConfig(VideoSolution solution) { tell("setScreenVideoEncoderConfig", solution); }
    public void enableAudioVolumeIndication(int interval, int smooth) { tell("enableAudioVolumeIndication", interval, smooth); }
    public int enableLocalAudioVolumeIndication(int interval, int smooth) { tell("enableLocalAudioVolumeIndication", interval, smooth); return 0; }
    public void setLocalVideoIsFlip(boolean isFlip) { tell("setLocalVideoIsFlip", isFlip); }
    public void startManualPerfAdjust() { tell("startManualPerfAdjust"); }
    public boolean setNextPerfAdjustUnit(RtcConstants.PerfAdjustUnitType type, RtcConstants.PerfAdjustDirection direction, double preference) { tell("setNextPerfAdjustUnit", type, direction); return true; }
    public int enableAudioFrameCallback(AudioSampleRate sampleRate, AudioChannel channel) { tell("enableAudioFrameCallback", sampleRate, channel); return 0; }
    public int disableAudioFrameCallback() { tell("disableAudioFrameCallback"); return 0; }
    public void subscribeStream(StreamSubscriber subscriber) { tell("subscribeStream", subscriber); }
    public void setServerParams(String key, String value) { tell("setServerParams", key, value); }
    public void setEncoderVideoProfiles(VideoSolution[] solutions) { tell("setEncoderVideoProfiles", (Object) solutions); }
    public void setVideoEncoderConfig(List<VideoSolution> channel, List<VideoSolution> main) { tell("setVideoEncoderConfig", channel, main); }
    public void setVideoCaptureConfig(RtcVideoCaptureConfig config) { tell("setVideoCaptureConfig", config); }
    public void setSubChannels(SubChannelInfo[] infos) { tell("setSubChannels", (Object) infos); }
    public void setupLocalVideo(View view, String mirrorConfig) { tell("setupLocalVideo", view, mirrorConfig); }
    public void setupLocalVideo2(View view, String mirrorConfig, boolean fullScreenMode) { tell("setupLocalVideo", view, mirrorConfig, fullScreenMode); }
    public void setupRemoteVideo(View view, String streamId, int mirrorMode) { tell("setupRemoteVideo", view, streamId, mirrorMode); }
    public void setupRemoteVideo2(View view, String streamId, int mirrorMode, boolean isScreen) { tell("setupRemoteVideo", view, streamId, mirrorMode, isScreen); }
    public void setupRemoteScreen(View view, String streamId) { tell("setupRemoteScreen", view, streamId); }
    public void unbindRenderView(View view) { tell("unbindRenderView", view); }
    public void unbindRenderView2(boolean streamIndex, View view, String stream) { tell("unbindRenderView", view, stream); }
    public void setBaseFrameListener(View view, BaseFrameListener listener) { tell("setBaseFrameListener", view, listener); }
    public void setAutoRenderMode(View view, boolean isMirrorMode) { tell("setAutoRenderMode", view, isMirrorMode); }
    public void setUnifiedRenderListener(VideoContainer container, boolean withAudio, String id, String btmId, RenderListener listener) { tell("setUnifiedRenderListener", container, id, listener); }
    public void setUnifiedRenderMode(VideoContainer container, boolean withAudio, String id, String btmId, int renderMode) { tell("setUnifiedRenderMode", container, id, renderMode); }
    public void setAdjustOrientation(String captureConfig, boolean publishUpsideDown) { tell("setAdjustOrientation", captureConfig, publishUpsideDown); }
    public void setAnsEnabled(boolean enable) { tell("setAnsEnabled", enable); }
    public void setBackgroundImage(String path) { tell("setBackgroundImage", path); }
    public void enableBackgroundBlur(boolean enable) { tell("enableBackgroundBlur", enable); }
    public void applyEffect(String filter, String volume, String name, String position, int switchId, int[] args, String[] state, int filterId, String filterName) { tell("applyEffect", name, filterId); }
    public void cancelEffect(String config) { tell("cancelEffect", config); }
    public void setIceDisconnected(String ice, boolean needSwitchToRelay) { tell("setIceDisconnected", ice, needSwitchToRelay); }
    public void enableRescaleAudioVolume(boolean enable) { tell("enableRescaleAudioVolume", enable); }
    public void setExternalVideoSource() { tell("setExternalVideoSource"); }
    public void setCellularEnhancementParams(CellularEnhanceParams params) { tell("setCellularEnhancementParams", params); }
}
