/*
 * A Runnable whose run does nothing, for places that need a task but no work.
 */
package app.bus.register;

class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
