/*
 * Single-method interface with a flush operation.
 */
package render;

public interface Renderer {
    void flush();
}
