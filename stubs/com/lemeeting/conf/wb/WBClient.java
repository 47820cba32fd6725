// Stand-in for the conferencing SDK's whiteboard client (WBClient) of one session in one conference.
// newDoc decodes an image into a one-page document; requests are answered later on the given
// handler (the main looper), queries synchronously. The constructor is the stand-in server's.
package com.lemeeting.conf.wb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lemeeting.conf.wb.defines.WBID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class WBClient {
	/** 没有数据操作权限 */
	static final int ERR_NO_PERMISSION = -4001;
	/** 图片无法解码 */
	static final int ERR_BAD_IMAGE = -4002;

	private final Handler handler;
	private final BooleanSupplier canOperate;
	private final List<WBClientObserver> observers = new ArrayList<WBClientObserver>();
	private final List<WBDoc> docs = new ArrayList<WBDoc>();
	private WBDoc activeDoc = null;
	private long nextDocId = 1;

	public WBClient(Handler handler, BooleanSupplier canOperate) {
		this.handler = handler;
		this.canOperate = canOperate;
	}

	public void addObserver(WBClientObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public WBDoc getActiveDoc() {
		return activeDoc;
	}

	public WBDoc getDocWithId(WBID id) {
		for (WBDoc doc : docs) {
			if (doc.id().equals(id)) {
				return doc;
			}
		}
		return null;
	}

	public boolean isCanOperate() {
		return canOperate.getAsBoolean();
	}

	/**
	 * 用图片新建文档：一页，页面大小等于图片大小，页内一个图片项。成功回调onNewDoc，失败回调onAnalyserDocEnd(错误码)
	 */
	public void newDoc(final String imagePath) {
		final WBID id = new WBID(nextDocId++);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = (imagePath == null) ? null : BitmapFactory.decodeFile(imagePath);
				int error = 0;
				if (!isCanOperate()) {
					error = ERR_NO_PERMISSION;
				} else if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
					error = ERR_BAD_IMAGE;
				}
				if (error != 0) {
					for (WBClientObserver observer : new ArrayList<WBClientObserver>(observers)) {
						observer.onAnalyserDocEnd(error, id);
					}
					return;
				}
				WBPage page = new WBPage(new WBItem[] { new WBItem(bitmap) });
				WBDoc doc = new WBDoc(id, new File(imagePath).getName(), WBDoc.IMAGE_DOC, new WBPage[] { page },
						bitmap.getWidth(), bitmap.getHeight());
				docs.add(doc);
				activeDoc = doc;
				for (WBClientObserver observer : new ArrayList<WBClientObserver>(observers)) {
					observer.onNewDoc(0, doc, activeDoc, true);
				}
			}
		});
	}

	/**
	 * 关闭文档，nextActive成为当前文档（可为null）
	 */
	public void closeDoc(final WBDoc doc, final WBDoc nextActive) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!docs.remove(doc)) {
					return;
				}
				activeDoc = docs.contains(nextActive) ? nextActive : null;
				for (WBClientObserver observer : new ArrayList<WBClientObserver>(observers)) {
					observer.onCloseDoc(doc, activeDoc);
				}
			}
		});
	}
}
