/*
 * Single-method callback that is handed an observer object.
 */
package callbacks;

public interface Callback {
    void invoke(Object observer);
}
