/*
 * Base type whose subclasses turn a typed response into a result object.
 */
package api;

public abstract class ResponseMapper<T> {
    public abstract Object createResponse(T response);
}
