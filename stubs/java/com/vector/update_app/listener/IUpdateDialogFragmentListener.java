// Stand-in/replacement for UpdateApp 3.5's IUpdateDialogFragmentListener written from the app's calls.
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {

    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
