package adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.appcenter.engine.vlayout.VLayoutEngine;

/**
 * A sub-adapter of a workplace page, laid by the page's engine.
 */
public abstract class BaseViewAdapter extends RecyclerView.Adapter<viewholder.ViewHolder> {
    protected final Context context;
    protected final VLayoutEngine engine;

    public BaseViewAdapter(Context context, VLayoutEngine engine, int type) {
        this.context = context;
        this.engine = engine;
    }
}
