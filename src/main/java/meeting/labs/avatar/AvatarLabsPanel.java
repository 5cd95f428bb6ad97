/*
 * Provides the avatar tab of the labs panel. It fetches animojis from EffectRepository and
 * reverses the fetched list before the base class handles it. It adds a disabled animoji entry
 * after the base class fills the list, and it builds its items with AnimojiItemHandler. When the
 * owner checker reports that avatars are not allowed, setupViews inflates a stub that shows a
 * hint.
 */
package meeting.labs.avatar;

import ownership.OwnerChecker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.saxmsa667.R;
import com.ss.android.vc.common.utils.ViewUtils;
import com.ss.android.vc.common.utils.ColorUtils2;
import com.ss.android.vc.meeting.module.meetingdialog.labs.AnimojiItemHandler;
import com.ss.android.vc.meeting.module.meetingdialog.labs.EffectItemHandler;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsBuilder;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsEffectAdapter;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsParent;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AvatarLabsPanel extends CommentInterceptor {
    private TextView notAllowView;
    /**
     * Starts as true, so the hint stays hidden unless setupViews finds an owner checker that
     * returns false, or setAvatarAllowed(false) was called earlier.
     */
    private boolean avatarAllowed = true;

    public AvatarLabsPanel(LabsParent parent, LabsEffectAdapter.Listener listener, LabsBuilder builder) {
        super(parent, listener, builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vc_labs_background_layout;
    }

    @Override
    protected void setupViews() {
        // With no checker, avatarAllowed keeps whatever value it already had.
        OwnerChecker check = LabsManager.getInstance().getOwnerChecker();
        if (check != null) {
            setAvatarAllowed(check.isAllowed());
        }
        // Show the "host does not allow avatars" hint when avatars are disabled
        if (!avatarAllowed) {
            // Without a rootView nothing is inflated and notAllowView stays null.
            if (rootView != null) {
                ViewUtils.inflate(rootView.findViewById(R.id.labs_not_allow_view_stub));
                notAllowView = rootView.findViewById(R.id.labs_not_allow_view);
                notAllowView.setText(ColorUtils2.getString(R.string.View_G_HostNotAllowAvatarThisMeeting));
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.View_VM_Avatar);
    }

    @Override
    protected void loadEffects() {
        EffectRepository.fetchAnimojis(this);
    }

    @Override
    public void attach(ViewGroup group) {
        super.attach(group);
    }

    @Override
    public void onSuccess(List<EffectModel> list) {
        // A copy is reversed so the caller's list keeps its order; for example [a, b, c] reaches
        // the base class as [c, b, a].
        List<EffectModel> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        super.onSuccess(copy);
    }

    @Override
    protected void fillEffects(List<EffectModel> list) {
        super.fillEffects(list);
        // The entry is added after the base fill, so the disabled animoji is always last in the
        // list.
        list.add(EffectModel.newDisabledAnimoji());
    }

    public void setAvatarAllowed(boolean allowed) {
        this.avatarAllowed = allowed;
    }

    public boolean getAvatarAllowed() {
        return this.avatarAllowed;
    }

    @Override
    public void refreshSelection() {
        // Returns before the adapter exists, so neither the base refresh nor selectByKey runs.
        if (adapter == null) {
            return;
        }
        super.refreshSelection();
       Permission.selectByKey(this, "selectedAnimoji");
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
    }

    @Override
    protected EffectItemHandler createItemHandler() {
        return new AnimojiItemHandler();
    }
}
