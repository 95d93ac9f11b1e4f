/*
 * Single-method interface that is delivered a Signal.
 */
package jobs;

import events.Signal;

public interface Resumable {
    void deliver(Signal signal);
}
