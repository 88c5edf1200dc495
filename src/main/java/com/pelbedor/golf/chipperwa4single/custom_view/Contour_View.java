/*
 * Draws a side profile of the ground along the line from a player's hit position to the hole, with
 * tee and hole markers, a flag, distance tape marks and ball flight traces. The first onDraw only
 * lays out draw_area and view_ratio; later frames paint the paths and arrays cached in fields.
 * Draw_Slop samples heights through Ball_Pos, rebases them on the lowest sample, scales them into
 * pixels, splits them into fairway and green paths and writes height statistics into the shared
 * Myapp. The trace methods restart a path at the hit marker, drawCurrentBall extends it and
 * drawFinishBall stores it. Draw_Slop must run after the first onDraw, and drawCurrentBall needs
 * the slop_minmax that Draw_Slop computes.
 */
package com.pelbedor.golf.chipperwa4single.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.util.ArrayList;

public class Contour_View  extends View {

    /**
     * Stays empty until draw_BaseLines sets it to the full width and the top 90% of the height;
     * only the tape lines reach the strip below it, since they end at display_height.
     */
    private final RectF draw_area = new RectF();

    /**
     * Set in initializeViews so that the first onDraw computes the layout; draw_BaseLines clears
     * it.
     */
    private boolean drawFirst =  false;

    private final Paint paint = new Paint();

    private final Paint fair_paint = new Paint();
    private final Paint green_paint = new Paint();
    private final Paint hit_paint = new Paint();
    private final Paint hole_paint = new Paint();
    private final Paint edge_paint = new Paint();
    private FontUtil fontutil;
    private Paint ball_paint;
    private Paint balls_paint;

    private Myapp myapp;

    private int display_width;
    private int display_height;
    private Util util;

    private Context context;

    /**
     * Pixels per metre, set by Draw_Slop and reused by drawCurrentBall so ball traces line up with
     * the profile.
     */
    private float w_scale = 1f;
    private float h_scale = 1f;
    private Path fair_path = new Path();
    private Path green_path = new Path();

    /**
     * Each holds one vertical segment for drawLines, as x0, y0, x1, y1.
     */
    private float[] hit_pts;
    private float[] hole_pts;
    private Path flag_pts;

    /**
     * Index 0 is the lowest sampled height and index 1 the highest; index 0 is the baseline that
     * every y conversion subtracts.
     */
    private float[] slop_minmax;

    /**
     * True while drawCurrentBall is adding points; when false, onDraw also redraws the last stored
     * trace with the bolder ball_paint.
     */
    private boolean isFlying = false;
    private Path ballpath_line = new Path();
    private ArrayList<Path> ballpaths_line = new ArrayList<>();
    private Paint tape_paint = new Paint();
    /**
     * One row per tape mark, each a vertical segment for drawLines.
     */
    private float[][] tape_measure;
    private float view_ratio = 1f;

    /**
     * Spacing of tape marks in metres or yards, picked from the hit distance in Draw_Slop.
     */
    private int step_unit = 5;

    /**
     * Every constructor skips setup in the layout editor, because initializeViews casts the
     * application context to Myapp.
     */
    public Contour_View(Context context) {
        super(context);
        if(!isInEditMode()){
            initializeViews(context);
        }
    }

