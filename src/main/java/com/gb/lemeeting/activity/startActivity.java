/*
 * A launcher screen whose single button starts the meeting app's launch activity by explicit
 * component and passes login values in a bundle. The private helpers copy an APK held in assets to
 * external storage and hand it to the system installer when the meeting package is absent. In that
 * path installMeetingApp calls writeStreamToFile and then installApk, which checks isAppInstalled
 * first.
 */
package com.gb.lemeeting.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gb.lemeeting.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class startActivity  extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		Button login_button = (Button) this.findViewById(R.id.button1);
        // The null check keeps the screen from crashing when the layout has no button1.
        if (login_button != null) {
        	login_button.setOnClickListener(this);
        }
	}

	@Override
	public void onClick(View v) {
		if (R.id.button1 == v.getId()) {
			String strUserParam = "cid=CID_PLACEHOLDER&KeyNo=demo.user@mail.example&deviceId=123123&token=TOKEN_PLACEHOLDER&password=PASSWORD_PLACEHOLDER";
			// The target is chosen by the explicit component set below. The action string only
			// travels along in the intent.
			Intent intent = new Intent("com.lehui.lemeeting");
			Bundle bundle = new Bundle();
			bundle.putString("org_id", "600182");
			bundle.putString("user_account", "demo_user");
			bundle.putString("user_password", "PASSWORD_PLACEHOLDER");
			bundle.putString("user_param", strUserParam);
			// The receiver has to read these values from the nested Bundle under the key "bundle",
			// not from top-level extras.
			intent.putExtra("bundle", bundle);
			ComponentName comp = new ComponentName("com.gb.lemeeting", "com.gb.lemeeting.activity.LMLanuchActivity");		
			intent.setComponent(comp);
			this.startActivity(intent);
		}
		
	}
	
	/**
	 * 安装会议app
	 */
	@SuppressWarnings("unused")
	private boolean installMeetingApp() {
		AssetManager am = getAssets();
		InputStream is;
		try {
			is = am.open("meeting.apk");
			if(is == null)
				return false;
			else {
				String SDCard = "/mnt/sdcard/";
				File file = new File(SDCard);
				if (!file.exists()) {
					file.mkdir();
				}
				String target = "/mnt/sdcard/meeting.apk";
				File target_file = new File(target);
				// createNewFile returns false when the file already exists, and the
				// FileOutputStream opened later truncates it anyway.
				target_file.createNewFile();
				
				writeStreamToFile(is, target_file);
				
				// installApk may do nothing when the package is already present, yet this method
				// still returns true.
				installApk(target);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure while opening the asset, making the directory or creating the file
			// returns false.
			return false;
		}
		return true;
	}
	/**
	 * 判断是否安装了对应的app
	 * @param url 应用包名
	 */
	private boolean isAppInstalled(String url) {
		 PackageManager pm=getPackageManager();    
		 boolean installed =false;      
		 try{       
			   // getPackageInfo throws NameNotFoundException for an absent package, and that
			   // exception is what leaves the result false.
			   pm.getPackageInfo(url,PackageManager.GET_ACTIVITIES);          
			  installed =true;
		 }catch(PackageManager.NameNotFoundException e){
			  installed =false;
		 }   
		 
		return installed;
	}
	
	private void writeStreamToFile(InputStream inputStream, File file) {
		 
		  OutputStream out = null;
		  try {
			   out = new FileOutputStream(file);
		  } catch (FileNotFoundException e1) {
			   e1.printStackTrace();
		  }
		  byte[] buffer = new byte[1024];
		  try {
			   try {
				    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				    // Each write uses only the count actually read.
				    while (true) {
				     int readBytes = inputStream.read(buffer);
				     if (readBytes == -1)
				      break;
				     out.write(buffer, 0, readBytes);
				    }
				    out.flush();
			   } finally {
				    // The output is closed even when a write fails, and the outer finally closes
				    // the input stream in every case.
				    out.close();
			   }
		  } catch (Exception e) {
		   e.printStackTrace();
		  } finally {
		   try {
		    inputStream.close();
		   } catch (IOException exe) {
		    exe.printStackTrace();
		   }
		  }
	}
	
	private void installApk(String filename) {
		  //测试app是否安装
		  if(!isAppInstalled("com.lehui.lemeeting")){
			  Intent intent = new Intent(Intent.ACTION_VIEW);
			  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  // The APK MIME type routes the file to the package installer.
			  intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
			  startActivity(intent);
		  }
	}
	
}
