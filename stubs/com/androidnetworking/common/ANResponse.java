// Stand-in for the HTTP request library's response: the parsed result or the error.
package com.androidnetworking.common;

public class ANResponse<T> {
    public final T result;
    public final Throwable error;

    public ANResponse(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
