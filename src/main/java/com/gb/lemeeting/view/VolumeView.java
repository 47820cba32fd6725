package com.gb.lemeeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gb.lemeeting.utils.ConstValue;

/**
 * Draws a vertical ten-block level meter. From the bottom, the first level blocks are green and
 * the rest are gray. setVolumeSize picks the block width, block height, margin and row pitch from
 * a size code, with larger values on 1080 displays. onMeasure and updatePosByParent both derive
 * the view size from these values. setVolumeLevel stores the level, which onDraw wraps into the
 * range 0 to 10.
 */
public class VolumeView extends View {

	private Paint mPaint = new Paint(); 
	private int volume_level = 0;
	private int block_width = 16;
	private int block_height = 6;	
	private int item_height = 10;
	private int margin_size = 4;
	private boolean isVisible = true;
	private Context mContext = null;  
   
    public VolumeView(Context context) {
       super(context, null);
       setVolumeSize(2);
    }
   
    public VolumeView(Context context, AttributeSet attrs) {
    	super(context, attrs, 0);
        setVolumeSize(2);
    }
    
    public VolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);  
        mContext = context;
        setVolumeSize(2);
    } 
    
    public void setVolumeLevel(int value, boolean bUpdate) {
    	volume_level = value;
    	if(bUpdate) {
    	    // postInvalidate can be called from a non-UI thread. With bUpdate false, the new level
    	    // appears only on the next redraw.
    	    postInvalidate();
    	}
    }  
    
    public int getVolumeLevel() {
    	return volume_level;
    }
    
    // size 0 hides the meter; 2 and 3 are larger steps, anything else the smallest
    public void setVolumeSize(int value) {
    	// Size 0 only hides the meter and keeps the previous block sizes; any other value shows it
    	// again.
    	isVisible = true;
    	if(ConstValue.isDisplay1080()) {
	       	switch (value) {
	       	case 0:
	       	    isVisible = false;
	       	    break;
	       	case 2:
	       	    block_width = 32;
	       	    block_height = 8;	
	       	    margin_size = 8;
	       	    item_height = 16;
	       	    break;
	       	case 3:
	   	        block_width = 48;
	  		    block_height = 10;	
	  		    margin_size = 10;
	  		    item_height = 20;
	   	        break;
	       	default:
	       		block_width = 24;
	  		    block_height = 6;	
	  		    margin_size = 6;
	  		    item_height = 12;
	       		break;
	       	}
    	} else {
	       	switch (value) {
	       	case 0:
	       	    isVisible = false;
	       	    break;
	       	case 2:
	       	    block_width = 24;
	       	    block_height = 6;	
	       	    margin_size = 6;
	       	    item_height = 12;
	       	    break;
	       	case 3:
	   	        block_width = 32;
	  		    block_height = 8;	
	  		    margin_size = 8;
	  		    item_height = 16;
	   	        break;
	       	default:
	       		block_width = 16;
	  		    block_height = 4;	
	  		    margin_size = 4;
	  		    item_height = 8;
	       		break;
	       	}    		
    	}
    }

    /**
     * A negative level keeps the current size. The meter is placed at the parent's bottom-left
     * inside its padding. For example, with parent height 500, bottom padding 20 and meter height
     * 132, top is 348 and bottom is 480.
     */
    public void updatePosByParent(ViewGroup vgParent, int level) {
    	if(level >= 0) {
        	setVolumeSize(level);
    	}
    	int parentHeight = vgParent.getHeight();
    
        int width = block_width + margin_size * 2;
       	int height = item_height * 10 + margin_size * 2;
    	setLeft(vgParent.getPaddingLeft());
    	setRight(vgParent.getPaddingLeft() + width);
    	setTop(parentHeight - vgParent.getPaddingBottom() - height);
    	setBottom(parentHeight - vgParent.getPaddingBottom());
    }
    
    @Override
    protected void onDraw(Canvas canvas) { 
    	super.onDraw(canvas);
    	if(isVisible) {
    		// Levels wrap modulo 11; for example, 15 draws 4 green blocks.
    		drawLevel(canvas, volume_level % 11);
    	}
    }
   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// For size 2 on a non-1080 display, width is 24 + 6*2 = 36 and height is 12*10 + 6*2 =
    	// 132.
    	int width = block_width + margin_size * 2;
    	int height = item_height * 10 + margin_size * 2;
    	setMeasuredDimension(width, height);
    }
    
    private void drawLevel(Canvas canvas, int level) {
      int i, nTop;
      
      // Starts at the bottom of the ten rows, and each block moves up by item_height. With
      // item_height 12 and margin 6, the first block spans 114 to 120 and the tenth spans 6 to 12.
      nTop = (item_height * 10) + margin_size;
      mPaint.setColor(Color.GREEN);
      for(i = 0; i < level; i++) {
          nTop -= item_height;
          canvas.drawRect(margin_size, nTop, block_width + margin_size, nTop + block_height, mPaint); 
      }
       
      mPaint.setColor(Color.GRAY);
      // Continues from where the green loop stopped, so green and gray blocks always total ten for
      // levels from 0 to 10.
      for(i = level; i < 10; i++) {
          nTop -= item_height;
          canvas.drawRect(margin_size, nTop, block_width + margin_size, nTop + block_height, mPaint); 
      }
    }	
}
