/*
 * Pairs a Renderer with a RenderGuard, both fixed at construction.
 */
package render;

public final class RenderTask {
    public final Renderer renderer;
    public final RenderGuard guard;

    public RenderTask(Renderer renderer, RenderGuard guard) {
        this.renderer = renderer;
        this.guard = guard;
    }
}
