// Stand-in for the maker's base library com.yc.basis (not served by any registry): result of a backend call.
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object o);

    void error(String msg);
}
