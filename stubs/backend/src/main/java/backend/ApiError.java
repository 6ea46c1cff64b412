// Backend stand-in (stubs/backend): an error answer in the app's envelope (network/Base: code, message, subCode, details).
package backend;

final class ApiError extends RuntimeException {
    final int status;
    final String code;
    final String subCode;
    /** the envelope's details (network/RequestErrorDetails reads them), null when the refusal has none */
    com.google.gson.JsonObject details;

    ApiError(int status, String code, String message) {
        this(status, code, message, null);
    }

    ApiError(int status, String code, String message, String subCode) {
        super(message);
        this.status = status;
        this.code = code;
        this.subCode = subCode;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "resource_not_found", "资源不存在或已删除: " + what);
    }

    static ApiError bad(String code, String message) {
        return new ApiError(400, code, message);
    }
}
