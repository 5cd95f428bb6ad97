package bj4;

import androidx.lifecycle.ViewModel;

import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.mail.impl.entity.MailAddress;

import org.json.JSONObject;

/**
 * The signature of a compose screen: it follows the sender address, taking that address's
 * signature from the settings ("mail_signatures", address to HTML), and puts it in the editor.
 */
public class SignatureViewModel extends ViewModel {
    public interface SignatureDelegate {
        void setSignature(String signature);

        Boolean isMailGroup();

        String getSecureName();

        void clearSignature();

        void insertSignature(String content);

        String getCurrentAddress();
    }

    private SignatureDelegate delegate;
    private MailAddress currentAddress;

    public void setDelegate(SignatureDelegate delegate) {
        this.delegate = delegate;
    }

    public void changeCurrentAddress(MailAddress address, boolean byUser) {
        this.currentAddress = address;
    }

    /** Puts the signature of the current sender in place of the one in the editor. */
    public void resetEditorSignature() {
        if (delegate == null) {
            return;
        }
        delegate.clearSignature();
        String address = currentAddress != null ? currentAddress.getAddress() : delegate.getCurrentAddress();
        String signatures = SettingManager.getInstance().getValue("mail_signatures");
        String signature = signatures == null ? "" : parse(signatures).optString(address);
        if (!signature.isEmpty() && !Boolean.TRUE.equals(delegate.isMailGroup())) {
            delegate.insertSignature(signature);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }
}