    public Contour_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            initializeViews(context);
        }
    }

    public Contour_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            initializeViews(context);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These spec sizes are only provisional; the first onDraw replaces them with getWidth and
        // getHeight.
        display_width= MeasureSpec.getSize(widthMeasureSpec);
        display_height= MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds every paint once; stroke widths and dash lengths go through
     * util.NormalizeCanvasDimension. Any exception is only printed, which leaves the later fields
     * unset.
     */
    private void initializeViews(Context context) {
        try {
            this.context = context;

            drawFirst = true;

            myapp = (Myapp) context.getApplicationContext();
            util = new Util(context);
            fontutil = new FontUtil(context);

            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);

            fair_paint.setAntiAlias(true);
            fair_paint.setColor(Color.WHITE);
            fair_paint.setStyle(Paint.Style.STROKE);
            fair_paint.setStrokeWidth(util.NormalizeCanvasDimension(3));

            green_paint.setAntiAlias(true);
            green_paint.setColor(Color.GREEN);
            green_paint.setStyle(Paint.Style.STROKE);
            green_paint.setStrokeWidth(util.NormalizeCanvasDimension(3));

            hit_paint.setAntiAlias(true);
            hit_paint.setColor(Color.WHITE);
            hit_paint.setStyle(Paint.Style.STROKE);
            hit_paint.setStrokeWidth(util.NormalizeCanvasDimension(3));

            hole_paint.setAntiAlias(true);
            hole_paint.setColor(Color.RED);
            hole_paint.setStyle(Paint.Style.STROKE);
            hole_paint.setStrokeWidth(util.NormalizeCanvasDimension(3));

            edge_paint.setAntiAlias(true);
            edge_paint.setColor(Color.GREEN);
            edge_paint.setStyle(Paint.Style.STROKE);
            edge_paint.setStrokeWidth(util.NormalizeCanvasDimension(3));


            ball_paint = new Paint();
            ball_paint.setAntiAlias(true);
            ball_paint.setStrokeWidth(util.NormalizeCanvasDimension(4));
            ball_paint.setColor(Color.WHITE);
            ball_paint.setStyle(Paint.Style.STROKE);
            // Dashed white stroke for the current ball trace; balls_paint below is a thinner light
            // gray version used for stored traces.
            ball_paint.setPathEffect(new DashPathEffect(new float[]{
                    util.NormalizeCanvasDimension(4),
                    util.NormalizeCanvasDimension(4),
                    util.NormalizeCanvasDimension(4)
            }, 0));

            balls_paint = new Paint();
            balls_paint.setAntiAlias(true);
            balls_paint.setStrokeWidth(util.NormalizeCanvasDimension(1));
            balls_paint.setColor(Color.LTGRAY);
            balls_paint.setStyle(Paint.Style.STROKE);
            balls_paint.setPathEffect(new DashPathEffect(new float[]{
                    util.NormalizeCanvasDimension(4),
                    util.NormalizeCanvasDimension(4),
                    util.NormalizeCanvasDimension(4)
            }, 0));

            // Yellow dashed tape lines, drawn without antialiasing.
            tape_paint = new Paint();
            tape_paint.setAntiAlias(false);
            tape_paint.setStrokeWidth(util.NormalizeCanvasDimension(2));
            tape_paint.setColor(Color.YELLOW);
            tape_paint.setPathEffect(new DashPathEffect(new float[]{
                    util.NormalizeCanvasDimension(2),
                    util.NormalizeCanvasDimension(2),
                    util.NormalizeCanvasDimension(2)
            }, 0));

            Paint dim_paint = new Paint();
            dim_paint.setAntiAlias(true);

            // Requests the first onDraw, which performs the layout.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // This frame draws nothing but the layout. Content appears on a later invalidate, once
            // Draw_Slop has filled the fields.
            if (drawFirst) {
                display_width = getWidth();
                display_height = getHeight();

                draw_BaseLines();
            } else {
                if (tape_measure != null) {
                    // Every tape line is drawn, but only odd indices get a label of (i + 1) *
                    // step_unit, 5 px above the line's top. For example, with step_unit 10 and i =
                    // 1 the label "20m" sits at the second mark; the suffix follows
                    // use_meter_unit.
                    for (int i = 0; i < tape_measure.length; i ++) {
                        canvas.drawLines(tape_measure[i], tape_paint);

                        if (i % 2 == 1) {
                            if (myapp.use_meter_unit) {
                                canvas.drawText((i + 1) * step_unit + "m",
                                        tape_measure[i][0],
                                        tape_measure[i][1] - 5, paint);
                            } else {
                                canvas.drawText((i + 1) * step_unit + "y",
                                        tape_measure[i][0],
                                        tape_measure[i][1] - 5, paint);
                            }
                        }
                    }
                }

                if (fair_path != null) {
                    canvas.drawPath(fair_path, fair_paint);
                }

                canvas.drawPath(green_path, green_paint);

                // Draw_Slop sets hole_pts and flag_pts together, so a non-null hole_pts implies
                // flag_pts exists.
                if (hole_pts != null) {
                    canvas.drawLines(hole_pts, hole_paint);
                    canvas.drawPath(flag_pts, hole_paint);
                }

                if (hit_pts != null) {
                    canvas.drawLines(hit_pts, hit_paint);
                }

                canvas.drawPath(ballpath_line, ball_paint);

                // Stored traces appear only when the course folder is "course" and the hit mode is
                // "Approach". When no ball is flying, the newest one is drawn again in the bolder
                // style on top.
                if (myapp.course_folder.equals("course")) {
                    if (myapp.hit_mode.equals("Approach")) {
                        for (int i = 0 ; i < ballpaths_line.size(); i ++) {
                            canvas.drawPath(ballpaths_line.get(i), balls_paint);

                            if (!isFlying) {

                                if (i == ballpaths_line.size() - 1) {
                                    canvas.drawPath(ballpaths_line.get(i), ball_paint);
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label font size and the drawing rectangle. For example, a 1080x600 view gives
     * draw_area 1080x540 and view_ratio 0.5.
     */
    private void draw_BaseLines() {
        try {
            fontutil.setFontSize(paint, 18);

            draw_area.left = display_width * 0;
            draw_area.right = display_width * 1;

            draw_area.top = display_height * 0f;
            draw_area.bottom = display_height * 0.9f;

            view_ratio = draw_area.height() / draw_area.width();

            drawFirst = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every cached drawing field for player i. It needs draw_area from the first onDraw,
     * otherwise the scales come out as zero, and it does not call invalidate itself.
     */
    public void Draw_Slop(int i) {
        try {
            float hit_dist = myapp.player.get(i).to_hole;

            // The angle from the current position to the hole is in degrees; its sine and cosine
            // give the sampling direction in the x-z plane.
            float angle = util.getAngle(myapp.cur_pos, util.getHoldePos());
            String hit_area = myapp.player.get(i).hit_area;
            Vector3 hitPos = myapp.player.get(i).hit_pos;

            // Because view_ratio is height / width, h_scale works out equal to w_scale, so slopes
            // are not distorted. For example, with hit_dist 30, a width of 1080 and a height of
            // 540, both are 1080 / 31 ≈ 34.8 px/m. The +1 keeps a metre of margin past the hole
            // and avoids dividing by zero.
            w_scale = draw_area.width() / (hit_dist + 1);
            h_scale = draw_area.height() / ((hit_dist + 1) *  view_ratio);

            float sita = (float) Math.sin(Math.toRadians(angle));
            float cost = (float) Math.cos(Math.toRadians(angle));
            Vector3 pt;

            // Samples are taken every 10 cm, or every 1 cm from the green. With hit_dist 30, the
            // loop below runs to 33 m, giving about 330 samples, or about 3300 on the green.
            float step_m = 0.1f;
            if (hit_area.equals("Green")) step_m = 0.01f;


            // set aimLine Area
            Ball_Pos ball_pos = new Ball_Pos(context);
            pt = myapp.cur_pos;
            // Sets up an area starting at cur_pos along the aim angle, hit_dist + 7 m long, under
            // the name "get_Slope_Line", the same name that get_Height_Area receives below. It is
            // released by Clear_Area_Vertices at the end.
            ball_pos.set_Collision_Area("get_Slope_Line",
                    pt, angle, hit_dist + 7f, 1);

            // rise slope
            Ball_Pos getHeight_ball = new Ball_Pos(context);
            ArrayList<Vector2> slop_line = new ArrayList<>();
            float st = 0;
            // Walks from the hit position toward the hole and 3 m beyond it; x is the distance
            // along the line and y is the ground height returned for the matching world point.
            while (st < hit_dist + 3) {
                Vector2 slop_pt = new Vector2();
                slop_pt.x = st - 0;

                pt = new Vector3();
                pt.x = slop_pt.x * cost + hitPos.x;
                pt.z = slop_pt.x * sita + hitPos.z;

                slop_pt.y = getHeight_ball.get_Height_Area(pt, hitPos.y, "get_Slope_Line").height;

                slop_line.add(slop_pt);
                st += step_m;
            }

            util.Debug_print("Draw_Slop step: " + slop_line.size() + " " + hit_area);

            float[] x_float = new float[slop_line.size()];
            float[] y_float = new float[slop_line.size()];

            for (int s = 0; s < slop_line.size(); s ++) {
                x_float[s] = slop_line.get(s).x;
                y_float[s] = slop_line.get(s).y;
            }

            // Only the heights are reduced to a range; the x values are already 0 up to just under
            // hit_dist + 3.
            slop_minmax = util.getMinMax(y_float);

            // Publishes the height range to shared Myapp state. The gap takes the sign of
            // hole_gap; for example, a max of 2.3, a min of 1.8 and a hole_gap of -0.4 give -0.5.
            myapp.green_max_height = slop_minmax[1];
            myapp.green_min_height = slop_minmax[0];

            util.Debug_print("myapp.hole_gap: " + myapp.hole_gap);

            myapp.green_maxmin_gap = myapp.green_max_height - myapp.green_min_height;
            if (myapp.hole_gap < 0) {
                myapp.green_maxmin_gap *= -1;
            }

            util.Debug_print("myapp.green_max_height: " + myapp.green_max_height);
            util.Debug_print("myapp.green_min_height: " + myapp.green_min_height);
            util.Debug_print("myapp.green_maxmin_gap: " + myapp.green_maxmin_gap);


            // Rebases heights so that the lowest sample sits on draw_area.bottom; the hit and hole
            // markers subtract the same baseline.
            for (int s = 0; s < y_float.length; s ++) {
                y_float[s] -= slop_minmax[0];
            }

            //split green
            fair_path = new Path();
            green_path = new Path();
            // When the shot is at least green_edge_dist long, samples from hit_dist -
            // green_edge_dist onward go to green_path and earlier ones to fair_path. For example,
            // hit_dist 30 and green_edge_dist 12 split at x = 18. The first green sample also ends
            // fair_path, so the two paths join. Shorter shots draw the whole profile as green.
            if (hit_dist >= myapp.green_edge_dist) {
                boolean first_green = true;

                for (int l = 0; l < x_float.length; l ++) {
                    float x_r = draw_area.left + x_float[l] * w_scale;
                    // Canvas y grows downward, so higher ground is subtracted from the bottom
                    // edge.
                    float y_r = draw_area.bottom - y_float[l] * h_scale;

                    if (x_float[l] >= hit_dist - myapp.green_edge_dist) {
                        if (first_green) {
                            fair_path.lineTo(x_r, y_r);

                            green_path.moveTo(x_r, y_r);
                            first_green = false;
                        } else {
                            green_path.lineTo(x_r, y_r);

                        }
                    } else {
                        if (l == 0) {
                            fair_path.moveTo(x_r, y_r);
                        } else {
                            fair_path.lineTo(x_r, y_r);

                        }
                    }
                }

            } else {
                for (int l = 0; l < x_float.length; l ++) {
                    float x_r = draw_area.left + x_float[l] * w_scale;
                    float y_r = draw_area.bottom - y_float[l] * h_scale;

                    if (l == 0) {
                        green_path.moveTo(x_r, y_r);
                    } else {
                        green_path.lineTo(x_r, y_r);
                    }
                }
            }

            // The hit marker is a pole at the left edge, rising 1.8 m (scaled) from the hit
            // height.
            hit_pts = new float[4];
            hit_pts[0] = draw_area.left + (0) * w_scale;
            hit_pts[1] = draw_area.bottom - (hitPos.y - slop_minmax[0]) * h_scale;
            hit_pts[2] = hit_pts[0];
            hit_pts[3] = hit_pts[1] - h_scale * 1.8f;


            // The hole marker is a 2.4 m pole at hit_dist; the flag goes from its top 0.4 m to the
            // right and 0.25 m down, then back to the pole 0.3 m down.
            hole_pts = new float[4];
            hole_pts[0] = draw_area.left + hit_dist * w_scale;
            hole_pts[1] = draw_area.bottom - (util.getHoldePos().y - slop_minmax[0]) * h_scale;
            hole_pts[2] = hole_pts[0];
            hole_pts[3] = hole_pts[1] - h_scale * 2.4f;

            flag_pts = new Path();
            flag_pts.moveTo(hole_pts[0], hole_pts[3]);
            flag_pts.lineTo(hole_pts[0] + w_scale * 0.4f, hole_pts[3] + h_scale * 0.25f);
            flag_pts.lineTo(hole_pts[0], hole_pts[3] + h_scale * 0.3f);


            // The tiers are 25 from 100 upward, 10 from 50, 5 from 20, and 2 below 20.
            step_unit = 5;
            if (hit_dist >= 100) {
                step_unit = 25;
            } else if (hit_dist >= 50) {
                step_unit = 10;
            } else if (hit_dist >= 20) {
                step_unit = 5;
            } else {
                step_unit = 2;
            }

            // For example, hit_dist 30 with step_unit 5 gives 7 marks, for 5 to 35.
            int max_size = (int) (hit_dist / step_unit) + 1;

            tape_measure = new float[max_size][4];

            for (int s = 0; s < max_size; s++) {
                if (myapp.use_meter_unit) {
                    // In yard mode the mark value is converted with yard2meter, so marks sit at
                    // true yard distances on the metre-scaled profile.
                    tape_measure[s][0] = hit_pts[0] + (s + 1) * step_unit * w_scale;
                } else {
                    tape_measure[s][0] = hit_pts[0] + util.yard2meter((s + 1) * step_unit) * w_scale;
                }

                // Even marks rise to 30% of the area height and odd, labeled marks to 50%; all of
                // them run down to the bottom of the view.
                if (s % 2 == 0) {
                    tape_measure[s][1] = draw_area.bottom - draw_area.height() * 0.3f;
                }

                if (s % 2 == 1) {
                    tape_measure[s][1] = draw_area.bottom - draw_area.height() * 0.5f;
                }

                tape_measure[s][2] = tape_measure[s][0];
                tape_measure[s][3] = display_height;
            }


            // In par-3 mode the stored traces are dropped whenever the profile is rebuilt.
            if (myapp.par3_mode) {
                ballpaths_line = new ArrayList<>();
            }

            ball_pos.Clear_Area_Vertices();

            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pipeline as Draw_Slop, but with one metre of space before the hit point. Samples run
     * from -1 to just under hit_dist + 5, the scale divides by hit_dist + 3, and each x is shifted
     * by +1 so that -1 lands on the left edge.
     */
    public void Draw_Slop_old(int i) {
        try {
            float hit_dist = myapp.player.get(i).to_hole;

            float angle = util.getAngle(myapp.cur_pos, util.getHoldePos());
            String hit_area = myapp.player.get(i).hit_area;
            Vector3 hitPos = myapp.player.get(i).hit_pos;

            // For example, hit_dist 30 with a width of 1080 gives 1080 / 33 ≈ 32.7 px/m.
            w_scale = draw_area.width() / (hit_dist + 3);
            h_scale = draw_area.height() / ((hit_dist + 3) *  view_ratio);

            float sita = (float) Math.sin(Math.toRadians(angle));
            float cost = (float) Math.cos(Math.toRadians(angle));
            Vector3 pt;

            // The area origin is moved 1.5 m back from hitPos against the aim direction, so the
            // area also covers the ground behind the ball.
            Vector3 shift_pos = new Vector3();
            shift_pos.x = hitPos.x + cost * -1.5f;
            shift_pos.y = hitPos.y;
            shift_pos.z = hitPos.z + sita * -1.5f;

            float step_m = 0.1f;
            if (hit_area.equals("Green")) step_m = 0.01f;


            // set aimLine Area
            Ball_Pos ball_pos = new Ball_Pos(context);
            pt = shift_pos;
            ball_pos.set_Collision_Area("get_Slope_Line",
                    pt, angle, hit_dist + 7f, 1);

            // rise slope
            Ball_Pos getHeight_ball = new Ball_Pos(context);
            ArrayList<Vector2> slop_line = new ArrayList<>();
            float st = 0;
            while (st < hit_dist + 6) {
                Vector2 slop_pt = new Vector2();
                // Starts one metre behind the hit position.
                slop_pt.x = st - 1;

                pt = new Vector3();
                pt.x = slop_pt.x * cost + hitPos.x;
                pt.z = slop_pt.x * sita + hitPos.z;

                slop_pt.y = getHeight_ball.get_Height_Area(pt, hitPos.y, "get_Slope_Line").height;

                slop_line.add(slop_pt);
                st += step_m;
            }

            util.Debug_print("Draw_Slop step: " + slop_line.size() + " " + hit_area);

            float[] x_float = new float[slop_line.size()];
            float[] y_float = new float[slop_line.size()];

            for (int s = 0; s < slop_line.size(); s ++) {
                x_float[s] = slop_line.get(s).x;
                y_float[s] = slop_line.get(s).y;
            }

            slop_minmax = util.getMinMax(y_float);

            myapp.green_max_height = slop_minmax[1];
            myapp.green_min_height = slop_minmax[0];

            util.Debug_print("myapp.hole_gap: " + myapp.hole_gap);

            myapp.green_maxmin_gap = myapp.green_max_height - myapp.green_min_height;
            if (myapp.hole_gap < 0) {
                myapp.green_maxmin_gap *= -1;
            }

            util.Debug_print("myapp.green_max_height: " + myapp.green_max_height);
            util.Debug_print("myapp.green_min_height: " + myapp.green_min_height);
            util.Debug_print("myapp.green_maxmin_gap: " + myapp.green_maxmin_gap);


            for (int s = 0; s < y_float.length; s ++) {
                y_float[s] -= slop_minmax[0];
            }

            //split green
            fair_path = new Path();
            green_path = new Path();
            if (hit_dist >= myapp.green_edge_dist) {
                boolean first_green = true;

                for (int l = 0; l < x_float.length; l ++) {
                    // The +1 shift maps x = -1 to draw_area.left.
                    float x_r = draw_area.left + (1 + x_float[l]) * w_scale;
                    float y_r = draw_area.bottom - y_float[l] * h_scale;

                    if (x_float[l] >= hit_dist - myapp.green_edge_dist) {
                        if (first_green) {
                            fair_path.lineTo(x_r, y_r);

                            green_path.moveTo(x_r, y_r);
                            first_green = false;
                        } else {
                            green_path.lineTo(x_r, y_r);

                        }
                    } else {
                        if (l == 0) {
                            fair_path.moveTo(x_r, y_r);
                        } else {
                            fair_path.lineTo(x_r, y_r);

                        }
                    }
                }

            } else {
                for (int l = 0; l < x_float.length; l ++) {
                    float x_r = draw_area.left + (1 + x_float[l]) * w_scale;
                    float y_r = draw_area.bottom - y_float[l] * h_scale;

                    if (l == 0) {
                        green_path.moveTo(x_r, y_r);
                    } else {
                        green_path.lineTo(x_r, y_r);
                    }
                }
            }

            hit_pts = new float[4];
            // The hit marker sits one metre in from the left edge, matching the shift applied to
            // the profile.
            hit_pts[0] = draw_area.left + (1) * w_scale;
            hit_pts[1] = draw_area.bottom - (hitPos.y - slop_minmax[0]) * h_scale;
            hit_pts[2] = hit_pts[0];
            hit_pts[3] = hit_pts[1] - h_scale * 1.8f;


            hole_pts = new float[4];
            // The hole marker is shifted by the same metre.
            hole_pts[0] = draw_area.left + (1 + hit_dist) * w_scale;
            hole_pts[1] = draw_area.bottom - (util.getHoldePos().y - slop_minmax[0]) * h_scale;
            hole_pts[2] = hole_pts[0];
            hole_pts[3] = hole_pts[1] - h_scale * 2.4f;

            flag_pts = new Path();
            flag_pts.moveTo(hole_pts[0], hole_pts[3]);
            flag_pts.lineTo(hole_pts[0] + w_scale * 0.4f, hole_pts[3] + h_scale * 0.25f);
            flag_pts.lineTo(hole_pts[0], hole_pts[3] + h_scale * 0.3f);


            step_unit = 5;
            if (hit_dist >= 100) {
                step_unit = 25;
            } else if (hit_dist >= 50) {
                step_unit = 10;
            } else if (hit_dist >= 20) {
                step_unit = 5;
            } else {
                step_unit = 2;
            }

            // Tape marks are measured from the shifted hit marker, as in Draw_Slop.
            int max_size = (int) (hit_dist / step_unit) + 1;

            tape_measure = new float[max_size][4];

            for (int s = 0; s < max_size; s++) {
                if (myapp.use_meter_unit) {
                    tape_measure[s][0] = hit_pts[0] + (s + 1) * step_unit * w_scale;
                } else {
                    tape_measure[s][0] = hit_pts[0] + util.yard2meter((s + 1) * step_unit) * w_scale;
                }

                if (s % 2 == 0) {
                    tape_measure[s][1] = draw_area.bottom - draw_area.height() * 0.3f;
                }

                if (s % 2 == 1) {
                    tape_measure[s][1] = draw_area.bottom - draw_area.height() * 0.5f;
                }

                tape_measure[s][2] = tape_measure[s][0];
                tape_measure[s][3] = display_height;
            }


            if (myapp.par3_mode) {
                ballpaths_line = new ArrayList<>();
            }

            ball_pos.Clear_Area_Vertices();

            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a world ball position onto the profile and extends the current trace. x is the
     * util.getDistance from the hit position, and y adds ball_radius and subtracts the profile
     * baseline. It throws, and the exception is printed, if Draw_Slop has not yet set slop_minmax.
     */
    public synchronized void drawCurrentBall(int i, Vector3 pos) {
        try {
            isFlying = true;

            Vector3 cur = myapp.player.get(i).hit_pos;

            float dist = util.getDistance(cur, pos);

            float x = draw_area.left + dist * w_scale;
            float y = draw_area.bottom - (pos.y + myapp.ball_radius - slop_minmax[0]) * h_scale;

            // Continues from the path's last point, which after a reset is the hit marker.
            ballpath_line.lineTo(x, y);

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the flight state. The trace restarts at the hit marker only in par-3 mode or outside
     * training mode; otherwise the same path object is kept.
     */
    public void setCurrentPlayer() {
        try {
            isFlying = false;

            if (myapp.par3_mode || myapp.golf_mode != myapp.TRAINING_MODE) {
                ballpath_line = new Path();
                ballpath_line.moveTo(hit_pts[0], hit_pts[1]);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void drawFinishBall() {
        try {
            // Stores a reference to the current Path, not a copy, so a later lineTo on
            // ballpath_line also changes the stored entry until a reset method assigns a new Path.
            ballpaths_line.add(ballpath_line);

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every stored trace and, once the layout exists, restarts the current trace at the hit
     * marker.
     */
    public void clear_User_Hits() {
        try {
            ballpaths_line.clear();
            ballpaths_line = new ArrayList<>();

            if (hit_pts != null) {
                ballpath_line = new Path();
                ballpath_line.moveTo(hit_pts[0], hit_pts[1]);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts the current trace at the hit marker without touching stored traces; it does nothing
     * before Draw_Slop has run.
     */
    public void set_Ball_Ready() {
        try {
            if (hit_pts == null) return;

            ballpath_line = new Path();
            ballpath_line.moveTo(hit_pts[0], hit_pts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
