/*
 * Abstract frame processor that takes a frame, a config and integer flags, with an atomic
 * pendingResult slot and a plain config field.
 */
package render;

import frames.Frame;
import java.util.concurrent.atomic.AtomicReference;

public abstract class RenderState {
    public final AtomicReference pendingResult = new AtomicReference();
    public Object config;

    public abstract Object process(Frame frame, Object config, int flags);
}
