/*
 * Shows a whiteboard document as a scrolling list of pages through WbDocmentAdapter and turns
 * touch gestures into page zoom and horizontal panning. setScreenSize and setActiveDoc both derive
 * a fit-to-width scale from the screen and page widths and hand it, with the sizes, to the
 * adapter. doubleClick and zoomPageChanged change that same scale_value through setScale.
 * onTouchEvent inspects raw events before passing them on to ListView, so list scrolling still
 * happens. Every use casts getAdapter() to WbDocmentAdapter, so the adapter must be of that type.
 */
package com.gb.lemeeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.adapter.WbDocmentAdapter;
import com.lemeeting.conf.wb.WBDoc;

public class WbDocmentView extends ListView {
	static final float min_scale_value = 0.5f;
	static final float max_scale_value = 2.0f;
	
	private WBDoc show_doc = null;
	private TextView text_title = null;
	private LMMainConfActivity mainActivity = null;

	private int page_width = 0;
	private int page_height = 0;
	private int screen_W = 0;
	private int screen_H = 0;
	
	/**
	 * Current zoom from page units to pixels, shared with the adapter. Fit-to-width is screen_W /
	 * page_width; for example, 1080 / 720 = 1.5.
	 */
	private float scale_value = 1.0f;
	
	private int touch_up_count = 0;
	private double touch_point_length = 0;
	private long last_touch_down_ticks;
	private long last_touch_up_ticks;
	private long last_touch_move_ticks;
	private long last_touch_zoom_ticks;

	private float touch_down_x = 0;
	private float touch_down_y = 0;
	private float touch_up_x = 0;
	private float touch_up_y = 0;
	
	private float pre_move_x = 0;
	private float pre_move_y = 0;
	
	public WbDocmentView(Context context) {
		super(context);
	}
	
	public WbDocmentView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void setMainActivity(LMMainConfActivity activity) {
		this.mainActivity = activity;
	}

	public void setTitleView(TextView new_title) {
		text_title = new_title;
	}

	public void setScreenSize(int sw, int sh) { 
		screen_W = sw;
		screen_H = sh;
		// The previous scale stays until both widths are known, so calling this before or after
		// setActiveDoc ends at the same fit-to-width value.
		if (page_width > 0 && screen_W > 0)
		    scale_value = (float)screen_W / page_width;		
		WbDocmentAdapter myAdapter = (WbDocmentAdapter)getAdapter();
		if(myAdapter != null)
		{
			myAdapter.setScreenSize(sw, sh);
			myAdapter.setPageImageScale(scale_value);
		}
	}
	
	public void updateDocName(String strName)
	{
		if(text_title != null)
		{
			text_title.setText(strName);
		}
	}
	
	public WBDoc getActiveDoc()
	{
		return show_doc;
	}
	
