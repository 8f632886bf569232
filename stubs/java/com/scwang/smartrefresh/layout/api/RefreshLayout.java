// Replaces SmartRefreshLayout 1.1's RefreshLayout interface (the type the refresh callbacks receive).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
