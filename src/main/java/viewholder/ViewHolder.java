package viewholder;

import android.view.View;

/**
 * The workplace's item holder: the same view lookup as the template's holder.
 */
public class ViewHolder extends adapterkit.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
