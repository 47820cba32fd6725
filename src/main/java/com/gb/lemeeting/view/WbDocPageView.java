/*
 * Renders one whiteboard page in a list row. The ImageView shows the page's background bitmap
 * through an image matrix, and onDraw then paints the page's text, curve and image items on top
 * using the same offset and scale. setPage binds the page and its size. setImageParams,
 * setImageOffsetX and setScaleValue rebuild the matrix and the row height, and calcImageOffsetX
 * derives a clamped horizontal offset in page units. The static drawPage and the two static paints
 * are shared by every instance, so each drawing branch sets its paint's colour before it draws.
 * Offsets are kept in page units and multiplied by the scale whenever they reach the screen.
 */
package com.gb.lemeeting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;
import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBRect;

public class WbDocPageView extends ImageView {
	
	/**
	 * drawPage compares WBItem.itemType() against these codes and draws only the text, curve,
	 * highlighter-curve and image codes.
	 */
	static final public int kWBLineItem = 0; //线型
	static final public int kWBDashLineItem  = 1; //虚线
	static final public int kWBFillStartArrowLineItem  = 2; //起始点实心箭头实线
	static final public int kWBFillEndArrowLineItem  = 3; //终止点实心箭头实线
	static final public int kWBEmptyStartArrowLineItem  = 4; //起始点空心箭头实线
	static final public int kWBEmptyEndArrowLineItem  = 5; //终止点空心箭头实线
	
	static final public int kWBFill2ArrowLineItem  = 6; //两端实心箭头实线
	static final public int kWBEmpty2ArrowLineItem  = 7; //两端空心箭头实线
	
	static final public int kWBCurveItem = 8; //曲线
	static final public int kWBNiteCurveItem = 9; //荧光笔曲线
	
	static final public int kWBRectangleItem   = 10; //矩形项
	static final public int kWBRoundRectangleItem  = 11; //圆角矩形项
	
	static final public int kWBRhombusItem = 12; //菱形项
	static final public int kWBCircleItem  = 13; //圆形项
	static final public int kWBEllipseItem = 14; //椭圆项
	
	static final public int kWBImageItem  = 15; //图片形项
	static final public int kWBTextItem  = 16;  //文本项
	static final public int kWBPdfItem  = 17;  //PDF项
	
	static final public int kWBPptItem  = 18;  //PPT项
	static final public int kWBDicomItem  = 19;  //DICOM项
	static final public int kWBNullItem  = 20;  //空项
	
	/**
	 * These are static, so every view and the static drawPage share one paint state; a setting
	 * made for one item stays until another branch overwrites it.
	 */
	public static Paint mPaint = new Paint();
	public static TextPaint textPaint = new TextPaint();
	
	private int screen_W = 1080;
	private int screen_H = 1920;
	/**
	 * Zoom from page units to view pixels; image_offset_x and image_offset_y below are in page
	 * units and are multiplied by this value when drawn.
	 */
	private float scale_value = 1.0f;
	
	private int image_offset_x = 0;
	private int image_offset_y = 0;
	
	private int page_width = 480;
	private int page_height = 480;
	
	/**
	 * Size of the bitmap last set. It stays zero until a bitmap is set, and while it is zero the
	 * matrix builders use scale_value unchanged.
	 */
	private int bitmap_W;
	private int bitmap_H;
	
	private Matrix matrix = new Matrix();
	private Matrix saveMatrix = new Matrix();
	/**
	 * Either bitmap setter sets this; setDefaultBitmap only applies its bitmap while it is still
	 * false, so it cannot replace a bitmap already set.
	 */
	private boolean is_set_bitmap = false;
	
	private WBPage my_page = null;
	
	public WbDocPageView(Context context) {
		super(context);
	}
	
