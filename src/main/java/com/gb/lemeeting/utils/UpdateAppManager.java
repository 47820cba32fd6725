/*
 * Shows an update dialog, downloads a new APK over HTTP on a background thread into a fixed file
 * on external storage, and then opens the system installer. The caller sets isForceUpgrade,
 * version_desc and download_url, then calls showDownloadDialog, which builds the dialog and wires
 * its two buttons. The download thread posts progress and completion to the internal handler,
 * which updates the progress bar and starts installation on the thread that created the manager.
 * The download_state field is shared between the button listeners and the download thread, and it
 * decides whether the read loop keeps going.
 */
package com.gb.lemeeting.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.lemeeting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppManager {
	/**
	 * 下载保存路径
	 */
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + "/autoupdate/";
	/* 文件分隔符 */
	private static final String FILE_SEPARATOR = "/";
	/**
	 * 文件保存名称
	 */
	private static final String FILE_NAME = FILE_PATH + "autoupdate.apk";

	/**
	 * 下载中更新进度
	 */
	private static final int UPDARE_TOKEN = 0x29;
	/**
	 * 下载完成
	 */
	private static final int INSTALL_TOKEN = 0x31;
	/**
	 * 提示信息
	 */
	private String message = "检测到本程序有新版本发布，建议您更新！";
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 是否已取消
	 */
	private boolean isCancel = false;

	// 当前下载进度
	private int curProgress;

	// 显示下载对话框
	private Dialog dialog;

	// 下载进度条
	private ProgressBar progressBar;

	// 下载状态(0-未下载 1-下载中 2-已经取消 3-下载完毕)
	private int download_state = 0;

	/**
	 * Caller's handler: it gets MSG_DOWNLOAD_NOTICE with arg1 2 when the user declines or cancels,
	 * and an empty MSG_DOWNLOAD_NOTICE when the download throws.
	 */
	private Handler notice_handler = null;

	/**
	 * Changes the dialog text and the second button's label, so it must be set before
	 * showDownloadDialog.
	 */
	public boolean isForceUpgrade = false;

	public String version_desc = "";

	/**
	 * Read only when the download thread starts; a malformed value ends the thread silently.
	 */
	public String download_url = "";

	public UpdateAppManager(Context context, Handler notice) {
		this.context = context;
		this.notice_handler = notice;
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * 显示下载提示的对话框
	 */
	public int showDownloadDialog() {
		// Reset to 0 so that the first OK click starts a download.
		download_state = 0;
		View layout_view = LayoutInflater.from(context).inflate(R.layout.dialog_show_info, null);
		if(layout_view == null) {
			return -1;
		}

		TextView tv_title = (TextView)layout_view.findViewById(R.id.dialog_title);
		if(tv_title != null) {
			tv_title.setText("软件版本更新");
		}

		TextView tv_content = (TextView)layout_view.findViewById(R.id.dialog_content);
		if(tv_content != null) {
			if(isForceUpgrade) {
				tv_content.setText("检测到有新版本，本次必须更新！");
			} else {
				tv_content.setText("检测到有新版本，建议您更新！");
			}
		}

		TextView tv_desc = (TextView)layout_view.findViewById(R.id.dialog_desc);
		if(tv_desc != null) {
			tv_desc.setText(version_desc);
		}

		progressBar = (ProgressBar)layout_view.findViewById(R.id.dialog_progressbar);
		if(progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		final Button button_ok = (Button)layout_view.findViewById(R.id.dialog_ok);
		button_ok.setText("下载更新");
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click moves state 0 to 1 and starts the thread; a click while
				// downloading sets it back to 0, which the read loop notices after its next read
				// and stops.
				if(download_state == 0) {
					if(progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
						button_ok.setText("取消下载");
					}
					try {
						// Set before the thread starts, otherwise the loop's state check would
						// break out at once.
						download_state = 1;
						downloadApp();
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else if(download_state == 1) {
					download_state = 0;
					button_ok.setText("下载更新");
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		final Button button_cancel = (Button)layout_view.findViewById(R.id.dialog_cancel);
		if(isForceUpgrade) {
			button_cancel.setText("退出系统");
		} else {
			button_cancel.setText("以后再说");
		}
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog field is assigned further down before show, so it is set by the time
				// this click can happen.
				dialog.dismiss();
				isCancel = true;
				// State 2 also makes a running read loop stop at its next check.
				download_state = 2;
				if(notice_handler != null) {
					Message msg = notice_handler.obtainMessage();
					msg.what = ConstValue.MSG_DOWNLOAD_NOTICE;
					msg.arg1 = download_state;
					notice_handler.sendMessage(msg);
				}
			}
		});

		dialog = new Dialog(context, R.style.common_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		win.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(layout_view, params);
		dialog.show();
		return 0;
	}

	/**
	 * 异步线程下载文件 开启线程下载 返回: void
	 */
	private void downloadApp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				FileOutputStream out = null;
				HttpURLConnection conn = null;
				try {
					URL url;
					try{
						url = new URL(download_url);
					}catch(Exception e){
						e.printStackTrace();
						return;
					}

					conn = (HttpURLConnection) url.openConnection();
					// Asks for an unencoded body so the reported content length matches the number
					// of bytes read.
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.connect();
					// This is -1 when the server sends no length, which selects the read-to-end
					// path below.
					long fileLength = conn.getContentLength();

					in = conn.getInputStream();
					File filePath = new File(FILE_PATH);
					if (!filePath.exists()) {
						// mkdir creates only the last directory level of the path.
						filePath.mkdir();
					}
					out = new FileOutputStream(new File(FILE_NAME));

					byte[] buffer = new byte[4096];
					long readedLength = 0;
					int length = 0;
					while ((length = in.read(buffer)) != -1) {
						if(download_state != 1 || isCancel) {
							break;
						}
						out.write(buffer, 0, length);
						readedLength += length;
						// For example, 2048 bytes read of 8192 gives (2048/8192)*100 = 25.
						curProgress = (int)((float)readedLength / fileLength * 100);

						handler.sendEmptyMessage(UPDARE_TOKEN);
						// With a known length, completion is detected as soon as that many bytes
						// are written, without waiting for end of stream.
						if(fileLength >= 0 && readedLength >= fileLength){
							finishDownload();
							break;
						}
					}

					out.flush();
					// 长度未知(-1)时读完才安装
					if(fileLength < 0 && length == -1){
						finishDownload();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(notice_handler != null) {
						notice_handler.sendEmptyMessage(ConstValue.MSG_DOWNLOAD_NOTICE);
					}
				} finally{
					if(out != null){
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(in != null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(conn != null){
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 下载完成：关闭对话框并安装应用
	 */
	private void finishDownload() {
		// Runs on the download thread; state 3 records that the download completed.
		dialog.dismiss();
		download_state = 3;
		handler.sendEmptyMessage(INSTALL_TOKEN);
	}

	/**
	 * 安装应用 安装目录：外部存储/autoupdate/ 安装文件名：autoupdate.apk 返回: void
	 */
	private void installApp() {
		File appFile = new File(FILE_NAME);
		if (!appFile.exists()) {
			return;
		}
		// 跳转到新版本应用安装页面
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Points the installer at the fixed file path using the package-archive MIME type.
		intent.setDataAndType(Uri.parse("file://" + appFile.toString()),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the manager, and
	 * that is where the progress bar and installer calls happen.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDARE_TOKEN:
				// curProgress is written by the download thread just before each UPDARE_TOKEN
				// message is sent.
				progressBar.setProgress(curProgress);
				break;
			case INSTALL_TOKEN:
				installApp();
				break;
			default:
				break;
			}
		}
	};
}
