/*
 * Fills a list of whiteboard documents, each row showing the name, a first-page thumbnail, the
 * page count, and save and close buttons. Both buttons carry their row position as a tag. The
 * single onClick turns that tag into the clicked document and the following one, wrapping to the
 * start, and hands both to the main activity. The close button first shows a confirmation dialog
 * and stores the pair in close_doc and next_doc so the dialog's positive listener can forward
 * them. Clicks do nothing until setMainActivity has supplied the activity.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.wb.WBDoc;
import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;

import java.util.ArrayList;

public class WbDocmentListAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext = null;

	private ArrayList<WBDoc> list = new ArrayList<WBDoc>();

	private ArrayList<Integer> listUnload = new ArrayList<Integer>();
	private LMMainConfActivity mainActivity = null;

	/** 文档关闭弹框监听 */
	private DialogInterface.OnClickListener positiveListenerClose = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (close_doc != null) {

				try {
					mainActivity
							.onClickDocmentListItem(R.id.button_close,
									close_doc, next_doc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private WBDoc close_doc = null;

	private WBDoc next_doc = null;

	/**
	 * A null list keeps the empty default; otherwise the caller's list is used directly, so Remove
	 * and clearListView change it.
	 */
	public WbDocmentListAdapter(Context context, ArrayList<WBDoc> list) {
		this.mContext = context;

		if (list != null) {
			this.list = list;
		}

	}
	public void setMainActivity(LMMainConfActivity activity)
	{
		this.mainActivity = activity;
	}

	/**
	 * May set the list to null, in which case getCount, getItem and getView treat the adapter as
	 * empty.
	 */
	public void updateListView(ArrayList<WBDoc> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void notifyLoadImage() {
		notifyDataSetChanged();
	}

	/**
	 * With a reserveCount of 0 the list is cleared. With a value above 0, the first reserveCount
	 * documents are kept and the rest are removed from the end side. A negative value removes
	 * nothing.
	 */
	public void clearListView(int reserveCount) {

		if (list != null) {

			if (reserveCount == 0) {

				list.clear();

			} else if (reserveCount > 0) {

				// Each removal shifts later items down, so index i stays fixed; for example, 5
				// documents with reserveCount 2 remove index 2 three times, leaving 2.
				int i = reserveCount;
				while (i < list.size()) {
					list.remove(i);
				}

			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Matches by equals; if the document is absent, nothing changes.
	 */
	public void Remove(WBDoc curDoc) {

		list.remove(curDoc);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		if (list != null) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.wb_docment_list_item, null);

				if (convertView != null) {

					holder.head_image = (ImageView) convertView
							.findViewById(R.id.head_image);
					holder.title_text = (TextView) convertView
							.findViewById(R.id.doc_title);
					holder.page_count_text = (TextView) convertView
							.findViewById(R.id.page_count_value);
					holder.button_save = (Button) convertView
							.findViewById(R.id.button_save);
					holder.button_close = (Button) convertView
							.findViewById(R.id.button_close);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder != null) {

				if (position < list.size()) {

					WBDoc wbDoc = list.get(position);

					if (wbDoc != null && (holder.title_text != null)) {
						holder.title_text.setText(wbDoc.getDocName());

						int page_count = wbDoc.pageNums();
						// A recycled row may still show another document's thumbnail.
						holder.head_image.setImageDrawable(null);

						// The thumbnail always comes from page 0, so a document with no pages
						// leaves the image empty.
						if (page_count > 0 && wbDoc.getPage(0) != null) {
							// 从文档中获取第一个页面
							WBPage page = wbDoc.getPage(0);
							// 取得页面item中的有效的图片item
							WBItem bkItem = null;
							bkItem = page.readOnlyValidImageItem();

							// If an image item exists but has no thumbnail yet, the image stays
							// cleared.
							if (bkItem != null) {

								// 如果bkItem为图片类型，则返回关联的缩略图Bitmap对象
								Bitmap bmp = bkItem
										.getThumbnailBitmapIfIsImageType();

								if (bmp != null && holder.head_image != null) {
									holder.head_image.setImageBitmap(bmp);
								}
							} else if (wbDoc.getDocType() == 0) {
								// Only type 0 documents without an image item get a new 128 by 128
								// light-gray placeholder, built again on every bind.
								Bitmap empty_page_bitmap = Bitmap
										.createBitmap(128, 128,
												Bitmap.Config.ARGB_8888);
								empty_page_bitmap.eraseColor(Color
										.parseColor("#FFEEEEEE"));
								holder.head_image
										.setImageBitmap(empty_page_bitmap);
							}
						}

						if (holder.page_count_text != null) {
							// Padded with spaces; for example, 3 pages shows " 3 ".
							holder.page_count_text.setText(" " + page_count
									+ " ");
						}
					}

					if (holder.button_save != null) {
						// onClick uses this position tag to find the document, so it is reset on
						// every bind of a recycled row.
						holder.button_save.setTag(position);
						holder.button_save.setOnClickListener(this);
					}

					if (holder.button_close != null) {

						holder.button_close.setTag(position);
						holder.button_close.setOnClickListener(this);
					}

				}
			}
			view = convertView;
		}

		return view;
	}

	static final class ViewHolder {
		ImageView head_image;
		TextView title_text;
		TextView page_count_text;
		Button button_save;
		Button button_close;

	}

	@Override
	public void onClick(View v) {

		if (mainActivity != null) {

			Integer pos = (Integer) v.getTag();

			// A tag at or beyond the current size is ignored.
			if (pos != null && pos.intValue() < list.size()) {

				WBDoc nextDoc = null;

				// With one document nextDoc stays null; otherwise, for example, 3 documents and
				// pos 2 give next_pos 3, and 3 % 3 selects index 0.
				if (list.size() > 1) {

					int next_pos = pos.intValue() + 1;
					nextDoc = list.get(next_pos % list.size());
				}

				if (v.getId() == R.id.button_close) {
					String lblTitle = "是否删除此文档？";
					String lblOk = "确定";
					String lblCancel = "取消";
					ToolsUtil.showAskDialog(mainActivity, lblTitle, lblOk,
							lblCancel, positiveListenerClose, null);
					// positiveListenerClose reads these when OK is pressed.
					close_doc = list.get(pos);
					next_doc = nextDoc;
				} else {
					// The save button goes straight to the activity without confirmation.
					try {
						mainActivity.onClickDocmentListItem(v.getId(),
								list.get(pos), nextDoc);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
