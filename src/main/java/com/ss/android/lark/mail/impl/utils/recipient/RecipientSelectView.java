/*
 * Keeps the addresses of one recipient field as tokens of TokenCompleteTextView and decides how
 * each looks and when the field is shown. Typed text becomes a MailAddress in defaultObject, and
 * picked addresses arrive through addRecipients; both pass through the InterceptObjectListener,
 * when one is set, before they become tokens. Each token shows its label from setLabels, or else
 * its display name, with a "!" in front once markRestrictedAddresses has marked it. Every change
 * to the tokens reports the new count through AddressCountChange. updateVisibility combines the
 * four visibility flags each time one of them is set.
 */
package com.ss.android.lark.mail.impl.utils.recipient;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.utils.tokenautocomplete.TokenCompleteTextView;
import com.ss.android.lark.mail.userscope.utils.UserScope2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One recipient field of the compose screen (To, Cc, Bcc or the separately-sent Bcc): its addresses
 * are tokens, shown under the labels the screen gives them.
 */
public class RecipientSelectView extends TokenCompleteTextView<MailAddress> {
    /**
     * Shown names keyed by the address string; setLabels adds to this map and never removes from
     * it, so an earlier label stays until a new one overwrites it.
     */
    private final Map<String, String> labels = new HashMap<>();
    /**
     * Tokens marked by markRestrictedAddresses; they are drawn with a "!" until
     * removeRestrictedAddresses drops them and empties the set.
     */
    private final Set<MailAddress> restricted = new HashSet<>();
    private InterceptObjectListener interceptListener;
    private AddressCountChange countChange;
    private RecipientFilterView.SearchDependency searchDependency;
    private Fragment hostFragment;
    private UserScope2 userScope;
    /**
     * Compared with the type asked for in getAddresses; it is 0 until setMailContactsType is
     * called.
     */
    private int mailContactsType;
    private boolean inMore;
    private boolean inSeparately;
    private boolean separatelyMode;
    /**
     * Starts true so the field can show before any permission is set.
     */
    private boolean viewPermission = true;
    private boolean supportDragAndDrop;

    public RecipientSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decides what a typed or picked address becomes, and hears which were picked. */
    public interface InterceptObjectListener {
        MailAddress resolveAddress(MailAddress rawAddress);

        void onAddressSelected(MailAddress address, NewStatistics.Source source);
    }

    public interface AddressCountChange {
        void onCountChanged(int count);
    }

    public void init(Activity activity, UserScope2 userScope) {
        this.userScope = userScope;
    }

