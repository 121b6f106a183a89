/*
 * Registers as a Cordova plugin that logs each call and reports it handled, without using the
 * callback or data.
 */
package com.lannetra.oa;

import com.lannetra.Utils.L;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PublicPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action,  JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		L.Show(2,"PublicPlugin================>开始调用！");
		return true;
	}

}
