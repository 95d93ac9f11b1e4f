/*
 * Marker subtype of Runnable that adds no methods.
 */
package camera;

public interface CameraCallback extends Runnable {}
