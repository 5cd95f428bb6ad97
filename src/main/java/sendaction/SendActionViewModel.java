package sendaction;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Counts the send clicks of a screen, for the parts of the screen that follow them. */
public class SendActionViewModel extends ViewModel {
    private final MutableLiveData<Integer> sendClicks = new MutableLiveData<>(0);

    public void onSendClick() {
        Integer clicks = sendClicks.getValue();
        sendClicks.setValue(clicks == null ? 1 : clicks + 1);
    }

    public LiveData<Integer> getSendClicks() {
        return sendClicks;
    }

}
