package com.gb.lemeeting.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gb.lemeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a side bar of navigation rows in a PopupWindow anchored to an Activity's decor view. All
 * state is static, so only one side bar exists at a time. showSideBar stores the context, the
 * parameter, the items and the callback under a lock, then builds a new PopupSideBar and shows it
 * through initPopWindow, which first dismisses any previous window. Each row carries its item's
 * tagName as its content description. A click dismisses the window and passes that tag and the
 * stored parameter to navigateTo. Touching the layout itself also dismisses the window.
 */
public class PopupSideBar extends LinearLayout {
	public static interface SideItemClickEvent 
	{
	       public void navigateTo(String tagName, Object param);
	}

	public static class NavBarItem 
	{
		public String title;
		public String tagName;
		public String imagePath;
		public String pressedImagePath;
		public int    imageResId;
		public int    pressedImageId;	
	}
		
	public static interface OnVisibilityChangeListener 
	{
	       public void onVisibilityChange(boolean visibility);
	}		
	
	/**
	 * In dp; changes apply only to windows that are built later.
	 */
	static private int sidebar_width = 156; //单位dp 
	static private SideItemClickEvent itemClickEvent = null;
	static private Activity mContext = null;
	static private List<NavBarItem> defaultItems = null;
	static private List<NavBarItem> listItems = null;
	static private ListView listView = null;
	static private final Object lock = new Object();
	static private PopupWindow popWindow = null;
	static private PopupSideBar sidebar = null;
	static private Object outParam = null;
	static public long prepareShowTime = 0;
	
