/*
 * Web menu entry that clips the current page into a document and drives a red-dot guide.
 * checkGuide asks the core API whether the "ccm_clip_red_dot" guide should show, marks the item as
 * visible, and lights the host's red dot. A click starts the clip and, while the guide is showing,
 * completes the guide and clears the dot. onRelease stops clipping on the host's web view.
 */
package docs.clip;

import android.view.View;

import com.bytedance.ee.menu.base.WebMenuItem;
import com.ss.android.lark.biz.core.api.ICoreApi;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.ApiUtils;

import report.ErrorReporter;

import docs.CalcScrollPosConf;

public class ClipMenuItem extends WebMenuItem {

    private final ICoreApi coreApi = ApiUtils.getApi(ICoreApi.class);

    /**
     * Stays false until checkGuide runs, and isVisible hides the item until then.
     */
    private boolean guideRequested = false;
    private boolean guideVisible;


    public ClipMenuItem() {
        super(WebMenuItem.CLIP_DOC_ITEM.first,
                WebMenuItem.CLIP_DOC_ITEM.second,
                R.string.LarkCCM_Clip_CliptoDoc,
                R.drawable.ud_icon_feishuclip_outlined);
        clickListener = v -> {
            onClipClicked(v);
        };
    }

    private void onClipClicked(View clickView) {
        CalcScrollPosConf.getInstance().getDocsDependency().clip(
                menuHost.getWebView(),
                menuHost.getUrl());
        // The guide is completed only by a click made while it is showing; later clicks just clip.
        if (guideVisible) {
            ErrorReporter.report("modules/biz/openplatform/webview-container/webapp/","ClipMenu","26");
            Log.i("DocsClip#ClipMenu","complete guide");
            guideVisible = false;
            menuHost.setRedDotVisible(false);
            coreApi.completeGuide("ccm_clip_red_dot");
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        CalcScrollPosConf.getInstance().getDocsDependency().stopClip(menuHost.getWebView());
    }

    /**
     * 菜单名字
     */
    @Override
    public String getMenuKey() {
        return "clippingDoc";
    }

    @Override
    public boolean needRedDot() {
        return guideVisible;
    }

    /**
     * 是否显示引导
     */
    @Override
    public void checkGuide() {
        guideRequested = true;
        guideVisible = coreApi.checkToShow("ccm_clip_red_dot");
        ErrorReporter.report("modules/biz/openplatform/webview-container/webapp/","ClipMenu","50");
        Log.i("DocsClip#ClipMenu","show guide: " + guideVisible);
        // A restricted host gets no red dot even when the guide is due, although needRedDot still
        // reports true.
        if (guideVisible && !menuHost.isRestricted()) {
            menuHost.setRedDotVisible(true);
        }
    }
    /**
     * 判断是否显示
     */
    @Override
    public boolean isVisible(String curUrl) {
        return guideRequested && !menuHost.isRestricted();
    }
}
