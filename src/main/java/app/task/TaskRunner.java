/*
 * Runs a Task, a computation with no arguments, and returns its result.
 */
package app.task;

public interface TaskRunner {

    <T> T runTask(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
