package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.fun_game.NearPin_Circle20;
import com.pelbedor.golf.chipperwa4single.fun_game.TicTacToe_Board20;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Renderer that keeps the camera, the aim arrow, the green grid and the fun-game boards in step
 * with the hit and hole positions. It also runs the caddie aim calculation.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private final Context context;
    private GLES20SurfaceView2Linstner mListner;
    private Util util;
    private Myapp myapp;
    private DecimalFormat fmt;
    private DecimalFormat fmt_1;
    private DecimalFormat fmt_2;

    /** Camera Position. ---------------------- */
    public float course_distance;// distance from hit position to hole
    private float cam_angle_org;// camera angle origin
    private float t_cam_angle_org;// target camera angle origin
    private float t_cam_angle;// target camera angle

    private Vector3 eyeDir;// cur camera eye position
    private Vector3 targetDir;
    private float cam_radius;
    private double top_distance;

    private float arrow_scale;

    private Aim_Arrow20 aim_arrow;
    private Green_Grid20 green_grid;
    private float billboard_angle;

    /** Fun game objects. --------------------------- */
    public NearPin_Circle20 nearPin_circle20;
    public TicTacToe_Board20 bingo_board20;

    /** Hit Position. -------------------------------- */
    public Vector3 block_pos;

    private int cur_player;
    private Vector3 hit_pos;
    private Vector3 c_ball_pos;

    /**
     * The eye sits top_distance away horizontally, on the side opposite t_cam_angle, and
     * top_distance above the hole, so it looks down at 45°. For example, top_distance 10 and
     * t_cam_angle 90 put the eye 10 below the hole on z and 10 above it on y.
     */
    private void setHoleCamera() {
        try {
            // 카메라 위치
            targetDir = util.getHoldePos();
            eyeDir.x = (float) (top_distance * Math.cos(Math.toRadians(t_cam_angle - 180)) + targetDir.x);
            eyeDir.z = (float) (top_distance * Math.sin(Math.toRadians(t_cam_angle - 180)) + targetDir.z);
            eyeDir.y = (float) (top_distance + targetDir.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 공 보기 카메라 setBallCamera.
     */
    private void setBallCamera() {
        try {
            // 카메라 위치
            targetDir = new Vector3(c_ball_pos);
            // If the ball is lower than the hole, the target is lifted to hole height, so the
            // camera never drops below the hole's level.
            if (c_ball_pos.y < util.getHoldePos().y)
                targetDir.y = util.getHoldePos().y;

            eyeDir.x = (float) (top_distance * Math.cos(Math.toRadians(t_cam_angle - 180)) + targetDir.x);
            eyeDir.z = (float) (top_distance * Math.sin(Math.toRadians(t_cam_angle - 180)) + targetDir.z);
            eyeDir.y = (float) (top_distance + targetDir.y);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 빙고판 세팅하기.
     */
    public void make_Bingo_Board() {
        try {
            if (!start_make_bingo_board) {
                mListner.start_make_BingoBoard();
                // 빙고 보드 세팅 하기
                bingo_board20.set_bingo_board(util.getHoldePos(), myapp.player.get(cur_player).to_hole,
                        util.getAngle(myapp.hit_pos, util.getHoldePos()));
                start_make_bingo_board = false;
                mListner.end_make_BingoBoard();
                // 공 위치 다시 계산
                mListner.resetBallPosistion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public float aim_distance;
    private boolean start_make_bingo_board;
    private ArrayList<ArrayList<Vector3>> aim_trajectorys;

    private ArrayList<Vector3> aim_line;
    private ArrayList<Float> aim_degrees;

    private ArrayList<Float> aim_distances;

    private ArrayList<Float> to_dists;
    private ArrayList<Float> roll_diffs;

    private ArrayList<Float> dist_diffs;
    private ArrayList<Float> from_holes;

    private ArrayList<Float> result_degs;
    private ArrayList<Integer> result_slops;

    public ArrayList<Aim_Result> aim_results;

    private float aim_degree;
    private float aim_degree_before;
    private float first_aim_degree;
    private float second_aim_degree;
    private float third_aim_degree;
    private int aim_loop;
    private long aim_start;

    /**캐디가 조준할 방향 구하기
     *  -- Draw_Aim_Trajectory() 에서 구해진 값을 구하기 위한 사전 작업.
     */
    private void set_Aim_Degree() {
        try {

            util.Debug_print(" ");
            util.Debug_print("show_AimPoint ----------- Green Speed: " +myapp.GreenSpeed[myapp.green_speed]);
            myapp.finish_aim_culculate = false;
            // 조준화살표 그리기 멈춤
            aim_arrow.readyDraw = false;

            // 캐디 조준 계산.
            aim_loop = 0;
            aim_degree = 0;
            first_aim_degree = 0;
            second_aim_degree = 0;
            third_aim_degree = 0;

            String start_area = myapp.player.get(cur_player).hit_area;
            Vector3 Start_pos = myapp.player.get(cur_player).cur_pos;
            float angle = myapp.cam_angle;
            float to_hole = myapp.player.get(cur_player).to_hole;

            /** 홀까지 거리 + 경사 거리 보정.
             * 오버시킬 거리 사전 계산.
             */
            aim_distance = to_hole;
            // 10미터 이상은 오버가 의미 없음.
            if (to_hole > 10f) {
                // Beyond 10 m only the slope term is added and over_dist is not.
                aim_distance += myapp.hole_gap *10;
            }
            // 내리막이면 여분만큼 덜 굴리기.
            else if (myapp.hole_gap < 0) {
                // Downhill, for example to_hole 4 and gap -0.03, gives 4 - 0.3 = 3.7 m. A result
                // below zero is clamped to 1 m.
                aim_distance += myapp.hole_gap *10;
                if (aim_distance < 0)
                    aim_distance = 1;

                // Short, nearly flat downhill putts still get the over_dist margin.
                if (to_hole < 5 && myapp.hole_gap > -0.05) {
                    aim_distance += myapp.over_dist;
                }

            }
            // 오르막이면 여분만큼 더 굴리기.
            else {
                // A gap of exactly 0 also lands here and gets over_dist.
                aim_distance = (myapp.hole_gap *10) + to_hole + myapp.over_dist;
            }

            util.Debug_print("distance: " +fmt_2.format(to_hole)
                    + "m gap_dist: " +fmt_2.format(myapp.hole_gap *10)
                    + "m aim_distance: " +fmt_2.format(aim_distance) + "m");

            // 시작 Aiming

            // 추적 경로
            aim_trajectorys = new ArrayList<ArrayList<Vector3>>();
            // All result lists are recreated together. show_Result_Report reads them by the same
            // index up to aim_distances.size(), so they must grow in step.
            aim_line = new ArrayList<Vector3>();

            aim_degrees = new ArrayList<Float>();
            aim_distances = new ArrayList<Float>();
            to_dists = new ArrayList<Float>();
            roll_diffs = new ArrayList<Float>();
            dist_diffs = new ArrayList<Float>();
            from_holes = new ArrayList<Float>();

            result_degs = new ArrayList<Float>();
            result_slops = new ArrayList<Integer>();

            aim_start = System.currentTimeMillis();

            aim_results = new ArrayList<Aim_Result>();

            // 공을 굴려서 조준 각도 판단하기 위한 측정 스레드
            new GetAimPointTask(start_area, Start_pos, to_hole, angle, 0.0F).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 조준 계산 결과를 적용하기.
     */
    private void Draw_Aim_Trajectory() {
        try {
            if (myapp.sm_t800)
                show_Result_Report();

            // Keep the computed angle before any over-degree change. check_Over_Degree reads this
            // saved value.
            aim_degree_before = aim_degree;

            // 전진각세팅.
            myapp.aim_target = myapp.player.get(cur_player).to_hole * (float) Math.tan(Math.toRadians(Math.abs(aim_degree)));
            if (aim_degree < 0)
                myapp.aim_target = -myapp.aim_target;

            util.Debug_print(" ");
            util.Debug_print("aim finish ----------------- ");

            util.Debug_print("aim_distance: " +fmt_2.format(aim_distance)
                    + "m aim_degree: " +fmt_2.format(aim_degree)
                    + "° aim_target: " +myapp.aim_target
                    + "m hole_cup: " +fmt_1.format(myapp.aim_target / myapp.hole_diameter));
            // 계산 소요 시간
            float aim_time = (float) (System.currentTimeMillis() - aim_start) / 1000;
            util.Debug_print("Aim Time: " +fmt_2.format(aim_time) + "sec");

            util.Debug_print(" ");

            // 각도 오버샷 시키기...
            myapp.putting_over_degree = 0;
            if (!myapp.sm_t800) {
                // Angles past ±12° (chipperwa putting) or ±15° (otherwise) are capped. The excess
                // is kept as putting_over_degree.
                if (myapp.chipperwa_putting) {
                    if (aim_degree > 12)
                        myapp.putting_over_degree = aim_degree - 12;
                    if (aim_degree < -12)
                        myapp.putting_over_degree = aim_degree + 12;
                }else {
                    if (aim_degree > 15)
                        myapp.putting_over_degree = aim_degree - 15;
                    if (aim_degree < -15)
                        myapp.putting_over_degree = aim_degree + 15;
                }

                if (myapp.putting_over_degree != 0) {
                    util.debug_print_Toast(context, "over_degree: " + myapp.putting_over_degree, 1);
                    // Adds 0–5° of random extra in the same direction as the excess. For example,
                    // 18° with the 15° limit gives 3 + 2 = 5.
                    int random_add = 0 + new Random().nextInt(6);
                    if (myapp.putting_over_degree > 0)
                        myapp.putting_over_degree += random_add;
                    if (myapp.putting_over_degree < 0)
                        myapp.putting_over_degree -= random_add;
                    // In hole-target mode this gives 18 - 5 = 13. Otherwise the saved angle is
                    // returned unchanged.
                    aim_degree = check_Over_Degree();
                }
            }

            if (myapp.sm_t800)
                show_Result_Report();

            util.Debug_print(" ");

            // 전진각, 조준선 적용
            mListner.set_Aim_Degree(aim_degree);

            if (myapp.putting_over_degree != 0)
                set_Front_Camera();

            // 조준 화살표, 그린 그리드 설정하기.
            set_Aim_GreenGrid();

            // 샷 가능
            myapp.finish_aim_culculate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 조준 계산 결과 출력하기.
     */
    private void show_Result_Report() {
        try {

            ArrayList<String> dgs = new ArrayList<String>();
            ArrayList<String> adgs = new ArrayList<String>();
            ArrayList<String> aim_dists = new ArrayList<String>();
            ArrayList<String> to_dists = new ArrayList<String>();

            ArrayList<String> roll_diffs = new ArrayList<String>();
            ArrayList<String> dist_diffs = new ArrayList<String>();

            ArrayList<String> froms = new ArrayList<String>();

            for (int i = 0; i < aim_distances.size(); i++) {
                dgs.add(fmt_2.format(aim_degrees.get(i)));

                aim_dists.add(fmt_2.format(aim_distances.get(i)));
                to_dists.add(fmt_2.format(this.to_dists.get(i)));

                adgs.add(fmt_2.format(result_degs.get(i)));

                roll_diffs.add(fmt_2.format(this.roll_diffs.get(i)));
                dist_diffs.add(fmt_2.format(this.dist_diffs.get(i)));

                froms.add(fmt_2.format(from_holes.get(i)));
            }
            util.Debug_print("degrees: " + dgs.toString()
                    + " aim_dists: " + aim_dists.toString()
                    + "\nresult_degs: " + adgs.toString() + " to_dist: " + to_dists.toString()
                    + "\nroll_diff: " + roll_diffs.toString() + " dist_diff: " + dist_diffs.toString()
                    + "\nfrom_hole: " + froms.toString() + " ");
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 오버 각도가 있으면, 홀 조준 모드에서 이전 조준 각도에서 오버 각도만큼 빼준다.
     */
    public float check_Over_Degree() {
        float temp_aim_deg = aim_degree_before;
        try {
            // set over degree.
            if (myapp.putting_over_degree != 0) {
                temp_aim_deg = aim_degree_before;
                // over degree calculate
                if (myapp.target_hole_mode) {
                    temp_aim_deg = aim_degree_before - myapp.putting_over_degree;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp_aim_deg;

    }

    public void set_Aim_GreenGrid() {
        try {
            if (myapp.golf_mode == myapp.FUN_GAME_MODE)
                return;

            // 그린에 그리드가 나오도록 업데이트.
            // 전진 각일경우 보정해주기.
            if (aim_arrow != null) {
                // In hole-target mode the arrow is turned by the computed aim angle. Otherwise it
                // points straight along the camera angle.
                if (!myapp.target_hole_mode) {

                    aim_arrow.set_AimArrow(myapp.player.get(cur_player).to_hole,
                            myapp.player.get(cur_player).hit_pos, myapp.cam_angle);
                } else {
                    aim_arrow.set_AimArrow(myapp.player.get(cur_player).to_hole,
                            myapp.player.get(cur_player).hit_pos, myapp.cam_angle + aim_degree);
                }
            }
            // The grid is drawn only while the ball is on the green and course_folder is not
            // "course".
            if (!myapp.course_folder.equals("course") && myapp.player.get(cur_player).hit_area.equals(myapp.Green) && green_grid != null)
                green_grid.set_green_grid(util.getHoldePos(),
                        myapp.player.get(cur_player).cur_pos,
                        myapp.player.get(cur_player).to_hole,
                        myapp.cam_angle,
                        aim_degree);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** 타석 위치 변경시, 카메라 각도와 위치를 다시 설정함.
     */
    public void move_Hit_Position(Vector3 aim_start_pos) {
        try {
            // 렌더시 그리기 멈춤.
            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;
            // In fun-game mode only the active board is hidden, and the camera is not moved.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (myapp.selected_game == 0 && nearPin_circle20 != null)
                    nearPin_circle20.readyDraw = false;
                if (myapp.selected_game == 1 && bingo_board20 != null)
                    bingo_board20.readyDraw = false;
            } else {

                // 카메라 위치
                targetDir = new Vector3(aim_start_pos);

                // 홀을 바라보는 각도로 카메라를 설정한다.
                myapp.cam_angle = util.getAngle(aim_start_pos, util.getHoldePos());
                cam_angle_org = myapp.cam_angle;
                t_cam_angle_org = t_cam_angle = myapp.cam_angle;

                // Billboards face the camera: an angle of 90 gives 0.
                billboard_angle = 90 - myapp.cam_angle;

                float distance = util.getDistance(aim_start_pos, util.getHoldePos());

                arrow_scale = util.getArrowScale(distance);

                float Cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180));
                float Sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180));
                // The eye is placed cam_radius behind the start position, on the side away from
                // the hole.
                eyeDir.x = cam_radius * Cos + aim_start_pos.x;
                eyeDir.z = cam_radius * Sin + aim_start_pos.z;

                Ball_Pos p_layer = new Ball_Pos(context);
                Ball_Info info = p_layer.get_GroundHeight(eyeDir, hit_pos.y, "move_Hit_Position");
                // The eye height follows the ground under the eye plus eye_height, so uneven
                // terrain cannot hide the view.
                eyeDir.y = info.height+ myapp.eye_height;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 조준 깃발 위치 옮겼을 경우 처리하기 = 카메라 각도와 위치를 다시 설정함.
     */
    public void move_Hole_Position(Vector3 target_pos) {
        try {
            // 렌더시 그리기 멈춤.
            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;

            // hole_pos is replaced before the angle and distance below are computed.
            myapp.hole_pos = target_pos;
            // 카메라 위치
            targetDir = new Vector3(target_pos);

            // 홀을 바라보는 각도로 카메라를 설정한다.
            myapp.cam_angle = util.getAngle(target_pos, util.getHoldePos());
            cam_angle_org = myapp.cam_angle;
            t_cam_angle_org = t_cam_angle = myapp.cam_angle;

            billboard_angle = 90 - myapp.cam_angle;

            float distance = util.getDistance(target_pos, util.getHoldePos());

            arrow_scale = util.getArrowScale(distance);

            float Cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180));
            float Sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180));
            eyeDir.x = cam_radius * Cos + target_pos.x;
            eyeDir.z = cam_radius * Sin + target_pos.z;

            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(eyeDir, hit_pos.y, "move_Hit_Position");
            eyeDir.y = info.height + myapp.eye_height;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 샷을 시작할 위치 설정.
     */
    public void set_Hit_Posistion(Vector2 start_pt, Vector3 start_pos) {
        try {
            util.Debug_print("set_Hit_Posistion ----------");
            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(start_pos, start_pos.y, "set_Hit_Posistion");
            // The start point is snapped onto the ground surface before it is stored.
            start_pos.y = info.height;
            myapp.hit_pos = new Vector3(start_pos);
            block_pos = new Vector3(myapp.hit_pos);
            myapp.hit_pt = start_pt;
            // cur_pos and every player's hit_pos and cur_pos all refer to the same Vector3 as
            // myapp.hit_pos. block_pos is a separate copy.
            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
            course_distance = myapp.distance;

            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            myapp.hit_area = info.area;
            util.Debug_print("set_Hit_Posistion: "+myapp.hit_area);
            util.Debug_print("set_Hit_Posistion: " + " hit_pos: " + myapp.hit_pos.toString()
                    + " hit_pt: " + fmt.format(myapp.hit_pt.x) + ", " + fmt.format(myapp.hit_pt.y));

            // Every player restarts from this spot with the shot count at zero.
            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).shot = 0;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.cur_pos;
                myapp.player.get(i).hit_area = myapp.hit_area;
                myapp.player.get(i).land_area = "";
            }
            // 기존 트랙 클리어
            clear_HitData();

            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                set_Game_HoleCame_distance();
                if (myapp.selected_game == 0) {
                    nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                    // char 좌표 리셋
                    mListner.resetBallPosistion();
                } else if (myapp.selected_game == 1) {
                    // A new board is built only if one is not already being made.
                    if (!start_make_bingo_board) {

                        make_Bingo_Board();
                    }
                }
            } else {
                // char 좌표 리셋
                mListner.resetBallPosistion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void set_Target_Position() {
        try {
            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(util.getHoldePos(), util.getHoldePos().y, "set_Target_Position");
            // Changes the hole vector returned by getHoldePos in place, so every later reader sees
            // the ground-snapped height.
            util.getHoldePos().y = info.height;
            // Distances are recomputed after the snap so they use the corrected hole height.
            myapp.distance = util.getDistance(myapp.hit_pos, util.getHoldePos());
            myapp.cur_pos = myapp.hit_pos;

            for (int i = 0; i < myapp.player.size(); i++)
                myapp.player.get(i).to_hole = myapp.distance;

            // 기존 트랙 클리어
            clear_HitData();

            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (!start_make_bingo_board) {
                    set_Game_HoleCame_distance();
                    // 빙고판 다시 만들기 작업
                    make_Bingo_Board();
                }


            } else {
                // char 좌표 리셋
                mListner.resetBallPosistion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 그린 엣지까지의 거리 구하기.
     */
    public void find_edge(String area) {
        try {
            if (!area.equals(myapp.Green)) {
                myapp.green_edge_dist = get_To_Edge_Distance();
            } else {
                // On the green, the edge is put 10 m beyond the ball, so to_edge comes out
                // negative.
                myapp.green_edge_dist = myapp.player.get(cur_player).to_hole + 10;
            }

            util.Debug_print("find_edge: "+area
                    + " myapp.green_edge_dist: " +fmt_1.format(myapp.green_edge_dist)
                    + "m to_edge: " +fmt_1.format(myapp.distance - myapp.green_edge_dist)+"m");
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** 홀에서 현재 위치 방향으로 그린 엣지까지의 거리 얻기
     */
    private float get_To_Edge_Distance() {
        // The search starts 5 m from the hole, so the result is never below 5.05 and stays 5 if
        // the search throws.
        float edge_distance = 5;
        try {
            float angle = util.getAngle(myapp.cur_pos, util.getHoldePos());
            // 충돌 영역 설정
            Ball_Pos p_layer = new Ball_Pos(context);
            p_layer.set_Collision_Area("get_To_Edge_Distance", myapp.cur_pos, angle, myapp.distance, 1);

            boolean find_edge = true;

            // The step goes from the hole back toward cur_pos, opposite the cur_pos-to-hole angle.
            float Cos = (float) Math.cos(Math.toRadians(angle - 180));
            float Sin = (float) Math.sin(Math.toRadians(angle - 180));
            Vector3 lookahead = new Vector3();

            while (find_edge) {
                lookahead.x = (edge_distance * Cos) + util.getHoldePos().x;
                lookahead.z = (edge_distance * Sin) + util.getHoldePos().z;

                String area = p_layer.get_Height_Area(lookahead, myapp.cur_pos.y, "get_To_Edge_Distance").area;

                // 엣지를 넘어갔으면
                if (!area.equals(myapp.Green)) {
                    find_edge = false;
                }

                // The step is added before the loop exits, so the result is 0.05 m past the first
                // non-green sample. An edge found at 7.30 returns about 7.35.
                edge_distance += 0.05;
                // The search stops at the ball's own distance, even if no off-green sample is
                // found.
                if (edge_distance > myapp.distance)
                    find_edge = false;

            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        return edge_distance;
    }

}
