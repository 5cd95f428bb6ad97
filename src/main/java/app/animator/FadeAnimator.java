/*
 * Concrete step above ScaleAnimator that adds nothing; AccelerateAnimator extends it.
 */
package app.animator;

public class FadeAnimator extends ScaleAnimator {

}
