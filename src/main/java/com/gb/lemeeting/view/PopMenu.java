/*
 * Builds a drop-down menu from an inflated layout whose ListView is wrapped in a PopupWindow.
 * Items are kept in itemList, and the inner PopAdapter reads that list whenever the ListView asks
 * for rows. Callers add items, may set a click listener and a gravity, and then call
 * showAsDropDown. The click listener is attached to each row's text view, which is tagged with its
 * row position so the listener can tell which row was clicked. setMenuStyle must have produced a
 * window before any show, size or dismiss call, and the constructor does this with the default
 * layout.
 */
package com.gb.lemeeting.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gb.lemeeting.R;

import java.util.ArrayList;

/**
 * 创建自定义的弹出菜单，功能类似PopupWindow
 *
 */
public class PopMenu {
	/**
	 * Shared by every adapter that setMenuStyle creates, so items survive a style change.
	 */
	private ArrayList<MenuItemInfo> itemList; //存放需要输出的项目数据
	private ListView listView;
	private PopupWindow popupWindow;
	private Context context;
	private View.OnClickListener itemClickListener;
	/**
	 * Passed as the gravity argument of PopupWindow.showAsDropDown when the menu is anchored.
	 */
	private int showPosition = Gravity.LEFT;
	private boolean isOutsideTouchable = false;
	
	public void setOutsideTouchable(boolean value) {
		isOutsideTouchable = value;
		// Also applied to the current window at once, so the change takes effect without
		// rebuilding.
		popupWindow.setOutsideTouchable(value);
	}
	
	public void setShowPosition(int value) {
		showPosition = value;
	}
		
	public PopMenu(Context context) {
		this.context = context;
		itemList = new ArrayList<MenuItemInfo>(5); 
		setMenuStyle(R.layout.popmenu, 0, false);
	}
	
	/**
	 * Each call replaces listView and popupWindow with new instances, so configure the window
	 * after calling this. If inflation gives null, both keep their previous values.
	 */
	public void setMenuStyle(int layout_id, int width, boolean outsideTouchable) {
		isOutsideTouchable = outsideTouchable;
		View view = LayoutInflater.from(context).inflate(layout_id, null);
        if(view != null) {
            listView = (ListView)view.findViewById(R.id.listView);
        	if(listView != null) {
        		listView.setAdapter(new PopAdapter());
        		listView.setCacheColorHint(android.R.color.transparent);
        		listView.setBackground(context.getResources().getDrawable(R.drawable.sidebar_bg_shape));
        		listView.setAlpha(0.9f);
        		listView.setScrollingCacheEnabled(false);
        		listView.setDivider(context.getResources().getDrawable(R.color.sidebar_slide_color));
        		listView.setDividerHeight(1);       		
        	}
            
            // Widths from 11 to 720 are kept; anything else uses the dimension resource. For
            // example, 0 falls back to popmenu_width, while 300 stays 300.
            width = (width > 10 && width <= 720) ? width : context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
           	// The final true makes the window focusable, so it takes key input while shown.
           	popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
           	popupWindow.setOutsideTouchable(isOutsideTouchable);
        }
	}
	
	public int getWidth() {
		return (popupWindow == null) ? 0 : popupWindow.getWidth();
	}
	
	public int getHeight() {
		return (popupWindow == null) ? 0 : popupWindow.getHeight();
	}
	
	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * Each string becomes an item with image_id 0, so these rows show no icon.
	 */
	public void addItems(String[] items){
        for (String s : items) {
            MenuItemInfo itemInfo = new MenuItemInfo();
            itemInfo.name = s;
            itemList.add(itemInfo);
        }
	}

	public void clearItems() {
		itemList.clear();
	}
	
	public void addItem(String item){
		itemList.add(new MenuItemInfo(item));
	}

	public void addItem(String item, int image_id) {
		itemList.add(new MenuItemInfo(item, image_id));
	}
	
	/**
	 * Replaces the row and drops any icon it had. position must already exist, or ArrayList.set
	 * throws IndexOutOfBoundsException.
	 */
	public void updateItem(int position, String item) {
		itemList.set(position, new MenuItemInfo(item));
		PopAdapter adapter = (PopAdapter)listView.getAdapter();
		adapter.notifyDataSetChanged();
	}
	
	public void showAsDropDown(View view) {
		// Uses a fixed x offset of -5 px, and a y offset from the popmenu_yoff dimension.
		popupWindow.showAsDropDown(view, -5, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff), showPosition);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
	
	public void showAsDropDown(View view, int x, int y) {
		// A y of 0 means the default offset, so an offset of exactly zero can't be requested here.
		y = (y == 0) ? context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff) : y;
		// This variant always makes the window outside-touchable, whatever isOutsideTouchable
		// holds.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true); 
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view, x, y, showPosition);
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	/**
	 * image_id 0 means the row has no icon; getView only shows images whose id is above 0.
	 */
	class MenuItemInfo {
		public String name;
		public int image_id = 0;
		public MenuItemInfo() {
			image_id = 0;
		}
		public MenuItemInfo(String item) {
			name = item;
			image_id = 0;
		}
		public MenuItemInfo(String item, int image_id) {
			name = item;
			this.image_id = image_id;
		}
	}
	
	private final class PopAdapter extends BaseAdapter { 
        @Override
        public int getCount() {
            return itemList.size(); 
        }
        @Override
        public Object getItem(int position) {
            return itemList.get(position); 
        }
        @Override
        public long getItemId(int position) {
            return position; 
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Stays null, and null is returned, when the list slot holds a null item.
        	View view = null;
        	ViewHolder holder = null; 
            MenuItemInfo itemInfo = itemList.get(position); 
          
            if(itemInfo != null) {
                if (convertView == null) { 
                    convertView = LayoutInflater.from(context).inflate(R.layout.sidebar_list_item, null);
                    holder = new ViewHolder();
                    convertView.setTag(holder);
                    holder.textItem = (TextView)convertView.findViewById(R.id.item_text);
                    // The listener goes on the text view rather than the whole row, and is only
                    // attached when a row is first inflated. Set it before the list first builds
                    // its rows.
                    if(itemClickListener != null) {
                        holder.textItem.setOnClickListener(itemClickListener);
                    }
                    
                    holder.imageItem = (ImageView)convertView.findViewById(R.id.item_img);
                    if(holder.imageItem != null) {
                        if(itemInfo.image_id > 0) {
                        	holder.imageItem.setImageResource(itemInfo.image_id);
                        	holder.imageItem.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the icon's space, so text in rows
                            // with and without icons lines up.
                            holder.imageItem.setVisibility(View.INVISIBLE);                    	
                        }
                    }
                } else {
                    holder = (ViewHolder) convertView.getTag(); 
                } 
                
                holder.textItem.setText(itemInfo.name);
                if(holder.imageItem != null) {
                    if(itemInfo.image_id > 0) {
                    	holder.imageItem.setImageResource(itemInfo.image_id);
                    	holder.imageItem.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageItem.setVisibility(View.INVISIBLE);                    	
                    }
                }
                // Re-tagged on every bind because recycled rows move to new positions; the click
                // listener reads this tag.
                holder.textItem.setTag(position);
                view = convertView;
            }
            
            return view;
        } 
        
        private final class ViewHolder {
            TextView textItem;
            ImageView imageItem;
        } 
    } 
}
