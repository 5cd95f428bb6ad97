/*
 * Abstract link between BaseAnimator and ScaleAnimator that adds no members.
 */
package app.animator;

public abstract class ExtendedAnimator extends BaseAnimator {
}
