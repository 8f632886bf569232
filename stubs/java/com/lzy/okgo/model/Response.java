// Stand-in/replacement for OkGo 3's Response written from the app's calls.
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
