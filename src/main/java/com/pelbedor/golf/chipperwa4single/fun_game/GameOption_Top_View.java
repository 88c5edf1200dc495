/*
 * Shows a top-down course image in which the golfer can drag the ball to a new hit point, and
 * draws a green-height overlay, the ball, a touch marker, a dashed target line with distance
 * marks, and near-pin or bingo circles. Image coordinates become screen coordinates through
 * savedMatrix (screen = image × scale + translation), and a touch is mapped back with the inverse.
 * Only the one-argument constructor runs initializeViews. setImageBitmap must be called after the
 * view has been measured; it loads the bitmaps and fits the field into the view, and
 * setCurrentPlayer then places the ball and the game circles. Positions, distances and the unit
 * flag are shared through Myapp fields, and the 3D renderer is told about each move.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class GameOption_Top_View extends ImageView {
    private final DecimalFormat fmt_1=new DecimalFormat("0.0");
    private Context context;
    private Myapp myapp;
    private Util util;
    /**
     * Drag state chosen on ACTION_DOWN and read on MOVE and UP; it returns to NONE when the
     * pointer goes up.
     */
    private int mode = NONE;
    private final Matrix matrix = new Matrix();
    private GLES20SurfaceView mRenderer;
    private TextView distance_tv;
    /**
     * Copy of the image matrix that every position conversion reads; it is set only in initImgPos.
     */
    private final Matrix savedMatrix = new Matrix();
    private final Vector2 start = new Vector2();


    private static final int NONE = 0;
    private static final int MOVE_HIT_POS = 1;  // Drag _ changing hit position
    private static final int MOVE_HOLE_POS = 2;

    private Bitmap hole_bitmap;
    private final Rect hole_src = new Rect();
    private final RectF hole_dst = new RectF();
    private Bitmap ball_bitmap;
    private final Rect ball_src = new Rect();
    private final RectF ball_dst = new RectF();
    private Bitmap gree_height;

    /**
     * Ball position in course-image coordinates; ball_dst_pt holds the same point on screen.
     */
    private Vector2 ball_src_pt=new Vector2();
    private Vector2 ball_dst_pt = new Vector2();
    private Bitmap touch_bitmap;
    private final Rect touch_src = new Rect();
    private final RectF touch_dst = new RectF();
    /**
     * Half-widths in screen pixels of the ball square and the touch-marker square drawn around the
     * ball centre.
     */
    private float ball_size, touch_size;
    private float flag_ratio;
    /**
     * Direction in degrees (passed to Math.toRadians) from the ball towards the hole, used to lay
     * out the target line and marks.
     */
    private float cam_angle;
    private Ball_Pos ball_pos;
    /**
     * Near-pin and bingo circle centres and radii are kept in screen coordinates; bingo_diff is
     * each bingo centre's offset from the centre at index 4.
     */
    private Vector2 nearpin_center;
    private ArrayList<Float> nearpin_radius;
    private ArrayList<Vector2> bingo_center;
    private ArrayList<Float> bingo_radius;
    private ArrayList<Vector2> bingo_diff;

    /**
     * Measured view size in pixels, copied into myapp.top_width and top_height by setImageBitmap.
     */
    private int display_width;
    private int display_height;

    private boolean show_target_line = false;
    private Paint paint = new Paint();
    private Paint direction_paint = new Paint();
    private Paint mark_paint = new Paint();
    private Paint circle_paint = new Paint();
    private Vector2 cur_hit_pt = new Vector2();
    private Vector2 g_target_dst =new Vector2();
    /**
     * Parallel lists that share one index: mark position on screen, its label number, and the
     * label position.
     */
    private ArrayList<Vector2> distance_mark=new ArrayList<Vector2>();
    private ArrayList<String> mark_distance=new ArrayList<String>();
    private ArrayList<Vector2> distance_text_pt=new ArrayList<Vector2>();

    /**
     * Recycles the overlay and sprite bitmaps and the bitmap behind the displayed drawable, then
     * nulls the fields; any exception is printed rather than thrown.
     */
    public void Destroy() {
        try{
            if (hole_bitmap != null) {
                hole_bitmap.recycle();
                hole_bitmap = null;
            }
            if (ball_bitmap != null) {
                ball_bitmap.recycle();
                ball_bitmap = null;
            }
            if (touch_bitmap != null) {
                touch_bitmap.recycle();
                touch_bitmap = null;
            }
            if (gree_height!= null) {
                gree_height.recycle();
                gree_height = null;
            }
            Drawable drawable = getDrawable();
            if(drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * initializeViews is skipped in the layout editor preview.
     */
    public GameOption_Top_View(Context context) {
        this(context, null);
        if (!isInEditMode()) {
            initializeViews(context);
        }
    }

    public GameOption_Top_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are stored before measuring so that setImageBitmap can publish them; if
        // it runs before any measure pass, they are still zero.
        this.display_width = MeasureSpec.getSize(widthMeasureSpec);
        this.display_height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initializeViews(Context context) {
        this.context = context;

        // Lets onDraw run for this view, so the overlays are drawn on top of the image.
        setWillNotDraw(false);
        // MATRIX scale type makes setImageMatrix decide where the course image is drawn.
        setScaleType(ScaleType.MATRIX);
        myapp = (Myapp) context.getApplicationContext();
        util=new Util(context);
        ball_pos = new Ball_Pos(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(util.NormalizeCanvasDimension(32));

        circle_paint = new Paint();
        circle_paint.setAntiAlias(true);
        circle_paint.setColor(Color.YELLOW);
        circle_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
        circle_paint.setStyle(Paint.Style.STROKE);

        direction_paint = new Paint();
        direction_paint.setAntiAlias(true);
        direction_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
        direction_paint.setColor(Color.YELLOW);
        direction_paint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 normalized units on and 10 off, with phase 0.
        direction_paint.setPathEffect(new DashPathEffect(new float[]{util.NormalizeCanvasDimension(10),util.NormalizeCanvasDimension(10), 0}, 0));

        mark_paint = new Paint();
        mark_paint.setAntiAlias(true);
        mark_paint.setColor(Color.WHITE);
        mark_paint. setTextSize(util.NormalizeCanvasDimension(30));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            // Nothing is drawn until a course image has been set.
            if(getDrawable()!=null) {
                super.onDraw(canvas);
                //draw green hieght
                if (gree_height != null)
                    canvas.drawBitmap(gree_height, savedMatrix, paint);

                if (show_target_line) {
                    for(int i=0;i<distance_mark.size();i++) {
                        canvas.drawCircle(distance_mark.get(i).x, distance_mark.get(i).y, util.NormalizeCanvasDimension(5), mark_paint);
                        // The label gets an "m" or "y" suffix from the unit flag; the number
                        // itself is already in that unit.
                        canvas.drawText(myapp.use_meter_unit?mark_distance.get(i)+"m":mark_distance.get(i)+"y", distance_text_pt.get(i).x, distance_text_pt.get(i).y, mark_paint);
                    }
                    // The dashed line runs from the ball centre to the guide end point computed in
                    // setTargetGuide.
                    canvas.drawLine(ball_dst.centerX(), ball_dst.centerY(), g_target_dst.x, g_target_dst.y, direction_paint);
                }

                // Game 0 draws concentric near-pin rings around the hole; game 1 draws one circle
                // for each bingo target.
                if (myapp.selected_game==0) {//near pin
                    if(nearpin_radius!=null) {
                        for (int j = 0; j <nearpin_radius.size(); j++) {
                            canvas.drawCircle(nearpin_center.x, nearpin_center.y, nearpin_radius.get(j), circle_paint);
                        }
                    }
                }else if(myapp.selected_game==1){
                    if(bingo_center!=null) {
                        for (int j = 0; j < bingo_center.size(); j++) {
                            canvas.drawCircle(bingo_center.get(j).x, bingo_center.get(j).y, bingo_radius.get(j), circle_paint);
                        }
                    }
                }

                //draw ball
                canvas.drawBitmap(ball_bitmap, ball_src, ball_dst, paint);
                // The ball and its touch marker are drawn last so they sit on top of the circles
                // and the line.
                canvas.drawBitmap(touch_bitmap, touch_src, touch_dst, paint);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the image, keeps the renderer and distance label for later updates, publishes the view
     * size, and shows the current distance. It then loads the overlay and sprites and calls
     * initImgPos, which uses the sizes published here.
     */
    public void setImageBitmap(Bitmap bm, GLES20SurfaceView mRenderer, TextView distance_tv) {
        super.setImageBitmap(bm);
        this.mRenderer=mRenderer;
        this.distance_tv=distance_tv;
        myapp.top_width = display_width;
        myapp.top_height = display_height;

        util.printnowWhere("Option_Game_Top_View");
        util.Debug_print("setImageBitmap: display: " + myapp.top_width + " " + myapp.top_height + " " +((float) myapp.top_width) / myapp.top_height);

        try {
            // A new Vector2 is built from hit_pt, so dragging cur_hit_pt does not move
            // myapp.hit_pt.
            cur_hit_pt=new Vector2(myapp.hit_pt);

            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }

            cam_angle = util.getAngle(myapp.hit_pt, util.getHoldePt());

            String greeheight_name=myapp.golf_course+ File.separator+myapp.golf_course+"_green_color.png";
            gree_height=util.getBitmapFromAssets(context, myapp.course_folder + File.separator + greeheight_name);

            this.hole_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.golf_flag);
            hole_src.set(0, 0, hole_bitmap.getWidth(), hole_bitmap.getHeight());
            flag_ratio=((float)hole_bitmap.getHeight())/hole_bitmap.getWidth();

            this.ball_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball_01);
            ball_src.set(0, 0, ball_bitmap.getWidth(), ball_bitmap.getHeight());
            // ball_src_pt refers to the same object as myapp.hit_pt.
            ball_src_pt= myapp.hit_pt;

            this.touch_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touch_move);
            touch_src.set(0, 0, touch_bitmap.getWidth(), touch_bitmap.getHeight());

            // The ball half-width is 2% of the sprite width; for a 100 px wide sprite that gives 2
            // px.
            this.ball_size = ball_bitmap.getWidth() * 0.02f;
            this.touch_size = ball_size*util.NormalizeCanvasDimension(20);
            initImgPos();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fits the field rect into the view with one uniform scale: larger view side over larger field
     * side, and a translation that puts the field centre at the view centre. For example, a 1000 ×
     * 2000 view and a 500 × 1000 field give scale 2, and a field centre of (300, 600) gives a
     * translation of (−100, −200).
     */
    private void initImgPos() {
        if (getDrawable() == null)
            return;
        try{
            final float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            float scaleRatio= Math.max(myapp.top_width,myapp.top_height)/ Math.max(myapp.field_rect.get_field_Rect().width(),myapp.field_rect.get_field_Rect().height());
            matrixValues[Matrix.MSCALE_X] = scaleRatio;
            matrixValues[Matrix.MTRANS_X] = myapp.top_width/2f-myapp.field_rect.get_field_Rect().centerX()*matrixValues[Matrix.MSCALE_X];
            matrixValues[Matrix.MSCALE_Y] = scaleRatio;
            matrixValues[Matrix.MTRANS_Y] = myapp.top_height/2f-myapp.field_rect.get_field_Rect().centerY()*matrixValues[Matrix.MSCALE_Y];

            matrix.setValues(matrixValues);
            setImageMatrix(matrix);
            // Other methods convert through savedMatrix, so it must hold the same values as the
            // image matrix.
            savedMatrix.set(matrix);

            //draw setting value
            calculateViewPosition();
            invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the hole and ball_src_pt through savedMatrix and builds the screen rects. The flag
     * rect's half-width is 20% of the green rect width, and its half-height is that value times
     * the flag's height-to-width ratio. Because the X and Y scales are equal, the angle recomputed
     * here from screen points matches the angle in image space.
     */
    private void calculateViewPosition(){
        try{
            float[] m = new float[9];
            savedMatrix.getValues(m);

            float hole_x=util.getHoldePt().x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X];
            float hole_y=util.getHoldePt().y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y];
            Vector2 hole_pt=new Vector2(hole_x, hole_y);

            float holeBL=myapp.position.image.green_rect.width()*0.2f;

            float hole_left=hole_pt.x-holeBL;
            float hole_top=hole_pt.y-flag_ratio*holeBL;
            float hole_right=hole_pt.x+holeBL;
            float hole_bottom=hole_pt.y+flag_ratio*holeBL;

            this.hole_dst.set(hole_left, hole_top, hole_right, hole_bottom);

            float ball_x=ball_src_pt.x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X];
            float ball_y=ball_src_pt.y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y];

            ball_dst_pt=new Vector2(ball_x, ball_y);
            float ball_left=ball_src_pt.x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X]-ball_size;
            float ball_top=ball_src_pt.y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y]-ball_size;
            float ball_right=ball_src_pt.x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X]+ball_size;
            float ball_bottom=ball_src_pt.y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y]+ball_size;
            this.ball_dst.set(ball_left, ball_top, ball_right, ball_bottom);

            float touch_left=ball_src_pt.x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X]-touch_size;
            float touch_top=ball_src_pt.y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y]-touch_size;
            float touch_right=ball_src_pt.x*m[Matrix.MSCALE_X]+ m[Matrix.MTRANS_X]+touch_size;
            float touch_bottom=ball_src_pt.y*m[Matrix.MSCALE_Y]+ m[Matrix.MTRANS_Y]+touch_size;
            this.touch_dst.set(touch_left, touch_top, touch_right, touch_bottom);

            cam_angle=util.getAngle(ball_dst_pt, hole_pt);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event records the start point and starts a ball drag only when it lands within 20
        // px of the ball; a tap on the flag leaves mode at NONE.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = NONE;
                start.x = event.getX();
                start.y = event.getY();
                if(check_Hit_Position(event)) {
                    mode = MOVE_HIT_POS;
                }else if(check_Hole_Position(event)) {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (mode) {
                    case MOVE_HIT_POS:
                        move_Hit_Position(event);
                        invalidate();
                        break;
                    case MOVE_HOLE_POS:
                        move_Target_Position(event);
                        invalidate();
                        break;
                    case NONE:
                    default:
                        invalidate();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (mode) {
                    case MOVE_HIT_POS:
                        set_Hit_Position();
                        break;
                    case MOVE_HOLE_POS:
                        set_Target_Position();
                        break;
                }
                // Lifting the pointer commits the drag (set_Hit_Position for a ball drag) and
                // clears the mode.
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        invalidate();

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    // Changing hit position
    private boolean check_Hit_Position(MotionEvent event){
        // Padding in raw screen pixels around the ball rect, so a touch slightly outside the ball
        // still grabs it.
        float check_r=20;
        RectF check_rt=new RectF();
        check_rt.left=ball_dst.left-check_r;
        check_rt.top=ball_dst.top-check_r;
        check_rt.right=ball_dst.right+check_r;
        check_rt.bottom=ball_dst.bottom+check_r;

        return check_rt.contains(event.getX(), event.getY());
    }

    private boolean check_Hole_Position(MotionEvent event){
        return hole_dst.contains(event.getX(), event.getY());
    }

    @SuppressLint("SetTextI18n")
    private void move_Hit_Position(MotionEvent event) {
        try{
            if(event.getX()>myapp.top_width-10)return;
            if(event.getY()>myapp.top_height-10)return;

            final float[] matrixValues = new float[9];
            savedMatrix.getValues(matrixValues);

            float hit_image_x=(event.getX()-matrixValues[Matrix.MTRANS_X])/matrixValues[Matrix.MSCALE_X];
            float hit_image_y=(event.getY()-matrixValues[Matrix.MTRANS_Y])/matrixValues[Matrix.MSCALE_Y];
            float gcourceHitPos2HoldPos=  util.getDistance(new Vector2(hit_image_x, hit_image_y), util.getHoldePt()) /myapp.dist_scale;
            if (gcourceHitPos2HoldPos<8 || gcourceHitPos2HoldPos>30) return;

            //check green area
            if(myapp.chipperwa_putting) {
                Vector3 target_pos=util.ImagePt2GraphicPos(new Vector2(hit_image_x, hit_image_y));
                Ball_Info ball_info= ball_pos.get_GroundHeight(target_pos, myapp.cur_pos.y, "move_Hit_Position");
                target_pos.y= ball_info.height;
                if(!ball_info.area.equals("Green")) return;
            }

            cur_hit_pt = new Vector2(hit_image_x, hit_image_y);
            set_camAngle_Distance();

            // The ball is drawn at the raw touch point rather than re-mapped from image
            // coordinates.
            ball_dst_pt=new Vector2(event.getX(), event.getY());
            // ball_src_pt now refers to the same object as cur_hit_pt.
            ball_src_pt=cur_hit_pt;

            float ball_left=ball_dst_pt.x-ball_size;
            float ball_top=ball_dst_pt.y-ball_size;
            float ball_right=ball_dst_pt.x+ball_size;
            float ball_bottom=ball_dst_pt.y+ball_size;
            this.ball_dst.set(ball_left, ball_top, ball_right, ball_bottom);

            float touch_left=ball_dst_pt.x-touch_size;
            float touch_top=ball_dst_pt.y-touch_size;
            float touch_right=ball_dst_pt.x+touch_size;
            float touch_bottom=ball_dst_pt.y+touch_size;
            this.touch_dst.set(touch_left, touch_top, touch_right, touch_bottom);

            // The shared distance is stored in metres and converted to yards only for display.
            myapp.distance=util.getDistance(cur_hit_pt, util.getHoldePt())/myapp.dist_scale;
            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }

            //change Hit_pt of Renderer
            mRenderer.move_Hit_Position(new Vector3(util.ImagePt2GraphicPos(cur_hit_pt)));

            //show distance and target line
            setTargetGuide();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void move_Target_Position(MotionEvent event){
        try{
            if(event.getX()<0)return;
            if(event.getX()>myapp.top_width-10)return;
            if(event.getY()>myapp.top_height-10)return;

            final float[] matrixValues = new float[9];
            savedMatrix.getValues(matrixValues);

            float hole_image_x=(event.getX()-matrixValues[Matrix.MTRANS_X])/matrixValues[Matrix.MSCALE_X];
            float hole_image_y=(event.getY()-matrixValues[Matrix.MTRANS_Y])/matrixValues[Matrix.MSCALE_Y];
            float distance=util.getDistance(cur_hit_pt, new Vector2(hole_image_x, hole_image_y))/ myapp.dist_scale;

            if(myapp.distance<=5)return;
            boolean change_target_pos=false;
            if(myapp.distance<30.01){
                change_target_pos=true;
                myapp.hole2_pt.x=hole_image_x;
                myapp.hole2_pt.y=hole_image_y;
                set_camAngle_Distance();
                for(int i=0;i<bingo_center.size();i++){
                    bingo_center.get(i).x=event.getX()+bingo_diff.get(i).x;
                    bingo_center.get(i).y=event.getY()+bingo_diff.get(i).y;
                }
            }

            if(change_target_pos){
                if(myapp.use_meter_unit){
                    distance_tv.setText(fmt_1.format(distance) + "m");
                } else {
                    distance_tv.setText(fmt_1.format(util.meter2yard(distance)) + "y");
                }
                setTargetGuide();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Commits a ball drag: flags the position change, places the renderer's ball at cur_hit_pt,
     * and recomputes the angle in image space.
     */
    private void set_Hit_Position(){
        try{
            myapp.change_position=true;
            //change current ball position of GlRender
            mRenderer.set_Hit_Posistion(cur_hit_pt, new Vector3(util.ImagePt2GraphicPos(cur_hit_pt)));
            //change camera_rotate
            cam_angle=util.getAngle(cur_hit_pt, util.getHoldePt());

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stores the graphic-space position of the point util.getHoldePt returns as hole2_pos, then
     * tells the renderer about it.
     */
    private void set_Target_Position() {
        try {
            myapp.change_position = true;
            myapp.hole2_pos = util.ImagePt2GraphicPos(util.getHoldePt());
            mRenderer.set_Target_Position();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the target guide. The line ends dist_ratio image units from the ball along cam_angle.
     * Distance marks are spaced 10 units apart, or 20 when the distance is above 80 and 50 when it
     * is above 160.
     */
    public void setTargetGuide(){
        show_target_line = true;

        float[] m = new float[9];
        savedMatrix.getValues(m);
        try{
            //line
            float dist_ratio= util.getDistance(cur_hit_pt, util.getHoldePt());
            float guide_x = (float) (cur_hit_pt.x + dist_ratio * Math.cos(Math.toRadians(cam_angle)));
            float guide_y = (float) (cur_hit_pt.y + dist_ratio * Math.sin(Math.toRadians(cam_angle)));
            Vector2 target_src_pt=new Vector2(guide_x, guide_y);

            float target_dst_x = target_src_pt.x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
            float target_dst_y = target_src_pt.y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
            g_target_dst = new Vector2(target_dst_x, target_dst_y);

            int mark_step=10;
            if(dist_ratio/ myapp.dist_scale>160){
                mark_step=50;
            }else if(dist_ratio/ myapp.dist_scale>80){
                mark_step=20;
            }

            float mark_dist=mark_step* myapp.dist_scale;
            // In yard mode, each mark distance is converted with util.yard2meter before it is
            // placed along the line.
            if(!myapp.use_meter_unit)  mark_dist=util.yard2meter(mark_step* myapp.dist_scale );

            distance_mark=new ArrayList<Vector2>();
            mark_distance=new ArrayList<String>();
            // New lists are built each time instead of clearing the old ones, so onDraw never sees
            // a half-built set.
            distance_text_pt=new ArrayList<Vector2>();

            int marking_distance=mark_step;
            float sin_angle=(float)Math.sin(Math.toRadians(cam_angle));
            float cos_angle=(float)Math.cos(Math.toRadians(cam_angle));
            float sin_angle2=(float)Math.sin(Math.toRadians(cam_angle+90));
            float cos_angle2=(float)Math.cos(Math.toRadians(cam_angle+90));

            // Marks every mark_step units from the ball towards the hole
            while(dist_ratio>mark_dist){
                float marking_x = cur_hit_pt.x + mark_dist * cos_angle;
                float marking_y = cur_hit_pt.y + mark_dist * sin_angle;

                float mark_dst_x = marking_x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
                float mark_dst_y = marking_y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];

                distance_mark.add(new Vector2(mark_dst_x, mark_dst_y));
                mark_distance.add(String.valueOf(marking_distance));

                // Each label is moved 20 image units to the side, perpendicular to the line
                // (cam_angle + 90), so it does not cover its mark.
                distance_text_pt.add(new Vector2((marking_x+20*cos_angle2)* m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X], (marking_y+20*sin_angle2)* m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y]));
                marking_distance+=mark_step;
                mark_dist=myapp.use_meter_unit?marking_distance* myapp.dist_scale: util.yard2meter(marking_distance* myapp.dist_scale );
            }
            invalidate();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Angle in image space from the current hit point to the hole.
     */
    private void set_camAngle_Distance(){
        //change camera_rotate
        cam_angle=util.getAngle(cur_hit_pt, util.getHoldePt());
    }

    /**
     * Moves the view to the given player. The player's graphic position becomes the hit point, and
     * the ball rect is hidden (set to zero) when to_hole is 0. For the active game it rebuilds the
     * near-pin radii (radius × dist_scale × screen scale) or the bingo centres, radii and offsets.
     * The target guide is redrawn at the end.
     */
    public void setCurrentPlayer(int cur_player){
        try{
            cur_hit_pt=util.GraphictoImagePos(myapp.player.get(cur_player).cur_pos);

            ball_src_pt = cur_hit_pt;
            set_camAngle_Distance();

            float[] m = new float[9];
            savedMatrix.getValues(m);

            if(myapp.player.get(cur_player).to_hole==0){
                ball_dst.set(0,0,0,0);
            }else{
                //ball_dst
                float ball_x = cur_hit_pt.x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
                float ball_y = cur_hit_pt.y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
                float ball_left = ball_x - ball_size;
                float ball_top = ball_y - ball_size;
                float ball_right = ball_x + ball_size;
                float ball_bottom = ball_y + ball_size;
                ball_dst.set(ball_left, ball_top, ball_right, ball_bottom);

                if(myapp.selected_game==0) {//near pin
                    float hole_x = util.getHoldePt().x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
                    float hole_y = util.getHoldePt().y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
                    nearpin_center = new Vector2(hole_x, hole_y);
                    nearpin_radius = new ArrayList<Float>();
                    for (int i = 0; i < myapp.nearpin_radius.size(); i++) {
                        float temp_radius = myapp.nearpin_radius.get(i) * myapp.dist_scale * m[Matrix.MSCALE_X];
                        nearpin_radius.add(temp_radius);
                    }
                }

                if(myapp.selected_game==1){//bingo
                    bingo_center=new ArrayList<Vector2>();
                    bingo_radius=new ArrayList<Float>();
                    bingo_diff =new ArrayList<Vector2>();
                    for(int i=0;i<myapp.bingo_center.size();i++) {
                        Vector2 center = util.GraphictoImagePos(myapp.bingo_center.get(i));
                        float bingo_x = center.x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
                        float bingo_y = center.y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
                        bingo_center.add(new Vector2(bingo_x, bingo_y));
                        bingo_radius.add(myapp.bingo_radius.get(i) * myapp.dist_scale * m[Matrix.MSCALE_X]);
                    }
                    //set_diff
                    bingo_diff =new ArrayList<Vector2>();
                    for(int i = 0; i< bingo_center.size(); i++){
                        // The offsets are measured from the circle at index 4, so at least five
                        // bingo centres are needed; otherwise the exception is caught and printed.
                        float x_diff= bingo_center.get(i).x- bingo_center.get(4).x;
                        float y_diff= bingo_center.get(i).y- bingo_center.get(4).y;
                        bingo_diff.add(new Vector2(x_diff, y_diff));
                    }
                }
            }
            // calculateViewPosition rebuilds ball_dst from ball_src_pt, which would undo the zero
            // rect, so the hidden case is applied again on the next line.
            calculateViewPosition();
            if(myapp.player.get(cur_player).to_hole==0) ball_dst.set(0,0,0,0);

            setTargetGuide();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
