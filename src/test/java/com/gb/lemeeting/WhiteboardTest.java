/*
 * Tests of the meeting room's whiteboard. Each test enters room W1001 by code and switches to the
 * whiteboard through the screen menu. Documents come in two ways: picking a PNG through the
 * Gallery provider, or a second device, built on OtherClient, creating PDFs on its whiteboard
 * client. Results are read back from the document list, the document view and ConfCenter's data
 * center. Gallery.files is static and shared across calls: each pickImage appends a path, and the
 * row id it sends back is that path's index. settle and idle drain the main looper, so the
 * server's callbacks and any scrolls land before the asserts.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.adapter.WbDocmentListAdapter;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.view.WbDocPageView;
import com.gb.lemeeting.view.WbDocmentView;
import com.lemeeting.conf.wb.WBClient;
import com.lemeeting.conf.wb.WBDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Whiteboard documents in the meeting room (W1001, where the app takes the data-operation right
 * itself), against the stand-in's room whiteboard; a second device (zhangsan, the room's admin)
 * shares a PDF, turns its pages and switches the room's document.
 */
public class WhiteboardTest extends AppTestBase {

	@Test
	public void pickedImageBecomesADocumentInTheListAndItsPageShows() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		pickImage(room, "海报.png", 40, 30);

		ListView list = room.findViewById(R.id.listView_docment);
		// Only the picked image has been shared so far, so the list holds exactly one row.
		assertEquals(1, list.getAdapter().getCount());
		// the document is made from the gallery copy of the picked file
		String name = rowText(list, 0, R.id.doc_title);
		assertTrue(name, name.endsWith("_海报.png"));
		assertTrue(new File(picturesFolder(room), name).isFile());
		// The page count cell is padded with a space on each side, and the expected text keeps
		// that padding.
		assertEquals(" 1 ", rowText(list, 0, R.id.page_count_value));

