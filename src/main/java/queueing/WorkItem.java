/*
 * Single-method unit of work that takes no arguments and returns no result.
 */
package queueing;

public interface WorkItem {
    void run();
}