	public WbDocPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置当前页；页面发生变化时返回 true
	 * @param pPage
	 * @param pw
	 * @param ph
	 * @param fit_height
	 * @return
	 */
	public boolean setPage(WBPage pPage, int pw, int ph, int fit_height)
	{		
		// Returns true only when a different page object is passed; passing the same page again
		// changes nothing, even if pw, ph or fit_height differ. A null page is stored but keeps
		// the old page size.
		boolean ret = false;
		if(pPage != my_page)
		{
			ret = true;
			my_page = pPage;
			
			if(my_page != null)
			{
				page_width = pw;
				page_height = ph;
				
				// A fit_height of zero or less keeps the current row height. getLayoutParams() is
				// dereferenced, so the view needs layout params before this call.
				if (fit_height > 0) {
					ViewGroup.LayoutParams params = getLayoutParams();
					if (params.height != fit_height) {						
						params.height = fit_height;
				        setLayoutParams(params);
					}				
				}
				
			}
		}
		
		return ret;
	}
	
	public void setScreen_W(int new_screen_w)
	{
		screen_W = new_screen_w;
	}
	
	public void setScreen_H(int new_screen_h)
	{
		screen_H = new_screen_h;
	}
	
	/***************************************************************
	 * 计算图片的偏移X坐标：页面宽度小于屏幕时居中，否则按移动量偏移并限制在范围内
	 * @param move_x
	 * @param scale
	 * @param screen_w
	 * @return
	 ***************************************************************/
	public int calcImageOffsetX(int move_x, float scale, int screen_w)
	{
		int myOffsetX = 0;
		int imgW = (int)(page_width * scale);
		// This is zero or positive when the scaled page fits the screen. For example, page 480 at
		// scale 2.0 on a 1080 screen gives imgW 960 and 120, which the next line turns into an
		// offset of (120 / 2) / 2 = 30 page units, or 60 px on each side.
		int min_offset_x = screen_w - imgW;
		if (min_offset_x >= 0) {
			image_offset_x = (int)(min_offset_x / scale) / 2;
		} else {
			// The stored offset is converted to pixels, moved and clamped to [screen_w - imgW, 0],
			// so neither page edge comes inside the screen. With screen 800, imgW 960, offset 0
			// and move_x -100, the pixel offset is -100 and is stored as -50.
			myOffsetX = (int)(image_offset_x * scale) + move_x;		    	
			if(myOffsetX > 0)
				myOffsetX = 0;
			else if(myOffsetX < min_offset_x)
				myOffsetX = min_offset_x;
			
			image_offset_x = (int)(myOffsetX / scale);
		}
		
		return image_offset_x;
	}	
	
	public boolean isScaleChanged(float new_value) {
		// Differences under 0.01 count as unchanged, so tiny float drift does not rebuild the
		// matrix or the row height.
		return !(Math.abs(scale_value - new_value) < 0.01);
	}
	
	public boolean isOffsetChanged(int new_offset_x) {
		return !(image_offset_x == new_offset_x);
	}

