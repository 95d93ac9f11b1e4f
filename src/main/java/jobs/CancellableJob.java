/*
 * Subtype of Cancellable that adds no methods.
 */
package jobs;

public interface CancellableJob extends Cancellable {}
