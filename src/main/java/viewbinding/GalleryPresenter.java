/*
 * Inflates the edit-name layout once and looks up its name input, confirm view and close view in
 * the constructor, so callers read them as fields instead of searching the view tree.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.saxmsa667.R;

/** The views of the edit-name panel (layout mail_edit_name_fragment). */
public final class GalleryPresenter {
    public final View root;
    public final EditText nameInput;
    public final TextView confirmButton;
    public final TextView closeButton;

    private GalleryPresenter(View root) {
        this.root = root;
        nameInput = root.findViewById(R.id.edit_name_input);
        confirmButton = root.findViewById(R.id.edit_name_confirm);
        closeButton = root.findViewById(R.id.edit_name_close);
    }

    /**
     * With attachToParent true, LayoutInflater returns the parent rather than the inflated layout,
     * so root is then the parent; the lookups still find the new child views inside it.
     */
    public static GalleryPresenter inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new GalleryPresenter(inflater.inflate(R.layout.mail_edit_name_fragment, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
