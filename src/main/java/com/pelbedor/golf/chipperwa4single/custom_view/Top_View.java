/*
 * A top-down map view of the golf field over an image, on which the player can drag the ball's hit
 * spot or the hole and sees a dashed aim line with distance marks. Image coordinates become screen
 * coordinates through savedMatrix as x * value[0] + value[2] and y * value[4] + value[5], and
 * every drag reverses this. setImageBitmap loads the bitmaps and calls initImgPos, which builds
 * the matrix, the out-of-bounds outline and the hole and touch rectangles. setCurrentPlayer,
 * drawCurrentBall and drawFinishBall move the balls as shots are played, and touch handling pushes
 * the new positions to the app state, the GL renderer and the listener.
 */
package com.pelbedor.golf.chipperwa4single.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Top_View extends ImageView {

	private Myapp myapp;
	private Util util;
	private Context context;
	/**
	 * Prints a distance with at most one decimal, so 12.0 shows as "12" and 12.46 as "12.5".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");

	private Paint paint = new Paint();				// For bitmap draw.
	private Paint ball_paint = new Paint();			// For ball paint.
	private Paint direction_paint = new Paint();		// For direction paint.
	private Paint mark_paint = new Paint();			// For mark paint.
	private Paint circle_paint = new Paint();			// For circle paint.
	private Paint b_box_paint = new Paint();			// For out of boundary box paint.
	private Bitmap hole_bitmap;			// Hole Bitmap Image.
	private final Rect hole_src = new Rect();				// Hole Bitmap Position.
	private final RectF hole_dst = new RectF();				// Hole Image Position.
	/**
	 * Hole position in screen pixels; the flag and target rectangles are centred on it.
	 */
	private Vector2 hole_scrn_pos = new Vector2();
	/**
	 * Half-width of the flag in pixels; the rectangle's half-height is this times flag_ratio.
	 */
	private float flag_size;			// Flag Bitmap size.
	private float flag_ratio;			// Flag Bitmap ratio.

	private Bitmap[] ball_bmp;			// Ball Bitmap Image.
	private Rect[] ball_src;			// Ball Bitmap Src.
	private RectF[] ball_dst;			// Ball Bitmap Dst.
	/**
	 * Ball position in image coordinates, used to place the touch handle when the view is
	 * recomputed.
	 */
	private Vector2 ball_src_pt = new Vector2();	// Ball Bitmap Src Position.
	/**
	 * Same ball position in screen pixels, set while dragging or after a finished par-3 ball.
	 */
	private Vector2 ball_dst_pt = new Vector2();	// Ball Bitmap Dst Position.
	private float ball_size;			// Ball Bitmap Size.
	private Ball_Pos ball_pos;

	private final Rect touch_src = new Rect();				// Touch Bitmap Position.
	private final RectF touch_dst = new RectF();				// Touch Image Position.
	private float touch_size;			// Touch Bitmap Size.
	/**
	 * True while a shot is being drawn; onDraw then shows the flight path instead of the aim
	 * guide.
	 */
	private boolean isFlying = false;

	private Bitmap target_bitmap;		// Target Bitmap Image.
	private final Rect target_src = new Rect();				// Target Bitmap Position.
	private final RectF target_dst = new RectF();				// Target Image Position.
	private Bitmap touch_bitmap;		// Touch Bitmap Image.
	private Bitmap gree_height;
	private Path baseline = new Path(); // Path of ball flight.
	private boolean show_target_line = false;
	private float cam_angle;
	/**
	 * End of the aim line in screen pixels, computed by setTargetGuide.
	 */
	private Vector2 g_target_dst = new Vector2();	// Guide Target dest.
	/**
	 * Hit point in image coordinates; distances, angles and the aim guide are measured from here.
	 */
	private Vector2 cur_hit_pt = new Vector2();	// Ball position on the image.
	private Vector2 nearpin_center;
	private ArrayList<Float> nearpin_radius;
	private ArrayList<Vector2> bingo_center;
	/**
	 * Screen offsets of each bingo circle from the entry at index 4, so the circles can follow a
	 * dragged hole.
	 */
	private ArrayList<Vector2> bingo_diff;
	private ArrayList<Float> bingo_radius;
	/**
	 * These three lists run in parallel: mark centre in screen pixels, its label value, and the
	 * label's position.
	 */
	private ArrayList<Vector2> distance_mark = new ArrayList<>();
	private ArrayList<String> mark_distance = new ArrayList<>();
	private ArrayList<Vector2> distance_text_pt = new ArrayList<>();

	/**
	 * Drag state, chosen on touch down and used by move and up events; NONE means touches only
	 * redraw.
	 */
	private int mode = NONE;
	private static final int NONE = 0;
	private static final int MOVE_HIT_POS = 1;
	private static final int MOVE_HOLE_POS = 2;
	private final Matrix matrix = new Matrix();
	/**
	 * Copy of the image matrix that every coordinate conversion in this class reads.
	 */
	private final Matrix savedMatrix = new Matrix();
	private final Vector2 start = new Vector2();
	private Top_ViewListner mListner;
	private GLES20SurfaceView mRenderer;
	private TextView distance_tv;			// Distance Text View.
	private boolean move_hit_pos = true;	// Can user move hit position.
	private int cur_player = 0;

	/**
	 * Corners of the visible field area in image coordinates, the first repeated last to close the
	 * outline.
	 */
	private ArrayList<Vector2> ob_area_pt = new ArrayList<>();
	private Path ob_lines = new Path();

	public Top_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skips setup in the layout editor, which has no Myapp application to cast to.
		if(!isInEditMode()) {
			initializeViews(context);
		}
	}

	/**
	 * Recycles every bitmap this view decoded and nulls the fields; call it only when the view
	 * will not draw again.
	 */
	public void Destroy(){
		try{
			if(hole_bitmap != null) {hole_bitmap.recycle(); hole_bitmap = null;}
			if(ball_bmp != null) {
				// Per-player ball bitmaps are separate decodes, so each one is recycled.
				for (int i = 0; i < ball_bmp.length; i++) {
					if(ball_bmp[i] != null) {ball_bmp[i].recycle(); ball_bmp[i] = null;}
				}
			}

			if(touch_bitmap != null) {touch_bitmap.recycle(); touch_bitmap = null;}
			if(target_bitmap != null) {target_bitmap.recycle(); target_bitmap = null;}
			if(gree_height != null) {gree_height.recycle(); gree_height = null;}
		}catch (Exception e){e.printStackTrace();}

	}

	/**
	 * Callbacks to the host when a hole drag is committed and when the green is tapped without
	 * dragging.
	 */
	public interface Top_ViewListner {
		void set_Hole_Position();
		void reset_GreenGrid();
	}

	public void setOnTop_ViewListner(Top_ViewListner listner) {
		this.mListner = listner;
	}

	public Top_View(Context context) {
		this(context, null);
	}

	// Initialize components
	private void initializeViews(Context context) {
		this.context = context;
		setWillNotDraw(false);
		// MATRIX scale type makes the view draw the image with the matrix that initImgPos sets.
		setScaleType(ScaleType.MATRIX);
		myapp = (Myapp) context.getApplicationContext();
		util = new Util(context);
		ball_pos = new Ball_Pos(context);

		paint = new Paint();
		paint.setAntiAlias(true);			// Anti aliasing on.
		paint.setFilterBitmap(true);
		paint.setColor(0xFFFFFFFF);
		// Sizes pass through NormalizeCanvasDimension so that strokes and text scale with the
		// screen.
		paint.setTextSize(util.NormalizeCanvasDimension(32));

		ball_paint = new Paint();
		ball_paint.setAntiAlias(true);		// Anti aliasing on.
		ball_paint.setStrokeWidth(util.NormalizeCanvasDimension(4));
		ball_paint.setColor(0xFFFFFFFF);	// Ball paint color white.
		ball_paint.setStyle(Paint.Style.STROKE);	// Paint Sytle Stroke.
		// Dash of 5 on, 4 off, then 4, repeating, for the ball's flight path.
		ball_paint.setPathEffect(new DashPathEffect(new float[]{util.NormalizeCanvasDimension(5), util.NormalizeCanvasDimension(4), util.NormalizeCanvasDimension(4) }, 0));

		b_box_paint = new Paint();
		b_box_paint.setAntiAlias(true);		// Anti aliasing on.
		b_box_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
		b_box_paint.setColor(0xFFFFFFFF);	// Box paint color white.
		b_box_paint.setStyle(Paint.Style.STROKE);	// Paint Sytle Stroke.
		b_box_paint.setPathEffect(new DashPathEffect(new float[]{util.NormalizeCanvasDimension(5), util.NormalizeCanvasDimension(4), util.NormalizeCanvasDimension(4) }, 0));

		direction_paint = new Paint();
		direction_paint.setAntiAlias(true);			// Anti aliasing on.
		direction_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
		direction_paint.setColor(0xFFFFFF00);		// Direction paint color yellow.
		direction_paint.setStyle(Paint.Style.STROKE);	// Paint Sytle Stroke.
		// Equal 10-on, 10-off dashes for the yellow aim line.
		direction_paint.setPathEffect(new DashPathEffect(new float[]{util.NormalizeCanvasDimension(10), util.NormalizeCanvasDimension(10), 0 }, 0));

		mark_paint = new Paint();
		mark_paint.setAntiAlias(true);			// Anti aliasing on.
		mark_paint.setColor(0xFFFFFFFF);		// Mark paint color white.
		mark_paint.setTextSize(util.NormalizeCanvasDimension(26));
		// Centred text, so distance labels sit centred on their computed points.
		mark_paint.setTextAlign(Paint.Align.CENTER);

		circle_paint = new Paint();
		circle_paint.setAntiAlias(true);			// Anti aliasing on.
		circle_paint.setColor(0xFFFFFF00);		// Circle paint color.
		circle_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
		circle_paint.setStyle(Paint.Style.STROKE);
	}

	// (non-Javadoc)
	// @see android.view.View#onDraw(android.graphics.Canvas)
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Draws nothing until the app holds the top image.
			if(myapp.top_bitmap == null) {
				return;
			}
			if(getDrawable() != null) {
				super.onDraw(canvas);
				// Plot Height Image.
				if(gree_height != null) {canvas.drawBitmap(gree_height, savedMatrix, paint);}

				// Plot Out of boundary area.
				if(!myapp.hit_area.equals("Green")) {canvas.drawPath(ob_lines, b_box_paint);}
				// Plot Hole Bitmap Image.
				if(myapp.sel_course == -1) {
					canvas.drawBitmap(target_bitmap, target_src, target_dst, paint);
				} else {
					canvas.drawBitmap(hole_bitmap, hole_src, hole_dst, paint);
				}

				// Ball flight path or target guide.
					if (isFlying == true) {
						canvas.drawPath(baseline, ball_paint);
					} else if (show_target_line == true) {
						// Each distance mark is a small dot plus a label, with "m" or "y" added by
						// unit.
						for (int i = 0; i < distance_mark.size(); i++) {
							// Plot Circle Image.
							canvas.drawCircle(distance_mark.get(i).x, distance_mark.get(i).y, util.NormalizeCanvasDimension(5), mark_paint);
							canvas.drawText(myapp.use_meter_unit == true ? (mark_distance.get(i) + "m") : (mark_distance.get(i) + "y"), distance_text_pt.get(i).x, distance_text_pt.get(i).y, mark_paint);
						}
						// The aim line starts at the centre of the current player's ball.
						canvas.drawLine(ball_dst[cur_player].centerX(), ball_dst[cur_player].centerY(), g_target_dst.x, g_target_dst.y, direction_paint);
					}

				// Game 0 draws concentric near-pin rings around one centre, game 1 draws
				// separately centred bingo circles.
				if (myapp.selected_game == 0) {
					// Plot Circle Image.
					if(nearpin_radius != null) {
						for (int i=0 ; i < nearpin_radius.size(); i++) {
							canvas.drawCircle(nearpin_center.x, nearpin_center.y, nearpin_radius.get(i), circle_paint);
						}
					}
				} else if (myapp.selected_game == 1) {
					if(bingo_center != null) {
						for (int i=0 ; i < bingo_center.size(); i++) {
							canvas.drawCircle(bingo_center.get(i).x, bingo_center.get(i).y, bingo_radius.get(i),circle_paint);
						}
					}
				}

				// Plot Ball Bitmap Image.
				if(myapp.golf_mode != myapp.FUN_GAME_MODE) {
					for (int i = 0; i < myapp.player.size(); i++) {
						// The bitmap is picked by player ID while the rectangles are picked by
						// list index, so each ID must be below the player count the arrays were
						// sized with.
						canvas.drawBitmap(ball_bmp[myapp.player.get(i).ID], ball_src[i], ball_dst[i], paint);
					}
				}

				// Plot Touch Bitmap Image.
				if ( myapp.sm_t800 == true ) {
					// The drag handle is shown only before the first shot of the current player,
					// while no ball is flying, and only when hit moving is allowed.
					if ((isFlying == false) && (myapp.player.get(cur_player).shot == 0) && (move_hit_pos == true)) {
						canvas.drawBitmap(touch_bitmap, touch_src, touch_dst, paint);
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	public void setImageBitmap(String comment, final Bitmap bmp, GLES20SurfaceView mRenderer, TextView tv) {
		// Set the drawable first, because initImgPos returns early while getDrawable is null.
		super.setImageBitmap(bmp);
		this.mRenderer = mRenderer;
		this.distance_tv = tv;
		try {
			util.printnowWhere(comment + "_" + "Top_View" + ": " + bmp.getWidth() + " " + bmp.getHeight() + " " + myapp.course_folder);
			// Green Height Image.
			if(!myapp.course_folder.equals("course")) {
				String filename = myapp.golf_course + File.separator + myapp.golf_course + "_green_color.png";
				gree_height = util.getBitmapFromAssets(context, myapp.course_folder + File.separator + filename);
			} else {
				move_hit_pos = false;
				gree_height = null;
			}

			// Initial aim angle from the hit point toward the hole, in the same degree convention
			// setTargetGuide uses with cos and sin.
			cam_angle = util.getAngle(myapp.hit_pt, myapp.hole_pt);

			hole_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.golf_flag);
			hole_src.set(0, 0, hole_bitmap.getWidth(), hole_bitmap.getHeight());
			// Height over width of the flag bitmap, so the flag keeps its shape when it is scaled.
			flag_ratio = (float) hole_bitmap.getHeight() / hole_bitmap.getWidth();

			// One ball bitmap and rectangle pair per player; the rectangles start empty, so the
			// balls are not seen until they are placed.
			ball_bmp = new Bitmap[myapp.player.size()];
			ball_src = new Rect[myapp.player.size()];
			ball_dst = new RectF[myapp.player.size()];
			// Get Ball Image
			for (int i = 0; i < myapp.player.size(); i++) {
				ball_bmp[i] = BitmapFactory.decodeResource(getResources(), R.drawable.ball_01);
				ball_src[i] = new Rect(0, 0, ball_bmp[i].getWidth(), ball_bmp[i].getHeight());
				ball_dst[i] = new RectF(0, 0, 0, 0);
			}
			util.Debug_print("setImageBitmap: myapp.player.size() " + myapp.player.size());

			// Shares the app's hit point object, not a copy.
			ball_src_pt = myapp.hit_pt;
			if(myapp.sel_course == -1){
				touch_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.up_down);
				touch_src.set(0,0,touch_bitmap.getWidth(),touch_bitmap.getHeight());
			}else{
				touch_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touch_move);
				touch_src.set(0,0,touch_bitmap.getWidth(),touch_bitmap.getHeight());
			}
			// The ball's half-size is 2% of the bitmap width, normalised; the touch handle's
			// half-size is that times the normalised value of 20.
			ball_size = util.NormalizeCanvasDimension(ball_bmp[0].getWidth() * .02f);
			touch_size = ball_size * util.NormalizeCanvasDimension(20);
			if(myapp.sel_course == -1){
				target_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.target2);
				target_src.set(0,0, target_bitmap.getWidth(), target_bitmap.getHeight());
			}

			initImgPos(true);
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Fits the field rectangle into the view, centres it, and rebuilds the derived screen
	 * positions; update_ob_area also recomputes the out-of-bounds outline.
	 */
	public void initImgPos(boolean update_ob_area) {
		if(getDrawable() == null) {return;}
		try {
			float []matrixValues = new float[9];
			// Starts from the current matrix values so that only scale and translation are
			// replaced below.
			matrix.getValues(matrixValues);

			float defim_size = Math.max(myapp.top_width, myapp.top_height);
			if(myapp.sel_course == -1){
				defim_size = myapp.top_height;
			}
			// Example: view 1080x720, field 200x150 gives ratio 1080/200 = 5.4, or 720/200 = 3.6
			// when sel_course is -1, which fits the height only.
			float ratio = defim_size / Math.max(myapp.field_rect.get_field_Rect().width(), myapp.field_rect.get_field_Rect().height());
			matrixValues[Matrix.MSCALE_X] = ratio;
			matrixValues[Matrix.MSCALE_Y] = ratio;
			// Puts the field centre at the view centre: with ratio 5.4 and centre x 100, trans x =
			// 540 - 540 = 0.
			matrixValues[Matrix.MTRANS_X] = myapp.top_width / 2.0f - myapp.field_rect.get_field_Rect().centerX() * ratio;
			matrixValues[Matrix.MTRANS_Y] = myapp.top_height / 2.0f - myapp.field_rect.get_field_Rect().centerY() * ratio;

			matrix.setValues(matrixValues);
			setImageMatrix(matrix);
			// Later conversions read savedMatrix, so it must be updated along with the view
			// matrix.
			savedMatrix.set(matrix);

			if(update_ob_area) {
				set_outofBounding_Area(matrixValues);
			}
			calculateViewPosition();
			invalidate();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Maps the four view corners back to image coordinates to get the visible field area, in both
	 * image and graphic coordinates.
	 */
	private void set_outofBounding_Area(float []matrixValues) {
		try {
			ob_area_pt = new ArrayList<>();
			// Replaces the app's outline list, so the app and this view hold matching corners.
			myapp.ob_area_pos = new ArrayList<>();
			float dx = 0, dy = 0;
			// Inverse of the matrix: image x = (screen x - trans) / scale, so with trans -100 and
			// scale 2 the left edge is image x 50.
			dx = (0 - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			dy = (0 - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			// Left and top edges are floored at 0 so the outline never starts before the image
			// origin.
			if(dx < 0) {dx = 0;} if(dy < 0) {dy = 0;}
			ob_area_pt.add(new Vector2(dx, dy));
			myapp.ob_area_pos.add(new Vector3(util.ImagePt2GraphicPos(new Vector2(dx, dy))));

			dx = (myapp.top_width - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			dy = (0 - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			// Right edges are capped at x 256; y is only floored at 0, so the bottom edge may go
			// beyond the image.
			if(dx > 256) {dx = 256;} if(dy < 0) {dy = 0;}
			ob_area_pt.add(new Vector2(dx, dy));
			myapp.ob_area_pos.add(new Vector3(util.ImagePt2GraphicPos(new Vector2(dx, dy))));

			dx = (myapp.top_width - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			dy = (myapp.top_height - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			if(dx > 256) {dx = 256;} if(dy <0) {dy = 0;}
			ob_area_pt.add(new Vector2(dx, dy));
			myapp.ob_area_pos.add(new Vector3(util.ImagePt2GraphicPos(new Vector2(dx, dy))));

			dx = (0 - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			dy = (myapp.top_height - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			if(dx < 0) {dx = 0;} if(dy <0) {dy = 0;}
			ob_area_pt.add(new Vector2(dx, dy));
			myapp.ob_area_pos.add(new Vector3(util.ImagePt2GraphicPos(new Vector2(dx, dy))));

			// Repeats the first corner so that the path drawn from these points closes.
			dx = (0 - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
			dy = (0 - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
			if(dx < 0) {dx = 0;} if(dy <0) {dy = 0;}
			ob_area_pt.add(new Vector2(dx, dy));
			myapp.ob_area_pos.add(new Vector3(util.ImagePt2GraphicPos(new Vector2(dx, dy))));
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Rebuilds the screen positions of the hole, touch handle, target and out-of-bounds path from
	 * savedMatrix.
	 */
	private void calculateViewPosition() {
		try {
			float []value = new float[9];
			savedMatrix.getValues(value);

			hole_scrn_pos = new Vector2(util.getHoldePt().x * value[0] + value[2], util.getHoldePt().y * value[4] + value[5]);
			// Hole Position
			if(myapp.position.image.green_rect != null) flag_size = myapp.position.image.green_rect.width() * 0.2f;
			// Example: flag_size 30 and flag_ratio 1.5 give a rectangle 60 wide and 90 tall,
			// centred on the hole.
			hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);

			// Touch Position
			touch_dst.set(ball_src_pt.x * value[0] + value[2] - touch_size, ball_src_pt.y * value[4] + value[5] - touch_size,
					ball_src_pt.x * value[0] + value[2] + touch_size, ball_src_pt.y * value[4] + value[5] + touch_size);

			// Must follow the hole position update above, since the target rectangle is centred on
			// hole_scrn_pos.
			set_Target_Size();

			// A new path each time, so older outlines are not kept.
			ob_lines = new Path();
			for (int i = 0; i < ob_area_pt.size(); i++) {
				float poi_x = ob_area_pt.get(i).x * value[0] + value[2];
				float poi_y = ob_area_pt.get(i).y * value[4] + value[5];
				if(i == 0) {
					ob_lines.moveTo(poi_x, poi_y);
				} else {
					ob_lines.lineTo(poi_x, poi_y);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Sizes the target rectangle around the hole: in the "course" folder its half-size is 2.5
	 * distance units, or 10 for the approach course, both times dist_scale; elsewhere it is a
	 * fixed 20 pixels.
	 */
	private void set_Target_Size() {
		try {
			if(myapp.course_folder.equals("course")) {
				float width = 2.5f;
				if(myapp.golf_course.equals("course_03_approach")) {
					width = 10;
				}
				// Hole Position
				target_dst.set(hole_scrn_pos.x - myapp.dist_scale * width, hole_scrn_pos.y - myapp.dist_scale * width,
						hole_scrn_pos.x + myapp.dist_scale * width, hole_scrn_pos.y + myapp.dist_scale * width);
			}else {
				target_dst.set(hole_scrn_pos.x - 20, hole_scrn_pos.y - 20, hole_scrn_pos.x + 20, hole_scrn_pos.y + 20);
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking the action lets secondary-pointer events fall into the same cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			start.x = event.getX();
			start.y = event.getY();

			// Dragging is possible only before the current player's first shot; otherwise mode
			// stays NONE and the touch only redraws.
			mode = NONE;
			if(myapp.player.get(cur_player).shot == 0){
				if(myapp.sel_course == -1){
					// With sel_course -1 only the hole can be dragged, and the renderer is told a
					// target move is in progress.
					if (check_Hole_Position(event) == true) {
						mRenderer.moving_target = true;
						mode = MOVE_HOLE_POS;
					}
				} else {
					if(myapp.sm_t800 == true) {
						// The hit spot is tested before the hole, so where both overlap the ball
						// wins.
						if (check_Hit_Position(event) == true) {
							mode = MOVE_HIT_POS;
						} else if (check_Hole_Position(event) == true) {
							mRenderer.moving_target = true;
							mode = MOVE_HOLE_POS;
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the finger commits the drag: the hole through set_Hole_Position, the hit
			// spot through set_Hit_Position.
			if (mode != NONE) {
				if(myapp.sel_course == -1){
					if (mode == MOVE_HOLE_POS) {
						set_Hole_Position();
					}
					mRenderer.moving_target = false;
				}else {
					if (mode == MOVE_HIT_POS) { set_Hit_Position();}
					if (mode == MOVE_HOLE_POS) { set_Hole_Position();}
					mRenderer.moving_target = false;
				}
			}else {
				// A tap with no drag on the green asks the listener to reset the green grid, so
				// the listener must already be set.
				if(myapp.player.get(cur_player).hit_area.equals("Green")) {
					if(myapp.sel_course != -1) {
						mListner.reset_GreenGrid();
					}
				}
			}

			mode = NONE;
			break;

		// A second finger lifting cancels the drag without committing it.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			if(myapp.sel_course == -1) {
				if (mode == MOVE_HOLE_POS) {move_Hole_Position(event);}
			}
			else {
				if (mode == MOVE_HIT_POS) { move_Hit_Position(event);}
				if (mode == MOVE_HOLE_POS) { move_Hole_Position(event);}
			}
			break;
		}
		invalidate();
		// Always consumes the event so the view keeps getting the whole gesture.
		return true;
	}

	private boolean check_Hit_Position(MotionEvent event) {
		float margin = 20;
		RectF ball_area = new RectF();
		// Hit testing uses the current player's ball rect, grown by 20 pixels on every side.
		ball_area.left = ball_dst[cur_player].left - margin;
		ball_area.top = ball_dst[cur_player].top - margin;
		ball_area.right = ball_dst[cur_player].right + margin;
		ball_area.bottom = ball_dst[cur_player].bottom + margin;

		return ball_area.contains(event.getX(), event.getY());
	}

	private boolean check_Hole_Position(MotionEvent event) {
		// In the "course" folder the target rectangle is the hit box, elsewhere the flag
		// rectangle.
		if(myapp.course_folder.equals("course")) {
			return target_dst.contains(event.getX(), event.getY());
		}else {
			return hole_dst.contains(event.getX(), event.getY());
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void move_Hit_Position(MotionEvent event) {
		try {
			float boundary = 10;
			if (event.getX() < 0) {return;}						// Can't go left.
			// Touches within 10 pixels of the right or bottom edge are ignored; the top edge is
			// not tested.
			if (event.getX() > myapp.top_width - boundary) {return;}
			if(event.getY() > myapp.top_height - boundary) {return;}

			float []value = new float[9];
			savedMatrix.getValues(value);
			float new_x = (event.getX() - value[2]) / value[0];
			float new_y = (event.getY() - value[5]) / value[4];
			// Distance to the hole in metres, image distance over dist_scale: 80 image units at
			// scale 4 give 20.
			float distance = util.getDistance(new Vector2(new_x, new_y), util.getHoldePt()) / myapp.dist_scale;
			if (distance <= 1) return;

			// Check green or fairway
			Vector3 pt = util.ImagePt2GraphicPos(new Vector2(new_x, new_y));
			// The ground lookup gives both the terrain height and the area name for the point.
			Ball_Info ball_info = ball_pos.get_GroundHeight(pt, myapp.cur_pos.y,"move_Hit_Position");
			pt.y = ball_info.height;

			String cur_area = ball_info.area;
			// Practice mode 0 keeps the ball on the green; any other mode keeps it off the green.
			if(myapp.practice_mode == 0) {
				if(!cur_area.equals("Green")) return;
			}else {
				if(cur_area.equals("Green")) return;
			}

			// Reach from the hole is under 31 units, or under 120 when sm_t800 is set.
			float max_distance = 31;
			if(myapp.sm_t800) {
				max_distance = 120;
			}
			if(distance < max_distance ) {
				cur_hit_pt = new Vector2(new_x, new_y);
				// Set current camera angle and distance.
				set_camAngle_Distance();
				// Ball Bitmap Image set to touch position.
				ball_dst_pt = new Vector2(event.getX(), event.getY());

				ball_src_pt = cur_hit_pt;
				touch_dst.set(ball_dst_pt.x - touch_size, ball_dst_pt.y - touch_size,
						ball_dst_pt.x + touch_size, ball_dst_pt.y + touch_size);

				// Ball os set to hit position.
				for (int i = 0; i < myapp.player.size(); i++) {
					ball_dst[i].set(ball_dst_pt.x - ball_size, ball_dst_pt.y - ball_size,
							ball_dst_pt.x + ball_size, ball_dst_pt.y + ball_size);
				}

				distance = util.getDistance(cur_hit_pt, util.getHoldePt()) / myapp.dist_scale;

				if(myapp.use_meter_unit) {
					distance_tv.setText(fmt_1.format(distance) + "m");
				} else {
					distance_tv.setText(fmt_1.format(util.meter2yard(distance)) + "y");
				}

				// The renderer gets the 3D point, with height from the ground lookup.
				mRenderer.move_Hit_Position(pt);
				setTargetGuide();
				// Tells the app that the start position was changed.
				myapp.change_position = true;
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/* Move Hole Position */
	@SuppressLint("SetTextI18n")
	private void move_Hole_Position(MotionEvent event) {
		try {
			if(event.getY() > myapp.top_height - 10) {return;}
			float []value = new float[9];
			savedMatrix.getValues(value);

			float x = (event.getX() - value[2]) / value[0];
			float y = (event.getY() - value[5]) / value[4];
			// Set hole position and angle.
			if(myapp.course_folder.equals("course")) {
				// Distance is measured straight up the image from the hit point, in metres.
				float distance = (myapp.hit_pt.y - y)/ myapp.dist_scale;
				float min_dis = 1;
				// The lower limit is 1 for putting, 10 for other hit modes, or 5 with sm_t800; the
				// upper limit is always 30.
				if(!myapp.hit_mode.equals("Putting")) {
					min_dis = 10;
					if(myapp.sm_t800) {
						min_dis = 5;
					}
				}
				// Example: dist_scale 4, hit y 500, touch y 300 gives distance 50, so y is clamped
				// to 500 - 120 = 380 and distance becomes 30.
				if(distance > 30) {y = (float) (myapp.hit_pt.y - 30 * myapp.dist_scale);}
				if(distance < min_dis) {y = (float) (myapp.hit_pt.y - min_dis * myapp.dist_scale);}
				myapp.distance = (myapp.hit_pt.y - y) / myapp.dist_scale;
				if(myapp.use_photo_range == true) {
					// With photo range on, the hole is placed straight ahead at -distance on the z
					// axis.
					myapp.hole2_pos = new Vector3(0, 0, -myapp.distance);
				}
				myapp.hole2_pt.y = y;

				// Only the y of the hole moves on screen; x keeps its last value.
				hole_scrn_pos.y = y * value[4] + value[5];
				hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);
				set_Target_Size();

				if (myapp.use_meter_unit) {
					distance_tv.setText(fmt_1.format(myapp.distance) + "m");
				} else {
					distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
				}
				mRenderer.set_HoleDistance(myapp.distance);
				setTargetGuide();
			}else {
				// Both hole fields are updated so the distance and angle code that reads the hole
				// sees the new spot.
				myapp.hole2_pt.x = x;
				myapp.hole_pt.x = x;
				myapp.hole2_pt.y = y;
				myapp.hole_pt.y = y;
				hole_scrn_pos.x = event.getX();
				hole_scrn_pos.y = event.getY();
				hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);
				set_Target_Size();
				Vector2 curPos = new Vector2(x, y);
				Vector3 pt = util.ImagePt2GraphicPos(curPos);
				// Check height of image.
				pt.y = ball_pos.get_GroundHeight(pt, util.getHoldePos().y, "move_Hole_Position").height;
				if (bingo_center != null) {
					// Each circle keeps its offset from the reference circle, so the group follows
					// the finger.
					for(int i=0; i < bingo_center.size(); i++) {
						bingo_center.get(i).x = event.getX() + bingo_diff.get(i).x;
						bingo_center.get(i).y = event.getY() + bingo_diff.get(i).y;
					}
				}

				// In free mode the distance is measured from the hit point to the new hole in any
				// direction, not only along y.
				myapp.distance = util.getDistance(cur_hit_pt, util.getHoldePt()) / myapp.dist_scale;
				if (myapp.use_meter_unit) {distance_tv.setText(fmt_1.format(myapp.distance) + "m");} else {distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");}
				mRenderer.move_Hole_Position(pt);
				// The aim angle is recomputed toward the new hole before the guide is rebuilt.
				set_camAngle_Distance();
				setTargetGuide();
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@SuppressLint("SetTextI18n")
	public void set_Safty_distance(float safty_distance) {
		try {
			float []value = new float[9];
			savedMatrix.getValues(value);

			float y = (float) (myapp.hit_pt.y - safty_distance * myapp.dist_scale);
			// Set hole position and angle.
			myapp.distance = (myapp.hit_pt.y - y)/ myapp.dist_scale;
			myapp.hole2_pt.y = y;

			hole_scrn_pos.y = y * value[4] + value[5];
			hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);
			set_Target_Size();

			if (myapp.use_meter_unit) {
				distance_tv.setText(fmt_1.format(myapp.distance) + "m");
			} else {
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
			}
			util.Debug_print("set_Safty_distance: 30 " + myapp.distance);
			mRenderer.set_HoleDistance(myapp.distance);
			setTargetGuide();
		} catch (Exception e) {e.printStackTrace();}
	}

	private void set_Hit_Position() {
		try {
			clear_User_Hits();
			cam_angle = util.getAngle(cur_hit_pt, util.getHoldePt());
			mRenderer.set_Hit_Posistion(cur_hit_pt, new Vector3(util.ImagePt2GraphicPos(cur_hit_pt)));
		} catch (Exception e) {e.printStackTrace();}
	}

	private void set_Hole_Position() {
		try {
			// Save hole position.
			if(myapp.distance < 1) {myapp.distance = 1;}
			if(myapp.sel_course == -1){
				// With sel_course -1 the hole snaps to a whole distance: 12.6 becomes 13.
				set_Safty_distance(Math.round(myapp.distance));
			}
			clear_User_Hits();
			// The listener is called after the local update, so it sees the final distance.
			mListner.set_Hole_Position();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Only redraws the view.
	 */
	public void clear_User_Hits() {
		try {
			invalidate();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Adds one point of a ball in flight to the path and moves that player's ball there;
	 * setCurrentPlayer must first start the path at the ball.
	 */
	public synchronized void drawCurrentBall(int ID, Vector2 screen_pt) {
		try {
			// Switches onDraw from the aim guide to the flight path.
			isFlying = true;
			show_target_line = false;
			float new_x = 0, new_y = 0;
			float []value = new float[9];
			savedMatrix.getValues(value);
			new_x = screen_pt.x * value[0] + value[2];
			new_y = screen_pt.y * value[4] + value[5];
			// Draw line.
			baseline.lineTo(new_x,  new_y);						// Add Line to Path.
			if(screen_pt.y < 0) {screen_pt.y = 0;}
			screen_pt.y = screen_pt.y * .0005f;
			// The ball rectangle is the screen point padded by ball_size on each side.
			ball_dst[ID].set(new_x - ball_size, new_y - ball_size, new_x + ball_size, new_y + ball_size);
			invalidate();
		} catch (Exception e) {e.printStackTrace();}
	}

	// Draw Finish Ball.
	public void drawFinishBall(Vector2 ball_pt2) {
		try {
			isFlying = false;
			float []value = new float[9];
			savedMatrix.getValues(value);

			if(myapp.par3_mode) {
				// Change src pt to dst pt.
				ball_src_pt = ball_pt2;
				float x = ball_pt2.x * value[0] + value[2];
				float y = ball_pt2.y * value[4] + value[5];
				ball_dst_pt = new Vector2(x, y);
				calculateViewPosition();
			}
		} catch (Exception e) {e.printStackTrace();}

		invalidate();
	}

	/**
	 * Sets the aim angle in degrees and redraws the guide without moving ball or hole.
	 */
	public void moveRotate(float angle) {
		try {
			cam_angle = angle;
			setTargetGuide();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Builds the aim line from the hit point along cam_angle, as long as the distance to the hole,
	 * with labelled marks along it.
	 */
	public void setTargetGuide() {
		try {
			show_target_line = true;
			isFlying = false;

			float []value = new float[9];
			savedMatrix.getValues(value);

			// Calculate distance.
			float distance = util.getDistance(cur_hit_pt, util.getHoldePt());

			// Get destination position of guide line.
			Vector2 g_dst = new Vector2();
			g_dst.x = (float) (cur_hit_pt.x + distance * Math.cos(Math.toRadians(cam_angle)));
			g_dst.y = (float) (cur_hit_pt.y + distance * Math.sin(Math.toRadians(cam_angle)));

			g_target_dst = new Vector2(g_dst.x * value[0] + value[2], g_dst.y * value[4] + value[5]);

			// Mark spacing: 10 units up to 80 m, 20 up to 160 m, then 50.
			int increase = 10;
			if( (distance / myapp.dist_scale) > 160) {
				increase = 50;
			}else if( (distance / myapp.dist_scale) > 80) {
				increase = 20;
			}

			float markPos = increase * myapp.dist_scale;
			if(!myapp.use_meter_unit) {
				// In yards the mark steps are converted to metres so they fall at whole yard
				// values.
				markPos = util.yard2meter(increase * myapp.dist_scale);
			}

			int count = 1;
			distance_mark = new ArrayList<>();
			mark_distance = new ArrayList<>();
			distance_text_pt = new ArrayList<>();

			float mark_sin = (float) Math.sin(Math.toRadians(cam_angle));
			float mark_cos = (float) Math.cos(Math.toRadians(cam_angle));
			float mark_sin_90 = (float) Math.sin(Math.toRadians(cam_angle + 90));
			float mark_cos_90 = (float) Math.cos(Math.toRadians(cam_angle + 90));
			// Marks are added while the hole is strictly beyond them. Example: scale 2, distance
			// 100 image units (50 m) gives spacing 10, marks at 20, 40, 60 and 80 labelled 10 to
			// 40; 100 is not beyond 100, so there is no mark at the hole.
			while(distance > markPos) {
				g_dst.x = (float) (markPos * mark_cos + cur_hit_pt.x);
				g_dst.y = (float) (markPos * mark_sin + cur_hit_pt.y);
				distance_mark.add(new Vector2(g_dst.x * value[0] + value[2], g_dst.y * value[4] + value[5]));
				mark_distance.add(String.valueOf(count * increase));
				// Labels sit 20 image units to the side of the line, at cam_angle + 90 degrees.
				distance_text_pt.add(new Vector2((g_dst.x + 20 * mark_cos_90) * value[0] + value[2],
						(g_dst.y + 20 * mark_sin_90) * value[4] + value[5]));
				count++;
				markPos =  count * increase * myapp.dist_scale;
				if(!myapp.use_meter_unit) {
					markPos = util.yard2meter( count * increase * myapp.dist_scale);
				}
			}

			invalidate();
		}catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Moves the hole marker to the given image point and rebuilds the target and guide.
	 */
	public void resetDistance(Vector2 camPt) {
		try {
			float []value = new float[9];
			savedMatrix.getValues(value);

			hole_scrn_pos = new Vector2(camPt.x * value[0] + value[2], camPt.y * value[4] + value[5]);
			hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);
			set_Target_Size();

			setTargetGuide();
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Points the aim from the hit point to the hole.
	 */
	private void set_camAngle_Distance() {
		cam_angle = util.getAngle(cur_hit_pt, util.getHoldePt());
	}

	/**
	 * Makes the given player current: their ball becomes the hit point, and their ball, the
	 * handle, the flight path start, the hole and the game circles are placed on screen.
	 */
	public void setCurrentPlayer(int palyer) {
		try {
			util.Debug_print("Top_View: cur_player: " + palyer);
			cur_player = palyer;
			// Both fields point to the same vector, converted from the player's graphic position.
			cur_hit_pt = ball_src_pt = util.GraphictoImagePos(myapp.player.get(palyer).cur_pos);
			set_camAngle_Distance();

			float []value = new float[9];
			savedMatrix.getValues(value);
			//  Ball Image is set to current position.
			if (myapp.player.get(cur_player).to_hole == 0) {
				ball_dst[cur_player].set(0, 0, 0, 0);
			}else {
				float new_x = cur_hit_pt.x * value[0] + value[2];
				float new_y = cur_hit_pt.y * value[4] + value[5];
				// A new flight path starts at the ball, so drawCurrentBall adds lines from here.
				baseline = new Path();                        // Intialize all Drawings.
				baseline.moveTo(new_x, new_y);        // Start path at current ball position.
				// atan2 of ball minus hole gives the angle away from the hole; subtracting 180
				// turns it toward the hole. With the hole straight above the ball this is 90 - 180
				// = -90, so sin is -1 and the guide goes up.
				cam_angle = (float) (Math.toDegrees(Math.atan2(cur_hit_pt.y - util.getHoldePt().y, cur_hit_pt.x - util.getHoldePt().x)) - 180);
				ball_dst[cur_player].set(new_x - ball_size, new_y - ball_size, new_x + ball_size, new_y + ball_size);

				// Initialize hole position.
				hole_scrn_pos = new Vector2(util.getHoldePt().x * value[0] + value[2], util.getHoldePt().y * value[4] + value[5]);
				hole_dst.set(hole_scrn_pos.x - flag_size, hole_scrn_pos.y - flag_size * flag_ratio, hole_scrn_pos.x + flag_size, hole_scrn_pos.y + flag_size * flag_ratio);

				// Practice repeat mode 1 places the ball from ball_src_pt, which here is the same
				// point as cur_hit_pt.
				if(myapp.practice_repeat_mode == 1) {
					ball_dst_pt = new Vector2(ball_src_pt.x * value[0] + value[2], ball_src_pt.y * value[4] + value[5]);
					ball_dst[cur_player].set(ball_src_pt.x * value[0] + value[2] - ball_size, ball_src_pt.y * value[4] + value[5] - ball_size,
							ball_src_pt.x * value[0] + value[2] + ball_size, ball_src_pt.y * value[4] + value[5] + ball_size);
				}
				// Touch Position
				touch_dst.set(ball_src_pt.x * value[0] + value[2] - touch_size, ball_src_pt.y * value[4] + value[5] - touch_size,
						ball_src_pt.x * value[0] + value[2] + touch_size, ball_src_pt.y * value[4] + value[5] + touch_size);

				if (myapp.selected_game == 0) {
					// Hole Position of Near Pin game.
					nearpin_center = new Vector2(util.getHoldePt().x * value[0] + value[2], util.getHoldePt().y * value[4] + value[5]);
					nearpin_radius = new ArrayList<>();
					for (int i=0; i<myapp.nearpin_radius.size(); i++) {
						// Radii go from metres to image units with dist_scale and to pixels with
						// the x scale.
						float radius = myapp.nearpin_radius.get(i) * myapp.dist_scale * value[0];
						nearpin_radius.add(radius);
					}
				}

				if (myapp.selected_game == 1) {
					bingo_center = new ArrayList<>();
					bingo_radius = new ArrayList<>();
					bingo_diff = new ArrayList<>();
					for(int i=0; i < myapp.bingo_center.size(); i++){
						Vector2 center = util.GraphictoImagePos(myapp.bingo_center.get(i));
						float x = center.x * value[0] + value[2];
						float y = center.y * value[4] + value[5];
						bingo_center.add(new Vector2(x, y));
						bingo_radius.add(myapp.bingo_radius.get(i) * myapp.dist_scale * value[0]);
					}

					// Offsets are taken from the circle at index 4, so move_Hole_Position can keep
					// the group's shape; with fewer than five circles this throws and the catch
					// below ends the method before setTargetGuide.
					bingo_diff = new ArrayList<>();
					for(int i=0; i < bingo_center.size(); i++) {
						float dis_x = bingo_center.get(i).x - bingo_center.get(4).x;
						float dis_y = bingo_center.get(i).y - bingo_center.get(4).y;
						bingo_diff.add(new Vector2(dis_x, dis_y));
					}
				}
			}

			// The guide is rebuilt for the new hit point and angle.
			setTargetGuide();
		} catch (Exception e) {e.printStackTrace();}
	}
}
