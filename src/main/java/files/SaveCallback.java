/*
 * Callback with a success path that takes a path string and an error path that takes a message and
 * details.
 */
package files;

public interface SaveCallback {
    void success(String path);

    void error(String message, String details);
}
