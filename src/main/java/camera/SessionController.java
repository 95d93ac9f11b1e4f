/*
 * Single-method interface that applies a SessionConfig.
 */
package camera;

public interface SessionController {
    void apply(SessionConfig config);
}
