/*
 * Base for a labs dialog panel: subclasses supply the layout, extra view setup, the title, effect
 * loading and the item handler, and attach runs them in a fixed order. Effects arrive through
 * onSuccess, which copies them, lets fillEffects change the copy and hands them to the adapter. A
 * click stores the chosen id in LabsManager's shared selection map under the builder's key,
 * highlights it and informs the listener.
 */
package meeting.labs.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.saxmsa667.R;
import com.ss.android.vc.meeting.module.meetingdialog.labs.EffectItemHandler;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsBuilder;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsEffectAdapter;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsParent;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel;
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of the labs dialog: its effects, loaded when it is attached, shown in its list; the chosen
 * one is kept under the builder's key and told to the listener.
 */
public abstract class CommentInterceptor implements EffectRepository.Callback {
    protected final LabsParent parent;
    protected final LabsEffectAdapter.Listener listener;
    protected final LabsBuilder builder;
    protected View rootView;
    protected LabsEffectAdapter adapter;

    public CommentInterceptor(LabsParent parent, LabsEffectAdapter.Listener listener, LabsBuilder builder) {
        this.parent = parent;
        this.listener = listener;
        this.builder = builder;
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    public abstract String getTitle(Context context);

    protected abstract void loadEffects();

    protected abstract EffectItemHandler createItemHandler();

    public void attach(ViewGroup group) {
        // Inflates against the group so its layout params resolve, but attaches by hand on the
        // next line.
        rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), group, false);
        group.addView(rootView);
        // bindView runs before setupViews and loadEffects so the adapter exists for subclass setup
        // and for effects delivered to onSuccess.
        bindView(rootView);
        setupViews();
        loadEffects();
    }

    protected void bindView(View v) {
        // The adapter takes a Kotlin function, so the Java lambda has to return Unit.
        adapter = new LabsEffectAdapter(createItemHandler(), v.findViewById(R.id.labs_effect_list), model -> {
            onEffectClick(model);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void onSuccess(List<EffectModel> list) {
        // Works on a copy so fillEffects may add to or reorder the list without touching the
        // caller's.
        List<EffectModel> effects = new ArrayList<>(list);
        fillEffects(effects);
        // Null until attach has bound the views; effects delivered before then are dropped.
        if (adapter != null) {
            adapter.setEffects(effects);
        }
        refreshSelection();
    }

    /**
     * Hook for subclasses to change the loaded list; does nothing by default.
     */
    protected void fillEffects(List<EffectModel> list) {
    }

    public void refreshSelection() {
        if (adapter != null) {
            adapter.render();
        }
    }

    public void select(String effectId) {
        if (adapter != null) {
            adapter.setSelectedId(effectId);
        }
    }

    protected void onEffectClick(EffectModel model) {
        // Stored first, so the choice outlives this panel and Permission.selectByKey can restore
        // it from the same key.
        LabsManager.getInstance().getSelectedEffects().put(builder.getSelectionKey(), model.getId());
        select(model.getId());
        listener.onEffectSelected(builder.getPanel(), model);
    }
}