	public void setActiveDoc(WBDoc pDoc)
	{
		// Passing the document already shown does nothing, so its zoom and scroll position survive
		// repeated calls.
		if(pDoc != show_doc)
		{
			show_doc = pDoc;
			if(show_doc != null)
			{	
				page_width = show_doc.pageWidth();
				page_height = show_doc.pageHeight();
				// The scale is reset to 1.0 first, so a page without a width or an unset screen
				// size gives unscaled pages instead of the last document's zoom.
				scale_value = 1.0f;
				if (page_width > 0 && screen_W > 0) {
				    scale_value = (float)screen_W / page_width;
				}
				
				WbDocmentAdapter myAdapter = (WbDocmentAdapter)getAdapter();
				if(myAdapter != null)
				{
					myAdapter.setScreenSize(screen_W, screen_H);
					myAdapter.setPageSize(page_width, page_height);
					myAdapter.setPageImageScale(scale_value);
					myAdapter.setData(show_doc.enumPage(), show_doc.getDocType());
					
					// The list scrolls only when the adapter finds the active page among the pages
					// it was just given.
					int index = myAdapter.getPageIndex(show_doc.activePage());
					if(index >= 0)
					{
						smoothScrollToPosition(index);
					}
				}
				
				if(text_title != null)
				{					
					text_title.setText(show_doc.getDocName());
				}
			} else {
				// A null document clears the rows but keeps the title text and the page sizes.
				WbDocmentAdapter myAdapter = (WbDocmentAdapter)getAdapter();
				if(myAdapter != null) {
					myAdapter.clear();
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean bRet = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float fCurrentX = event.getX();
			float fCurrentY = event.getY();
			int nCounts = event.getPointerCount();
			
			long current_ticks = System.currentTimeMillis();
			// Only single-finger moves pan. A move counts when over 200 ms have passed since the
			// last counted one and x moved more than 10 px; the reference point then updates. If
			// that motion is more horizontal than vertical, the event is consumed without reaching
			// ListView.
			if( nCounts == 1)
			{				
				float fOffsetX = (fCurrentX-pre_move_x);
				float fOffsetAbsX = Math.abs((fCurrentX-pre_move_x));
				float fOffsetAbsY = Math.abs((fCurrentY-pre_move_y));
				
				if((current_ticks - last_touch_move_ticks) > 200 && fOffsetAbsX > 10)
				{
					last_touch_move_ticks = current_ticks;
					pre_move_x = fCurrentX;
					pre_move_y = fCurrentY;
					if(fOffsetAbsX > fOffsetAbsY)
					{
						movePageImageX((int)fOffsetX);
						return bRet;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touch_down_x = event.getX();
			touch_down_y = event.getY();
			pre_move_x = touch_down_x;
			pre_move_y = touch_down_y;
			
			last_touch_down_ticks = System.currentTimeMillis();
			// Starting the move clock at touch-down makes the first pan wait 200 ms.
			last_touch_move_ticks = last_touch_down_ticks;
			break;
		case MotionEvent.ACTION_UP:
			touch_point_length = 0;
			touch_up_x = event.getX();
			touch_up_y = event.getY();
			// Lifting a finger always hides the activity toolbar.
			if(mainActivity != null)
				mainActivity.setToolbarVisible(View.INVISIBLE);
				
			long up_ticks = System.currentTimeMillis();

			// a quick second tap is treated as a double click
			if (((up_ticks - last_touch_up_ticks) < 500) && ((up_ticks - last_touch_down_ticks) < 500) &&
					(Math.abs(touch_up_y-touch_down_y) < 15))
			{
				doubleClick();

				// Clearing the last up time makes a third quick tap start a new pair instead of
				// zooming again.
				last_touch_up_ticks = 0;
				break;
			}
			last_touch_up_ticks = up_ticks;
			break;
		}

		// Every event not consumed by a pan reaches ListView, including the up event of a double
		// tap.
		return super.onTouchEvent(event);

	}
	
	public void movePageImageX(int move_value) {
		WbDocmentAdapter myAdapter = (WbDocmentAdapter)getAdapter();
		if(myAdapter != null) {
			myAdapter.setPageImageMoveX(move_value);
		}
	}
	
	private void doubleClick()
	{
		// Double taps cycle through fit-to-width, 1.5 × fit-to-width and 1.0. With screen 1080 and
		// page 720, fit is 1.5 and the maximum 2.25, so 1.5 goes to 2.25, 2.25 to 1.0, and 1.0
		// back to 1.5. Without known sizes the current scale is set again unchanged.
		float new_scale_value = scale_value;
		
		if((screen_W > 0) && (page_width > 0)) {
			float fit_w_scale = (float)screen_W / page_width;
			
			float max_scale = screen_W * 1.5f / page_width;
			
			if (new_scale_value >= max_scale)
				new_scale_value = 1.0f;
			else if(new_scale_value >= fit_w_scale)
			{
			    new_scale_value = max_scale;
			} else {
				new_scale_value = fit_w_scale;
			}
		}
		
		setScale(new_scale_value);			
	}
		
	private void zoomPageChanged(float changed_value)
	{
		if((page_width > 0) && (screen_W > 0)) {
			// The new scale is clamped between half and one and a half times fit-to-width. A
			// change under 0.1 after clamping is dropped, so small pinch jitter does not rescale.
			float cur_scale_value = scale_value + changed_value;
			
			float max_scale = screen_W * 1.5f / page_width;
			float min_scale = screen_W * 0.5f / page_width;
			
			if(cur_scale_value > max_scale)
				cur_scale_value = max_scale;
			else if(cur_scale_value < min_scale)
				cur_scale_value = min_scale;		

			if(Math.abs(scale_value - cur_scale_value) >= 0.1f) {
				last_touch_zoom_ticks = System.currentTimeMillis();
				
				setScale(cur_scale_value);
			}
		}		
	}
	
	private void setScale(float new_scale_value)
	{
		// The adapter is told on every call, even when the value has not changed.
		scale_value = new_scale_value;		
		WbDocmentAdapter myAdapter = (WbDocmentAdapter)getAdapter();
		if(myAdapter != null)
			myAdapter.setPageImageScale(scale_value);
	}
}
