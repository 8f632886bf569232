// Stand-in/replacement for UpdateApp 3.5's ExceptionHandler written from the app's calls.
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
