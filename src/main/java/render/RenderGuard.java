/*
 * Abstract guard with a lock object and an abstract reset.
 */
package render;

public abstract class RenderGuard {
    public final Object lock = new Object();

    public abstract void reset();
}
