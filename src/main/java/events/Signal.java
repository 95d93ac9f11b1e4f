/*
 * Marker interface with no methods; Resumable.deliver takes one.
 */
package events;

public interface Signal {}
