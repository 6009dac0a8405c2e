// Stand-in for the maker's base library com.yc.basis (not served by any registry): result of OkhttpManager.downFile.
package com.yc.basis.http;

public interface BaseDownloadCallBack {
    void success(String filePath);

    void failed();

    void progress(int progress);
}
