package app.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Root of the animator chain; adds nothing to DefaultItemAnimator, the SimpleItemAnimator whose
 * add, remove, move and change animations the chain runs.
 */
public abstract class BaseAnimator extends DefaultItemAnimator {

}
