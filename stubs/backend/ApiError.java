// Backend stand-in (the app's server is not available): an answer with result false and this code.
package backend;

final class ApiError extends Exception {
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