    public void initWithActivity(Activity activity) {
        // The drop-down of suggestions is as wide as the screen, in pixels.
        setDropDownWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    public void setMailContactsType(int type) {
        this.mailContactsType = type;
    }

    public void setPrefix(int resId, int color) {
        // A space follows the label so the first token doesn't touch it; the text being typed is
        // kept.
        setPrefixText(getResources().getString(resId) + " ", color);
    }

    public void setPlaceholder(CharSequence placeholder) {
        setHint(placeholder);
    }

    public void setSeparatelyMode(boolean separatelyMode) {
        this.separatelyMode = separatelyMode;
        updateVisibility();
    }

    /** Cc and Bcc fold into the "more" row until it is opened. */
    public void setInMore(boolean inMore) {
        this.inMore = inMore;
        updateVisibility();
    }

    /** Sending separately shows only the separately-sent field. */
    public void setInSeparately(boolean inSeparately) {
        this.inSeparately = inSeparately;
        updateVisibility();
    }

    public void setViewPermission(boolean viewPermission) {
        this.viewPermission = viewPermission;
        updateVisibility();
    }

    public void setEditPermission(boolean editable) {
        // Turning editing off disables the whole view, tokens included.
        setEnabled(editable);
    }

    private void updateVisibility() {
        // The field shows only with view permission. In separately mode it follows inSeparately as
        // it is; otherwise both inSeparately and inMore must be off. For example, a Cc field with
        // inMore true and separatelyMode false stays hidden until setInMore(false). The
        // separately-sent field, in separately mode, shows once setInSeparately(true) is called.
        boolean shown = viewPermission && (separatelyMode ? inSeparately : !inSeparately && !inMore);
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setSupportDragAndDrop(boolean support) {
        this.supportDragAndDrop = support;
    }

    public void setAddressCountChange(AddressCountChange countChange) {
        this.countChange = countChange;
    }

    public void setInterceptObjectListener(InterceptObjectListener listener) {
        this.interceptListener = listener;
    }

    public void setSearchDependency(RecipientFilterView.SearchDependency dependency) {
        this.searchDependency = dependency;
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    protected MailAddress defaultObject(String text) {
        // The typed text serves as both the name-or-email and the address.
        MailAddress address = new MailAddress.Builder().withNameOrEmail(null, text).withAddress(text).build();
        if (interceptListener != null) {
            // The listener may put another address in place of the raw one. The selection is then
            // reported with the resolved address and source INPUT, before the base class checks
            // for duplicates.
            address = interceptListener.resolveAddress(address);
            interceptListener.onAddressSelected(address, NewStatistics.Source.INPUT);
        }
        return address;
    }

    @Override
    protected CharSequence tokenText(MailAddress address) {
        String label = labels.get(address.getAddress());
        String name = label != null ? label : address.getDisplayName();
        return restricted.contains(address) ? "!" + name : name;
    }

    @Override
    protected void onObjectsChanged() {
        if (countChange != null) {
            // Reached after every add, remove and replacement in the base class, so the listener
            // gets the current token count each time.
            countChange.onCountChanged(objects.size());
        }
    }

    /** The addresses of this field when type is its type or -1, else none. */
    public List<MailAddress> getAddresses(int type) {
        // A negative type returns every token. The result is a copy, so changing it leaves the
        // field alone. Another field's type gives an empty list.
        return type < 0 || type == mailContactsType ? new ArrayList<>(objects) : new ArrayList<>();
    }

    public void setAddresses(List<MailAddress> addresses) {
        replaceObjects(addresses);
    }

    public void setRecipients(List<? extends MailAddress> addresses, boolean notify) {
        // Replaces the tokens the same way setAddresses does.
        replaceObjects(addresses);
    }

    public void addAddresses(List<MailAddress> addresses, TextPaint paint) {
        List<MailAddress> all = new ArrayList<>(objects);
        all.addAll(addresses);
        replaceObjects(all);
    }

    /** Adds picked addresses, each through the intercept listener. */
    public void addRecipients(List<MailAddress> addresses, boolean notify) {
        for (MailAddress address : addresses) {
            // The resolved address becomes the token, but onAddressSelected receives the address
            // as picked, with source PICKER. It is called even when addObject skips a duplicate.
            addRecipient(interceptListener == null ? address : interceptListener.resolveAddress(address));
            if (interceptListener != null) {
                interceptListener.onAddressSelected(address, NewStatistics.Source.PICKER);
            }
        }
    }

    public void addRecipient(MailAddress address) {
        // addObject ignores null and duplicate addresses, and clears any text being typed.
        addObject(address);
    }

    public void removeAddress(MailAddress address) {
        removeObject(address);
    }

    public void clear() {
        // Empties the tokens first and then the typed text, so the count listener hears 0.
        replaceObjects(new ArrayList<>());
        clearInput();
    }

    /** Puts the newer copy of each address in place of the token of the same address. */
    public void updateAddresses(Map<String, MailAddress> addresses) {
        List<MailAddress> updated = new ArrayList<>();
        for (MailAddress address : objects) {
            // Tokens are matched by address string; a token with no newer copy stays as it is, and
            // the order is kept.
            MailAddress newer = addresses.get(address.getAddress());
            updated.add(newer != null ? newer : address);
        }
        replaceObjects(updated);
    }

    public void setLabels(Map<String, String> labels) {
        // The new labels merge with the ones already set, then every token is redrawn and the
        // typed input is kept.
        this.labels.putAll(labels);
        refreshTokens();
    }

    /** The addresses that can't be sent to. */
    public List<MailAddress> getIllegalEmailObjectList() {
        List<MailAddress> illegal = new ArrayList<>();
        for (MailAddress address : objects) {
            if (!address.isValid()) {
                illegal.add(address);
            }
        }
        // Tokens keep their field order in the returned list.
        return illegal;
    }

    /** Marks the addresses outside the organisation, which the sender may not write to. */
    public void markRestrictedAddresses() {
        for (MailAddress address : objects) {
            // Only external addresses are marked, and marks from earlier calls are kept.
            if (address.isExternal()) {
                restricted.add(address);
            }
        }
        // Redraws the tokens so that marked ones take the "!" prefix.
        refreshTokens();
    }

    public void removeRestrictedAddresses() {
        List<MailAddress> kept = new ArrayList<>(objects);
        // removeAll matches by MailAddress equality, so every token equal to a marked address is
        // removed.
        kept.removeAll(restricted);
        restricted.clear();
        // The set is emptied before the tokens are replaced, and the count listener then hears the
        // smaller count.
        replaceObjects(kept);
    }
}
