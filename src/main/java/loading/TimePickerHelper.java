package loading;

import com.larksuite.component.ui.toast.LKUIToast;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.utils.UIHelper;

import chain.ChainResult;
import chain.DraftChain;
import chain.SuccessResult;

/**
 * The toast shown while a mail is being sent: it stays until the send's result comes (through
 * {@link Watchers}) or it is dismissed.
 */
public class TimePickerHelper implements DraftChain.ChainListener {
    public TimePickerHelper(String message, UserScope2 userScope) {
        LKUIToast.showLoading(UIHelper.getContext(), message);
    }

    @Override
    public void onResult(ChainResult result) {
        if (result instanceof SuccessResult) {
            dismiss();
            release(true);
        }
    }

    @Override
    public void onComplete(boolean isCancel) {
        if (isCancel) {
            dismiss();
            release(true);
        }
    }

    public void dismiss() {
        LKUIToast.cancelLoading();
    }

    public void release(boolean unregister) {
        if (unregister) {
            Watchers.unregister(this);
        }
    }
}
