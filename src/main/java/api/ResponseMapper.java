package api;

public abstract class ResponseMapper<T> {
    public static final int $stable = 0;

    /**
     * Subclasses cast this argument to their own type, so passing the wrong type throws
     * ClassCastException.
     */
    public abstract Object createResponse(T response);
}
