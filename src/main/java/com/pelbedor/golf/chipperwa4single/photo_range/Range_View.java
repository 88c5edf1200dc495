/*
 * Shows a range photo scaled to the view and lets the user drag marker points over it, drawn as a
 * yellow dashed polyline with red circles beside a fixed dashed center line. initialize must
 * supply the display size before set_ImageBitmap. That method fits the image with a matrix and
 * converts stored normalized points, or four defaults, into view positions. A press picks the
 * first listed marker under the finger, and each move repositions it and rebuilds the path.
 * get_FairRanges maps the view points back through the saved matrix into fractions of the image
 * size.
 */
package com.pelbedor.golf.chipperwa4single.photo_range;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class Range_View extends ImageView {
	private Context context;
	private Myapp myapp;
	private Util util;
	
	/**
	 * Index into fair_area_pt of the marker being dragged, or -1 when the last press missed every
	 * marker.
	 */
	private int selected_pt = -1;
	private int display_width;
	private int display_height;
	private int img_width;
	private int img_height;
	
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");

	private static final int NONE = 0;
    private static final int MOVE_HIT_POS = 1;
    /**
     * mode becomes MOVE_HIT_POS only when a press lands on a marker; moves are ignored otherwise.
     */
    private int mode = NONE;
	private final Matrix matrix = new Matrix();
	/**
	 * savedMatrix keeps the image-to-view transform from set_ImageBitmap for get_FairRanges to
	 * invert.
	 */
	private final Matrix savedMatrix = new Matrix();
	private final Vector2 start = new Vector2();
    
	private Paint paint = new Paint();
	private Paint fair_paint = new Paint();
	private Paint center_line = new Paint();

    private Paint circle_paint = new Paint();
    
	/**
	 * Marker positions in view pixels; the polyline joins them in list order.
	 */
	private  ArrayList<Vector2> fair_area_pt = new ArrayList<>();
    private  ArrayList<Vector2> fair_ranges;
    private  Path fair_lines = new Path();
	
	public Range_View(Context context) {
		this(context, null);
	}

	public Range_View(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both constructors run initializeViews, so a view inflated from a layout has myapp, util
		// and the paints too.
		if (!isInEditMode()) { initializeViews(context); }
	}

	private void initializeViews(Context context) {
		this.context = context;
		
		setWillNotDraw(false);
		setScaleType(ImageView.ScaleType.MATRIX);
	
		myapp = (Myapp) context.getApplicationContext();
		util = new Util(context);

		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(util.NormalizeCanvasDimension(32));
        
		fair_paint = new Paint();
		fair_paint.setAntiAlias(true);
		fair_paint.setStrokeWidth(util.NormalizeCanvasDimension(4));
		fair_paint.setColor(Color.YELLOW);
		fair_paint.setStyle(Style.STROKE);
		fair_paint.setPathEffect(new DashPathEffect(new float[]{util.NormalizeCanvasDimension(5), util.NormalizeCanvasDimension(4), 
				util.NormalizeCanvasDimension(4)}, 0));	  
		
		center_line = new Paint();
		center_line.setAntiAlias(true);
		center_line.setStrokeWidth(util.NormalizeCanvasDimension(2));
		center_line.setColor(Color.WHITE);
		center_line.setStyle(Style.STROKE);
		center_line.setPathEffect(new DashPathEffect(new float[]{10, 5, 5}, 0));	  
		
		circle_paint = new Paint();
        circle_paint.setAntiAlias(true);
        circle_paint.setColor(Color.RED);
        circle_paint.setStrokeWidth(util.NormalizeCanvasDimension(5));
        circle_paint.setStyle(Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas){
		try{
        	if(this.getDrawable() != null ){
        		super.onDraw(canvas);
        	}     
			     	
	        canvas.drawLine(display_width * 0.2f, display_height * 0.5f, display_width * 0.8f, display_height * 0.5f, center_line);
	      
			if(!fair_lines.isEmpty()) {
		      	canvas.drawPath(fair_lines, fair_paint);
		      	
		      	for(int i=0; i < fair_area_pt.size(); i++) {
			    	canvas.drawCircle(fair_area_pt.get(i).x, fair_area_pt.get(i).y, util.NormalizeCanvasDimension(5), circle_paint);
			    }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scales the bitmap so its longer side matches the display's longer side, centres it, then
	 * places the markers. Example: a 1080x1920 display and a 4000x3000 image give scale 1920/4000
	 * = 0.48. The x offset is 540 - 2000*0.48 = -420 and the y offset is 960 - 1500*0.48 = 240, so
	 * the image is wider than the view. Without a display size the scale is 0.
	 */
	public void set_ImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		try{			
	    	img_width = bm.getWidth();
	    	img_height = bm.getHeight();
	    	
	    	// Only the scale and translate entries are overwritten; the others keep what the
	    	// matrix already held.
	    	float[] values = new float[9];
	        matrix.getValues(values);
	    	
			util.Debug_print(" ");
			util.Debug_print("Range_View set_ImageBitmap: " + myapp.photo_range.id + " " + myapp.photo_range.filepath);
			util.Debug_print("display_size: " + display_width + " " + display_height);
			util.Debug_print("img_size: " + img_width + " " + img_height);
	    	
	    	float scale = (int) Math.max(display_width, display_height) / (float) Math.max(img_width, img_height);
	    	
	    	values[0] = values[4] = scale;
	        values[2] = display_width / 2.0f - (img_width / 2.0f) * values[0];       	   
	        values[5] = display_height / 2.0f - (img_height / 2.0f) * values[4];       	       
	        matrix.setValues(values);
	        
	        setImageMatrix(matrix);
			savedMatrix.set(matrix);
			
			if(myapp.photo_range.fair_ranges != null) {
				util.Debug_print("org_img_size: " + myapp.photo_range.img_size.x + " " + myapp.photo_range.img_size.y + " " + myapp.photo_range.img_size.toString());
				util.Debug_print("myapp.photo_range.fair_ranges: " + myapp.photo_range.fair_ranges.toString());
				
				fair_area_pt = new ArrayList<>();
		    	// Stored points are fractions of the image size, scaled to image pixels and then
		    	// through the matrix. In the example, x = 0.5 gives 0.5*4000*0.48 - 420 = 540, the
		    	// view's centre.
		    	for(int i=0; i < myapp.photo_range.fair_ranges.size(); i++) {
		    		float x = (myapp.photo_range.fair_ranges.get(i).x * img_width) * values[0] + values[2];						
	                float y = (myapp.photo_range.fair_ranges.get(i).y * img_height) * values[4] + values[5];
	                fair_area_pt.add(new Vector2(x , y));
	    		}	   
			
			}else{
				util.Debug_print("myapp.photo_range.fair_ranges: null");
				
				// Without stored ranges there are four defaults: the two bottom corners inset 10
				// image pixels, and two points at half height at 30% and 60% of the width.
				fair_area_pt = new ArrayList<>();
		    	float x = (float) 10 * values[0] + values[2];						
                float y = ((float)img_height - 10) * values[4] + values[5];
                fair_area_pt.add(new Vector2(x , y));
                
                x = (((float)img_width * 0.3f)) * values[0] + values[2];						
                y = (((float)img_height * 0.5f)) * values[4] + values[5];
                fair_area_pt.add(new Vector2(x , y));
                
                x = (((float) img_width * 0.6f)) * values[0] + values[2];						
                y = (((float) img_height * 0.5f)) * values[4] + values[5];
                fair_area_pt.add(new Vector2(x , y));
                
                x = ((float) img_width-10) * values[0] + values[2];						
                y = ((float) img_height-10) * values[4] + values[5];
                fair_area_pt.add(new Vector2(x , y));
			}
	    	 // The path must be rebuilt after the list is replaced, or onDraw would keep drawing
	    	 // the old one.
	    	 calculateViewPosition();
			 invalidate();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the open polyline. The first marker starts the path and each later one adds a
	 * segment; an empty list leaves an empty path, which onDraw skips.
	 */
	private void calculateViewPosition(){
		try{
			float[] values = new float[9]; 
	    	savedMatrix.getValues(values);
            
	    	fair_lines = new Path();	    	
	    	for(int i=0; i<fair_area_pt.size(); i++){
				 float x = fair_area_pt.get(i).x;
				 float y = fair_area_pt.get(i).y;
				 
		    	 if(i == 0) fair_lines.moveTo(x, y);
		    	 else fair_lines.lineTo(x, y);
		     }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A press selects a marker, a move drags it and a release ends the drag. Returning true keeps
	 * the view receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_POINTER_DOWN:
	            start.x = event.getX();
	            start.y = event.getY();
	            mode = NONE;
	         
	            if(check_Hit_Position(event)) mode = MOVE_HIT_POS;

	            break;
	            
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	        	mode = NONE;
	            break;
	            
	        case MotionEvent.ACTION_MOVE:
	        	if(mode == MOVE_HIT_POS) move_Hit_Position(event);
				
	            break;
		 }
		 
		invalidate(); 
		return true;
	}

	/**
	 * Markers 1 and 2 share one y: dragging either sets both, so the segment between them stays
	 * horizontal while each keeps its own x. Other markers move freely. An index missing from the
	 * list throws, and the exception is printed and the move skipped.
	 */
	private void move_Hit_Position(MotionEvent event){
		try{
			if(selected_pt == 1 || selected_pt == 2){
				fair_area_pt.get(selected_pt).x = event.getX();
				fair_area_pt.get(selected_pt).y = event.getY();
				
				if(selected_pt == 1)  fair_area_pt.get(selected_pt+1).y = event.getY();	
				else fair_area_pt.get(selected_pt-1).y = event.getY();	
				
			}else{
				fair_area_pt.get(selected_pt).x = event.getX();
				fair_area_pt.get(selected_pt).y = event.getY();
			}
			
	        calculateViewPosition();
	        invalidate();		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tests the touch against a 60-pixel square centred on each marker in list order, so where
	 * squares overlap the lower index wins.
	 */
	private boolean check_Hit_Position(MotionEvent event){
		try{			
			selected_pt = -1;
		
			for(int i=0; i<fair_area_pt.size(); i++){
				RectF rc = new  RectF();
				rc.left = fair_area_pt.get(i).x - 30;
				rc.right = fair_area_pt.get(i).x + 30;
				rc.top = fair_area_pt.get(i).y - 30;
				rc.bottom = fair_area_pt.get(i).y + 30;
				
				if(rc.contains(event.getX(), event.getY())){
					selected_pt = i;
					break;
				}
			}
			
			if(selected_pt == -1) return false;
			else{
				util.Debug_print("check_Hit_Position: " + selected_pt);
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Inverts the mapping from set_ImageBitmap: subtract the saved translation, divide by the
	 * scale, then divide by the image size. In the example, view x 540 gives (540 + 420) / 0.48 =
	 * 2000, and 2000 / 4000 = 0.5. A marker dragged off the image yields a value outside 0 to 1.
	 */
	public ArrayList<Vector2> get_FairRanges(){
		float[] values = new float[9];
        savedMatrix.getValues(values);

    	fair_ranges = new ArrayList<>();
    	
    	for(int i=0; i < fair_area_pt.size(); i++){
    		float x = (fair_area_pt.get(i).x - values[2]) / values[0];						
            float y = (fair_area_pt.get(i).y - values[5]) / values[4];
            fair_ranges.add(new Vector2(x / (float) img_width , y / (float) img_height));
		}
    	
    	return fair_ranges;
	}
	
	/**
	 * Stores the display size used by set_ImageBitmap and onDraw; call it before setting the
	 * bitmap.
	 */
	public void initialize(int width, int height) {
		display_width = width;
		display_height = height;
	}
    
	public void Destroy() {}
}
