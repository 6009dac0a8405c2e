// Stand-in for the maker's base library com.yc.basis (not served by any registry): raw reply of OkhttpManager.post.
package com.yc.basis.http;

import org.json.JSONException;

public abstract class BaseCallbackString {
    public abstract void success(String result) throws JSONException;

    public abstract void failure(String code, String msg);
}
