package template;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.appcenter.engine.vlayout.VLayoutEngine;

/**
 * A component of the workplace template page, laid by the page's engine. The component counts as
 * shown to the user the first time one of its items is bound.
 */
public abstract class BaseViewAdapter extends RecyclerView.Adapter<adapterkit.ViewHolder> {
    protected final Context context;
    protected final VLayoutEngine engine;
    private boolean moduleShown;

    public BaseViewAdapter(Context context, VLayoutEngine engine, int type) {
        this.context = context;
        this.engine = engine;
    }

    protected void onModuleShow() {
    }

    protected void checkModuleShow() {
        if (!moduleShown) {
            moduleShown = true;
            onModuleShow();
        }
    }
}
