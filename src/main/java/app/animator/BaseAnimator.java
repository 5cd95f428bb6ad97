package app.animator;

import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Root of the animator chain; adds nothing to SimpleItemAnimator.
 */
public abstract class BaseAnimator extends SimpleItemAnimator {

}
