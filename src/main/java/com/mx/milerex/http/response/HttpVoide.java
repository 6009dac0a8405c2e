/*
 * Makes sure a set of video files exists in local storage under the sleepVideo folder. The
 * constructor queues each name from VideoUtils.map whose local file is missing. startLoad then
 * starts a download for every queued name; each success removes its name, and the listener's
 * success fires once the queue is empty. setHttpListener must be called before startLoad, because
 * both the empty case and the callbacks call httpListener. loadOne is a separate static path for a
 * single file: it returns the existing local path or downloads the file.
 */
package com.mx.milerex.http.response;

import com.mx.milerex.utils.VideoUtils;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  视频下载类
 */
public class HttpVoide {
    private BaseHttpListener httpListener;
    private List<String> urls=new ArrayList<>();
    /**
     * Holds names that have already failed once; a name is removed again when its second failure
     * is reported.
     */
    private List<String> retried=new ArrayList<>();
    private static String fileName="sleepVideo";
    private static String httpIp= System.getProperty("milerex.assets", "https://assets.example/sleep/");
    public HttpVoide(){
        VideoUtils utils=new VideoUtils();
        for (String key:utils.map.keySet()){
            add(utils.map.get(key));
        }
    }

    /**
     * A name is queued when File10Util returns an empty path or when no file exists at that path.
     */
    private void add(String name){
        String url=File10Util.getFilePath(fileName,name);
        if(DataUtils.isEmpty(url)){
            urls.add(name);
            return;
        }else{
            File file=new File(url);
            if(!file.exists()){
                urls.add(name);
            }
        }
    }

    public void startLoad(){
        // When nothing is missing, success fires at once with an empty string.
        if(urls.size()<=0){
            httpListener.success("");
            return;
        }
        for (int i=0;i<urls.size();i++){
            downFile(urls.get(i));
        }
    }

    private void downFile(String name){
        OkhttpManager.getInstance().downFile(httpIp+name,fileName, name, new BaseDownloadCallBack() {
            @Override
            public void success(String filePath) {
                MyLog.i("下载成功  "+filePath);
                // urls is shared by all pending downloads; whichever success empties it triggers
                // the listener.
                urls.remove(name);
                if(urls.size()<=0){
                    httpListener.success("");
                }
            }
            @Override
            public void failed() {
                MyLog.e("下载失败  ");
                // A failed download is retried once; failing again, it is reported as an error and
                // stays queued for the next startLoad.
                if(retried.remove(name)){
                    httpListener.error("下载失败");
                }else{
                    retried.add(name);
                    downFile(name);
                }
            }
            @Override
            public void progress(int progress) {

            }
        });
    }
    public void setHttpListener(BaseHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    /**
     * success receives the local path when the file already exists; otherwise load downloads it
     * and passes the downloaded file path.
     */
    public static void loadOne(String name,BaseHttpListener listener){
        String url=File10Util.getFilePath(fileName,name);
        if(DataUtils.isEmpty(url)){
            load(name,listener);
            return;
        }else{
            File file=new File(url);
            if(!file.exists()){
                load(name,listener);
                return;
            }else{
                listener.success(url);
            }
        }
    }



    private static void load(String name, BaseHttpListener listener){
        OkhttpManager.getInstance().downFile(httpIp+name,fileName, name, new BaseDownloadCallBack() {
            @Override
            public void success(String filePath) {
                MyLog.i("下载成功  "+filePath);
                listener.success(filePath);
            }
            @Override
            public void failed() {
                MyLog.e("下载失败  ");
                listener.error("下载失败");
            }
            @Override
            public void progress(int progress) {

            }
        });
    }
}
