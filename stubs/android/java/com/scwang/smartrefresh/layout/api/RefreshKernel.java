// Stand-in for SmartRefreshLayout's RefreshKernel: the handle a footer gets when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