		openFromList(room, 0);
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_docment).getVisibility());
		assertEquals(name, docTitle(room));
		WbDocPageView page = pageView(room, 0);
		// The page bitmap keeps the picked file's 40x30 size, which proves the page shows that
		// very image.
		assertEquals(40, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
		assertEquals(30, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());

		// a tap on the page hides the room's toolbar
		View toolbar = room.findViewById(R.id.toolbar_layout);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		View docView = room.findViewById(R.id.docment_view);
		// Down and up at the same point (10,10), 50 ms apart, make a tap rather than a drag.
		docView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		docView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
	}

	@Test
	public void pagesTurnWithTheRoomAndTheListSwitchesTheShownDocument() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		pickImage(room, "海报.png", 40, 30);
		// The second device joins after the image is picked, so the image sits at row 0 and the
		// PDF arrives at row 1.
		WBClient board = otherInRoom();
		board.newDoc(pdf(room, "议程.pdf", 3));
		idle();
		// Right after newDoc, the other device's active document is the new PDF, kept here to turn
		// its pages.
		WBDoc agenda = board.getActiveDoc();
		WbDocmentView docView = room.findViewById(R.id.docment_view);
		ListView list = room.findViewById(R.id.listView_docment);
		assertEquals(2, list.getAdapter().getCount());
		openFromList(room, 1);
		assertEquals("议程.pdf", docTitle(room));
		assertEquals(3, docView.getAdapter().getCount());
		assertEquals(0, docView.getFirstVisiblePosition());

		// the other device turns to page 3, and so does the room
		board.gotoPage(agenda, 2);
		// A page turn reaches the view as a scroll, so the clock is advanced with settle, not just
		// idled.
		settle();
		assertEquals(2, docView.getFirstVisiblePosition());
		// Page labels count from one: position 2 is the first visible child and reads "(3)".
		assertEquals("(3)", ((TextView) docView.getChildAt(0).findViewById(R.id.text_page_id)).getText().toString());

		// back to the list and over to the image
		click(room, R.id.docment_head_image);
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_select).getVisibility());
		openFromList(room, 0);
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_docment).getVisibility());
		assertTrue(docTitle(room).endsWith("_海报.png"));
		// Switching documents swaps the pages in the view's adapter: one page, 40 pixels wide.
		assertEquals(1, docView.getAdapter().getCount());
		assertEquals(40, ((BitmapDrawable) pageView(room, 0).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void closingADocumentActivatesTheNextAndClosingTheLastEmptiesTheView() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		pickImage(room, "第一页.png", 40, 30);
		pickImage(room, "第二页.png", 60, 20);
		ListView list = room.findViewById(R.id.listView_docment);
		WbDocmentView docView = room.findViewById(R.id.docment_view);
		String first = rowText(list, 0, R.id.doc_title);

		// Closing the second image leaves the first, which must be the view's active document,
		// checked by identity.
		closeFromList(room, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(first, rowText(list, 0, R.id.doc_title));
		assertSame(list.getAdapter().getItem(0), docView.getActiveDoc());
		assertEquals(first, docTitle(room));

		// Closing the last document clears everything: no active document, no pages, the list
		// container shown again, and an empty list in the data center.
		closeFromList(room, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(null, docView.getActiveDoc());
		assertEquals(0, docView.getAdapter().getCount());
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_select).getVisibility());
		assertTrue(ConfCenter.getInstance().getDataCenter().getWbDocList().isEmpty());
	}

	@Test
	public void aRecycledRowOfTheDocumentListDropsTheThumbnailAndClearingKeepsTheReservedDocuments() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		pickImage(room, "海报.png", 40, 30);
		otherInRoom().newDoc(pdf(room, "议程.pdf", 1));
		idle();
		ListView list = room.findViewById(R.id.listView_docment);
		// the image's row, recycled for the PDF, whose blank page has no thumbnail
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.head_image)).getDrawable());
		// The same row is passed back as the convertView for the PDF; its blank page has no
		// thumbnail, so the old drawable must be cleared.
		row = list.getAdapter().getView(1, row, list);
		assertNull(((ImageView) row.findViewById(R.id.head_image)).getDrawable());
		// A separate adapter over a copy of the data center's list, so clearing it touches neither
		// the room's list nor the data center.
		WbDocmentListAdapter docs = new WbDocmentListAdapter(room,
				new ArrayList<WBDoc>(ConfCenter.getInstance().getDataCenter().getWbDocList()));
		// With two documents in the copy, clearListView(1) leaves a count of one.
		docs.clearListView(1);
		assertEquals(1, docs.getCount());
	}

	@Test
	public void savingADocumentWritesOneImageFilePerPage() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		otherInRoom().newDoc(pdf(room, "议程.pdf", 3));
		idle();
		ListView list = room.findViewById(R.id.listView_docment);

		// Save runs on a worker thread; the test joins each live LMMainConfActivity.ThreadSafe for
		// up to ten seconds, then idles so the toasts it posted are shown.
		list.getChildAt(0).findViewById(R.id.button_save).performClick();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof LMMainConfActivity.ThreadSafe) {
				thread.join(10000);
			}
		}
		idle();
		assertTrue(ShadowToast.showedToast(room.getString(R.string.msg_saving)));
		// The success message is followed by the number of pages written, here 3.
		assertEquals(room.getString(R.string.msg_save_sucess) + 3, ShadowToast.getTextOfLatestToast());
		for (int page = 1; page <= 3; page++) {
			// Saved pages are named as document name, underscore, one-based page number, ".png".
			File file = new File(picturesFolder(room), "议程.pdf_" + page + ".png");
			Bitmap saved = BitmapFactory.decodeFile(file.getPath());
			assertNotNull(file.getName(), saved);
			// Each image has the size of the PDF's 200x300 MediaBox.
			assertEquals(200, saved.getWidth());
			assertEquals(300, saved.getHeight());
		}
	}

	@Test
	public void whiteboardObserverJoinsEachEntryOnceAndFollowsTheRoomsScene() throws Exception {
		LMMainConfActivity room = enterWhiteboard();
		pickImage(room, "海报.png", 40, 30);
		WBClient board = otherInRoom();
		// Before the PDF is created, the other device's active document is the picked image.
		WBDoc poster = board.getActiveDoc();
		board.newDoc(pdf(room, "议程.pdf", 2));
		idle();
		assertEquals("议程.pdf", docTitle(room));

		// the other device makes the poster the room's document: only the scene tells of it
		board.setActiveDoc(poster);
		idle();
		assertSame(poster, ((WbDocmentView) room.findViewById(R.id.docment_view)).getActiveDoc());
		assertEquals(poster.getDocName(), docTitle(room));

		// leave and enter again: the new entry's whiteboard reaches the app, once
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Back is pressed up to five times until a dialog newer than the one latest before
		// appears, so an earlier dialog does not count.
		for (int i = 0; i < 5 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(room.getString(R.string.meeting_is_quit), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(room.isFinishing());
		// The finished room is destroyed through Instrumentation, so its teardown runs before the
		// second entry.
		new Instrumentation().callActivityOnDestroy(room);
		LMMainConfActivity again = enterByCode("W1001", "访客");
		// the documents still open in the room are in the list
		assertEquals(2, ((ListView) again.findViewById(R.id.listView_docment)).getAdapter().getCount());
		final List<WBDoc> seen = new ArrayList<WBDoc>();
		// A listener added after the second entry counts active-document changes; one new document
		// must give exactly one callback, not one per entry.
		ConfCenter.getInstance().addConfListener(new IMPUICallbackOfConfCommon() {
			@Override
			public void onChangeActiveDoc(WBDoc active_doc) {
				seen.add(active_doc);
			}
		});
		board.newDoc(pdf(again, "纪要.pdf", 1));
		idle();
		assertEquals(1, seen.size());
		assertEquals("纪要.pdf", seen.get(0).getDocName());
		// The reported document is the very object the app's whiteboard client now holds as
		// active.
		assertSame(seen.get(0), ConfCenter.getInstance().getDataCenter().getWbClient().getActiveDoc());
	}

	// ---------------------------------------------------------------------------------------

	/** The gallery's MediaStore: row n is the n-th image file a test wrote. */
	public static class Gallery extends ContentProvider {
		/**
		 * Image paths in the order they were written; a path's index is its row id.
		 */
		static final List<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// One row holding the path at the Uri's id, under whatever single column was asked
			// for; an id past the end throws IndexOutOfBoundsException.
			cursor.addRow(new Object[] { files.get((int) ContentUris.parseId(uri)) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every row is reported as a PNG.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Insert, delete and update do nothing and report no rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Enters W1001 by code and switches the room to the whiteboard (toolbar: screen menu, last item). */
	private static LMMainConfActivity enterWhiteboard() {
		LMMainConfActivity room = enterByCode("W1001", "访客");
		roundTrip();
		// Registered under MediaStore's authority, so the app's queries on media Uris reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		click(room, R.id.video_modal_item);
		// The screen menu opens as a PopupWindow whose content's first child is the item list.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		int last = items.getCount() - 1;
		// The click uses a row built by the adapter, with the last index as both position and id.
		items.performItemClick(items.getAdapter().getView(last, null, items), last, last);
		idle();
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_layout).getVisibility());
		return room;
	}

	/** The room's admin on a second device, in the room; returns its whiteboard client. */
	private static WBClient otherInRoom() {
		OtherClient other = new OtherClient();
		// Logs in with the server's room-admin account, then enters room 1001 of org 10001.
		other.login(10001, "zhangsan", "123456");
		other.enter(1001, "zhangsan", 10001, "张三");
		// Calls on this whiteboard client reach the room through the server, as from another
		// device.
		return other.center.confWhiteboard().getWBClient();
	}

	/** Writes a PNG, picks it from the gallery and lets the document arrive. */
	private static void pickImage(LMMainConfActivity room, String name, int width, int height) throws Exception {
		File file = new File(room.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A blank ARGB bitmap of the given size; PNG is lossless, so the quality value has no
		// effect.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.files.add(file.getPath());
		click(room, R.id.select_head_image);
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The id is the index of the path just added (size minus one), which Gallery.query looks
		// up.
		Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.files.size() - 1);
		// The result is delivered as if the gallery had answered the pick intent.
		shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
		idle();
	}

	/** A PDF of blank 200x300 pages. */
	private static String pdf(Activity activity, String name, int pages) throws Exception {
		// Object 1 is the catalog and object 2 the page tree, with the count and a 200x300
		// MediaBox; the page objects follow from 3, so 3 pages make objects 3, 4 and 5, each
		// taking its box from the tree.
		StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Count " + pages + " /MediaBox [0 0 200 300] >> endobj\n");
		for (int i = 0; i < pages; i++) {
			text.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
		}
		File file = new File(activity.getCacheDir(), name);
		// Written as ISO-8859-1, so each character is a single byte.
		Files.write(file.toPath(), text.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		return file.getPath();
	}

	private static void openFromList(LMMainConfActivity room, int position) {
		ListView list = room.findViewById(R.id.listView_docment);
		// Clicks the visible child at that index, so the row must be laid out on screen.
		list.performItemClick(list.getChildAt(position), position, position);
		settle();
	}

	private static void closeFromList(LMMainConfActivity room, int position) {
		ListView list = room.findViewById(R.id.listView_docment);
		list.getChildAt(position).findViewById(R.id.button_close).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The close button asks for confirmation; the positive button confirms, and the dialog
		// must then be gone.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
	}

	private static String rowText(ListView list, int position, int id) {
		// A child index equals the adapter position only while the list is scrolled to its top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static String docTitle(Activity room) {
		return ((TextView) room.findViewById(R.id.docment_head_text)).getText().toString();
	}

	private static WbDocPageView pageView(Activity room, int child) {
		WbDocmentView docView = room.findViewById(R.id.docment_view);
		// child is an index among the visible children, not a page number.
		return (WbDocPageView) docView.getChildAt(child).findViewById(R.id.image_page);
	}

	private static File picturesFolder(Activity room) {
		// The LeMeeting folder in the app's external pictures directory, which holds the gallery
		// copies and the saved pages.
		return new File(room.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "LeMeeting");
	}

	/** Lets smooth scrolls and delayed messages run out. */
	private static void settle() {
		// Moves the main looper's clock on one second, running every message due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
