/*
 * Single-method interface for a session that can be closed.
 */
package camsession;

public interface SessionHandle {
    void close();
}
