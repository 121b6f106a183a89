/*
 * Shows a screen where the user enters the server address. init reads the stored address from
 * SysConfig into the text field and wires the listeners. OK saves the trimmed address and opens
 * LannetraOA. Cancel, and back pressed while the field has focus, both ask for confirmation before
 * ending the process. onCreate and init each catch and log exceptions, so a failure midway leaves
 * the screen only partly wired.
 */
package com.lannetra.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lannetra.Utils.AppSettingInfo;
import com.lannetra.Utils.Common;
import com.lannetra.Utils.L;
import com.lannetra.Utils.SysConfig;

public class SevSetting extends Activity implements View.OnClickListener,View.OnKeyListener{
	private EditText mEditService;
	private Button mBtnOk;
	private Button mBtnCancel;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// Has to come before setContentView, which throws otherwise. Any such failure is
			// caught below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.app_settings);
			// Assigned before init because init reads the stored settings through it.
			mContext=this;
			L.Show(1,"系统设置界面：================>开始设置");
			init();
		}catch(Exception e)
		{
			L.Show(5,"系统设置界面：=============>错误："+e.toString());
		}
	}	
	private void init()
	{
		
		try
		{
			L.Show(1,"获取控件，设置控件！");
			mEditService= findViewById(R.id.edit_service);
			mBtnOk=findViewById(R.id.btn_ok);
			mBtnCancel=findViewById(R.id.btn_cancel);
			// Shows the previously saved address so the user edits it instead of retyping it.
			AppSettingInfo mSetInfo=SysConfig.GetSysUrl(mContext);
			mEditService.setText(mSetInfo.SysUrl);
			mBtnOk.setOnClickListener(this);
			mBtnCancel.setOnClickListener(this);
			mEditService.setOnKeyListener(this);
		}catch(Exception e)
		{
			L.Show(5,"设置服务器：===========>错误 ："+e.toString());
			return;
		}
	}
	public void onClick(View v)
	{
		
		switch (v.getId()) {
		case R.id.btn_ok:
			// When the check fails nothing is saved and the screen stays open.
			if(!Common.isEmpty(mEditService.getText().toString()))
			{
				// The value is trimmed before it is stored. LannetraOA is started on top of this
				// screen, which is not finished.
				SysConfig.SetSysUrl(mContext, mEditService.getText().toString().trim());				
		        Intent intent = new Intent(SevSetting.this, LannetraOA.class);
		        startActivity(intent);
			}
			break;
		case R.id.btn_cancel://退出
			L.Show(1,"SevSetting_Onkey按键开始");
			AlertDialog.Builder builder =  new AlertDialog.Builder(SevSetting.this);
			builder.setTitle("提示");
			builder.setMessage( "确定退出？" );
			L.Show(1,"SevSetting_Onkey按键开始1");
			builder.setPositiveButton( "确定" ,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					L.Show(1,"确定");
					System.exit(0);
				}
			});
			builder.setNegativeButton( "取消" ,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					L.Show(1,"取消");
				}
			});
			builder.create().show();
			L.Show(1,"SevSetting_Onkey按键开始");
			break;
		}
	}
	/**
	 * Called only for keys sent to mEditService, where init attaches this listener. Returning
	 * false lets the activity's own back handling run as well.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			L.Show(1,"SevSetting_Onkey按键开始");
			AlertDialog.Builder builder =  new AlertDialog.Builder(SevSetting.this);
			L.Show(1,"按键弹出窗口设置完成，绑定事件！");
			builder.setTitle("提示");
			builder.setMessage( "确定退出？" );
			L.Show(1,"按键弹出窗口设置完成，绑定事件！");
			builder.setPositiveButton( "确定" ,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					L.Show(1,"确定");
					System.exit(0);
				}
			});
			builder.setNegativeButton( "取消" ,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					L.Show(1,"取消");
				}
			});
			builder.create().show();
			L.Show(1,"按键事件结束！");
		}
		return false;
	}
}
