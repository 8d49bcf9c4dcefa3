// Replacement for Fast Android Networking (com.androidnetworking), which no registry serves. See README.
package com.androidnetworking.error;

public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";

    private final String errorDetail;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
    }

    /** "connectionError" when the server can't be reached; another word for every other failure. */
    public String getErrorDetail() {
        return errorDetail;
    }
}
