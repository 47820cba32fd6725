/*
 * Binds each whiteboard page of a document to a list row. A row shows the page's image when its
 * image item has a bitmap, otherwise a shared light-gray placeholder, plus a one-based "(n)"
 * label. Scale, horizontal move and screen width feed one X offset, which the first row bound
 * after a change (bCalcOffset cleared) computes and every later row reuses. Positions drawn with
 * the placeholder are queued in listUnload so notifyLoadImage can rebind once images arrive, and
 * each successful bind removes its position from that queue.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.view.WbDocPageView;
import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;

import java.util.ArrayList;

public class WbDocmentAdapter extends BaseAdapter {

	/**
	 * When the constructor is given a list, that list is shared, so clear and setData also change
	 * the caller's list.
	 */
	private ArrayList<WBPage> listPages = new ArrayList<WBPage>();
	/**
	 * Positions last drawn with the placeholder, each held at most once.
	 */
	private ArrayList<Integer> listUnload = new ArrayList<Integer>();
	private LayoutInflater inflater = null;
	private Context context = null;
	
	/**
	 * False means the next getView must recompute the shared X offset before using it.
	 */
	private boolean bCalcOffset = false;
	private boolean bCreateBitmap = false;
	private Bitmap  empty_page_bitmap = null;
	
	private int screen_width = 720;
	private int screen_height = 1280;
	private int page_width = 480;
	private int page_height = 480;
	/**
	 * Zero until setPageImageScale is called.
	 */
	private int fit_page_height = 0;

	private float page_image_scale = 1.0f;
	private int page_image_offset_x = 0;
	private int page_image_move_x = 0;

	public static class ViewHolder {

		public WbDocPageView image_view;
		public TextView text_view;

		public boolean is_set_bitmap = false;

	}

	public WbDocmentAdapter(ArrayList<WBPage> list, Context context) {
		this.context = context;

		if (list != null) {
			listPages = list;
		}

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does nothing while no position awaits an image, so a load event after every page is showing
	 * causes no rebind.
	 */
	public void notifyLoadImage() {
		if (listUnload.size() > 0) {

			bCalcOffset = false;

			notifyDataSetChanged();
		}
	}

	public void clear() {

		if (listPages != null) {

			listPages.clear();

			bCalcOffset = false;

			notifyDataSetChanged();
		}
	}

	public void setPageSize(int pw, int ph) {
		page_width = pw;
		page_height = ph;
	}

	/**
	 * The cached placeholder is dropped so the next one is built at the current page size.
	 */
	public void setData(WBPage[] data, int doc_type) {

		listPages.clear();

		empty_page_bitmap = null;

		if (doc_type == 0) {
			bCreateBitmap = true;
		} else {
			bCreateBitmap = false;
		}

		if (data != null) {

			for (int i = 0; i < data.length; i++) {
				listPages.add(data[i]);
			}
		}

		bCalcOffset = false;

		notifyDataSetChanged();
	}

	/**
	 * Matches by equals and returns -1 when the page is not in the list.
	 */
	public int getPageIndex(WBPage active_page) {

		if (listPages == null) {
			return -1;
		}

		return listPages.indexOf(active_page);
	}

	public void setScreenSize(int sw, int sh) {
		screen_width = sw;
		screen_height = sh;

		bCalcOffset = false;

		notifyDataSetChanged();
	}

	// 设置页面缩放比例
	public void setPageImageScale(float scale) {
		page_image_scale = scale;
		// For example, scale 0.5 with page_height 480 gives 240; call setPageSize first so the new
		// height is used.
		fit_page_height = (int) (page_image_scale * page_height);

		bCalcOffset = false;

		notifyDataSetChanged();
	}

	// 设置页面X轴位移
	public void setPageImageMoveX(int move_x) {

		// While a recompute is already pending, the move value is not stored and has no effect.
		if (bCalcOffset) {

			bCalcOffset = false;

			page_image_move_x = move_x;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return listPages.size();
	}

	@Override
	public Object getItem(int position) {
		return listPages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.wb_page, null);

			if (convertView != null) {

				holder.image_view = (WbDocPageView) convertView
						.findViewById(R.id.image_page);
				holder.text_view = (TextView) convertView
						.findViewById(R.id.text_page_id);

				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder != null) {

			WbDocPageView page_image = holder.image_view;

			if (page_image != null) {

				boolean bFindImage = false;

				if (position < listPages.size()) {

					WBPage page = listPages.get(position);
					
					if(page != null) {
						
						page_image.setPage(page, page_width, page_height, fit_page_height);

						// 取得页面item中的有效的图片item
						WBItem bkItem = page.readOnlyValidImageItem();

						if (bkItem != null) {

							// 如果bkItem为图片类型，则返回关联的Bitmap对象
							Bitmap bitmap = bkItem.getBitmapIfIsImageType();

							if (bitmap != null) {

								bFindImage = true;

								page_image.setImageBitmap(bitmap);
								
								if (listUnload.size() > 0) {
									// Wrapping the int selects remove(Object), so the position
									// value is removed rather than the entry at that index.
									listUnload.remove(new Integer(position));
								}
							}
						}
					}
				}
				
				if (!bFindImage) {

					if (page_width > 0 && page_height > 0) {

						if (empty_page_bitmap == null) {

							// Built once at the page size current on first use and reused for
							// every unloaded row until setData clears it.
							empty_page_bitmap = Bitmap.createBitmap(page_width,
									page_height, Bitmap.Config.ARGB_8888);
							empty_page_bitmap.eraseColor(Color.parseColor("#FFEEEEEE"));
						}

						if (empty_page_bitmap != null) {

							page_image.setImageBitmap(empty_page_bitmap);

							if (bCreateBitmap) {
							}
						}
					}

					// indexOf boxes the position, so a page that waits across several binds is
					// queued only once.
					if (listUnload.indexOf(position) < 0) {
						listUnload.add(position);
					}
				}

				// Only the first row bound after an invalidation computes the offset; later rows
				// reuse it.
				if (!bCalcOffset) {

					page_image_offset_x = page_image.calcImageOffsetX(
							page_image_move_x, page_image_scale, screen_width);
					bCalcOffset = true;
				}

				page_image.setImageParams(page_image_offset_x, page_image_scale);
			}

			if (holder.text_view != null) {
				// Position 0 shows "(1)".
				int page_index = position + 1;
				holder.text_view.setText("(" + page_index + ")");
			}
		}

		return convertView;
	}
}
