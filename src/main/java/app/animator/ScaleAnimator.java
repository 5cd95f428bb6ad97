/*
 * Makes ExtendedAnimator instantiable without adding behavior; FadeAnimator extends it.
 */
package app.animator;

public class ScaleAnimator extends ExtendedAnimator {

}
