/*
 * Ignores the void response and returns a new EmptyResponseMapper as the mapped result.
 */
package api;

public final class EmptyResponseMapper extends ResponseMapper {
    @Override
    public Object createResponse(Object response) {
        return createResponse((Void) response);
    }

    public Object createResponse(Void response) {
        return new EmptyResponseMapper();
    }
}
