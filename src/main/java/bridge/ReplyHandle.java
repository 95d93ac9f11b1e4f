/*
 * Abstract reply in which success takes one value and error takes a code, message and details,
 * while inner can point at another handle.
 */
package bridge;

public abstract class ReplyHandle {
    public ReplyHandle inner;

    public abstract void success(Object value);

    public abstract void error(String code, String message, Object details);
}
