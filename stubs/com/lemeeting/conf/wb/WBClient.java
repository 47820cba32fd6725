// Stand-in for the conferencing SDK's whiteboard client (WBClient) of one session in one conference.
// The documents belong to the room (Board): what one session opens, closes, activates or pages is
// seen by every session in the room. newDoc analyses an image (one page with the image) or a PDF
// (one blank page per page object, sized by its first MediaBox). Requests are answered later on the
// given handler (the main looper), queries synchronously. setActiveDoc and gotoPage are another
// device's requests (the app makes none). The constructor, Board and leave() are the stand-in
// server's.
package com.lemeeting.conf.wb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lemeeting.conf.wb.defines.WBID;
import com.lemeeting.conf.wb.defines.WBScene;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every client built with the same Board shares its document list, its active document and its id
 * counter. Each request is posted to the handler, and permission is read from canOperate when the
 * posted task runs, not when the method is called. When the task runs, toRoom delivers the result
 * to every observer of every client still joined; it iterates over copies, so a leave or
 * removeObserver during a callback does not disturb the loop. newDoc takes its id at call time, so
 * a failed analysis still uses one up, and closeDoc checks no permission. For a PDF, each "/Type
 * /Page" that is not followed by a letter counts as a page, so "/Pages" is excluded. The size
 * comes from the first MediaBox as x2-x1 by y2-y1, so [0 0 612 792] gives 612x792.
 */
public class WBClient {
	/** 没有数据操作权限 */
	static final int ERR_NO_PERMISSION = -4001;
	/** 文件无法解析（不是图片或PDF） */
	static final int ERR_BAD_FILE = -4002;

	private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern PDF_MEDIA_BOX = Pattern
			.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

	/** 一个会议室的白板：文档、当前文档，以及室内各会话的白板客户端 */
	public static final class Board {
		final List<WBClient> clients = new ArrayList<WBClient>();
		final List<WBDoc> docs = new ArrayList<WBDoc>();
		WBDoc activeDoc = null;
		long nextDocId = 1;
	}

	private final Handler handler;
	private final BooleanSupplier canOperate;
	private final Board board;
	private final List<WBClientObserver> observers = new ArrayList<WBClientObserver>();

	public WBClient(Handler handler, BooleanSupplier canOperate, Board board) {
		this.handler = handler;
		this.canOperate = canOperate;
		this.board = board;
		board.clients.add(this);
	}

	/** 离开会议室：不再收到白板的变化 */
	public void leave() {
		board.clients.remove(this);
	}

	/** 新加入的观察者随后收到白板上已有的文档 */
	public void addObserver(final WBClientObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
			final List<WBDoc> docs = new ArrayList<WBDoc>(board.docs);
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (WBDoc doc : docs) {
						observer.onNewDoc(0, doc, board.activeDoc, false);
					}
				}
			});
		}
	}

	public WBDoc getActiveDoc() {
		return board.activeDoc;
	}

	public WBDoc getDocWithId(WBID id) {
		for (WBDoc doc : board.docs) {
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
	 * 用文件新建文档并设为当前文档：图片为一页（页面大小等于图片大小，页内一个图片项），PDF每页一张空白页。
	 * 成功时会议室里每个客户端收到onNewDoc，失败时自己收到onAnalyserDocEnd(错误码)
	 */
	public void newDoc(final String path) {
		final WBID id = new WBID(board.nextDocId++);
		handler.post(new Runnable() {
			@Override
			public void run() {
				final WBDoc doc = isCanOperate() ? analyse(id, path) : null;
				if (doc == null) {
					final int error = isCanOperate() ? ERR_BAD_FILE : ERR_NO_PERMISSION;
					for (WBClientObserver observer : new ArrayList<WBClientObserver>(observers)) {
						observer.onAnalyserDocEnd(error, id);
					}
					return;
				}
				board.docs.add(doc);
				board.activeDoc = doc;
				toRoom((client, observer) -> observer.onNewDoc(0, doc, doc, client == WBClient.this));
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
				if (!board.docs.remove(doc)) {
					return;
				}
				final WBDoc active = board.docs.contains(nextActive) ? nextActive : null;
				board.activeDoc = active;
				toRoom((client, observer) -> observer.onCloseDoc(doc, active));
			}
		});
	}

	/** 切换会议室白板的当前文档（要有操作权限）：每个客户端收到新的白板场景onWBSceneChanged */
	public void setActiveDoc(final WBDoc doc) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCanOperate() || !board.docs.contains(doc)) {
					return;
				}
				board.activeDoc = doc;
				toRoom((client, observer) -> observer.onWBSceneChanged(new WBScene(doc.id())));
			}
		});
	}

	/** 文档翻到第index页（从0起，要有操作权限）：每个客户端收到onPageChanged */
	public void gotoPage(final WBDoc doc, final int index) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				final WBPage old = doc.activePage();
				final WBPage page = doc.getPage(index);
				if (!isCanOperate() || !board.docs.contains(doc) || page == null) {
					return;
				}
				doc.activeIndex = index;
				toRoom((client, observer) -> observer.onPageChanged(doc, old, page));
			}
		});
	}

	/** 交给会议室里每个客户端的每个观察者 */
	private void toRoom(BiConsumer<WBClient, WBClientObserver> call) {
		for (WBClient client : new ArrayList<WBClient>(board.clients)) {
			for (WBClientObserver observer : new ArrayList<WBClientObserver>(client.observers)) {
				call.accept(client, observer);
			}
		}
	}

	/** 解析文件成文档：以"%PDF-"开头的是PDF，否则按图片解码；都不成时为null */
	private static WBDoc analyse(WBID id, String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return null;
		}
		if (!text.startsWith("%PDF-")) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
				return null;
			}
			WBPage page = new WBPage(new WBItem[] { new WBItem(bitmap) });
			return new WBDoc(id, file.getName(), WBDoc.IMAGE_DOC, new WBPage[] { page }, bitmap.getWidth(),
					bitmap.getHeight());
		}
		Matcher box = PDF_MEDIA_BOX.matcher(text);
		int count = 0;
		for (Matcher m = PDF_PAGE.matcher(text); m.find();) {
			count++;
		}
		if (count == 0 || !box.find()) {
			return null;
		}
		int width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
		int height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
		if (width <= 0 || height <= 0) {
			return null;
		}
		WBPage[] pages = new WBPage[count];
		for (int i = 0; i < count; i++) {
			pages[i] = new WBPage(new WBItem[0]);
		}
		return new WBDoc(id, file.getName(), WBDoc.PDF_DOC, pages, width, height);
	}
}
