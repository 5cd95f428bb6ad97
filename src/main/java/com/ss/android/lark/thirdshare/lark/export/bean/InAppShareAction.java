/*
 * Builds one shared "inapp" share action whose click handler forwards the shared content into a
 * chat inside the app. The holder class creates the wrapper on first access. The constructor
 * registers the icon, label and click listener on the ShareActionType before getInstance hands
 * that type out.
 */
package com.ss.android.lark.thirdshare.lark.export.bean;

import android.content.Context;

import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.thirdshare.base.export.ShareActionType;
import com.ss.android.lark.thirdshare.base.export.ShareEntity;
import com.ss.android.lark.thirdshare.lark.export.forward.ShareInAppForward;
import com.ss.android.lark.utils.ApiUtils;

import shareapi.ShareForwardApi;

public class InAppShareAction {
    private ShareActionType shareAction;

    /**
     * Returns the configured ShareActionType rather than the wrapper, so callers never hold an
     * InAppShareAction itself.
     */
    public static ShareActionType getInstance() {
        return InstanceHolder.INSTANCE.shareAction;
    }

    private static class InstanceHolder {
        private static final InAppShareAction INSTANCE = new InAppShareAction();
    }

    private InAppShareAction() {
        shareAction = ShareActionType.getShareActionType("inapp", true);
        shareAction.setShareItemInfo(new ShareActionType.ShareItemInfo(R.drawable.ud_icon_forward_outlined,
                        R.string.Lark_IMGroups_ShareSendToChat_ButtonText, true), new ShareActionType.ShareItemClickListener(shareAction) {
                    @Override
                    public void onClick(Context context, ShareEntity shareEntity) {
                        ShareForwardApi shareForwardApi = ApiUtils.getApi(ShareForwardApi.class);
                        // Nothing is forwarded when no ShareForwardApi can be obtained.
                        if(shareForwardApi == null){
                            return;
                        }
                        // Text is checked first, so an entity that reports both kinds goes out as
                        // text, and one that is neither is ignored.
                        if (shareEntity.isTextShare()) {
                            ShareInAppForward.Companion.forwardText(context, shareEntity, 10010);
                        } else {
                            if (shareEntity.isImageShare()) {
                                ShareInAppForward.Companion.forwardImage(context, shareEntity, 10010);
                            }
                        }
                    }
                }
        );
    }

}
