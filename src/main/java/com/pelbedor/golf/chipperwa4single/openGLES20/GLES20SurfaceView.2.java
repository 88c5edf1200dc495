package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.debug.Draw_Area_Lines;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Point20;
import com.pelbedor.golf.chipperwa4single.fun_game.NearPin_Circle20;
import com.pelbedor.golf.chipperwa4single.fun_game.TicTacToe_Board20;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range_Course;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Banner_Board;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.object.Target_Arrow20;
import com.pelbedor.golf.library.object.TrajectoryofBall20_Line;
import com.pelbedor.golf.library.trajectory.Collision;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that loads the course models and overlays, sets GL state, and reports progress through
 * the listener.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private final Context context;

    private Util util;

    private Myapp myapp;

    private  Model[] golf_ball;

    private  Model daemodel;

    private  Model pinflag;

    private Target_Arrow20 target_arrow;

    private Aim_Arrow20 aim_arrow;

    private Banner_Board banner_board;

    private Green_Grid20 green_grid;

    private Game_Point20[] game_point;

    public TicTacToe_Board20 bingo_board20;

    public NearPin_Circle20 nearPin_circle20;

    private Draw_Area_Lines draw_area;

    private GLES20SurfaceView2Linstner mListner;

    private float cam_radius;

    private float aim_degree, arrow_scale;

    private int[] texIdx;

    private Photo_Range_Course photo_range_course;

    private boolean back_pressed;

    private Vector3 eyeDir;

    private Vector3 targetDir;

    private int cur_player;

    private final Comparator<Collision> collisionComparator;


    /**
     * Places the camera on a circle around the hole position, set by cam_angle, and updates the
     * field of view for that angle.
     */
    private void set_Rolling_Camera() {

        try {

            // Subtracting 180 degrees puts the eye on the side opposite cam_angle, at 2.5 ×
            // cam_radius from the hole. For example, cam_angle 180 gives cos 1 and sin 0, so the
            // eye sits at hole.x + 2.5 × cam_radius with the same z.
            float cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180.0f));
            float sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180.0f));

            eyeDir.x = cam_radius * 2.5f * cos + util.getHoldePos().x;
            eyeDir.z = cam_radius * 2.5f * sin + util.getHoldePos().z;

            targetDir = new Vector3(util.getHoldePos());
            // Both eye and target end up at the hole height plus eye_height: targetDir.y is raised
            // first and that result is then assigned to eyeDir.y, so the view line is level.
            eyeDir.y = targetDir.y += myapp.eye_height;

            set_FieldofView_Area(myapp.cam_angle - 180.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        try {


            // Back faces are culled with CCW as front, so models must be wound counter-clockwise
            // or they disappear.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glFrontFace(GLES20.GL_CCW);
            GLES20.glCullFace(GLES20.GL_BACK);


            // The listener is notified only after the GL state above has been set.
            mListner.SurfaceCreated_Done();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This calls initGL on every loaded object. The null checks let it run after a partial load.
     */
    private void make_Programs() {

        try {

            if(daemodel!=null) daemodel.initGL();

            for(int i=0; i<myapp.player.size(); i++){

                if(golf_ball[i]!=null) golf_ball[i].initGL();
                if(myapp.player.get(i).balls_tail!=null) myapp.player.get(i).balls_tail.initGL();
            }

            if(pinflag!=null) pinflag.initGL();
            if(banner_board!=null) banner_board.initGL();
            if(target_arrow!=null) target_arrow.initGL();
            if(aim_arrow!=null) aim_arrow.initGL();
            if(green_grid!=null) green_grid.initGL();
            if(nearPin_circle20!=null) nearPin_circle20.initGL();

            if(bingo_board20!=null) bingo_board20.initGL();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Load_Course_Data(){

        try {

            // The corners of a 256 × 512 image area are converted to graphic positions in
            // perimeter order.
            myapp.collision_rect = new ArrayList<>();
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 0)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 512)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 512)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 0)));


            arrow_scale = 0f;
            myapp.collision = new ArrayList<>();

            if(myapp.sm_t800){
                draw_area = new Draw_Area_Lines(context);
                draw_area.initGL();
            }

            long start_time= System.currentTimeMillis();


            Load_Dae_Data();
            make_Programs();

            long end_time = System.currentTimeMillis();
            // Converts the elapsed milliseconds to seconds. For example, 2500 ms becomes 2.5.
            float dae_load_time = (end_time - start_time)/1000f;


            util.Debug_print(" ");
            util.Debug_print("dae_load_time: " + dae_load_time + "sec");


            aim_degree = 0;
            myapp.directtion_gab = 0f;
            myapp.putting_over_degree = 0f;

            // After a back press, the camera is not set up and loading completion is not reported.
            if(!back_pressed) {
                set_Camera_Distance();
                set_Front_Camera();
                mListner.LoadingDone(dae_load_time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void Load_Dae_Data(){

        try {


            DAEParser parser = new DAEParser(context);

            parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                @Override
                public void LoadingProgress(int cnt) {
                    mListner.LoadingProgress(cnt);
                }
            });

            // When sel_pin_position is -1 or past the end of pin_positions, the toast leaves out
            // the pin position so the array is not indexed out of range.
            if(myapp.sel_pin_position==-1 || myapp.sel_pin_position>myapp.pin_positions.length-1)
                util.debug_print_Toast(context, "Current: " + myapp.course_folder + " "
                        + myapp.golf_course, Toast.LENGTH_LONG);
            else
                util.debug_print_Toast(context, "Current: " + myapp.course_folder + " "
                                + myapp.golf_course + " " + myapp.pin_positions[myapp.sel_pin_position],
                        Toast.LENGTH_LONG);



            // When sel_course is -1, a single course file or a photo range plane is loaded.
            // Otherwise, background, low-poly and high-poly files are loaded.
            if(myapp.sel_course==-1) {

                if(myapp.use_photo_range){

                    float image_ratio = myapp.photo_range.img_size.x/myapp.photo_range.img_size.y;
                    util.Debug_print("photo_range_test image size: " + myapp.photo_range.img_size.x +
                            " " + myapp.photo_range.img_size.y + " " + image_ratio);

                    int photo_range_index = texIdx.length-19;

                    float depth = -myapp.photo_range.distances.get(0);
                    // The plane width comes from the first distance and a 25 degree angle, and the
                    // height follows the image aspect ratio. For example, distance 100 gives width
                    // ≈ 100 / 0.4663 ≈ 214.5, and a ratio of 1.5 gives height ≈ 143.0.
                    float width = (float) (Math.abs(depth)/Math.tan(Math.toRadians(25.0)));
                    float height = width/image_ratio;
                    float gap = myapp.photo_range.heights.get(0);

                    util.Debug_print("width: " + width + " height: " + height + " depth: " + depth +
                             " hole_height: " + gap + " image_size: " + myapp.photo_range.img_size.toString());


                    photo_range_course = new Photo_Range_Course(context, width, height, depth, gap,
                            myapp.photo_range.img_size);

                    InputStream is = util.getDataFromAssets(context,"photo_range" + File.separator +
                            myapp.photo_range.filepath);

                    loadTexture(is, photo_range_index);
                    photo_range_course.setTexture(texIdx[photo_range_index]);

                    // The stream is closed only after the texture has been read from it.
                    is.close();


                }else {

                    InputStream is = util.getDataFromAssets(context,
                            myapp.course_folder + File.separator + myapp.golf_course + ".DAE");

                    daemodel = parser.parseDAE(is, myapp.golf_course);
                    is.close();
                    daemodel.loadTexture(context);
                }

            }else {



                ArrayList<String> dae_file_str = new ArrayList<>();
                ArrayList<String> dae_filename_str = new ArrayList<>();

                if(myapp.sel_course==0){
                    dae_filename_str.add("Course_Par_3_BG_Tree");
                    dae_filename_str.add("Course_Par_3_BG_Clubhouse");
                    dae_filename_str.add("Course_Par_3_BG_Bridge");
                    dae_filename_str.add("Course_Par_3_BG_Lighthouse");
                    dae_filename_str.add("Course_Par_3_BG");

                }

                if(myapp.sel_course==1) {
                    dae_filename_str.add("Course_Desert_Tree");
                    dae_filename_str.add("Course_Desert_Rock");
                    dae_filename_str.add("Course_Desert_BG_Plane");
                    dae_filename_str.add("sky");
                }

                if(myapp.sel_course==2){
                    dae_filename_str.add("Course_Cliff_BG_Tree");
                    dae_filename_str.add("Course_Cliff_BG");
                    dae_filename_str.add("Lighthouse");
                    dae_filename_str.add("sky");
                }



                for(int i=0; i<dae_filename_str.size(); i++) {
                    dae_file_str.add("Course_BG" + File.separator + dae_filename_str.get(i) + ".DAE");
                }

                if(myapp.sel_course==1)
                    dae_file_str.add("Course_Low" + File.separator + "course_00_low.DAE");


                // This loads the low-poly versions of the other eight holes; the current hole is
                // loaded in high poly later. The "course_0" + (i + 1) naming yields course_01 to
                // course_09, so it only works for fewer than ten holes.
                for(int i=0; i<9; i++){

                    if(i!=myapp.current_hole){

                        if(myapp.sel_course==1){
                            // On course 1, holes at index 3 and 7 are never loaded here. Index 2
                            // is also dropped when the current hole is 3, and index 6 when it is
                            // 7.
                            if(i!=3 && i!=7){

                                if(myapp.current_hole==3 && i==2) continue;
                                if(myapp.current_hole==7 && i==6) continue;

                                dae_file_str.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
                            }
                        }else {
                            dae_file_str.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
                        }
                    }
                }


                final String currentHole = myapp.golf_course;

                dae_file_str.add("Course_Hi_highpoly" + File.separator + currentHole + ".DAE");


                ArrayList<Integer> nodeCnt = new ArrayList<>();

                // This counting pass opens every file once before parsing, so totals are known up
                // front.
                for(int i=0; i<dae_file_str.size(); i++){
                    InputStream is_assets = util.getDataFromAssets(context,
                            myapp.course_folder  + File.separator + dae_file_str.get(i));
                    int cnt = parser.countNode_2(is_assets);
                    nodeCnt.add(cnt);
                }


                int totalNode = 0;
                for(int i=0; i<nodeCnt.size(); i++) totalNode += nodeCnt.get(i);

                ArrayList<Float> nodeRatio = new ArrayList<>();

                // Each file's share of the total node count is passed to parseDAE_2. If every
                // count is 0, float division 0/0f makes every ratio NaN.
                for(int i=0; i<nodeCnt.size(); i++)
                    nodeRatio.add(nodeCnt.get(i)/(float)totalNode);



                for(int i=0; i<dae_file_str.size(); i++) {

                    // back_pressed is checked before each file, so a back press stops loading
                    // between files but not in the middle of one.
                    if(!this.back_pressed) {
                        String dae_filename = dae_file_str.get(i).substring(dae_file_str.get(i).lastIndexOf(File.separator) + 1, dae_file_str.get(i).length());

                        InputStream is = util.getDataFromAssets(context,myapp.course_folder  +
                                File.separator + dae_file_str.get(i));

                        daemodel = parser.parseDAE_2(is, nodeRatio.get(i), nodeCnt.get(i), dae_filename, this.back_pressed);
                        is.close();

                        daemodel.loadTexture(context);
                    }
                }
            }


            // After a back press, no balls, pin, overlays or games are created. The null checks in
            // make_Programs depend on this.
            if(!this.back_pressed) {

                golf_ball = new Model[myapp.player.size()];

                for (int i = 0; i < myapp.player.size(); i++) {

                    // Each player gets a separate parser and ball model. The empty listener keeps
                    // ball loading out of progress reports.
                    DAEParser parser2 = new DAEParser(context);

                    parser2.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {

                        }

                    });
                    InputStream ball_dae = util.getDataFromAssets(context, "Golf_Ball_01.DAE");
                    golf_ball[i] = parser2.parseDAE(ball_dae, "golf_ball");
                    golf_ball[i].loadTexture(context, "texture" + File.separator + "golf_ball2.png");

                }


                if(myapp.sel_course!=-1) {

                    DAEParser parser3 = new DAEParser(context);

                    parser3.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {
                        }
                    });

                    InputStream is = util.getDataFromAssets(context, "Hole_Pin.DAE");
                    if(is!=null) {
                        pinflag = parser3.parseDAE(is, "Hole_Pin");
                        is.close();
                        pinflag.loadTexture(context);
                    }
                }


                // When photo range is on, this replaces any pin model loaded above with
                // Hole_Pin_2.
                if(myapp.use_photo_range){

                    DAEParser parser4 = new DAEParser(context);

                    parser4.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {

                        }
                    });

                    InputStream is2 = util.getDataFromAssets(context, "Hole_Pin_2.DAE");
                    if(is2!=null) {
                        pinflag = parser4.parseDAE(is2, "Hole_Pin_2");
                        is2.close();
                        pinflag.loadTexture(context);
                    }else
                        util.Debug_print("Hole_Pin_2.DAE Null!!");
                }

                // Overlay textures take the slots at the end of texIdx, starting at length-20:
                // banner, then target arrow, then aim arrow, then up to four game point images.
                // texIdx must have at least 20 entries.
                int texIdxIndx = texIdx.length-20;


                banner_board = new Banner_Board(context);
                loadTexture(R.drawable.chipperwa_logo_100, texIdxIndx, true);
                banner_board.setTexture(texIdxIndx, texIdx[texIdxIndx]);

                texIdxIndx++;

                target_arrow = new Target_Arrow20(1.0f);
                loadTexture(R.drawable.target_arrow, texIdxIndx, true);
                target_arrow.setTexture(texIdx[texIdxIndx]);

                texIdxIndx++;

                aim_arrow = new Aim_Arrow20(context);
                loadTexture(R.drawable.aim_arrow, texIdxIndx, true);
                aim_arrow.setTexture(texIdx[texIdxIndx]);

                texIdxIndx++;

                float[][] multi_color = {{1.0f, 1.0f, 1.0f, 0.6f}, {1.0f, 0f, 0f, 0.6f},
                                    {0f, 0f, 1.0f, 0.6f}, {1.0f, 0.5f, 0f, 0.6f}};


                for(int i=0; i<myapp.player.size(); i++) {
                    myapp.player.get(i).balls_tail = new TrajectoryofBall20_Line(context);
                    // The player ID indexes multi_color, which has four entries (white, red, blue,
                    // orange, all at alpha 0.6), so the ID must be 0 to 3.
                    int color_index = myapp.player.get(i).ID;
                    myapp.player.get(i).balls_tail.setColors(multi_color[color_index]);
                }

                // The sort runs once, after all models have loaded, so the collision list cleared
                // in Load_Course_Data ends up ordered by collisionComparator.
                Collections.sort(myapp.collision, collisionComparator);

                green_grid =new Green_Grid20(context);

                if(myapp.golf_mode==myapp.FUN_GAME_MODE) {

                    if (myapp.selected_game==0) {

                        nearPin_circle20 = new NearPin_Circle20(context);
                        nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                        nearPin_circle20.initGL();

                        ArrayList<Integer> temp = new ArrayList<>();


                        // The order of entries in temp sets the order of game_point. The first
                        // entry is +5 when the hit area is "Green" and +7 otherwise.
                        if (myapp.player.get(cur_player).hit_area.equals("Green"))
                            temp.add(R.drawable.plus_5_point);
                        else
                            temp.add(R.drawable.plus_7_point);


                        temp.add(R.drawable.plus_3_point);

                        temp.add(R.drawable.plus_2_point);

                        temp.add(R.drawable.plus_1_point);


                        game_point = new Game_Point20[temp.size()];

                        for (int i = 0; i < game_point.length; i++) {

                            game_point[i] = new Game_Point20(context);
                            loadTexture(temp.get(i), texIdxIndx, true);
                            game_point[i].setTexture(texIdx[texIdxIndx]);
                            texIdxIndx++;

                        }

                    }

                    if(myapp.selected_game==1){
                        bingo_board20 = new TicTacToe_Board20(context);
                        make_Bingo_Board();
                    }

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
