/*
 * A single no-argument hook, onComplete, that is called when work finishes.
 */
package app.rest.tasks;

public interface TaskCallback {
    void onComplete();
}
