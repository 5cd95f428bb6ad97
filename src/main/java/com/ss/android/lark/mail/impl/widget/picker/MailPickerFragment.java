/*
 * The picker builds its view in code: a text field, an add button and a list of rows for the
 * chosen contacts. updateData can replace the chosen list and page index at any time, but rows are
 * drawn only once the view exists. Typed addresses go to the listener together with the page index
 * as the pick type.
 */
package com.ss.android.lark.mail.impl.widget.picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks recipients for one field of the compose screen (its page: 1 To, 2 Cc, 3 Bcc, 4 separately):
 * the contacts already chosen are listed, and an address can be typed and added.
 */
public class MailPickerFragment extends Fragment {
    private final PickerListener listener;
    private final boolean localSearch;
    private List<SearchBaseInfo> chosen;
    private int pageIndex;
    private LinearLayout list;

    public interface PickerListener {
        void onSearchSelected(List<SearchBaseInfo> list);

        void onAddressesSelected(List<MailAddress> addressList, int pickType, boolean setResultCode);

        void onBackPressed();
    }

    /** For the system, which rebuilds the picker after rotation or process restore: no listener, nothing chosen. */
    public MailPickerFragment() {
        this(null, null, 0, false);
    }

    public MailPickerFragment(PickerListener listener, List<SearchBaseInfo> chosen, int pageIndex, boolean localSearch) {
        this.listener = listener;
        this.chosen = chosen;
        this.pageIndex = pageIndex;
        this.localSearch = localSearch;
    }

    /**
     * The data is stored first; before onCreateView the list is null and showChosen returns at
     * once, so onCreateView draws the stored rows later.
     */
    public void updateData(List<SearchBaseInfo> chosen, int pageIndex) {
        this.chosen = chosen;
        this.pageIndex = pageIndex;
        showChosen();
    }

    public int getCurrentPageIndex() {
        return pageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        EditText input = new EditText(inflater.getContext());
        input.setId(R.id.mail_picker_input);
        input.setHint(R.string.Mail_Edit_SearchPlaceholder);
        Button add = new Button(inflater.getContext());
        add.setId(R.id.mail_picker_add);
        add.setText(R.string.Mail_Compose_Add);
        add.setOnClickListener(v -> {
            // The input is trimmed; a blank entry, or a picker rebuilt without a listener, does
            // nothing and keeps the text.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && listener != null) {
                // The typed text is both the address and its name-or-email, and the page index
                // goes out as the pick type, for example 2 for Cc; the field is cleared only after
                // the listener has the address.
                listener.onAddressesSelected(Collections.singletonList(
                        new MailAddress.Builder().withNameOrEmail(null, text).withAddress(text).build()), pageIndex, true);
                input.setText("");
            }
        });
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        root.addView(add);
        root.addView(list);
        showChosen();
        return root;
    }

    private void showChosen() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        // A null chosen list draws no rows; each row shows the title, two spaces, then the id.
        for (SearchBaseInfo info : chosen == null ? new ArrayList<SearchBaseInfo>() : chosen) {
            TextView row = new TextView(list.getContext());
            row.setText(info.getTitle() + "  " + info.getId());
            row.setPadding(32, 16, 32, 16);
            list.addView(row);
        }
    }
}
