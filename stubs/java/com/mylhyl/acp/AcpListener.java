// Stand-in/replacement for Acp's AcpListener written from the app's calls.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
