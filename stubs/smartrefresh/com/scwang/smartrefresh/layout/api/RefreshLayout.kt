// SmartRefreshLayout 1.x names (1.x is not served here) over the served 2.x kernel.
package com.scwang.smartrefresh.layout.api

/** The 1.x name of the 2.x RefreshLayout. */
interface RefreshLayout : com.scwang.smart.refresh.layout.api.RefreshLayout
