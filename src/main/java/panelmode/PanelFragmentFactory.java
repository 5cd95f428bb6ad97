/*
 * Supplies the panel launcher with a new GalleryRouter as its dialog fragment.
 */
package panelmode;

import panelhost.PanelFactory;
import panelfragment.PanelDialogFragment;

public class PanelFragmentFactory implements PanelFactory {
    @Override
    public PanelDialogFragment createFragment() {
        return new GalleryRouter();
    }
}