	/**
	 * mContext must already be set, because initListView creates the ListView with it. showSideBar
	 * assigns it before calling this.
	 */
	PopupSideBar(Context context) {
        super(context);
        initListView();
        addView(listView);
        setGravity(Gravity.TOP | Gravity.RIGHT);
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PopupSideBar.dismissPopWindow();
				// Returns false so the touch still passes on after the window closes.
				return false;
			}
		});
	}
	
	private void initListView() {
        listView = new ListView(mContext);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(param);
		listView.setAdapter(new SideBarListAdapter());
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackground(this.getResources().getDrawable(R.drawable.sidebar_bg_shape));
		listView.setAlpha(0.9f);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(getResources().getDrawable(R.color.sidebar_slide_color));
		listView.setDividerHeight(1);  
		listView.setOnItemClickListener(mItemListener);
	}


	/**
	 * Converts dp to pixels with rounding. For example, 156 dp at density 2.0 gives 312.0 + 0.5,
	 * which truncates to 312 px.
	 */
	private static int getpxFromPd(float dip){
		return (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics()) + 0.5f);
	}

	private static void initPopWindow(int gravity, int offX, int offY){
		int realGravity = gravity;
		// No gravity is taken as top-left.
		if (gravity == Gravity.NO_GRAVITY) {
			realGravity = Gravity.TOP | Gravity.LEFT;
		}
		dismissPopWindow();
		// The window is as wide as sidebar_width and as tall as its content.
		popWindow = new PopupWindow(sidebar, getpxFromPd(sidebar_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On older platform versions, PopupWindow only closes on an outside touch when it has a
		// background, so an empty drawable is set.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setFocusable(true);
		popWindow.showAtLocation(mContext.getWindow().getDecorView(), realGravity, offX, offY);
	}
	
	public static int getSlideBarWidth() {
		return sidebar_width;
	}
	
	public static void setSlideBarWidth(int value) {
		sidebar_width = value;
	}
	
	/**
	 * Nulling the field lets isShow report false and stops a second dismiss call.
	 */
	public static void dismissPopWindow(){
		if (popWindow != null) {
			popWindow.dismiss();
			popWindow = null;
		}
	}
	
	public static boolean isShow(){
		return popWindow != null && popWindow.isShowing();
	}
	
	public static boolean showSideBar(Activity context, Object param, int gravity, int offX, int offY, List<NavBarItem> items, SideItemClickEvent clickEvent)
	{	
		boolean result = false;
		// Without a callback nothing is shown and false is returned; the earlier side bar stays as
		// it was.
		if(clickEvent == null) {
			return false;
		}
		synchronized(lock) {
			itemClickEvent = clickEvent;
			mContext = context;
			outParam = param;
			listItems = items;
			sidebar = new PopupSideBar(context);
			initPopWindow(gravity, offX, offY);
			result = true;
		}
		
		return result;
	}
	
	public static NavBarItem getItemByTagName(String tagName) {
		// defaultItems must have been built by getDefalutItems first, and tagName must not be
		// null. Returns null when no tag matches.
		for (NavBarItem item: defaultItems) {
			if (tagName.equals(item.tagName)) {
				return item;
			}
		}
		return null;
	}
	
	public static List<NavBarItem> getDefalutItems() {
		if (defaultItems == null) {
			initDefaultItems();
		}
		return defaultItems;
	}

	/**
	 * Builds two entries with tags "1" and "2" and drawable icons; no image paths are set.
	 */
	private static void initDefaultItems(){
		defaultItems = new ArrayList<NavBarItem>();
		NavBarItem item = new NavBarItem();
		item.title = "一分屏";
		item.tagName = "1";
		item.imageResId = R.drawable.ico_sidebar_favourite;
		defaultItems.add(item);
		NavBarItem item2 = new NavBarItem();
		item2.title = "二分屏";
		item2.tagName = "2";
		item2.imageResId = R.drawable.ico_sidebar_order;
		defaultItems.add(item2);
	}

    View.OnClickListener mListener = new View.OnClickListener(){
        @Override
        public void onClick(final View v) {
        	// The tag is read back from the content description that getView set on the text view.
        	TextView m_text = (TextView)v.findViewById(R.id.item_text);
        	PopupSideBar.dismissPopWindow();
        	if (PopupSideBar.itemClickEvent != null) {
        	   PopupSideBar.itemClickEvent.navigateTo(m_text.getContentDescription().toString(), outParam);
        	}
        }
    };
    
    /**
     * Does the same as mListener. Because getView also puts mListener on each row view, a tap can
     * reach either one.
     */
    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adapterView, final View v, int pos, long id) {
        	TextView m_text = (TextView)v.findViewById(R.id.item_text);
        	PopupSideBar.dismissPopWindow();
        	if (PopupSideBar.itemClickEvent != null) {
        		PopupSideBar.itemClickEvent.navigateTo(m_text.getContentDescription().toString(), outParam);
        	}  			
		}
    };

   class SideBarListAdapter extends BaseAdapter {

	   SideBarListAdapter() {		   
	   }
		   
	    public int getCount() { 
	        return (PopupSideBar.listItems == null) ? 0 : PopupSideBar.listItems.size(); 
	    } 
	  
	    public Object getItem(int position) {
	        return (PopupSideBar.listItems == null) ? null : PopupSideBar.listItems.get(position); 
	    } 
	  
	    public long getItemId(int position) {
	        return position; 
	    } 
	      
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	   TextView m_text = null;
	    	   ImageView m_img = null;
	    	   // For every valid position, position is below the list size, so this branch always
	    	   // runs: a new row is inflated on each call and convertView is never reused.
	    	   if (convertView == null || position <= PopupSideBar.listItems.size()) {
	    		   convertView = LayoutInflater.from(PopupSideBar.mContext).inflate(R.layout.sidebar_list_item, null);
	    		   m_text = (TextView) convertView.findViewById(R.id.item_text);	
	    		   m_img = (ImageView) convertView.findViewById(R.id.item_img);	    		   
	    	   }
	    	   NavBarItem item = PopupSideBar.listItems.get(position);
	    	   convertView.setOnClickListener(mListener);
	    	   m_text.setText(PopupSideBar.listItems.get(position).title);
	    	   m_text.setContentDescription(item.tagName);
	    	   // The icon bitmap is decoded again on every bind; only imageResId is used, not the
	    	   // path fields.
	    	   m_img.setImageBitmap(BitmapFactory.decodeResource(PopupSideBar.this.getResources(), item.imageResId));
	        return convertView; 

	    } 
	}
}
