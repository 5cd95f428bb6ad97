/*
 * Lets callers ask whether QR scan handling is enabled, and add or remove lists of scan result
 * handlers.
 */
package app.navigation.routes;

import com.ss.android.lark.biz.core.api.IQRCodeScanResultHandler;

import java.util.List;

public interface QrCodeScanHandlers {

    boolean isEnabled();

    void addHandlers(List<IQRCodeScanResultHandler> handlers);

    void removeHandlers(List<IQRCodeScanResultHandler> handlers);
}
