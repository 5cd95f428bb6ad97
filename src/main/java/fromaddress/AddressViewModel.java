package fromaddress;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ss.android.lark.mail.impl.entity.MailAddress;

/** The sender address chosen on a compose screen, for the parts of the screen that follow it. */
public class AddressViewModel extends ViewModel {
    private final MutableLiveData<MailAddress> currentAddress = new MutableLiveData<>();
    private boolean changedByUser;

    public void changeCurrentAddress(MailAddress address, boolean byUser) {
        changedByUser = byUser;
        currentAddress.setValue(address);
    }


}
