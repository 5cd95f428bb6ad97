/*
 * Exposes one shared AccelerateDecelerateInterpolator constant and otherwise adds nothing to
 * FadeAnimator.
 */
package app.animator;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class AccelerateAnimator extends FadeAnimator {

    public static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
}
