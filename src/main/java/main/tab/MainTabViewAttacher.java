/*
 * Single hook for handing a MainTabView to its implementer.
 */
package main.tab;

public interface MainTabViewAttacher {
    void attachView(MainTabView view);
}
