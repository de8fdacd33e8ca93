/*
 * The answer to one method call from the UI side: a result, an error, or not implemented.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
