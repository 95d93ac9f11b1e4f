/*
 * Marker subtype of Runnable that adds no methods of its own.
 */
package app.dispatch;

public interface PendingCallback extends Runnable {}
