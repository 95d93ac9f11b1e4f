/*
 * Marker interface with no methods; RenderState.process takes one as its frame.
 */
package frames;

public interface Frame {}
