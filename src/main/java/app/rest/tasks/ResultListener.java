/*
 * Receives a task back; RestTask.dispatchResult calls it on a ResultListener context after a
 * failure.
 */
package app.rest.tasks;

public interface ResultListener<T extends RestTask> {
    void onTaskResult(T task);
}
