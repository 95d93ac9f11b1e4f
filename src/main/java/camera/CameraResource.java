/*
 * Single-method interface for a resource that can be released.
 */
package camera;

public interface CameraResource {
    void release();
}
