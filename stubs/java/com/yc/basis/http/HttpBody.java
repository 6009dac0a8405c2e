// Stand-in for the maker's base library com.yc.basis (not served by any registry): form body of a backend call.
package com.yc.basis.http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public HttpBody add(String key, String value) {
        builder.add(key, value == null ? "" : value);
        return this;
    }

    public HttpBody add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public RequestBody build() {
        return builder.build();
    }
}