	public void setItemHeight(float new_scale_value) {
		// The row height follows the scaled page; for example, page_height 480 at scale 1.5 gives
		// 720 px. Layout params are only reset when both the measured height and the requested
		// height differ.
		int image_height = (int)(page_height * new_scale_value);
		int item_height = getHeight();
		
		if(image_height != item_height) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if(params.height != image_height) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = image_height;
				
				setLayoutParams(params);
			}
		}
	}
	
	/*************************************************
	 * 设置图片的偏移X坐标与缩放比例
	 *************************************************/
	public void setImageParams(int init_offset_x, float new_scale_value)
	{
		setItemHeight(new_scale_value);
		image_offset_x = init_offset_x;
		image_offset_y = 0;
		scale_value = new_scale_value;
		// The scale and then the translation are appended to the matrix from getMatrix(). Because
		// postTranslate comes after postScale, the offset is in view pixels and is not multiplied
		// by the bitmap ratio.
		Matrix image_matrix = getMatrix();
		
		float real_scale_value = scale_value;
		// This fits a bitmap whose width differs from the page width to page size: scale 2.0, page
		// 480 and a 960 px bitmap give 2.0 * 480 / 960 = 1.0. Evaluation runs left to right, so
		// the float product is formed before the division and 480 / 960 is not truncated to 0.
		if(bitmap_W > 0 && page_width != bitmap_W)
			real_scale_value = scale_value * page_width / bitmap_W;
		image_matrix.postScale(real_scale_value, real_scale_value);
		// The offset is in page units, scaled by scale_value as drawPage does for the items.
		image_matrix.postTranslate(image_offset_x * scale_value, image_offset_y * scale_value);
		setImageMatrix(image_matrix);
	}
	
	/*************************************************
	 * 设置当前图片的偏移X坐标
	 * @param new_offset_x
	 *************************************************/
	public void setImageOffsetX(int new_offset_x)
	{
		// An unchanged offset leaves the matrix alone. The vertical offset is reset to 0 on every
		// rebuild, as in the other matrix builders.
		if(image_offset_x != new_offset_x)
		{		
			image_offset_x = new_offset_x;
			image_offset_y = 0;
			Matrix image_matrix = getMatrix();
			
			float real_scale_value = scale_value;
			if(bitmap_W > 0 && page_width != bitmap_W)
				real_scale_value = scale_value * page_width / bitmap_W;		
			image_matrix.postScale(real_scale_value, real_scale_value);
			image_matrix.postTranslate(image_offset_x * scale_value, image_offset_y * scale_value);
			setImageMatrix(image_matrix);
		}
	}

	/*************************************************
	 * 对图片进行缩放
	 * @param new_scale_value
	 *************************************************/
	public void setScaleValue(float new_scale_value) {
	
		// The horizontal offset is kept, so it stays fixed in page units while its pixel distance
		// grows with the scale.
		if(isScaleChanged(new_scale_value)) {			
			scale_value = new_scale_value;
			image_offset_y = 0;
			setItemHeight(new_scale_value);
			Matrix image_matrix = getMatrix();
			
			float real_scale_value = scale_value;
			if(bitmap_W > 0 && page_width != bitmap_W)
				real_scale_value = scale_value * page_width / bitmap_W;
			image_matrix.postScale(real_scale_value, real_scale_value);
			image_matrix.postTranslate(image_offset_x * scale_value, image_offset_y * scale_value);
			
			setImageMatrix(image_matrix);
		}
	}
	
	public boolean isSetBitmap() {
		return is_set_bitmap;
	}
	
	public void setDefaultBitmap(Bitmap imgBmp) {
		if (!is_set_bitmap) {
			super.setImageBitmap(imgBmp);
			// imgBmp must be non-null, since its size is read.
			bitmap_W = imgBmp.getWidth();
			bitmap_H = imgBmp.getHeight();
			is_set_bitmap = true;
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// This always replaces the image and records its size, which the matrix builders use to
		// fit it to page_width; bm must be non-null.
		super.setImageBitmap(bm);
		is_set_bitmap = true;
		
		bitmap_W = bm.getWidth();
		bitmap_H = bm.getHeight();
	}
	
	@Override
	protected void	onDraw (Canvas canvas)
	{		
		// ImageView draws the background bitmap first, so the items drawn afterwards appear on
		// top. save and restore keep drawPage's canvas changes out of the rest of the draw pass.
		super.onDraw(canvas);
		
		canvas.save();
		drawPage(canvas, my_page, image_offset_x, image_offset_y, scale_value, false);
		canvas.restore();
	}
	
    public static void drawPage(Canvas canvas, WBPage pPage, int offset_X, int offset_Y, float scale, boolean bSave) {
        if (pPage != null) {
            // Each coordinate maps to offset * scale + coordinate * scale, so a point at x 100
            // with offset 30 and scale 2.0 lands at 260 px.
            float my_offset_x = (offset_X*scale);
            float my_offset_y = (offset_Y*scale);
            WBItem[] items = pPage.enumItem();

            float ptx;
            float pty;
            
            for(int i = 0; i < items.length; ++i)
            {
                WBItem item = items[i];
                if(item != null)
                {
                	if(item.itemType() == kWBTextItem)
                	{
						WBRect rcitem = item.getBounds();
						// Text items without bounds are skipped.
						if (rcitem == null)
						    continue;

						ptx = (my_offset_x + rcitem.x() * scale);
						pty = (my_offset_y + rcitem.y() * scale);  
						
						int bound_width = (int)(rcitem.width() * scale);
						// StaticLayout wraps at this width, so any scaled width under 50 px is
						// widened to 360 px.
						if (bound_width < 50)
							bound_width = 360; //for empty text
						
						textPaint.setARGB(255, 0, 0, 0);
						// Text is opaque black at 24 page units high, so it grows with the zoom.
						textPaint.setTextSize(24f * scale);
				        textPaint.setAntiAlias(true);
					    
					    // A lone \r that is not followed by \n becomes \r\n, so StaticLayout,
					    // which breaks lines at \n, ends a line there.
					    String strOut = item.getEditText().replaceAll("\r(?!\n)", "\r\n");
					    StaticLayout layout = new StaticLayout(
					    		strOut, 
					    		textPaint, 
					    		bound_width, 
					    		Layout.Alignment.ALIGN_NORMAL, 
					    		1.0F, 
					    		0, 
					    		true);
				        // The layout draws at its own origin, so the canvas is moved to the item's
				        // top-left corner and restored before the next item.
				        canvas.save();
						canvas.translate(ptx, pty);
					    layout.draw(canvas);
					    canvas.restore();                          
             		} else if((item.itemType() == kWBNiteCurveItem) || (item.itemType() == kWBCurveItem))
					{	                            
					    WBPoint[] points = item.getCurveItemPoints();
					    // A null point list or a single point draws nothing.
					    if ((points != null) && (points.length > 1)) {
					    	// Each of the n-1 segments takes four floats. For 3 points this gives
					    	// 12 - 4 = 8: the first point (2), the middle point twice (4) and the
					    	// last point (2), which drawLines reads as two segments.
					    	int pts_max_count = (points.length * 4) - 4;
                            float[] pts = new float[pts_max_count];
                            int pts_count = 0;
                            
                            WBPoint pt = points[0];
                            pts[pts_count++] = (my_offset_x + pt.x() * scale);
                            pts[pts_count++] = (my_offset_y + pt.y() * scale);                            

                            // inner points are duplicated so that consecutive pairs form line segments
                            for(int k = 1; k < points.length-1; ++k)
							{
                                pt = points[k];

                                ptx = (my_offset_x+pt.x()*scale);
                                pty = (my_offset_y+pt.y()*scale);
                                pts[pts_count++] = ptx;
								pts[pts_count++] = pty;
								pts[pts_count++] = ptx;
								pts[pts_count++] = pty;
							}
                            
                            pt = points[points.length-1];                            
                            pts[pts_count++] = (my_offset_x + pt.x() * scale);
                            pts[pts_count++] = (my_offset_y + pt.y() * scale);
                            
						    // Highlighter curves are half-transparent green 8 px strokes, and
						    // plain curves are opaque black 1 px lines. Neither width follows the
						    // zoom.
						    if(item.itemType() == kWBNiteCurveItem)
						    {
								mPaint.setColor(Color.argb(128, 0, 0xFF, 0));
								mPaint.setStrokeWidth(8);
							    mPaint.setAntiAlias(true);
						    } else {
						        mPaint.setColor(Color.argb(0xFF, 0, 0, 0));
						        mPaint.setStrokeWidth(1);
							    mPaint.setAntiAlias(true);
						    }
						
						    canvas.drawLines(pts, mPaint);
					    }
					} else if(item.itemType() == kWBImageItem) {
						Bitmap bmp = item.getBitmapIfIsImageType();
						if(bmp != null) {
							WBRect rcitem = item.getBounds();
							if (rcitem != null) {
							    ptx = (my_offset_x + rcitem.x() * scale);
							    pty = (my_offset_y + rcitem.y() * scale);                           
							    
								// The whole bitmap is stretched into the scaled item bounds. The
								// destination edges are truncated to ints, so they can shift by
								// less than a pixel.
								Rect mSrcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
								Rect mDestRect = new Rect(
									(int)ptx, (int)pty,    //left, top 
									(int)ptx + (int)(rcitem.width() * scale),  //right, bottom
									(int)pty + (int)(rcitem.height() * scale));
								mPaint.setARGB(0xFF, 0, 0, 0);
								canvas.drawBitmap(bmp, mSrcRect, mDestRect, mPaint);
							}
						}
					}               
				}            
            }
			if (bSave) {
			    canvas.save(Canvas.ALL_SAVE_FLAG);
			    canvas.restore();
			}
        }
    }
}
