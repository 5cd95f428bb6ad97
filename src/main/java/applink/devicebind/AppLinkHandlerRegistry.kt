/*
 * Maps two app-link paths to new handler instances; each getHandlers call builds a new map with
 * new handlers.
 */
package applink.devicebind

import applink.AppLinkHandler

object AppLinkHandlerRegistry {
    /**
     * 动态注册AppLink
     */
    fun getHandlers():  Map<String, AppLinkHandler> {
        return mapOf(
            "/client/security/bind_device" to BindDeviceAppLinkHandler(),
            "/client/device_manager/setting" to DeviceManagerSettingAppLinkHandler()
        )
    }
}
