package com.ss.android.lark.gadget.process

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ss.android.lark.gadget.process.ipcwrapper.base.MiniApp2HostBinderStub
import com.ss.android.lark.openplatform.dependency.HostExtensionManager

/**
 * The host's side of the gadget process: binding it sets up the gadget runtime and hands the
 * binder through which the gadget process calls the host.
 */
class GadgetHostService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        HostExtensionManager.getInstance().getHostInterface()?.checkInitMainGadget()
        return MiniApp2HostBinderStub()
    }
}
