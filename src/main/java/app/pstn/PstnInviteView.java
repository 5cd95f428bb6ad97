/*
 * View side of the phone invite dialog. Callers read the entered name and phone from it and push
 * toasts, invite state and results into it. Confirm and cancel come back through the nested
 * ViewDelegate.
 */
package app.pstn;

import meetingentity.InviteResult;

import com.larksuite.framework.mvp.IView;
import com.ss.android.vc.meeting.module.meetingdialog.pstn.IPstnInviteContract;

public interface PstnInviteView extends IView<PstnInviteView.ViewDelegate> {

    void showToast(String message);

    String getName();

    String getPhone();//输入的号码

    interface ViewDelegate extends IView.IViewDelegate {
        /**
         * 确认进行邀请
         */
        void onConfirm();

        /**
         * 取消邀请
         */
        void onCancel();
    }

    /**
     * 邀请状态展示改变
     * @param state 更新状态
     */
    void updateInviteState(IPstnInviteContract.InviteState state);

    void showInviteState(IPstnInviteContract.InviteState state);

    void showInviteResult(InviteResult result);
}
