/*
 * Arranges video containers in a grid or picture-in-picture layout inside a RelativeLayout, and
 * turns touches and d-pad keys into reorderings of those containers. Construction builds nine
 * hidden top containers plus one below container, each a RelativeLayout with a VolumeView and a
 * preview SurfaceView from ConfCenter. The order of listArrange is the slot order: every arrange
 * method reads slots by index, and the move and swap methods only reorder that list.
 * arrangeVideoContainer runs on each onLayout and after mode or order changes, placing containers
 * with direct layout() calls, hiding unused slots and reporting the shown list to
 * OnVideoViewListener. Touch gestures are taken at ACTION_DOWN and decided at ACTION_UP in
 * handleTouchEvent.
 */
package com.gb.lemeeting.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.VideoContainer;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UIVideoLayout extends RelativeLayout {

    /**
     * Number of top containers initVideoView creates; nine covers the largest grid, mode 9.
     */
    private int max_show_count = 9;
    /**
     * Private and written nowhere in this class, so getVideoRadio returns 0.
     */
    private int video_radio = 0;
    /**
     * Current layout mode. arrangeVideoContainer places containers for 1, 2, 4, 9 and 11; values
     * from 11 up keep the below container in use, and getVideoContainerCount also knows 0, 3, 12
     * and 13.
     */
    private int layout_modal = 4;
	/**
	 * Outer margin in pixels subtracted from the layout size before blocks are sized; at 0 the
	 * blocks can reach the edges.
	 */
	private int vc_margin = 0;
	/**
	 * Gap in pixels between neighbouring blocks in the grid modes.
	 */
	private int vc_space = 1;
	/**
	 * Inner padding of each container, leaving a rim of the container's background around its
	 * children; setChildSurfaceView restores it when it has changed.
	 */
	private int video_margin = 1;
	private int layout_margin_top = 0;
	private int layout_margin_left = 0;
	/**
	 * Slot order of the top containers: index 0 is the first slot in every mode, and the views
	 * stay attached to this layout whatever their order.
	 */
	private ArrayList<ViewGroup>	listArrange = new ArrayList<ViewGroup>(); 
	/**
	 * Containers most recently handed to the listener; the same list object is cleared and
	 * refilled by each arrange method, so a listener must copy it to keep a snapshot.
	 */
	private ArrayList<ViewGroup> listShowing = new ArrayList<ViewGroup>();
	/**
	 * Extra container created without the media overlay flag; it is shown full size only in modes
	 * from 11 up and hidden with an onSwapBelowView(false) call otherwise.
	 */
	private ViewGroup belowViewGroup = null;
	/**
	 * Overlay shown over a tapped container; HandleOnClick and HideToolbar do nothing while it is
	 * null, and its tag holds the id of the container it was last placed on.
	 */
	private ViewGroup toolbar = null;
	/**
	 * Container that d-pad moves act on; it holds a reference, so after a swap the selection
	 * follows the container to its new slot.
	 */
	private ViewGroup selectView = null;
	/**
	 * Pre-incremented for each new container, so starting from 1001 the nine top containers get
	 * ids 1002 to 1010 and the below container 1011.
	 */
	public int alloc_view_id = 1001;
	
	/**
	 * Millisecond time of the last mode change, kept for callers; nothing in this class reads it
	 * back.
	 */
	private long lastLayoutTime = 0;
	/**
	 * Time of ACTION_DOWN; handleTouchEvent measures the press length from it, over 1000 ms for a
	 * long press and over 100 ms for a drag swap.
	 */
	private long touchDownTime = 0;
	/**
	 * Time of the last ACTION_UP; two releases under 500 ms apart count as a double tap.
	 */
	private long preTouchTime = 0;
	/**
	 * Coordinates of ACTION_DOWN, used as the start point of each gesture.
	 */
	private float preMoveX = 0;
	private float preMoveY = 0;
	
	/**
	 * Attaching it makes each container clickable; its onClick does nothing.
	 */
	private OnClickListenerImpl clickListener = new OnClickListenerImpl(); 
	/**
	 * While null, no listener callbacks run and long presses and swaps with the below container
	 * are skipped; drag swaps between slots still happen.
	 */
	private OnVideoViewListener  videoListener = null;
    
    /**
     * ConfCenter's video object must be available here, since construction asks it for preview
     * surfaces.
     */
    public UIVideoLayout(Context context) {
		super(context);
		
		initVideoView();
	}
    
	public UIVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initVideoView();
	}
	
	public int size_align(int size) {
		
		// Clears the two low bits, rounding down to a multiple of 4: 639 becomes 636, and a
		// negative value rounds away from zero, -5 giving -8.
		return (size >> 2 << 2);
	}
	
	public void clearSurfaceView() {
		// Removes only the first SurfaceView of each container and hands it back through
		// releasePreview; the break leaves the loop right after removeView has shifted the
		// remaining children. Each container gets at most one surface from createVideoContainer.
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup vg = listArrange.get(i);
			for(int j = 0; j < vg.getChildCount(); j++) {
				View view = vg.getChildAt(j);
				if(view instanceof SurfaceView) {
					vg.removeView(view);
					ConfCenter.getInstance().getConfVideo().releasePreview((SurfaceView)view);
					break;
				}
			}
		}
		// The below container is not in listArrange, so it is cleared separately.
		if(belowViewGroup != null) {
			for(int j = 0; j < belowViewGroup.getChildCount(); j++) {
				View view = belowViewGroup.getChildAt(j);
				if(view instanceof SurfaceView) {
					belowViewGroup.removeView(view);
					ConfCenter.getInstance().getConfVideo().releasePreview((SurfaceView)view);
					break;
				}
			}
		}
	}
	
	public void setOnVideoViewListener(OnVideoViewListener vvSink) {
		videoListener = vvSink;
	}
	
	public void getViewIdIndex(HashMap<Integer, Integer> mapIdIndex) {
		// Maps each container id to its current slot index, visible or not; existing keys with the
		// same id are overwritten.
		if(mapIdIndex != null) {
			for(int i = 0; i < listArrange.size(); i++) {
				ViewGroup vg = listArrange.get(i);
				mapIdIndex.put(vg.getId(), i);
			}
		}
	}
	
	public boolean isBelowView(View v) {
		// Compares ids, so any view sharing the below container's id counts.
		return (belowViewGroup.getId() == v.getId());
	}
	
	public boolean isVideoView(View v) {
		// True for any top container whether visible or not; the below container is not in
		// listArrange, so it gives false.
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup vg = listArrange.get(i);
			if(v.getId() == vg.getId())
				return true;
		}
		return false;
	}
	
	public void setSelectViewID(int vid) {
		selectView = null;
		// An id of 0 just clears the selection; an id that is absent or not visible also leaves it
		// null.
		if(vid == 0)
			return;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
				selectView = v;
			}
		}
	}
	
	public void setLayoutMargin(int left, int top) {
		layout_margin_top = 0;
		layout_margin_left = 0;
	}
	
	public int getSelectViewID() {
		if(selectView == null)
			return 0;
		return selectView.getId();
	}
	
	public int getViewPos(int vid) {
		// Returns a 1-based slot number, or 0 when the id is absent or its container is hidden.
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE)
				return (i + 1);
		}
		return 0;
	}
	
	public int getBootomViewPos(int vid) {
		// Returns 1 for the below container and -1 for an id not visible in a slot. Otherwise 0
		// marks the first row and 2 the last row of the grid, and 1 covers every other case: mode
		// 9 slot 4 gives 1, mode 4 slot 3 gives 2, mode 2 slot 0 gives 1, and modes 1 and 11
		// always give 1.
		if(belowViewGroup != null && belowViewGroup.getId() == vid)
			return 1;
		int findIndex = -1;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
				findIndex = i;
				break;
			}
		}
		if(findIndex == -1)
			return -1;
		if(layout_modal == 4) {
			if(findIndex < 2)
				return 0;
			if(findIndex == 2 || findIndex == 3)
				return 2;
		}
		else if(layout_modal == 9) {
			if(findIndex < 3)
				return 0;
			// The bottom row of the 3x3 grid is indexes 6 to 8.
			if(findIndex >= 6)
				return 2;
		}
		else if(layout_modal == 2) {
			if(findIndex == 1)
				return 2;
		}
		else if(layout_modal == 3) {
			if(findIndex == 1)
				return 0;
			if(findIndex == 2)
				return 2;
		}
		return 1;
	}
	
	public boolean isRightView(int vid) {
		int findIndex = -1;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
				findIndex = i;
				break;
			}
		}
		// Mode 4 gives true for slots 1 and 3, mode 9 for slots 2, 5 and 8, modes 2 and 3 for
		// every slot after 0, and any other mode for every visible slot found.
		if(findIndex != -1) {
			if(layout_modal == 4 && (findIndex == 0 || findIndex == 2))
				return false;
			else if(layout_modal == 9) {
				if(findIndex == 2 || findIndex == 5 || findIndex == 8)
					return true;
				return false;
			}
			else if(layout_modal == 2 && findIndex == 0)
				return false;
			else if(layout_modal == 3 && findIndex == 0)
				return false;
			else
				return true;
		}
		return false;
	}
	
	public boolean isFirstView(int vid) {
		// Reads slot 0 without a size check; the nine containers made at construction keep it
		// filled.
		return (vid == listArrange.get(0).getId());
	}
	
	public boolean moveToPosition(int win_id, int new_index) {
		// Looks up the id without a visibility check, unlike most lookups here.
		int findIndex = -1;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup vg = listArrange.get(i);
			if(vg.getId() == win_id) {
				findIndex = i;
				break;
			}
		}
		if(findIndex < 0 || new_index < 0 || new_index >= listArrange.size())
			return false;
		if(findIndex == new_index)
			return true;
		// The target trades places with whatever holds new_index rather than shifting the others:
		// moving A to index 2 in [A, B, C] gives [C, B, A]. No relayout happens; the caller must
		// call arrangeVideoContainer.
		ViewGroup current = listArrange.get(findIndex);
		listArrange.set(findIndex, listArrange.get(new_index));
		listArrange.set(new_index, current);
		return true;
	}
	
	public boolean moveLast(int vid) {
		int findIndex = -1;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
				findIndex = i;
				break;
			}
		}
		if(findIndex < 0)
			return false;
		// Shifts each later container forward one slot and puts the target at the end of the whole
		// list, not the last visible slot: moving B in [A, B, C, D] gives [A, C, D, B]. In a mode
		// that shows fewer slots the next arrange hides it; no relayout happens here.
		if(findIndex < listArrange.size() - 1) {
			ViewGroup current = listArrange.get(findIndex);
			for(int i = findIndex + 1; i < listArrange.size(); i++)
				listArrange.set(i-1, listArrange.get(i));
			listArrange.set(listArrange.size()-1, current);
			return true;
		}
		return true;
	}
	
	public boolean moveForward(int vid, boolean bRelayout) {
		int findIndex = -1;
		for(int i = 0; i < listArrange.size(); i++) {
			ViewGroup v = listArrange.get(i);
			if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
				findIndex = i;
				break;
			}
		}
		// Slot 0 cannot move forward, and a missing or hidden id leaves -1; both return false.
		if(findIndex < 1)
			return false;
		ViewGroup front = listArrange.get(findIndex - 1);
		listArrange.set(findIndex - 1, listArrange.get(findIndex));
		listArrange.set(findIndex, front);
		if(bRelayout) {
			arrangeVideoContainer();
		}
		return true;
	}
	
	public boolean moveViewGroup(int direct, boolean bRelayout) {
		// Swaps the selected container with its neighbour in the d-pad direction for modes 2, 4
		// and 9 and returns whether a swap happened; every other mode returns false.
		if(selectView == null)
			return false;
		// Only INVISIBLE, the state setNextInvisible uses, drops the selection.
		if(selectView.getVisibility() == View.INVISIBLE) {
			selectView = null;
			return false;
		}
		
		int vid = selectView.getId();
		boolean bMove = false;
		// With two slots any allowed left or right press swaps slots 0 and 1; this branch compares
		// the ids in those slots without a visibility check.
		if(layout_modal == 2) {
			if(direct == KeyEvent.KEYCODE_DPAD_LEFT) {
				if(vid != listArrange.get(0).getId()) {
					bMove = swapViewGroup(0, 1);
				}
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(vid != listArrange.get(1).getId()) {
					bMove = swapViewGroup(0, 1);
				}
			}
		}
		else if(layout_modal == 4) {
			int findIndex = -1;
			for(int i = 0; i < listArrange.size(); i++) {
				ViewGroup v = listArrange.get(i);
				if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
					findIndex = i;
					break;
				}
			}
			if(findIndex < 0)
				return false;
			// Left and right step through slots 0 to 3 in order, so right from slot 1 swaps with
			// slot 2 and crosses into the second row; up and down only pair 0 with 2 and 1 with 3.
			if(direct == KeyEvent.KEYCODE_DPAD_LEFT) {
				if(findIndex > 0)
					bMove = swapViewGroup(findIndex - 1, findIndex);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(findIndex < 3)
					bMove = swapViewGroup(findIndex, findIndex + 1);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_UP) {
				if(findIndex == 2)
					bMove = swapViewGroup(0, 2);
				else if(findIndex == 3)
					bMove = swapViewGroup(1, 3);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_DOWN) {
				if(findIndex == 0)
					bMove = swapViewGroup(0, 2);
				else if(findIndex == 1)
					bMove = swapViewGroup(1, 3);
			}
		}
		else if(layout_modal == 9) {
			int findIndex = -1;
			for(int i = 0; i < listArrange.size(); i++) {
				ViewGroup v = listArrange.get(i);
				if(v.getId() == vid && v.getVisibility() == View.VISIBLE) {
					findIndex = i;
					break;
				}
			}
			if(findIndex < 0)
				return false;
			if(direct == KeyEvent.KEYCODE_DPAD_LEFT) {
				if(findIndex > 0)
					bMove = swapViewGroup(findIndex - 1, findIndex);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Right from the end of a row also steps into the next row: slot 2 swaps with slot
				// 3.
				if(findIndex < 8)
					bMove = swapViewGroup(findIndex, findIndex + 1);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_UP) {
				// In mode 9 the up and down moves swap with the container one row of three away.
				if(findIndex >= 3)
					bMove = swapViewGroup(findIndex - 3, findIndex);
			}
			else if(direct == KeyEvent.KEYCODE_DPAD_DOWN) {
				if(findIndex < 6)
					bMove = swapViewGroup(findIndex, findIndex + 3);
			}
		}
		// A swap only changes the list; with bRelayout false the screen keeps the old order until
		// the next arrange.
		if(!bMove)
			return false;
		if(bRelayout)
			arrangeVideoContainer();
		return true;
	}
	
	public long getLastLayoutTime() {
		return lastLayoutTime;
	}
	
	public void setLastLayoutTime(long ticks) {
		lastLayoutTime = ticks;
	}
	
	public int getVideoRadio() {
		return video_radio;
	}
    
    public int getShowModal() {
    	return layout_modal;
    }
    
    public void setShowModal(int value) {
		// The mode is set before the check and the layout that read it, and the layout runs at
		// once rather than waiting for a layout pass.
		layout_modal = value;
		setLastLayoutTime(System.currentTimeMillis());
		checkVideoContainers();
		arrangeVideoContainer();
    }
    
    
    public int getShowModalCount(int modal_type) {
    	// Only reads the argument: 0 or 1 give 1, 10 and above give 2, and 2 to 9 come back
    	// unchanged, so 4 gives 4 and 11 gives 2.
    	if(modal_type <= 1)
    		modal_type = 1;
    	else if(modal_type >= 10)
    		modal_type = 2;
		return modal_type;
    }
    
    public void setShowModalByCount(int show_count) {
    	// Picks the smallest grid that fits: 3 gives mode 4, 5 to 9 give mode 9. Above 9 no branch
    	// matches, so the mode stays as it was but the time is still stamped and the layout
    	// redone.
    	if(show_count <= 1)
    		layout_modal = 1;
    	else if(show_count == 2)
    		layout_modal = 2;
    	else if(show_count <= 4)
    		layout_modal = 4;
    	else if(show_count <= 9)
    		layout_modal = 9;
		// Unlike setShowModal this skips checkVideoContainers; every mode it can pick needs at
		// most the nine containers made at construction.
		setLastLayoutTime(System.currentTimeMillis());
		arrangeVideoContainer();
    }
    
    public void setFillModal(int value) {
		arrangeVideoContainer();
    }
    
    
    public ArrayList<ViewGroup> getAllViewGroup() {
    	// Returns the live list, so changes made through it reorder the slots directly.
    	return listArrange;
    }
    
    public ViewGroup getBelowViewGroup() {
    	return belowViewGroup;
    }
    
    public ViewGroup getFirstViewGroup() {
    	// Slot 0, the main view in mode 1 and the slot hidden in mode 11.
    	if(listArrange.size() > 0)
    		return listArrange.get(0);
    	return null;
    }
    
    public ViewGroup getTopViewGroup() {
    	// Slot 1, the small picture in mode 11.
    	if(listArrange.size() > 1)
    		return listArrange.get(1);
    	return null;
    }
    
    public ArrayList<ViewGroup> getCurrentViewGroup() {
    	// A new list of the visible containers in slot order; changing it does not touch the
    	// slots.
    	ArrayList<ViewGroup> curList = new ArrayList<ViewGroup>();
    	for(int i = 0; i < listArrange.size(); i++) {
    		ViewGroup vg = listArrange.get(i);
      		if(vg == null || vg.getVisibility() != View.VISIBLE)
      			continue;
      		curList.add(vg);
    	}
    	return curList;
    }
    
    private boolean swapViewGroup(int index1, int index2) {
    	// Bounds-checked swap with no relayout; moveViewGroup relies on the false result to report
    	// that nothing moved.
    	if(index1 < 0 || index1 >= listArrange.size() || index2 < 0 || index2 >= listArrange.size())
    		return false;
    	ViewGroup temp = listArrange.get(index1);
    	listArrange.set(index1, listArrange.get(index2));
    	listArrange.set(index2, temp);
    	return true;
    }
    
    public int getVideoContainerCount() {
    	// Number of containers a mode needs: mode 0 uses all slots (at least 1), modes 11, 12 and
    	// 13 map to 2, 3 and 4, and an unlisted mode gives 1.
    	int ret = 1;
    	switch(layout_modal) {
    	case 0:
    		ret = listArrange.size();
    		if(ret < 1)
    			ret = 1;
			break;
    	case 1:
    		ret = 1;
			break;
    	case 2:
    		ret = 2;
			break;
    	case 3:
    		ret = 3;
			break;
    	case 4:
    		ret = 4;
			break;
    	case 9:
    		ret = 9;
			break;
    	case 11:
    		ret = 2;
			break;
    	case 12:
    		ret = 3;
			break;
    	case 13:
    		ret = 4;
			break;
    	}
		return ret;
    }

	/**
	 * Ignores the bounds passed in and recomputes from this view's own edges; children are placed
	 * by direct layout() calls, not by RelativeLayout's rules.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrangeVideoContainer();
	}
    
	private void initVideoView() {
		// Containers start INVISIBLE, so nothing shows until an arrange makes the slots of the
		// current mode visible.
		listArrange.clear();
		
		for(int i = 0; i < max_show_count; i++) {
			ViewGroup vg = createVideoContainer(true);
			if(vg != null) {
				vg.setVisibility(View.INVISIBLE);
				listArrange.add(vg);
			}
		}
		
		// Created after the nine top containers, so it is last in this layout's child order; its
		// surface gets no media overlay flag.
		belowViewGroup = createVideoContainer(false);
	}
	
	private void checkVideoContainers() {
		// Only grows the list, never shrinks it; containers added here are not set invisible,
		// unlike those from initVideoView.
		final int show_count = getVideoContainerCount();
		while(listArrange.size() < show_count) {
			final ViewGroup vc = createVideoContainer(true);
			if(vc != null)
				listArrange.add(vc);
		}
	}
	
	private ViewGroup createVideoContainer(boolean bTop) {
		final RelativeLayout rl = new RelativeLayout(getContext());
		// Ids come from alloc_view_id, and every lookup by id in this class relies on them.
		rl.setId(++alloc_view_id);
		rl.setBackgroundResource(R.drawable.video_focus);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Full-parent size is only a starting value; each arrange overwrites width and height in
		// these params.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.setLayoutParams(lp);
		rl.setPadding(video_margin, video_margin, video_margin, video_margin);
		rl.setFocusable(true);
		rl.setOnClickListener(clickListener);
		final VolumeView myVolume = new VolumeView(getContext());
		final RelativeLayout.LayoutParams paramV = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramV.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramV.leftMargin = 4;
		paramV.bottomMargin = 4;
		myVolume.setLayoutParams(paramV);
		rl.addView(myVolume);
		
		// May return null, in which case the container holds only the VolumeView.
		final SurfaceView surfaceView = ConfCenter.getInstance().getConfVideo().createPreview();
		
		if(surfaceView != null) {
			surfaceView.setVisibility(View.INVISIBLE);
			rl.addView(surfaceView);
			// The media overlay flag puts top surfaces above plain surface views such as the below
			// container's, so in mode 11 slot 1's surface can show over it.
			if(bTop)
				surfaceView.setZOrderMediaOverlay(true);
		}
		
		// Moves the VolumeView to the end of the child list, so it is drawn after the surface and
		// the SurfaceView becomes child 0, the position isChildSurfaceViewVisible checks.
		myVolume.bringToFront();
		addView(rl);
		
		return rl;
	}
	
	public void setNextInvisible(int nStart, boolean bAddShowList) {
		// With bAddShowList the first nStart slots become the shown list; every call here passes
		// false.
		if(bAddShowList) {
			listShowing.clear();
			for(int i = 0; i < nStart; i++) {
				ViewGroup vg = listArrange.get(i);
				listShowing.add(vg);
			}
		}
		
		// Hides slots from nStart on; setChildSurfaceView returns at once for INVISIBLE, so only
		// the container's visibility changes.
		for(int i = nStart; i < listArrange.size(); i++) {
			ViewGroup vg = listArrange.get(i);
			vg.setVisibility(View.INVISIBLE);
			setChildSurfaceView(vg, View.INVISIBLE, 0, 1);
		}
	}
    
    public void arrangeVideoContainer() {
		final int layout_width = getRight() - getLeft();
		final int layout_height = getBottom() - getTop();
		// Below 144 pixels on either side the whole arrange is skipped, listener calls included,
		// so a zero-size view before its first layout keeps every container as it was.
		if(layout_width < 144 || layout_height < 144)
    		return;
		LogUtils.i("drk", "onLayout layout_width=" + layout_width + ", layout_height=" + layout_height);
		int block_left = 0;
		int block_top = 0;
		int block_width = 0;
		int block_height = 0;
		// Modes below 11 never use the below container, so it is hidden and the listener told
		// before the slots are placed.
		if(layout_modal < 11) {
			belowViewGroup.setVisibility(View.INVISIBLE);
			if(videoListener != null)
				videoListener.onSwapBelowView(belowViewGroup, false);
		}
		switch(layout_modal) {
    	// Mode 9 uses slots 0 to 8, all nine made at construction, so it hides nothing.
    	case 9:
			arrangeVideo9(layout_width, layout_height);
    		break;
    	case 4:
			setNextInvisible(4, false);
    		// For a 1280x720 layout: width (1280-0-1)/2 = 639 aligns to 636, height (720-0-1)/2 =
    		// 359 aligns to 356, and the leftover centres the grid at left (1280-1272-1)/2 = 3 and
    		// top (720-712-1)/2 = 3.
    		block_width = size_align((layout_width - this.vc_margin * 2 - vc_space) / 2);
			block_height = size_align((layout_height - this.vc_margin * 2 - vc_space) / 2);
			block_left = (layout_width - block_width * 2 - vc_space) / 2;
			block_top = (layout_height - block_height * 2 - vc_space) / 2;
			arrangeVideo4(block_left, block_top, block_width, block_height);
    		break;
    	case 1:
			setNextInvisible(1, false);
    		// Full size aligned down: 1280x720 stays 1280x720 at offset 0, 0.
    		block_width = size_align(layout_width - this.vc_margin * 2);
			block_height = size_align(layout_height - this.vc_margin * 2);
			block_left = (layout_width - block_width) / 2;
			block_top = (layout_height - block_height) / 2;
			arrangeVideo1(block_left, block_top, block_width, block_height);
    		break;
    	case 2:
    		setNextInvisible(2, false);
    		{
    			int direct = 0;
	    		// Landscape puts the two blocks side by side (direct 0), otherwise they stack
	    		// (direct 1); each block keeps a 4:3 shape.
	    		if(layout_width > layout_height) {
					int half_layout_width = layout_width / 2;
					// If half the width is wider than 4:3 of the full height, the height limits
					// the block; otherwise half the width does. For 1280x720: 640*3 = 1920 is not
					// above 2880, so the block is 640 by 480, left is (1280-1280-1)/2 = 0 after
					// truncation and top is (720-480)/2 = 120.
					if(half_layout_width * 3 > layout_height * 4) {
						block_height = size_align(layout_height - this.vc_margin * 2);
						block_width = size_align(block_height * 4 / 3);
					}
					else {
						block_width = size_align(half_layout_width - this.vc_margin - this.vc_margin / 2);
						block_height = size_align(block_width * 3 / 4);
					}
					block_left = (layout_width - block_width * 2 - this.vc_margin * 2 - vc_space) / 2;
					block_top = (layout_height - block_height - this.vc_margin * 2) / 2;
	    		}
	    		else {
	    			direct = 1;
	    			
					int half_layout_height = layout_height / 2;
					if(layout_width * 3 > half_layout_height * 4) {
						block_height = size_align(half_layout_height - this.vc_margin * 2);
						block_width = size_align(block_height * 4 / 3);
					}
					else {
						block_width = size_align(layout_width - this.vc_margin - this.vc_margin / 2);
						block_height = size_align(block_width * 3 / 4);
					}
					block_left = (layout_width - block_width - this.vc_margin * 2) / 2;
					block_top = (layout_height - block_height * 2 - this.vc_margin * 2 - vc_space) / 2;
	    		}
				arrangeVideo2(block_left, block_top, block_width, block_height, direct);
    		}
    		break;
    	// Mode 11 gives the whole area to the below container through arrangeVideo11; slots from 2
    	// on are hidden.
    	case 11:
			setNextInvisible(2, false);
    		block_width = size_align(layout_width - this.vc_margin * 2);
			block_height = size_align(layout_height - this.vc_margin * 2);
			block_left = (layout_width - block_width) / 2;
			block_top = (layout_height - block_height) / 2;
			arrangeVideo11(block_left, block_top, block_width, block_height);
    		break;
		// Other modes, such as 0, 3, 12 and 13, place nothing, but the listener below still gets
		// the current listShowing.
		default:
			break;
    	}
		// Receives the same list object that onShowVideoList got during this pass.
		if(videoListener != null) {
			videoListener.onChangeVideoSizeList(layout_modal, listShowing);
		}
    }
    
	//设置分块视图
	private void setChildSurfaceView(ViewGroup view, int visible, int textSize, int volumeSize) {
		// Returns at once for hide calls and for a text size of 0 or less; every show call here
		// passes a positive size.
		if(visible != View.VISIBLE || textSize <= 0)
			return;
		// When the global show type is 1, the container's VideoContainer tag refreshes its own
		// ratio instead of the padding being restored.
		if(ConstValue.video_show_type == 1) {
			Object obj = view.getTag();
			if(obj != null && obj instanceof VideoContainer) {
				VideoContainer vc = (VideoContainer)obj;
				vc.updateVideoRadio();
			}
		}
		else {
			if(view.getPaddingLeft() != video_margin || view.getPaddingTop() != video_margin) {
				view.setPadding(video_margin, video_margin, video_margin, video_margin);
			}
		}
		// Only visible children are touched: TextViews get the size in the TextView default unit
		// of sp, and VolumeViews are repositioned from the container with the volume size.
		for(int k = 0; k < view.getChildCount(); k++) {
			View childView = view.getChildAt(k);
			if(childView.getVisibility() == View.VISIBLE && childView instanceof TextView) {
				((TextView)childView).setTextSize(textSize);
			}
			else if(childView.getVisibility() == View.VISIBLE && childView instanceof VolumeView) {
				((VolumeView)childView).updatePosByParent(view, volumeSize);
			}
		}
	}
	
	//判断分块是否已显示视频（只检查第一个子视图）
	private boolean isChildSurfaceViewVisible(ViewGroup view) {
		// Relies on createVideoContainer leaving the surface at child 0; after clearSurfaceView
		// the VolumeView is child 0 and the container reads as having no video.
		if(view.getChildCount() > 0) {
			View childView = view.getChildAt(0);
			if(childView.getVisibility() == View.VISIBLE && childView instanceof SurfaceView) {
				return true;
			}
		}
		return false;
	}
	
	private void arrangeVideo1(int margin_left, int margin_top, int block_width, int block_height) {
		if(listArrange.size() < 1)
			return;
		final ViewGroup view1 = listArrange.get(0);
		// The listener learns the shown list before the container is made visible and placed.
		if(videoListener != null) {
			listShowing.clear();
			listShowing.add(view1);
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
		view1.setVisibility(View.VISIBLE);
		// The params keep the size for later measure passes, while layout() sets the position
		// right away, since onLayout places every child itself.
		ViewGroup.LayoutParams lp = view1.getLayoutParams();
		lp.width = block_width;
		lp.height = block_height;
		view1.setLayoutParams(lp);
		view1.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
		setChildSurfaceView(view1, View.VISIBLE, 28, 3);
	}
	
	private void arrangeVideo2(int margin_left, int margin_top, int block_width, int block_height, int direct) {
		if(listArrange.size() < 2)
			return;
		final ViewGroup view1 = listArrange.get(0);
		final ViewGroup view2 = listArrange.get(1);
		if(videoListener != null) {
			listShowing.clear();
			listShowing.add(view1);
			listShowing.add(view2);
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
		view1.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = view1.getLayoutParams();
		lp.width = block_width;
		lp.height = block_height;
		view1.setLayoutParams(lp);
		view1.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
		setChildSurfaceView(view1, View.VISIBLE, 24, 2);
		// The second block's offset steps by vc_margin plus one block, not vc_space: in the
		// 1280x720 example slot 1 starts at left 640.
		if(direct == 1)
			margin_top += vc_margin + block_height;
		else
			margin_left += vc_margin + block_width;
		view2.setVisibility(View.VISIBLE);
		lp = view2.getLayoutParams();
		lp.width = block_width;
		lp.height = block_height;
		view2.setLayoutParams(lp);
		view2.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
		setChildSurfaceView(view2, View.VISIBLE, 24, 2);
	}
	
	private void arrangeVideoVert4(int layout_width, int layout_height) {
		// Places two full-width blocks stacked, then two half-width blocks in a row beneath; each
		// big block is two fifths of the usable height and each small one half a big one.
		if(listArrange.size() < 4)
			return;
		
		setNextInvisible(4, false);
		final int big_width = size_align(layout_width - vc_margin * 2);
		// For 720x1280: (1280-2)/5 = 255, doubled to 510, aligns to 508; small blocks are
		// (720-1)/2 = 359 aligned to 356 wide and 254 aligned to 252 high.
		final int big_height = size_align(((layout_height - vc_space * 2 - vc_margin * 2) / 5) * 2);
		final int min_width = size_align((big_width - vc_space) / 2);
		final int min_height = size_align(big_height / 2);
		final int margin_left = (layout_width - big_width) / 2;
		// Centres the column: (1280-1016-252-2)/2 = 5 in the example; a negative result is clamped
		// to 0.
		int margin_top = (layout_height - big_height * 2 - min_height - vc_space * 2) / 2;
		if(margin_top < 0)
			margin_top = 0;
		
		if(videoListener != null) {
			listShowing.clear();
			for(int i = 0; i < 4; i++)
				listShowing.add(listArrange.get(i));
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
		
	  	ViewGroup view = listArrange.get(0);
    	view.setVisibility(View.VISIBLE);
    	ViewGroup.LayoutParams lp = view.getLayoutParams();
    	lp.width = big_width;
    	lp.height = big_height;
    	view.setLayoutParams(lp);
    	view.layout(margin_left, margin_top, margin_left + big_width, margin_top + big_height);
    	setChildSurfaceView(view, View.VISIBLE, 24, 2);
    	
		int temp_top = margin_top + big_height + vc_space;
    	ViewGroup view1 = listArrange.get(1);
    	view1.setVisibility(View.VISIBLE);
    	lp = view1.getLayoutParams();
    	lp.width = big_width;
    	lp.height = big_height;
    	view1.setLayoutParams(lp);
    	view1.layout(margin_left, temp_top, margin_left + big_width, temp_top + big_height);
    	setChildSurfaceView(view1, View.VISIBLE, 24, 2);
    	
    	temp_top = big_height * 2 + margin_top + vc_space * 2;
    	ViewGroup view2 = listArrange.get(2);
    	view2.setVisibility(View.VISIBLE);
    	lp = view2.getLayoutParams();
    	lp.width = min_width;
    	lp.height = min_height;
    	view2.setLayoutParams(lp);
    	view2.layout(margin_left, temp_top, margin_left + min_width, temp_top + min_height);
    	setChildSurfaceView(view2, View.VISIBLE, 24, 1);
    	
    	ViewGroup view3 = listArrange.get(3);
    	view3.setVisibility(View.VISIBLE);
    	lp = view3.getLayoutParams();
    	lp.width = min_width;
    	lp.height = min_height;
    	int temp_left = margin_left + min_width + vc_space;
    	int temp_right = temp_left + min_width;
    	// Stretches the last block so its right edge meets the big blocks': 357 + 356 = 713 is
    	// under 720, so it becomes 363 wide.
    	if(temp_right < margin_left + big_width) {
    		temp_right = margin_left + big_width;
    		lp.width = temp_right - temp_left;
    	}
    	view3.setLayoutParams(lp);
    	view3.layout(temp_left, temp_top, temp_right, temp_top + min_height);
    	setChildSurfaceView(view3, View.VISIBLE, 24, 1);
	}
	
	private void arrangeVideo4(int margin_left, int margin_top, int block_width, int block_height) {
		if(listArrange.size() < 4)
			return;
		final ViewGroup view1 = listArrange.get(0);
		final ViewGroup view2 = listArrange.get(1);
		final ViewGroup view3 = listArrange.get(2);
		final ViewGroup view4 = listArrange.get(3);
		if(videoListener != null) {
			listShowing.clear();
			listShowing.add(view1);
			listShowing.add(view2);
			listShowing.add(view3);
			listShowing.add(view4);
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
    	
    	int block_left = margin_left;
    	int block_top = margin_top;
    	
    	view1.setVisibility(View.VISIBLE);
    	ViewGroup.LayoutParams lp = view1.getLayoutParams();
    	lp.width = block_width;
    	lp.height = block_height;
    	view1.setLayoutParams(lp);
    	view1.layout(block_left, block_top, block_left + block_width, block_top + block_height);
    	setChildSurfaceView(view1, View.VISIBLE, 24, 2);
		
    	view2.setVisibility(View.VISIBLE);
    	lp = view2.getLayoutParams();
    	lp.width = block_width;
    	lp.height = block_height;
    	view2.setLayoutParams(lp);
    	block_left = margin_left + block_width + vc_space;
    	view2.layout(block_left, block_top, block_left + block_width, block_top + block_height);
    	setChildSurfaceView(view2, View.VISIBLE, 24, 2);
    	
		view3.setVisibility(View.VISIBLE);
    	lp = view3.getLayoutParams();
    	lp.width = block_width;
    	lp.height = block_height;
    	view3.setLayoutParams(lp);
    	block_left = margin_left;
    	block_top = margin_top + block_height + vc_space;
    	view3.layout(block_left, block_top, block_left + block_width, block_top + block_height);
    	setChildSurfaceView(view3, View.VISIBLE, 24, 2);
    	
    	view4.setVisibility(View.VISIBLE);
    	lp = view4.getLayoutParams();
    	lp.width = block_width;
    	lp.height = block_height;
    	view4.setLayoutParams(lp);
    	block_left = margin_left + block_width + vc_space;
    	block_top = margin_top + block_height + vc_space;
    	view4.layout(block_left, block_top, block_left + block_width, block_top + block_height);
    	setChildSurfaceView(view4, View.VISIBLE, 24, 2);
	}
	
	private void arrangeVideoVert9(int layout_width, int layout_height) {
		// Places nine slots in two columns: slots 0 to 5 fill three rows of two, slots 6 and 7
		// stack in the left column beneath them, and slot 8 fills the right column beside them at
		// two rows plus one gap high. It adds each slot to listShowing but calls no listener.
		if(listArrange.size() < 9)
			return;
		int block_width = size_align((layout_width - vc_margin * 2 - vc_space) / 2);
		int block_height = size_align((layout_height - vc_margin * 2 - vc_space * 5) / 5);
		int layout_left = (layout_width - block_width * 2 - vc_space) / 2;
		int layout_top = (layout_height - block_height * 5 - vc_space * 4) / 2;
		
		int margin_left = layout_left;
		int margin_top = layout_top;
		
		ViewGroup view;
		ViewGroup.LayoutParams lp;
		for(int i = 0; i < 2; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
		margin_left = layout_left;
		margin_top = layout_top + block_height + vc_space;
		for(int i = 2; i < 4; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
		margin_left = layout_left;
		margin_top = layout_top + block_height * 2 + vc_space * 2;
		for(int i = 4; i < 6; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
		margin_left = layout_left;
		margin_top = layout_top + block_height * 3 + vc_space * 2;
		for(int i = 6; i < 8; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_top += vc_space + block_height;
		}
		margin_left = layout_left + block_width + vc_space;
		margin_top = layout_top + block_height * 3 + vc_space * 2;
		view = listArrange.get(8);
		listShowing.add(view);
    	view.setVisibility(View.VISIBLE);
    	lp = view.getLayoutParams();
    	lp.width = block_width;
    	// Twice the block height plus the gap between the two rows it spans.
    	lp.height = block_height * 2 + vc_space;
    	view.setLayoutParams(lp);
    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height * 2 + vc_space);
		setChildSurfaceView(view, View.VISIBLE, 20, 1);
	}
	
	private void arrangeVideo9(int layout_width, int layout_height) {
		if(listArrange.size() < 9)
			return;
		if(videoListener != null) {
			listShowing.clear();
			for(int i = 0; i < 9; i++)
				listShowing.add(listArrange.get(i));
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
		// For 1280x720: width (1280-2)/3 = 426 aligns to 424, height (720-4)/3 = 238 aligns to
		// 236, then left is (1280-1272-2)/2 = 3 and top (720-708-2)/2 = 5.
		int block_width = size_align((layout_width - vc_margin * 2 - vc_space * 2) / 3);
		int block_height = size_align((layout_height - vc_margin * 2 - vc_space * 4) / 3);
		int layout_left = (layout_width - block_width * 3 - vc_space * 2) / 2;
		int layout_top = (layout_height - block_height * 3 - vc_space * 2) / 2;
		
		int margin_left = layout_left;
		int margin_top = layout_top;
		
		ViewGroup view;
		ViewGroup.LayoutParams lp;
		// onShowVideoList has already received the nine containers; the rows below add them again,
		// so listShowing is emptied first to hold each one once.
		listShowing.clear();
		// Rows fill left to right, so slots 0 to 2 are the top row, matching the row and column
		// tests in getBootomViewPos, isRightView and moveViewGroup.
		for(int i = 0; i < 3; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
		margin_left = layout_left;
		margin_top = layout_top + block_height + vc_space;
		for(int i = 3; i < 6; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
		margin_left = layout_left;
		margin_top = layout_top + (block_height + vc_space) * 2;
		for(int i = 6; i < 9; i++) {
			view = listArrange.get(i);
			listShowing.add(view);
	    	view.setVisibility(View.VISIBLE);
	    	lp = view.getLayoutParams();
	    	lp.width = block_width;
	    	lp.height = block_height;
	    	view.setLayoutParams(lp);
	    	view.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view, View.VISIBLE, 20, 1);
			margin_left += vc_space + block_width;
		}
	}
	
	private void arrangeVideo11(int margin_left, int margin_top, int block_width, int block_height) {
		// Needs at least two slots and a below container.
		if(listArrange.size() < 2 || belowViewGroup == null)
			return;
		final ViewGroup view1 = listArrange.get(0);
		// Slot 0 is hidden and handed to the listener with set true before the below container is
		// shown; the listener then gets the below container and slot 1 as the shown pair.
		view1.setVisibility(View.INVISIBLE);
		final ViewGroup view2 = listArrange.get(1);
		if(videoListener != null) {
			videoListener.onSwapBelowView(view1, true);
			listShowing.clear();
			listShowing.add(belowViewGroup);
			listShowing.add(view2);
			videoListener.onShowVideoList(layout_modal, listShowing);
		}
		
    	RelativeLayout.LayoutParams rllp;
    	
		//设定底层视图尺寸
    	rllp = (RelativeLayout.LayoutParams)belowViewGroup.getLayoutParams();
    	belowViewGroup.setVisibility(View.VISIBLE);
		rllp.width = block_width;
		rllp.height = block_height;
		belowViewGroup.setLayoutParams(rllp);
		belowViewGroup.layout(margin_left, margin_top, margin_left + block_width, margin_top + block_height);
		setChildSurfaceView(belowViewGroup, View.VISIBLE, 28, 3);
		
		//判断图像显示比例
		int mini_width = block_width / 4;
		// Quarter-size default for the small picture, used when the video size is unknown.
		int mini_height = block_height / 4;
		// Slot 1 is shown only while its surface, child 0, is visible; otherwise it is hidden.
		if(isChildSurfaceViewVisible(view2)) {
			Object obj = view2.getTag();
			if(obj != null && obj instanceof VideoContainer) {
				VideoContainer vc = (VideoContainer)obj;
				if(vc.video_width > 0 && vc.video_height > 0) {
					// When the video and the block share an orientation, the small picture takes a
					// third of the block's long side; otherwise half of its short side; the other
					// side follows the video ratio, and a square video counts as portrait. For a
					// 1280x720 block and 640x480 video: width 1280/3 = 426 aligns to 424, height
					// 424*480/640 = 318 aligns to 316.
					if(block_width < block_height) {
						if(vc.video_width > vc.video_height) {
							mini_width = block_width / 2;
							mini_width = size_align(mini_width);
							mini_height = mini_width * vc.video_height / vc.video_width;
							mini_height = size_align(mini_height);
						}
						else {
							mini_height = block_height / 3;
							mini_height = size_align(mini_height);
							mini_width = mini_height * vc.video_width / vc.video_height;
							mini_width = size_align(mini_width);
						}
					}
					else {
						if(vc.video_width > vc.video_height) {
							mini_width = block_width / 3;
							mini_width = size_align(mini_width);
							mini_height = mini_width * vc.video_height / vc.video_width;
							mini_height = size_align(mini_height);
						}
						else {
							mini_height = block_height / 2;
							mini_height = size_align(mini_height);
							mini_width = mini_height * vc.video_width / vc.video_height;
							mini_width = size_align(mini_width);
						}
					}
		    	}
				else {
					mini_width = block_width / 4;
					mini_height = block_height / 4;
				}
			}
			else {
				mini_width = block_width / 4;
				mini_height = block_height / 4;
			}
			rllp = (RelativeLayout.LayoutParams)view2.getLayoutParams();
			view2.setVisibility(View.VISIBLE);
			rllp.width = mini_width;
			rllp.height = mini_height;
			view2.setLayoutParams(rllp);
			// Moves slot 1 to the end of the child order so it is drawn after the below container.
			view2.bringToFront();
			// Anchored to the block's bottom-right corner: in the example it spans 856, 404 to
			// 1280, 720.
			view2.layout(margin_left + block_width - mini_width, margin_top + block_height - mini_height, margin_left + block_width, margin_top + block_height);
			setChildSurfaceView(view2, View.VISIBLE, 20, 0);
		}
		else {
			view2.setVisibility(View.INVISIBLE);
		}
	}
	
	public ViewGroup getViewGroup(float px, float py) {
		// Returns the first visible slot under the point, or null.
		final int index = getChildView(px, py, -1);
		return index >= 0 ? listArrange.get(index) : null;
	}
	
    public int getChildView(float px, float py, int except) {
   		// Returns a slot index, not an id. The tests are strict, so a point exactly on an edge
   		// misses; except skips one slot, and -1 skips none.
   		for(int i = 0; i < listArrange.size(); i++) {
      		final View view = listArrange.get(i);
      		if(except == i || view.getVisibility() != View.VISIBLE)
      			continue;
      		if(px > view.getLeft() && px < view.getRight() && py > view.getTop() && py < view.getBottom()) {
      			return i;
      		}
    	}
    	return -1;
    }
    
    public int getToolbarViewId(float px, float py) {
    	// The point is relative to the toolbar, as HandleOnClick passes it; returns the id of the
    	// first visible child under it, or -1.
    	final int chileCount = toolbar.getChildCount();
    	for(int i = 0; i < chileCount; i++) {
      		final View view = toolbar.getChildAt(i);
      		if(view.getVisibility() != View.VISIBLE)
      			continue;
      		if(px > view.getLeft() && px < view.getRight() && py > view.getTop() && py < view.getBottom())
      			return view.getId();
    	}
    	return -1;
    }
    
    public int getLastChildView(float px, float py, int except) {
   		// Searches from the last slot, so where slots overlap the later one wins.
   		for(int i = listArrange.size() - 1; i >= 0; i--) {
      		final View view = listArrange.get(i);
      		if(except == i || view.getVisibility() != View.VISIBLE)
      			continue;
      		if(px > view.getLeft() && px < view.getRight() && py > view.getTop() && py < view.getBottom()) {
      			return i;
      		}
    	}
    	return -1;
    }
    
    public boolean SwapChildView(int index1, int index2) {
    	// Swaps and relayouts at once; an index past the end gives false.
    	final int count = listArrange.size();
    	if(index1 >= count || index2 >= count)
    		return false;
    	ViewGroup viewTemp1 = listArrange.get(index1);
    	ViewGroup viewTemp2 = listArrange.get(index2);
    	listArrange.set(index1, viewTemp2);
    	listArrange.set(index2, viewTemp1);
    	arrangeVideoContainer();
    	return true;
    }
    
    /**
     * Returning true on ACTION_DOWN keeps the gesture away from the containers, so the rest
     * arrives in onTouchEvent and their click listeners are not reached; the down point and time
     * are stored for handleTouchEvent.
     */
    @Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
    	boolean ret = true;
 		switch (e.getAction()) {
 		case MotionEvent.ACTION_DOWN:
 			preMoveX = e.getX();
 			preMoveY = e.getY();
 			touchDownTime = System.currentTimeMillis();
 	          break;
 		case MotionEvent.ACTION_MOVE:
 	          break;
 	     default:
 	    	 ret = super.onInterceptTouchEvent(e);
 	          break;
 		}
		return ret;
    }
    
    /**
     * ACTION_DOWN must return true here for the rest of the gesture to arrive; the gesture is
     * decided only at ACTION_UP.
     */
    @Override
	public boolean onTouchEvent(MotionEvent e) {
    	boolean ret = true;
 		switch (e.getAction()) {
 		case MotionEvent.ACTION_UP:
			try {
				handleTouchEvent(e.getX(), e.getY());
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			ret = super.onInterceptTouchEvent(e);
			break;
		case MotionEvent.ACTION_DOWN:
 		case MotionEvent.ACTION_MOVE:
 	          break;
 	     default:
	    	 ret = super.onInterceptTouchEvent(e);
 	          break;
 		}
 		return ret;
    }
    
    class OnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
		}
    }

    public final int MSG_RELAYOUT_BASE = 1000;
	/**
	 * Message code posted by sendMessageSetViewTop.
	 */
	public final int MSG_SET_TOP = MSG_RELAYOUT_BASE + 1;
	public final int MSG_RESET_SURFACE = MSG_RELAYOUT_BASE + 2;
	
	// 目前不处理任何消息
	Handler handler = new Handler()
    {
  
        @Override
        public void handleMessage(Message msg)  
        {  
        }  
  
    }; 
	
	void sendMessageSetViewTop(View v, boolean bTop) {
		// Posts after 100 ms to the handler, which is bound to the thread that constructed this
		// view; arg1 is 1 for top and 0 otherwise.
		Message msg = new Message();
		msg.obj = v;
		msg.what = MSG_SET_TOP;
		msg.arg1 = bTop ? 1 : 0;
		handler.sendMessageDelayed(msg, 100);
	}

    protected void HandleOnClick(float upX, float upY) throws InterruptedException {

    	if(toolbar != null) {
    		
    		// The container is picked by the down point, while the toolbar button is picked by the
    		// up point.
    		int sourceIndex = getChildView(preMoveX, preMoveY, -1);

    		if(sourceIndex >= 0) {
    			View view = listArrange.get(sourceIndex);
    			
    			boolean bShow = false;
    			Integer idOld = (Integer)toolbar.getTag();
    			Integer idNow = view.getId();
    			// The toolbar shows when the tap lands on a different container from the one it
    			// was last placed on, or when it is hidden; a second tap on the same container
    			// with the toolbar shown checks for a button and then hides the toolbar.
    			if(idNow.compareTo(idOld) != 0)
    				bShow = true;
    			else {
    				if(toolbar.getVisibility() == View.INVISIBLE)
    					bShow = true;
    				else {
    					// Converts the up point into toolbar coordinates; a button with a positive
    					// id reports the container through onClickVideo.
    					final int view_id = getToolbarViewId(upX - toolbar.getLeft(), upY - toolbar.getTop());
    					if(view_id > 0) {
    						if(videoListener != null) {
    							videoListener.onClickVideo(view);
    						}
    					}
    				}
    			}
    			toolbar.setTag(idNow);

    			if(bShow) {
    				int left = view.getLeft();
    				int top = view.getTop();
    				int right = view.getRight();
    				int bottom = view.getBottom();
					// Covers the tapped container exactly and is raised above the others.
					toolbar.layout(left, top, right, bottom);
					toolbar.setVisibility(View.VISIBLE);
					bringChildToFront(toolbar);
    			}
    			else {
					toolbar.setVisibility(View.INVISIBLE);
    			}
    		}
    	}

    }
	
    protected void HideToolbar() {
    	if(toolbar != null) {
        	toolbar.setVisibility(View.INVISIBLE);
    	}
    }

 	protected boolean handleTouchEvent(float upX, float upY) throws InterruptedException {
 		
 		long curTick = System.currentTimeMillis();
 		long oldPreTouchTime = preTouchTime;
 		// Updated before any early return, so a swap also counts as the earlier release for
 		// double-tap timing.
 		preTouchTime = curTick;
 		// The long-press path needs a listener, a hold over 1000 ms, movement under 100 pixels on
 		// both axes and onLongPress returning true; then nothing else runs. Any failed test falls
 		// through to the drag and tap handling.
 		if(videoListener == null || curTick - touchDownTime <= 1000 || !(Math.abs(upX - preMoveX) < 100 && Math.abs(upY - preMoveY) < 100)
 				|| !videoListener.onLongPress(preMoveX , preMoveY, upX , upY)) {

			// Presses of 100 ms or less skip swapping and go straight to the tap report.
			if(curTick - touchDownTime > 100) {
	 			int startView = getLastChildView(preMoveX, preMoveY, -1);
	 			int endView = getLastChildView(upX, upY, -1);
	 			if(startView >= 0 || endView >= 0) {
	 				// In modes above 10 a drag asks the listener to swap the below container with
	 				// the slot under the start point, or under the end point if the start hit
	 				// none; a false answer falls through to the tap report.
	 				if(layout_modal > 10) {
	 					if(startView >= 0) {
	 						if(videoListener != null && videoListener.onSwapVideo(belowViewGroup.getId(), listArrange.get(startView).getId()))
	 							return true;
	 					}
	 					else {
	 						if(videoListener != null && videoListener.onSwapVideo(belowViewGroup.getId(), listArrange.get(endView).getId()))
	 							return true;
	 					}
	 				}
	 				else if(startView >= 0 && endView >= 0) {
	 					// A drag between two different slots swaps them, relayouts and returns
	 					// without a tap report; the same slot at both ends is a tap. For example,
	 					// a 300 ms press dragged from slot 0 to slot 3 in mode 4 swaps them.
	 					if(startView != endView) {
	 						SwapChildView(startView, endView);
	 						arrangeVideoContainer();
	 						return true;
	 					}
	 				}
	 			}
			}

			if(videoListener != null) {
	 			boolean bDouble = false;
 				// Double when this release comes under 500 ms after the previous one.
 				if(preTouchTime - oldPreTouchTime < 500) {
 					bDouble = true;
 				}
	 			videoListener.onTouchVideo(preMoveX , preMoveY, upX , upY, bDouble);
			}
 		}

 		return true;
 	}
 	
    /**
     * Of the results, handleTouchEvent reads only those of onLongPress and onSwapVideo; this class
     * ignores the others.
     */
    public interface OnVideoViewListener {
    	boolean onLongPress(float startX, float startY, float endX, float endY);
    	boolean onTouchVideo(float startX, float startY, float endX, float endY, boolean bDouble);
    	boolean onSwapVideo(int winId1, int winId2);
    	boolean onSwapBelowView(View view1, boolean set);
    	boolean onChangeVideoSizeList(int show_modal, ArrayList<ViewGroup> listShowing);
    	boolean onShowVideoList(int show_modal, ArrayList<ViewGroup> listShowing);
    	boolean onClickVideo(View view);
    }
    
    /**
     * moveViewGroup takes KeyEvent d-pad codes, not these values.
     */
    public static final int MOVE_UP = 1;
	public static final int MOVE_DOWN = 2;
	public static final int MOVE_LEFT = 3;
	public static final int MOVE_RIGHT = 4;
}
