package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Point20;
import com.pelbedor.golf.chipperwa4single.fun_game.NearPin_Circle20;
import com.pelbedor.golf.chipperwa4single.fun_game.TicTacToe_Board20;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range_Course;
import com.pelbedor.golf.chipperwa4single.trainnig.Target;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Banner_Board;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.object.Target_Arrow20;
import com.pelbedor.golf.library.object.TrajectoryofBall20_Line;
import com.pelbedor.golf.library.trajectory.Collision;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the course scene. Each frame runs inside its own catch, so a frame that throws is
 * abandoned and the next one is drawn as usual.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer{

    /**
     * Trajectory steps at which f_bouncing advances, in ascending order.
     */
    private ArrayList<Integer> bound_step;
    private String land_area;

    private long start_time;
    private DecimalFormat fmt_2;


    private final Context context;
    private Myapp myapp;
    private Util util;

    private Banner_Board banner_board;

    public TicTacToe_Board20 bingo_board20;
    public NearPin_Circle20 nearPin_circle20;
    private Target_Arrow20 target_arrow;
    private Aim_Arrow20 aim_arrow;
    private Game_Point20[] game_point;
    private Green_Grid20 green_grid;

    private Model[] golf_ball;
    private Model daemodel;
    private Model pinflag;

    private Photo_Range_Course photo_range_course;
    private ArrayList<Vector3> cur_hit_pos;//실시간 볼 포지션
    public ArrayList<Ball_Trajectory_Data> simul_hit_pos;
    private ArrayList<Vector3> fly_ball;
    private ArrayList<ArrayList<Vector3>> aim_trajectorys;

    private Vector3 end_ball_pos;
    private Vector3 cur_ball_pos;
    private Vector3 before_ball_pos;
    private Vector3 c_ball_pos;
    private Vector3 hit_pos;
    private Vector3 eyeDir;
    private Vector3 targetDir;
    private int[] texIdx;


    private int frames;
    private long frame_start;

    private float[] mProjectionMatrix;
    private float[] mViewMatrix;
    private float[] uMVPMatrix;

    private float arrow_scale;
    private int ball_step;
    private int cur_player;
    private float flight_distance;
    private boolean isFlying;
    private boolean target_Draw;

    public boolean show_game_point;
    public boolean moving_target;
    public int selected_Bingo;
    private boolean back_pressed;

    private boolean Load_Dae_Data_2() {
        try {
            DAEParser parser = new DAEParser(context);
            parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                @Override
                public void LoadingProgress(int item) {
                    mListner.LoadingProgress(item);
                }
            });

            int texture_index = 0;

            // The pin name is shown only when the selection is a valid index into pin_positions.
            if (myapp.sel_pin_position != -1
                    && myapp.sel_pin_position <= myapp.pin_positions.length - 1) {
                util.debug_print_Toast(context,"Current: " + myapp.course_folder + " " + myapp.golf_course + " " + myapp.pin_positions[myapp.sel_pin_position], Toast.LENGTH_LONG);
            }
            else{
                util.debug_print_Toast(context,"Current: " + myapp.course_folder + " " + myapp.golf_course, Toast.LENGTH_LONG);
            }

            // -1 means the whole course is one DAE file named after golf_course.
            if (myapp.sel_course == -1) {
                InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + myapp.golf_course + ".DAE");
                daemodel = parser.parseDAE(is, myapp.golf_course);
                is.close();
                daemodel.loadTexture(context);
            }
            else {
                ArrayList<String> path_list = new ArrayList<String>();
                ArrayList<String> bg_list = new ArrayList<String>();
                if (myapp.sel_course == 0){     //Par_3
                    bg_list.add("Course_Par_3_BG_Tree");
                    bg_list.add("Course_Par_3_BG_Clubhouse");
                    bg_list.add("Course_Par_3_BG_Bridge");
                    bg_list.add("Course_Par_3_BG_Lighthouse");
                    bg_list.add("Course_Par_3_BG");
                }
                if (myapp.sel_course == 1) {    //Desert
                    bg_list.add("Course_Desert_Tree");
                    bg_list.add("Course_Desert_Rock");
                    bg_list.add("Course_Desert_BG_Plane");
                    bg_list.add("sky");
                }
                if (myapp.sel_course == 2) {    //Cliff
                    bg_list.add("Course_Cliff_BG_Tree");
                    bg_list.add("Course_Cliff_BG");
                    bg_list.add("Lighthouse");
                    bg_list.add("sky");
                }

                for (int i = 0; i < bg_list.size(); i++) {
                    String path = "Course_BG" + File.separator + bg_list.get(i) + ".DAE";
                    path_list.add(path);
                }
                if (myapp.sel_course == 1){     //Desert
                    // The Desert course also loads course_00_low.
                    path_list.add("Course_Low" + File.separator + "course_00_low.DAE");
                }
                // low-poly models of the other holes
                for (int i = 0; i < 9; i++) {
                    if (i != myapp.current_hole){
                        if(myapp.sel_course == 1){
                            // On the Desert course, low-poly holes 4 and 8 are never loaded. Hole
                            // 3 is also left out when the current index is 3, and hole 7 when it
                            // is 7.
                            if(i != 3 && i != 7){
                                if(myapp.current_hole!=3 || i!=2){
                                    if(myapp.current_hole!=7 || i!=6){
                                        // A single digit follows "course_0", so this fits indices
                                        // 0 to 8 only.
                                        String path = "Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE";
                                        path_list.add(path);
                                    }
                                }
                            }
                        }else{
                            String path = "Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE";
                            path_list.add(path);
                        }
                    }
                }

                String cur_hole = myapp.golf_course;
                String path = "Course_Hi_highpoly" + File.separator + cur_hole + ".DAE";
                path_list.add(path);

                // Each file's node count is read in a separate pass before parsing, so every file
                // is opened twice.
                ArrayList<Integer> total_count = new ArrayList<Integer>();
                for (int i = 0; i < path_list.size(); i++) {
                    InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + path_list.get(i));
                    total_count.add(parser.countNode_2(is));
                }

                int total = 0;
                for (int i = 0; i < total_count.size(); i++) {
                    total += total_count.get(i);
                }
                ArrayList<Float> each_percent = new ArrayList<Float>();
                for (int i = 0; i < total_count.size(); i++) {
                    // Share of overall progress per file. For example, counts 30, 10 and 60 give
                    // 0.3, 0.1 and 0.6, which add up to 1.
                    each_percent.add((float) total_count.get(i) / total);
                }

                // back_pressed is checked before each file, so loading stops at the next file
                // boundary; files not yet parsed are skipped and the method still returns true.
                for (int i = 0; i < path_list.size(); i++) {
                    if(!back_pressed){
                        // Example: "Course_BG/sky.DAE" gives "sky.DAE".
                        String file_name = path_list.get(i).substring(path_list.get(i).lastIndexOf(File.separator) + 1, path_list.get(i).length());
                        InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + path_list.get(i));
                        // The call gets the flag's value at call time. daemodel ends up holding
                        // the last parse, the high-poly current hole that was added last.
                        daemodel = parser.parseDAE_2(is, each_percent.get(i), total_count.get(i), file_name, back_pressed);
                        is.close();
                        daemodel.loadTexture(context);
                    }
                }
            }

            // Sorted once, after every course file has been parsed.
            Collections.sort(myapp.collision, collisionComparator);
            if(!back_pressed){
                // Each player gets a separate ball model and parser. The empty listener keeps ball
                // and pin loading off the course progress.
                golf_ball = new Model[myapp.player.size()];
                InputStream is = util.getDataFromAssets(context, "Golf_Ball_01.DAE");
                for(int i=0; i<myapp.player.size(); i++) {
                    parser = new DAEParser(context);
                    parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                        @Override
                        public void LoadingProgress(int item) {
                        }
                    });
                    golf_ball[i] = parser.parseDAE(is, "golf_ball");
                    golf_ball[i].loadTexture(context, "texture" + File.separator + "golf_ball2" + ".png");
                }
                if(is!=null)
                    is.close();

                if (myapp.sel_course != -1) {
                    parser = new DAEParser(context);
                    parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                        @Override
                        public void LoadingProgress(int item) {
                        }
                    });
                    is = util.getDataFromAssets(context, "Hole_Pin"+".DAE");
                    if(is!=null){
                        pinflag = parser.parseDAE(is, "Hole_Pin");
                        pinflag.loadTexture(context);
                        is.close();
                    }
                }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                texture_index = texIdx.length - 20;
                    banner_board = new Banner_Board(context);
                    loadTexture(R.drawable.chipperwa_logo_100, texture_index, true);
                    banner_board.setTexture(texture_index, texIdx[texture_index]);
                    texture_index++;
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    target_arrow = new Target_Arrow20(1.0f);
                    loadTexture(R.drawable.target_arrow, texture_index, true);
                    target_arrow.setTexture(texIdx[texture_index]);
                    texture_index++;
                    aim_arrow = new Aim_Arrow20(context);
                    loadTexture(R.drawable.aim_arrow, texture_index, true);
                    aim_arrow.setTexture(texIdx[texture_index]);
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    texture_index++;

                    // Indexed by player ID, so IDs must be 0 to 3. Any other ID throws, and the
                    // method returns false.
                    final float[][] each_color = {{1f,1f,1f, 0.6f}//WHITE
                            ,{1f,0f,0f, 0.6f}//RED
                            ,{0f,0f,1f, 0.6f}//BLUE
                            ,{1f,0.5f,0f, 0.6f}//ORANGE
                            };
                    for(int j=0; j<myapp.player.size(); j++) {
                        myapp.player.get(j).balls_tail = new TrajectoryofBall20_Line(context);
                        int color_id = myapp.player.get(j).ID;
                        myapp.player.get(j).balls_tail.setColors(each_color[color_id]);
                    }

                    if(myapp.golf_mode==myapp.TRAINING_MODE){
                        Target t = new Target(10.0f);
                        loadTexture(R.drawable.target2, texture_index, false);
                        // The index is not advanced, so the next texture loaded reuses this slot.
                        t.setTexture(texture_index, texIdx[texture_index]);
                    }

                    green_grid = new Green_Grid20(context);

                    if(myapp.golf_mode==myapp.FUN_GAME_MODE){
                        if(myapp.selected_game==0){
                            nearPin_circle20 = new NearPin_Circle20(context);
                            nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                            ArrayList<Integer> num = new ArrayList<Integer>();
                            int tex_id = 0;
                            String hit_area = myapp.player.get(cur_player).hit_area;
                            if(hit_area
                                    .equals("Green")){
                                tex_id = R.drawable.plus_5_point;
                            }
                            else{
                                tex_id = R.drawable.plus_7_point;
                            }
                            num.add(tex_id);
                            tex_id = R.drawable.plus_3_point;
                            num.add(tex_id);
                            tex_id = R.drawable.plus_2_point;
                            num.add(tex_id);
                            tex_id = R.drawable.plus_1_point;
                            num.add(tex_id);
                            game_point = new Game_Point20[num.size()];
                            for(int i=0; i<game_point.length; i++) {
                                game_point[i] = new Game_Point20(context);
                                loadTexture(num.get(i), texture_index, true);
                                game_point[i].setTexture(texIdx[texture_index]);
                                texture_index++;
                            }
                        }
                        if(myapp.selected_game==1){
                            bingo_board20 = new TicTacToe_Board20(context);
                            make_Bingo_Board();
                        }

                    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in loading gives false. Objects built before the failure stay assigned.
            return false;
        }
    }

    // reports the number of frames drawn in the last second
    private void drawFPS(){
        try{
            if(frames==0){
                frame_start = System.currentTimeMillis();
            }
            else{
                long now = System.currentTimeMillis();
                if(now - frame_start > 1000){
                    // Example: if frames reads 61 once the second has passed, 60 is reported and
                    // counting restarts at 1.
                    int fps = frames - 1;
                    mListner.showFPS(fps);
                    frames = 1;
                    frame_start = now;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try{
            drawFPS();
            updateData();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // glClear honours the depth write mask, so the mask is turned back on first; a draw
            // that left it off would otherwise stop the depth buffer from being cleared.
            GLES20.glDepthMask(true);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Y is up. The models below are drawn in world coordinates with no model matrix.
            Matrix.setLookAtM(mViewMatrix, 0, eyeDir.x, eyeDir.y, eyeDir.z, targetDir.x, targetDir.y, targetDir.z, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(uMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

            if(daemodel!=null){
                daemodel.draw(uMVPMatrix);
            }
            if(photo_range_course!=null){
                photo_range_course.draw(uMVPMatrix);
            }
            if(pinflag!=null){
                float[] pin_matrix = new float[16];
                Matrix.setIdentityM(pin_matrix, 0);
                // The pin is moved to the hole position before the view-projection is applied.
                Matrix.translateM(pin_matrix, 0, util.getHoldePos().x, util.getHoldePos().y, util.getHoldePos().z);
                Matrix.multiplyMM(pin_matrix, 0, uMVPMatrix, 0, pin_matrix, 0);
                pinflag.draw(pin_matrix);
            }
            if(banner_board!=null && banner_board.readyDraw && draw_BannerBoard()){
                banner_board.draw(uMVPMatrix);
            }

            if(isFlying){
                // one trajectory step every 20 ms
                ball_step = Math.round((System.currentTimeMillis() - start_time) / 20.0f);
                if(bound_step.size()>0){
                    // At most one bounce is passed per frame, so after a slow frame the remaining
                    // bounces are handled over the following frames.
                    if(f_bouncing<bound_step.size() && ball_step>=bound_step.get(f_bouncing)){
                        // When the counter reaches the ground bounce, the carry is reported: the
                        // first entry's carry if the ground bounce is the first one, otherwise the
                        // second entry's total.
                        if(f_bouncing==ground_bounce){
                            if(ground_bounce==0){
                                mListner.ball_Carry(simul_hit_pos.get(0).carry);
                            }
                            else{
                                mListner.ball_Carry(simul_hit_pos.get(1).total);
                            }
                        }
                        if(f_bouncing==ground_bounce){
                            play_Collision_Sound(simul_hit_pos.get(f_bouncing).land_area);
                        }
                        else if(f_bouncing==hit_holepin_step){
                            mListner.Play_SoundEffect(R.raw.hit_holepin);
                        }
                        f_bouncing++;
                        // One distance is stored per bounce passed, so the logged gap is the
                        // distance between the last two bounces.
                        flight_distances.add(flight_distance);
                        if(flight_distances.size()==1){
                            util.Debug_print("f_bouncing: " + f_bouncing + " " + fmt_2.format(flight_distance) + "m");
                        }
                        else{
                            try{
                                util.Debug_print("f_bouncing: " + f_bouncing + " " + fmt_2.format(flight_distance) + "m "
                                        + fmt_2.format(flight_distances.get(flight_distances.size() - 1)
                                        - flight_distances.get(flight_distances.size() - 2)) + "m");
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Once every bounce step is passed, Start_Rolling is called on every frame
                    // until the flight ends, so the listener has to accept repeated calls.
                    if(f_bouncing>bound_step.size()-1 || bound_step.size()==0){
                        mListner.Start_Rolling();
                    }
                }
                else if(myapp.hitdata.ball_launch==0.0f){
                    mListner.ball_Carry(simul_hit_pos.get(0).carry);
                    mListner.Start_Rolling();
                }

                // The trail is drawn only before the first bounce for launched shots. After a
                // bunker landing it is drawn at every step. On the range, an approach from off the
                // green is never drawn after the bounce.
                if(ball_step>0 && cur_hit_pos.size()>0){
                    if(myapp.sel_course==-1
                            && myapp.hit_mode.equals("Approach")
                            && !myapp.player.get(cur_player).hit_area.equals("Green")){
                        if(f_bouncing==0 && myapp.hitdata.ball_launch!=0.0f){
                            myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                        }
                    }
                    else if(land_area.equals("Bunker")){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                    }
                    else if(f_bouncing==0 && myapp.hitdata.ball_launch!=0.0f){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                    }
                }

                // The flight ends once the step passes the last index. For example, 300 points end
                // at step 300, about 6 s.
                if(ball_step>fly_ball.size()-1){
                    if(myapp.hitdata.ball_launch==0.0f){
                        util.Debug_print("putting: " + fmt_2.format(flight_distance) + "m");
                    }
                    else{
                        try{
                            util.Debug_print("rolling: " + fmt_2.format(flight_distance) + "m "
                                    + fmt_2.format(flight_distance - flight_distances.get(flight_distances.size() - 1)));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    float trajectory_time = (System.currentTimeMillis() - start_time) / 1000.0f;
                    util.Debug_print(" ");
                    util.Debug_print("trajectory_time: " + trajectory_time + "sec");
                    // The last trajectory point is added to the trail so it ends where the ball
                    // rests.
                    cur_ball_pos = fly_ball.get(fly_ball.size() - 1);
                    cur_hit_pos.add(cur_ball_pos);
                    if(myapp.sm_t800){
                        c_ball_pos = new Vector3(cur_hit_pos.get(cur_hit_pos.size() - 1));
                    }
                    flight_distance = util.getDistance(hit_pos, cur_ball_pos);
                    mListner.ball_Flight(flight_distance);
                    if(myapp.use_photo_range){
                        if(land_area.equals("Goal")){
                            // A y of -10 marks a ball in the goal so the resting ball below is not
                            // drawn.
                            end_ball_pos = new Vector3(0.0f, -10.0f, 0.0f);
                        }
                        else{
                            end_ball_pos = new Vector3(cur_ball_pos);
                        }
                    }
                    finishBall2(cur_ball_pos, before_ball_pos, flight_distance);
                    // With no bounce steps, carry was not reported during the flight, so it is
                    // reported here.
                    if(bound_step.size()==0){
                        mListner.ball_Carry(simul_hit_pos.get(0).carry);
                    }
                    // Clearing these flags stops the flight branch and hides the aiming aids until
                    // they are set again.
                    isFlying = false;
                    aim_arrow.readyDraw = false;
                    green_grid.readyDraw = false;
                    target_Draw = false;
                }
            }
            else{
                // Not drawn during the bingo game. Off the green the target arrow shows unless the
                // target moves; on the green the hole arrow shows only when the pole is hidden.
                if(myapp.selected_game!=1 && target_Draw){
                    if(!myapp.player.get(cur_player).hit_area.equals("Green")){
                        if(!moving_target){
                            draw_TargetArrow();
                        }
                    }
                    else if(myapp.pole_hide){
                        draw_HoleTargetArrow();
                    }
                }
                if(myapp.player.get(cur_player).hit_area.equals("Green")){
                    if(green_grid!=null && green_grid.readyDraw){
                        green_grid.draw(uMVPMatrix);
                    }
                    if(aim_arrow!=null && aim_arrow.readyDraw){
                        aim_arrow.draw_aim(uMVPMatrix);
                    }
                }
                if(myapp.show_debug_layout && aim_trajectorys.size()>0){
                    for(int i=0; i<aim_trajectorys.size(); i++){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line_aim(i, aim_trajectorys.get(i), uMVPMatrix);
                    }
                }
                // y == -10 marks a ball that ended in the goal
                if(myapp.use_photo_range && end_ball_pos!=null && end_ball_pos.y!=-10.0f){
                    float x = end_ball_pos.x;
                    float y = end_ball_pos.y + myapp.ball_radius;
                    float z = end_ball_pos.z;
                    float[] ball_matrix = new float[16];
                    Matrix.setIdentityM(ball_matrix, 0);
                    Matrix.translateM(ball_matrix, 0, x, y, z);
                    Matrix.multiplyMM(ball_matrix, 0, uMVPMatrix, 0, ball_matrix, 0);
                    if(golf_ball!=null){
                        golf_ball[0].draw2(ball_matrix);
                    }
                }
            }

            if(myapp.golf_mode==myapp.FUN_GAME_MODE){
                if(myapp.selected_game==0){
                    if(nearPin_circle20!=null && nearPin_circle20.readyDraw){
                        nearPin_circle20.draw(uMVPMatrix, bingo_line_width);
                    }
                    if(show_game_point && selected_Bingo!=-1){
                        // Turns the point sprite about the vertical axis by the complement of the
                        // eye-to-hole angle. It is drawn 0.2 above the ball.
                        float angle = 90.0f - util.getAngle(eyeDir, util.getHoldePos());
                        float[] point_matrix = new float[16];
                        Matrix.setIdentityM(point_matrix, 0);
                        Matrix.translateM(point_matrix, 0, cur_ball_pos.x, cur_ball_pos.y + 0.2f, cur_ball_pos.z);
                        Matrix.rotateM(point_matrix, 0, angle, 0.0f, 1.0f, 0.0f);
                        Matrix.scaleM(point_matrix, 0, arrow_scale, arrow_scale, arrow_scale);
                        Matrix.multiplyMM(point_matrix, 0, uMVPMatrix, 0, point_matrix, 0);
                        game_point[selected_Bingo].draw(point_matrix);
                    }
                }
                if(myapp.selected_game==1 && bingo_board20!=null && bingo_board20.readyDraw){
                    bingo_board20.draw(uMVPMatrix, bingo_line_width);
                }
            }
            draw_GolfBall();
            // Reached only when nothing above threw, so a failed frame is not counted.
            frames++;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // the banner is shown only when hitting from the fairway, rough or tee
    private boolean draw_BannerBoard(){
        try{
            // Any other area, or a player lookup that throws, hides the banner.
            if(!myapp.player.get(cur_player).hit_area.equals("Fair")){
                if(!myapp.player.get(cur_player).hit_area.equals("Rough")){
                    if(!myapp.player.get(cur_player).hit_area.equals("Tee")){
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private GLES20SurfaceView2Linstner mListner;

        private int hit_holepin_step;

    private int ground_bounce;
    private ArrayList<Float> flight_distances;
    /**
     * Number of bounce steps already passed during the current flight.
     */
    private int f_bouncing;
    private final Comparator<Collision> collisionComparator;
    private int bingo_line_width;
}
