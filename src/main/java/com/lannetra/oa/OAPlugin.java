/*
 * Bridges the web page to native code as a Cordova plugin: execute matches the action string to a
 * handler, and the handlers read or write stored settings through SysConfig, read the push token
 * or the current Wi-Fi connection, or schedule OAActivity work on the UI thread. A handler that
 * answers puts key-value pairs into remap, and ReturnCallBack turns them into one JSON object and
 * sends it on the saved callback. Both fields are replaced at the start of every execute call, so
 * a handler's reply always goes to the call that triggered it.
 */
package com.lannetra.oa;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lannetra.Utils.AppSettingInfo;
import com.lannetra.Utils.L;
import com.lannetra.Utils.SysConfig;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAPlugin extends CordovaPlugin {

    /**
     * Action names sent by the JavaScript side; execute compares them with equals, so spelling and
     * case must match exactly.
     */
    private static final String Action_XGUrl="RV_XGUrl";
    private static final String Action_GetToken="XG_GetToken";
    private static final String Action_GoLogin="RV_Login";
    private static final String Action_SysUrl="RV_SysUrl";
    private static final String Action_SendLT="Send_LT";
    private static final String Action_Login_Submit="RV_Login_Submit";
    private static final String Action_Login_Read="RV_Login_Read";
    private static final String Action_AutoLoginOut="RV_Login_Out";
    private static final String Action_Exit="RV_Exit";
    private static final String Action_ClearCathe="RV_ClearCathe";
    private static final String Action_GoHome="RV_SysHome";
    private static final String Action_ClearLocalStorage="RV_ClearLocalStorage";


    /**
     * Reply fields collected by one handler; created anew in execute and emptied by ReturnCallBack
     * after each send.
     */
    private Map<String, Object> remap;

    /**
     * Callback of the most recent execute call; ReturnCallBack always replies through this field
     * rather than a parameter.
     */
    private CallbackContext callback = null;
    @Override
    public boolean execute(String action, JSONArray data,
                           CallbackContext callbackContext) throws JSONException {

        L.Show(2,"Plugin============>开始调用！");
        // Stays false for an action that matches no branch, which Cordova reports back as an
        // invalid action.
        boolean result = false;
        callback = callbackContext;
        remap = new HashMap<String, Object>();
        try {
            if(action.equals(map)){

            }
            else if(action.equals(Action_WifiInfo)){
                 result=getWifi(callbackContext);
            }
            else if(action.equals(Action_GetToken)){
                result=getToken();
            }
            else if(action.equals(Action_Login_Submit)){
               result=SaveLoginInfo(data);
            }
            else if(action.equals(Action_Login_Read)){
                result=ReadLoginInfo();
            }
            else if(action.equals(Action_XGUrl)){
                result=ReadXGUrl();
            }
            else if(action.equals(Action_AutoLoginOut)){
                result=AutoLoginOut(data);
            }
            else if(action.equals(Action_Exit)){
                try
                {
                    L.Show(5,"OAPlugin===============>调用清除缓存插件");

                    // The reply here is only the boolean result; no plugin result is sent, because
                    // the runnable runs later on the UI thread.
                    cordova.getActivity().runOnUiThread(new Runnable()   {
                        @Override
                        public void run() {
                            OAActivity.ClearCache();
                            System.exit(0);
                        }
                    });
                }catch (Exception e)
                {
                    e.printStackTrace();
                    L.Show(5,"OAPlugin===============>清除缓存：："+e.toString());
                }

                result=true;
            }
            else if(action.equals(Action_ClearCathe)){

                L.Show(5,"OAPlugin===============>调用清除缓存插件");

                try
                {

                    cordova.getActivity().runOnUiThread(new Runnable()   {
                        @Override
                        public void run() {
                            OAActivity.ClearCache();
                        }
                    });
                }catch (Exception e)
                {
                    e.printStackTrace();
                    L.Show(5,"OAPlugin===============>清除缓存：："+e.toString());
                }
                result=true;
            }
            else if(action.equals(Action_SysUrl)){
                result=GetSysUrl();
            }
            else if(action.equals(Action_GoHome)){
                cordova.getActivity().runOnUiThread(new Runnable()   {
                    @Override
                    public void run() {
                    }
                });
                result=true;
            }
            else if(action.equals(Action_GoLogin)){
                result=goLogin(data);
            }

            else if(action.equals(Action_SendLT)){

            }
            else if(action.equals(Action_ClearLocalStorage)){
                // Local storage is cleared at most once per OAActivity.firstStart; the flag is
                // reset before clearing, so later calls do nothing.
                cordova.getActivity().runOnUiThread(new Runnable()   {
                    @Override
                    public void run() {
                        if(OAActivity.firstStart){
                            OAActivity.firstStart=false;
                            OAActivity.clearLocalStorage();
                        }
                    }
                });
                result=true;
            }
       }
        catch (Exception e){
            L.Show(5,"Plugin==============>清除缓存"+e.toString());
            e.printStackTrace();
        }
        return result;

    }
    /**
     * Replies with {"token": value}, read from XGPushConfig for OAActivity's context.
     */
    private boolean getToken() throws JSONException{
         String Token= XGPushConfig.getToken(OAActivity.GetContext());
        remap.put("token", Token);
        L.Show(2,"Plugin====>获取Token成功！Token为："+Token);
        return ReturnCallBack();
    }
    private boolean getWifi(CallbackContext callbackContext) throws JSONException{
        // The reply nests the connection object under the key "wifiJson".
        WifiManager wifi = (WifiManager) cordova.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        remap.put("wifiJson", jsonifyConnection(wifiInfo));
        return  ReturnCallBack();
    }
    /**
     * Copies BSSID, SSID and the address, formatted by ipToString, into a new JSON object.
     */
    private static JSONObject jsonifyConnection(WifiInfo connection) throws JSONException {
        JSONObject state = new JSONObject();

        state.put("bssid", connection.getBSSID());
        state.put("ip", ipToString(connection.getIpAddress()));
        state.put("ssid", connection.getSSID());
        return state;
    }

    /**
     * The lowest byte becomes the first part: 0x0101A8C0 gives 192.168.1.1. A negative int still
     * works, since each shifted part is masked to 0..255.
     */
    private static String ipToString(int address) {
        return String.format("%d.%d.%d.%d",
                (address & 0xff),
                (address >> 8 & 0xff),
                (address >> 16 & 0xff),
                (address >> 24 & 0xff));
    }
    /**
     * Optionally stores the first argument's "backurl" as the XG URL, then schedules
     * OAActivity.GoLogin on the UI thread and replies with an empty object, since nothing is put
     * into remap.
     */
    private boolean goLogin(JSONArray data) throws JSONException{
        if(data.length()>0){
            JSONObject jo=data.getJSONObject(0);
            // The isNull check keeps a missing or JSON-null key from throwing in getString, and an
            // empty value is skipped, so a stored URL is never overwritten with a blank one.
            if(!jo.isNull("backurl")){
                String backUrl=jo.getString("backurl");
                if(backUrl!=null && !backUrl.isEmpty()) {
                    SysConfig.SetXGUrl(OAActivity.GetContext(), jo.getString("backurl"));
                }
            }
        }
        L.Show(2,"HRMPlugin1=======================================>GoLogin");
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                OAActivity.GoLogin();

            }
        });
        L.Show(2,"HRMPlugin2=======================================>GoLogin");
        return ReturnCallBack();
    }
    /**
     * Performs the same backurl storing step as goLogin without any navigation, then replies with
     * an empty object.
     */
    private boolean getBackUrl(JSONArray data) throws JSONException{
        if(data.length()>0){
            JSONObject jo=data.getJSONObject(0);
            if(!jo.isNull("backurl")){
                String backUrl=jo.getString("backurl");
                if(backUrl!=null && !backUrl.isEmpty()) {
                    SysConfig.SetXGUrl(OAActivity.GetContext(), jo.getString("backurl"));
                }
            }
        }

        return ReturnCallBack();
    }
    /**
     * Hands a flag between two calls: any act other than "set" marks AutoLoginOut as "1" when
     * AutoLogin is "1" and replies act "set"; act "set" replies act "get" with the stored status,
     * then clears the flag. A missing "act" key throws and makes execute return false.
     */
    private boolean AutoLoginOut(JSONArray data) throws JSONException{

        if(data.length()>0) {
            JSONObject jo = data.getJSONObject(0);
            if("set".equals(jo.getString("act"))){
                AppSettingInfo asi=SysConfig.GetAutoLoginOut(OAActivity.GetContext());
                remap.put("act","get");
                remap.put("status",asi.AutoLoginOut);

                SysConfig.SetAutoLoginOut(OAActivity.GetContext(), "");
            }
            else{
                AppSettingInfo asi=SysConfig.GetAutoLogin(OAActivity.GetContext());
                if("1".equals(asi.AutoLogin)){
                    SysConfig.SetAutoLoginOut(OAActivity.GetContext(), "1");
                    remap.put("act","set");
                    remap.put("status","1");
                }
            }
        }
        return ReturnCallBack();
    }
    /**
     * Hands the stored URL out once: it is returned, then overwritten with an empty string.
     */
    private boolean ReadXGUrl() throws JSONException{

        AppSettingInfo asi=SysConfig.GetXGUrl(OAActivity.GetContext());
        remap.put("XGUrl",asi.XGUrl);

        SysConfig.SetXGUrl(OAActivity.GetContext(), "");

        return ReturnCallBack();
    }
    /**
     * The first argument must hold AutoLogin, SavePwd, LoginUser and SysUrl, plus LoginPwd when
     * SavePwd is "1". A missing key throws part way through, so earlier settings stay written, no
     * reply is sent and false is returned.
     */
    private boolean SaveLoginInfo(JSONArray data) throws JSONException{

        L.Show(2,"Plugin==============>提交的记录登录信息");
        boolean result=false;
        // With no argument nothing is stored, but an empty reply is still sent.
        if(data.length()>0) {
            try {
                JSONObject jo = data.getJSONObject(0);
                SysConfig.SetAutoLogin(OAActivity.GetContext(), jo.getString("AutoLogin"));
                // The password is kept only when SavePwd is "1"; otherwise an empty string
                // replaces any earlier one.
                SysConfig.SetLoginPwd(OAActivity.GetContext(), jo.getString("SavePwd").equals("1") ? jo.getString("LoginPwd") : "");
                SysConfig.SetLoginUser(OAActivity.GetContext(), jo.getString("LoginUser"));
                if (jo.getString("SavePwd").equals("1")) {
                    SysConfig.SetSavePwd(OAActivity.GetContext(), jo.getString("SavePwd"));
                } else {
                    SysConfig.SetSavePwd(OAActivity.GetContext(), "");
                }
                SysConfig.SetSysUrl(OAActivity.GetContext(), jo.getString("SysUrl"));

            } catch (Exception e) {
                e.printStackTrace();
                L.Show(5, "Plugin==============>" + e.toString());
                return result;
            }
        }
        result = ReturnCallBack();
        return result;
    }
    /**
     * Replies with {"SysUrl": value} from the stored settings.
     */
    private boolean GetSysUrl() throws JSONException{

        AppSettingInfo asi= SysConfig.GetSysUrl(OAActivity.GetContext());
        L.Show(2,"Plugin===========>获取服务器地址:"+asi.SysUrl);
        remap.put("SysUrl",asi.SysUrl);

        return  ReturnCallBack();

    }
    /**
     * Gathers five stored values into one reply; each SysConfig getter returns an AppSettingInfo,
     * and only the field matching that getter is read.
     */
    private boolean ReadLoginInfo() throws JSONException{
        AppSettingInfo asi= SysConfig.GetSysUrl(OAActivity.GetContext());
        remap.put("SysUrl",asi.SysUrl);
        asi= SysConfig.GetAutoLogin(OAActivity.GetContext());
        remap.put("AutoLogin",asi.AutoLogin);
        asi= SysConfig.GetSavePwd(OAActivity.GetContext());
        remap.put("SavePwd",asi.SavePwd);
        asi= SysConfig.GetLoginUser(OAActivity.GetContext());
        remap.put("LoginUser",asi.LoginUser);
        asi= SysConfig.GetLoginPwd(OAActivity.GetContext());
        remap.put("LoginPwd",asi.LoginPwd);
        return  ReturnCallBack();

    }
    /**
     * Copies remap into the JSON reply, then clears it so the next handler starts empty.
     * keepCallback keeps the JavaScript callback registered for later results. Always returns true
     * once the result is sent.
     */
    private boolean ReturnCallBack() throws JSONException{
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> m : remap.entrySet()) {
            // With Android's JSONObject, put with a null value removes the key, so an unset
            // setting is left out of the reply rather than sent as null.
            json.put(m.getKey(), m.getValue());
        }
        remap.clear();
        PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, json);
        mPlugin.setKeepCallback(true);
        // only the keys are logged, the values may hold the login password
        L.Show(2,"Plugn==========>返回JSON："+json.names());
        this.callback.sendPluginResult(mPlugin);
        return true;
    }



    /**
     * These constants are declared after the methods, but static fields can be used anywhere in
     * the class.
     */
    private static final String Action_WifiInfo = "WifiInfo";
    private static final String map = "map";



}
