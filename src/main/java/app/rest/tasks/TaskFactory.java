/*
 * Builds the task to run next, given prev, the task that just ran.
 */
package app.rest.tasks;

public interface TaskFactory<T extends RestTask> {
    RestTask createNextTask(T prev);
}
