/*
 * Adapter for a single item whose view switches between a skeleton loading view, an error view and
 * the content area, based on a data wrapper's state. createStatusHolder inflates the layout and
 * stores a StatusController in the item view's tag. On every bind, bindStatus reads that tag,
 * picks a state, sets the item's height and applies or clears the background. setDataWrapper
 * triggers a rebind. A tap on the error view resets the wrapper, shows loading and passes the
 * click to the listener given to the constructor.
 */
package app.workplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.appcenter.business.tab.fragmentv3.component.status.TemplateErrorView;
import com.ss.android.appcenter.business.tab.fragmentv3.component.status.TemplateSkeletonLoadingView;
import com.ss.android.appcenter.business.view.StatusController;
import com.ss.android.appcenter.common.util.DensityUtil;
import com.ss.android.appcenter.engine.vlayout.VLayoutEngine;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.saxmsa667.R;

import report.ErrorReporter;
import inflate.InflateTracker;

import adapter.BaseViewAdapter;

import data.DataWrapper;

import viewholder.ViewHolder;

/**
 * 单个条目的状态适配器，在加载中、错误和内容之间切换
 */
public class StatusSubAdapter<T> extends BaseViewAdapter {

    //可选背景图
    protected int backgroundRes = -1;
    /**
     * Converted from 72 dp to pixels when the adapter is built. It is declared before
     * statusHeight, so that field's initializer reads a value that is already set.
     */
    protected int defaultHeight = DensityUtil.dp2px(72.0F);
    // status view的高度
    protected int statusHeight = defaultHeight;

    /**
     * Height given to the item in the content state; the constructor sets it to 0.
     */
    protected int contentPadding;
    protected DataWrapper<T> dataWrapper;
    protected View.OnClickListener clickListener;

    public DataWrapper getDataWrapper() {
        return this.dataWrapper;
    }

    /**
     * Needs a holder made by createStatusHolder, because the controller is read from the item
     * view's tag. Loading is checked first, so a wrapper flagged as both loading and error shows
     * loading. A null wrapper falls through to the error state.
     */
    protected void bindStatus(ViewHolder holder) {
        StatusController controller = (StatusController) holder.itemView.getTag();
        if (this.dataWrapper != null && this.dataWrapper.isLoading()) {
            this.showLoading(holder, controller);
        } else if (this.dataWrapper != null && !this.dataWrapper.isError()) {
            showContent(holder, controller);
        } else {
            this.showError(holder, controller);
        }
        // The optional background is shown only outside the content state (null wrapper, loading
        // or error). Otherwise it is cleared, so a recycled view does not keep an old background.
        if (backgroundRes != -1 && ((this.dataWrapper == null || this.dataWrapper.isLoading()
                || this.dataWrapper.isError()))) {
            holder.itemView.setBackground(DensityUtil.getDrawable(holder.itemView.getContext(),
                    backgroundRes));
        } else {
            holder.itemView.setBackground(null);
        }
    }

    protected ViewHolder createStatusHolder(ViewGroup parent) {
        View view = inflateTimed(LayoutInflater.from(parent.getContext()), R.layout.workplace_template_item_status_layout, parent, false);
        ViewHolder statusViewHolder = new ViewHolder(view);
        final TemplateSkeletonLoadingView loadingView = statusViewHolder.getView(R.id.loading);
        // The controller switches the content and error views. The listener keeps the skeleton in
        // step: it stops and hides it for content or error, and starts and shows it for loading.
        view.setTag(new StatusController(statusViewHolder.getView(R.id.content),
                statusViewHolder.getView(R.id.error),
                new StatusController.StatusListener() {
                    @Override  //隐藏loading layout
                    public void onContentShown() {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopLoading();
                    }

                    @Override
                    public void onErrorShown(String tag) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopLoading();
                    }

                    @Override
                    public void onLoadingShown() {
                        loadingView.startLoading();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }));

        return new ViewHolder(view);
    }

    /**
     * Rebinds the single item so bindStatus picks its state from the new wrapper.
     */
    public void setDataWrapper(DataWrapper<T> dataWrapper) {
        this.dataWrapper = dataWrapper;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind, so the new background appears at the next bind.
     */
    public void setBackgroundRes(int resId) {
        this.backgroundRes = resId;
    }

    protected void showError(ViewHolder holder, StatusController controller) {
        TemplateErrorView errorView = holder.getView(R.id.error);
        errorView.setErrorHeight(statusHeight);
        // The retry listener is set again on each error bind, so it always holds the current
        // holder and controller.
        errorView.setOnClickListener(v -> onRetryClick(holder, controller, v));
        DensityUtil.setHeight(holder.itemView, statusHeight); //控制高度
        controller.switchStatus(StatusController.Status.ERROR);
    }

    protected void showLoading(ViewHolder holder, StatusController controller) {
        TemplateSkeletonLoadingView loadingView = holder.getView(R.id.loading);
        loadingView.setStatusHeight(statusHeight);
        DensityUtil.setHeight(holder.itemView, statusHeight);
        controller.switchStatus(StatusController.Status.LOADING);
    }

    protected void showContent(ViewHolder holder, StatusController controller) {
        DensityUtil.setHeight(holder.itemView, contentPadding);
        controller.switchStatus(StatusController.Status.CONTENT);
    }

    /**
     * Sets the wrapper state to 0 and shows loading at once, before passing on the click. If there
     * is no wrapper, it only reports and logs the problem.
     */
    private void onRetryClick(ViewHolder holder, StatusController controller, View v) {
        if (this.dataWrapper != null) {
            this.dataWrapper.setState(0);
            this.showLoading(holder, controller);
            this.clickListener.onClick(v);
        } else {
            ErrorReporter.report("modules/biz/appcenter/workplace/", "StatusSubAdapter", "146");
            Log.e("StatusSubAdapter", "mDataWrapper is null");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindStatus(holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStatusHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same view type, so all holders come from createStatusHolder.
        return 300;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one item, and its look depends only on the wrapper state.
        return 1;
    }

    public StatusSubAdapter(Context context, VLayoutEngine engine, View.OnClickListener clickListener) {
        super(context, engine, 0);
        // This listener is only called from the retry tap on the error view.
        this.clickListener = clickListener;
        //上下边不留白
        contentPadding = 0;
    }


    public static View inflateTimed(LayoutInflater layoutInflater, int resource, ViewGroup root, boolean attachToRoot) {
        // The start time is taken before inflating and passed to InflateTracker together with the
        // resource, the inflated view and the inflater.
        long start = System.currentTimeMillis();
        View view = layoutInflater.inflate(resource, root, attachToRoot);
        InflateTracker.track(start, resource, view, layoutInflater);
        return view;
    }
}
