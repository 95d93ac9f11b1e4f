/*
 * Marker interface for configurations passed to SessionController.apply.
 */
package camera;

public interface SessionConfig {}
