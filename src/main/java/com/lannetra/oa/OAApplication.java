/*
 * Keeps a static reference to the Application instance. When running in the app's main process, it
 * also installs a callback that handles incoming XG push notifications. isMainProcess decides this
 * by finding the current process among the running ones.
 */
package com.lannetra.oa;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.util.List;

public class OAApplication extends Application {
    private static OAApplication singleton;
    @Override public void onCreate(){
        super.onCreate();
        // Set first, so getThis returns this instance to any code that runs after onCreate; before
        // that it returns null.
        singleton = this;
        Log.i("tag", "测试：OAApplication；测试：OAApplication；测试：OAApplication；测试：OAApplication；");
        XGPushManagerNotification();
    }
    public static OAApplication getThis() {return singleton;  }


    /**
     *void XGPushManagerNotification()
     *	在主进程中处理信鸽通知并弹出
     */
    private void XGPushManagerNotification() {

        // Application.onCreate runs in every process of the app, so this check limits the callback
        // to the main process.
        if (this.isMainProcess()) {
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                public void handleNotify(XGNotifaction xGNotifaction) {
                    Log.i("test", "处理信鸽通知：" + xGNotifaction);
                    xGNotifaction.getTitle();
                    xGNotifaction.getContent();
                    xGNotifaction.getCustomContent();
                    // doNotify is the call that displays the notification.
                    xGNotifaction.doNotify();
                }
            });
        }
    }

    // 判断当前进程是否为应用主进程
    public  boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one named exactly after the package; a matching pid alone is
            // not enough.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
