/*
 * Wraps four backend POST calls. Each one builds a form body with HttpBody and posts it through
 * the shared OkhttpManager to an endpoint from Url. The callback then parses the JSON reply and
 * passes the outcome to the caller's BaseHttpListener. On failure, every callback first shows the
 * message as a toast and then calls listener.error. mobileLogin also saves the token and user
 * through SPUtils and posts a login event on EventBus. The two list calls turn each element of a
 * JSON array into a DataEntity and pass the whole ArrayList to listener.success.
 */
package com.mx.milerex.http.response;

import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.http.Url;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {
    /**
     * Asks the backend to send a code to the given phone number; the reply body is ignored and
     * success always receives an empty string.
     */
    public static void sms(String phone,BaseHttpListener listener){
        HttpBody body=new HttpBody();
        body.add("mobile",phone);
        OkhttpManager.getInstance().post(Url.sms, body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                listener.success("");
            }
            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    public static void mobileLogin(String phone,String code,BaseHttpListener listener){
        HttpBody body=new HttpBody();
        body.add("mobile",phone);
        body.add("code",code);
        OkhttpManager.getInstance().post(Url.mobileLogin, body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject json=new JSONObject(result);
                // The token is saved before the client object is checked, so a reply with no
                // client still stores the token and reports success with it.
                String token=DataUtils.getString(json,"access_token");
                SPUtils.saveToken(token);
                if(DataUtils.isObject(json,"client")){
                    JSONObject jsonObject=json.getJSONObject("client");
                    User user=new User();
                    user.name=DataUtils.getString(jsonObject,"username");
                    user.photo=DataUtils.getString(jsonObject,"avatar");
                    user.id=DataUtils.getString(jsonObject,"id");
                    user.id=DataUtils.getString(jsonObject,"id");
                    // Only an is_vip value of 1 marks a member; any other value takes the else
                    // branch, which blanks the vip fields so nothing left over from earlier is
                    // saved.
                    user.isVip=DataUtils.getInt(jsonObject,"is_vip")==1;
                    if(user.isVip){
                        user.vipId=DataUtils.getString(jsonObject,"level_id");
                        user.timeText=DataUtils.getString(jsonObject,"vip_due_time_text");
                        // vip_due_time is multiplied by 1000 before it is stored, so a reply value
                        // of 5 becomes 5000.
                        user.time=DataUtils.getLong(jsonObject,"vip_due_time")*1000;
                    }else{
                        user.vipId="";
                        user.timeText="";
                        user.time=0;
                    }
                    SPUtils.saveUser(user);
                    SPUtils.saveUserId(DataUtils.getString(jsonObject,"id"));
                    // The event is posted only when a client object was present, and only after
                    // the user and id are saved, so subscribers can read the stored user.
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                }
                // Only the success path checks listener for null.
                if(listener!=null){
                    listener.success(token);
                }
            }
            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    /**
     * Fetches one page of categories under a fixed pid of "1"; page comes from the caller.
     */
    public static void znClass(int page,BaseHttpListener listener){
        HttpBody body=new HttpBody();
        body.add("pid","1");
        body.add("page",page);
        OkhttpManager.getInstance().post(Url.znClass, body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                ArrayList<DataEntity> mData=new ArrayList<>();
                JSONObject jsonObject=new JSONObject(result);
                // An empty data array produces an empty list, which is still passed to success.
                JSONArray array=jsonObject.getJSONArray("data");
                for (int i=0;i<array.length();i++){
                    JSONObject json=array.getJSONObject(i);
                    DataEntity entity=new DataEntity();
                    entity.id=DataUtils.getString(json,"id");
                    entity.photo=DataUtils.getString(json,"image");
                    // A status of 1 sets isVip; any other value leaves it false.
                    entity.isVip= DataUtils.getInt(json,"status")==1;
                    entity.name=DataUtils.getString(json,"name");
                    entity.count=DataUtils.getInt(json,"count");
                    mData.add(entity);
                }
                listener.success(mData);
            }
            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    /**
     * photo is not sent to the server; it is copied into every returned entity so each item
     * carries the category's image.
     */
    public static void znList(String id,int page,String photo,BaseHttpListener listener){
        HttpBody body=new HttpBody();
        body.add("class_id",id);
        body.add("page",page);
        OkhttpManager.getInstance().post(Url.znList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject jsonObject=new JSONObject(result);
                // If info is null, the callback calls its own failure with an empty code, so the
                // caller gets the same toast and listener.error as for a failed request.
                if(!DataUtils.isNull(jsonObject,"info")){
                    JSONObject json=jsonObject.getJSONObject("info");
                    ArrayList<DataEntity> mData=new ArrayList<>();
                    JSONArray array=json.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        DataEntity entity=new DataEntity();
                        JSONObject object=array.getJSONObject(i);
                        entity.name=DataUtils.getString(object,"title");
                        entity.url=DataUtils.getString(object,"url");
                        entity.isVip= DataUtils.getInt(object,"status")==1;
                        entity.id=DataUtils.getString(object,"id");
                        entity.photo=photo;
                        mData.add(entity);
                    }
                    listener.success(mData);
                }else{
                    failure("","获取详情数据错误");
                }
            }
            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }
}
