/*
 * Handles Baidu Frontia push callbacks. A successful bind, or error 30607, with all three ids
 * present sends the ids through updateDevice, which stores a Device in StaticCache and starts
 * PushBindService. The static canBind flag is cleared before that update and set again at its end.
 * A notification click appends a timestamped line to PushUtils.logStringCache and brings up
 * HomeFrgmentActivity. Bind state is kept through PushUtils.setBind, set on a successful bind and
 * cleared on a successful unbind. The tag callbacks only log.
 */
package cn.peldalio.yuxianbao.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.peldalio.yuxianbao.activity.HomeFrgmentActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.service.PushBindService;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.PushUtils;
import cn.peldalio.yuxianbao.vo.Device;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	
	/** TAG to Log */
    public static final String TAG = PushMessageReceiver.class
            .getSimpleName();
    
    /**
     * Static, so every receiver instance shares it. It is false only while updateDevice is
     * running, and that blocks a second onBind from starting another device update in the
     * meantime.
     */
    private static boolean canBind = true;
	
    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param baiduuserid
     *            应用user id。errorCode非0时为null
     * @param baiduchannelid
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String baiduuserid, String baiduchannelid, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + baiduuserid + " channelId=" + baiduchannelid
                + " requestId=" + requestId;
        DebugUtil.i(TAG, responseString);
        // The bind flag is recorded for every successful bind, even when an id is null or canBind
        // is false and no device update follows.
        if(errorCode == 0){
        	PushUtils.setBind(context, true);
        }

        // Error code 30607 takes the same updateDevice path as success. Its log line describes it
        // as a channel token update. All three ids must be non-null, because updateDevice parses
        // appid and stores the two others.
        if (errorCode == 0 && appid != null && baiduuserid != null && baiduchannelid != null && canBind) {
        	canBind = false;
        	DebugUtil.i(TAG, "baidu-push-onBind.errorCode == 0");
        	updateDevice(context, errorCode, appid, baiduuserid, baiduchannelid, requestId);
        }else if(errorCode == 30607 && appid != null && baiduuserid != null && baiduchannelid != null && canBind){
        	canBind = false;
        	DebugUtil.i(TAG, "baidu-push-onBind.errorCode == 30607,update channel token-----!");
        	updateDevice(context, errorCode, appid, baiduuserid, baiduchannelid, requestId);
        }
    }


    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        DebugUtil.i(TAG, messageString);

        // 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        DebugUtil.i(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The description, not the title, is what gets written to the log cache, and this runs
        // whether or not the custom content parsed.
        updateContent(context, description);
    }


    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        DebugUtil.i(TAG, responseString);
    }


    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        DebugUtil.i(TAG, responseString);
    }


    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        DebugUtil.i(TAG, responseString);
    }


    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        DebugUtil.i(TAG, responseString);
        
        // Only a successful unbind clears the flag. A failed unbind leaves the stored bind state
        // as it was.
        if (errorCode == 0) {
            PushUtils.setBind(context, false);
        }
    }


    /**
     * Builds the on-screen log kept in PushUtils.logStringCache, then opens HomeFrgmentActivity.
     * For example, cache "12-00-01: a", content "b" and a time of 12:05:30 give "12-00-01:
     * a\n12-05-30: b".
     */
    private void updateContent(Context context, String content) {
    	DebugUtil.i(TAG, "updateContent");
    	
        String logText = "" + PushUtils.logStringCache;
        // A newline separator is added only when earlier text exists, so the first entry has no
        // leading blank line.
        if (!logText.equals("")){
        	logText += "\n";
        }
        	

        // HH gives 24-hour time, and the fields are joined by dashes, not colons.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        PushUtils.logStringCache = logText + content;
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), HomeFrgmentActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, which
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
    
    /**
     * Synchronized on this receiver instance. A stored user id of -1 means there is no logged-in
     * user, and then nothing is saved or started.
     */
    private synchronized void updateDevice(Context context, int errorCode, String appid,
    		String baiduuserid, String baiduchannelid, String requestId){
    	try {
    		long userid = StaticCache.init(context).getDologinUserId();
        	DebugUtil.i(TAG, "updateDevice,userid="+userid);
        	if(userid != -1){
        		// A non-numeric appid throws NumberFormatException. The catch below handles it, so
        		// no Device is saved and the service is not started.
        		long appidLong = Long.parseLong(appid);
        		Device device = new Device(userid, appidLong, baiduuserid, baiduchannelid, "adnroid-push-uuid", 3);
        		// The device is saved first. The service intent carries no extras, so
        		// PushBindService can only get these ids through what StaticCache holds.
        		StaticCache.init(context).saveBaiduPush(device);
        		Intent intent = new Intent(context, PushBindService.class);
        		DebugUtil.i(TAG, "开启绑定服务");
        		context.startService(intent);
        	}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} 
    	
        // This sits after the try/catch, so canBind is set again even when appid fails to parse.
        canBind = true;
    }
    
}
