/*
 * A test on a task of type T; accept returns whether it passes.
 */
package app.rest.tasks;

public interface ResultFilter<T extends RestTask> {
    boolean accept(T task);
}
