/*
 * Single-method task that returns a value and may throw any checked Exception.
 */
package handlers;

public interface Computation {
    Object compute() throws Exception;
}
