/*
 * Receives push-library broadcasts about notifications and messages, and acts only on notification
 * clicks and in-app text messages; the remaining callbacks are empty. Both active handlers parse
 * the message's custom content as JSON and end the whole process when its action field equals
 * "quit". The click handler reads custom content only for action type 1, and it only logs the url
 * value; LannetraOA.onResume is where a url gets saved.
 */
package com.lannetra.oa;

import android.content.Context;

import com.lannetra.Utils.L;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送接收事件
 *
 */
public class LannetraPushReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		
	}

	//获取消息被点击事件
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		String showText = null;
		
		// Drops events that carry no context or message before anything is read from them.
		if (context == null || message == null) {
			return;
		}
		
		// Type 0 is only logged, and its custom content is never parsed here.
		if ( message.getActionType() == 0) {                
			// 信鸽推送的通知
			 L.Show(2,"XGPush================>消息打点击:" + message);	
			
		} else if (message.getActionType() == 1) { 	
			// 通知被删除
			L.Show(2,"XGPush================>通知被清除"+ message);	
			
			// 获取自定义key-value
			String customContent = message.getCustomContent();
			if(customContent != null && customContent.length() != 0){		    
				try {
					//获取上面发送传递过来的参数paras
					JSONObject obj = new JSONObject(customContent);
					L.Show(2,"XGPush===自定义相关消息："+obj.toString());
					// The url is only logged here and is not saved.
					if(!obj.isNull("url")){
						String value = obj.getString("url");
						L.Show(2,"get custom value:"+value);	
					}	
					
					//取得自定义的action的值，来做不同的处理
					if(!obj.isNull("action")){
						String action =  obj.getString("action");
						if(action.equals("quit")){
							//强制退出应用
							L.Show(2,"XGPush===========>强制退出 ");	
							
							// Ends the process without finishing any activity.
							System.exit(0);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		L.Show(2,showText);
		L.Show(2,"XG==广播接收到通知被点击:" + message.toString());
	}

	@Override
	public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
		
	}
	
	@Override
	public void onRegisterResult(Context arg0, int arg1, XGPushRegisterResult arg2) {
		
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
	}

	//获取点击事件和通过应用收到的消息时间
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		

		if (context == null || message == null) {
			return;
		} 
		String text = "信鸽收到推送消息【ontextMessage】："+message.toString();	
		L.Show(2,text);
		
		//获取自定义key-value
		String customContent = message.getCustomContent();
		// Null or empty custom content skips JSON parsing entirely.
		if(customContent != null && customContent.length() != 0){
			try{
				JSONObject obj = new JSONObject(customContent);
				//为了统一，后台发送的键值，统一为字符串
				if (obj.has("action")){	    			   
					String action =  obj.getString("action");
					if("quit".equals(action)){
						//退出应用
						System.exit(0);
					}
				}
				
				
				L.Show(3,"信鸽收到推送消息【自定义内容】====>>"+obj.toString());
			}catch (JSONException e)
			{
				// Content that is not valid JSON is logged and otherwise ignored.
				L.Show(5,"信鸽推送【ontextMessage】：====>"+e.toString());	
			}
		}
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
	}
}
