// Stands in for the maker's RTC engine's API: the options its renderer is created with.
package rtcapi;

import android.os.Handler;

public class RenderOptions {
    public boolean useTextureRender;
    public int maxEglContextCount;
    public int copyTextureMaxFps;
    public boolean enableEglDispatcher;
    public boolean enableRenderThread;
    public boolean syncWaitDestroySurface;
    public boolean syncWaitDestroyTextureSurface;
    public int syncWaitTime;
    public boolean eglMakeCurrentTryCatch;
    public boolean renderWithSyncLock;
    public boolean withoutLockCheckHandler;
    public boolean eglContextCreateFailTryCatch;
    public boolean clearRenderMessageQueue;
    public boolean enableFrameDrop;
    public boolean useVpRender;
    public boolean enableSurfaceReuse;
    public boolean largeScreenMode;
    public Handler renderHandler;
    public boolean enablePreviewReuse;
    public boolean enableCustomRecord;
    public boolean enableAsyncInterface;
    public boolean enableSyncFrame;
}
