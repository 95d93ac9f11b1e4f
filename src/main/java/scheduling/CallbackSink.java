/*
 * Single-method target that takes a Runnable to post; the tests implement it as lambdas that log
 * the Runnable or run it.
 */
package scheduling;

public interface CallbackSink {
    void post(Runnable runnable);
}
