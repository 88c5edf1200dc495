/*
 * Simulates a golf ball's flight, bounces and roll over a course and returns the sampled path with
 * landing data. flying() steps a two-point drag-and-lift recurrence in the vertical plane of the
 * shot, then maps each horizontal distance onto world x/z through carry_ratio and the azimuth, and
 * checks terrain, pin, out-of-bounds and cup-in along the way. putting() advances the ball in
 * exponentially shrinking steps, bending its heading and length with the terrain slope and testing
 * for the cup, the pin and hazards. Much state is shared through the Myapp application object
 * (hit_holepin_pos, spin_run, spin_degree, back_spin), and instance fields carry results between
 * calls: flying() with hit_count 0 sets target_dist, which next_Flying() reads, and putting()
 * resets the hole counters that Hole_In_Check() updates.
 */
package com.pelbedor.golf.library.trajectory;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One instance keeps target_dist, remain_dist, predict_rolling and the hole counters between
 * calls, so a whole shot (first flight, bounces, then roll) should run through the same instance
 * for next_Flying and the cup tests to see the values of the earlier steps.
 */
public class Trajectory {

    private final float g = 9.8f;			// 重力加速度[m/s2]
    private final float dens = 1.2f;			// 空気密度[kg/m3]
    private final float m = 0.04593f;			// ゴルフボールの質量[kg]
    private final float d = 0.04267f;       	// ゴルフボールの直径[m]
    /**
     * Square of a fixed constant, computed once in the constructor; it only enters the drag/lift
     * factor k in flying and get_engine_simluation.
     */
    private final float A;
    /**
     * Integration step Δt used by both flight recurrences; flying also adds it to duration once
     * per loop pass, so duration grows by this amount per sampled point.
     */
    private final float time = 0.022f;  		// float time[sec]
    /**
     * Terrain lookup: get_Height_Trajectory supplies the ground height and area name under a given
     * x/z for flight, roll and slope sampling.
     */
    private final Ball_Pos ball_position;

    /**
     * These formatters are only used to build debug text and do not affect any computed value.
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private final DecimalFormat fmt_3 = new DecimalFormat("0.###");
    private final DecimalFormat fmt_4 = new DecimalFormat("0.####");
    private final DecimalFormat fmt_5 = new DecimalFormat("0.#####");

    /**
     * Written by next_Flying: distance still left to target_dist, or the putting distance (capped
     * at 1.5) after a pin hit; negative means the ball has passed the target.
     */
    public float remain_dist;
    /**
     * predict_rolling is the starting roll distance of the current putt and is what
     * get_Altitude_Difference returns if it fails; target_dist is carry plus expected run, set by
     * flying when hit_count is 0.
     */
    private float predict_rolling, target_dist;

    /**
     * Sum of ball radius and pin radius read once at construction, so later changes to those Myapp
     * fields do not reach this value; check_Pin_Collision uses it as its near-pin gate.
     */
    private final float collision_distance;
    /**
     * Recomputed by each Hole_In_Check call from holein_dist and the slope; putting compares the
     * step length against it after the ball has been counted inside the cup twice.
     */
    private float collision_dist;
    /**
     * Counts steps whose length fell below the cup-in threshold; reset at the start of each putt,
     * and a cup-in is declared when it reaches exactly 2.
     */
    private int in_hole_num;
    /**
     * Incremented on every Hole_In_Check call; putting uses a value of 2 or more to detect a ball
     * that passed through the cup area, then resets it to 0.
     */
    private int inside_hole;

    private final Context m_context;
    private final Myapp myapp;
    private final Util util;

    /**
     * The application context must be a Myapp, otherwise the cast throws ClassCastException; Util
     * and Ball_Pos are built from the same context.
     */
    public Trajectory(Context m_context) {
        this.m_context = m_context;

        myapp =(Myapp)m_context.getApplicationContext();
        util = new Util(m_context);
        ball_position = new Ball_Pos(m_context);

        // Fixed once here; since every call uses the same value, k in the recurrences depends only
        // on time.
        A = (float) Math.pow(0.0670258798055009, 2.0);

        // Contact happens when centres are closer than the two radii combined.
        collision_distance = myapp.ball_radius + myapp.holepin_radius;
    }

    /**
     * 転がりの補正値を返す
     * @param attack_area 地形
     * @return 転がりの補正値
     */
    private float get_Rolling_Weight(String attack_area) {
        // Areas other than Fair, Rough and Bunker (for example Green) keep the neutral weight 1.0;
        // only entries 1 to 3 of surface_roll are read here, and a null area throws
        // NullPointerException from equals.
        float weight = 1.0f;

        if (attack_area.equals("Fair")) weight *= myapp.flight_w.surface_roll[1];
        if (attack_area.equals("Rough")) weight *= myapp.flight_w.surface_roll[2];
        if (attack_area.equals("Bunker")) weight *= myapp.flight_w.surface_roll[3];

        return weight;
    }

    /**
     * 目標までの残り距離を計算し、バウンドの終了を判定する。
     * @param velocity 打球速度
     * @param height 打球の高さ
     * @param total_dist 飛距離
     * @param hit_count 打球のステップ
     * @param attack_area 着弾地の地形
     * @return 終了フラグ
     */
    public boolean next_Flying(float velocity, float height, float total_dist, int hit_count, String attack_area) {

        // Recomputed on each call from target_dist, which flying set on the first flight, so
        // flying with hit_count 0 must run first.
        remain_dist = target_dist - total_dist;

        // バックスピンの設定
        if (remain_dist < 0) {
            // Overshooting the target while landing on the green turns on back spin; this method
            // only sets the flag and never clears it.
            if (attack_area.equals("Green")) {
                myapp.back_spin = true;
                util.Debug_print("myapp.back_spin: " + myapp.back_spin);
            }
        }

        util.Debug_print("next_Flying: step: " + hit_count + " vel: " + fmt_1.format(velocity)
                + "m/s ttl: " + fmt_1.format(total_dist) + "m h: " + fmt_1.format(height)
                + "m t: " + fmt_2.format(target_dist) + "m r: " + fmt_4.format(remain_dist)
                + "m area: " + attack_area);

        // After a pin hit the remaining distance is replaced by the putting distance for the
        // current speed, so the roll that follows starts from the pin, capped at 1.5.
        if (myapp.hit_holepin) {
            remain_dist = myapp.flight_w.get_putting_distance(velocity);
            util.Debug_print("remain_dist: " + fmt_2.format(remain_dist) + " hit_holepin: " + myapp.hit_holepin);
            if (remain_dist > 1.5) {
                remain_dist = 1.5f;
            }
        }

        // Ending rules: at hit_count 0 the flight continues unless the pin was hit; at hit_count 1
        // it ends only if the ball is past the target (remain_dist below 0); from hit_count 2 on
        // it always ends.
        if (hit_count >= 2 || (hit_count == 1 && remain_dist < 0) || myapp.hit_holepin) {
            return true;
        }

        return false;
    }

    /**
     * 打球の重さを返します。
     */
    public float get_bounce_weight(float velocity, float cur_dist, String attack_area, Vector3 cur_ball, int hit_count) {

        float bounce_weight = 1.0f;

        try {
            // Within 50 m the weight falls linearly with distance through the two points given per
            // area. For Green, a = (0.2 − 0.8)/(50 − 10) = −0.015 and b = 0.2 + 0.75 = 0.95, so
            // cur_dist 30 gives 0.5. Below 10 m the line is extended (Green at 0 m gives 0.95),
            // and Bunker or other areas keep 1.0.
            if (cur_dist <= 50.0f) {
                // distance: 50m - 10m A(50, 0.2) B(10, 0.8)
                if (attack_area.equals("Green")) {
                    Vector2 A = new Vector2(50.0f, 0.20f);
                    Vector2 B = new Vector2(10.0f, 0.80f);
                    float a = (A.y - B.y) / (A.x - B.x);
                    float b = A.y - (A.x * a);
                    bounce_weight = (a * cur_dist) + b;
                }

                // distance: 50m - 10m A(50, 0.19) B(10, 0.76)
                if (attack_area.equals("Fair")) {
                    Vector2 A = new Vector2(50.0f, 0.19f);
                    Vector2 B = new Vector2(10.0f, 0.76f);
                    float a = (A.y - B.y) / (A.x - B.x);
                    // Fair line: a = −0.01425, b = 0.9025, so 30 m gives 0.475.
                    float b = A.y - (A.x * a);
                    bounce_weight = (a * cur_dist) + b;
                }

                // distance: 50m - 10m A(50, 0.1) B(10, 0.4)
                if (attack_area.equals("Rough")) {
                    Vector2 A = new Vector2(50.0f, 0.10f);
                    Vector2 B = new Vector2(10.0f, 0.40f);
                    float a = (A.y - B.y) / (A.x - B.x);
                    // Rough line: a = −0.0075, b = 0.475, so 30 m gives 0.25.
                    float b = A.y - (A.x * a);
                    bounce_weight = (a * cur_dist) + b;
                }

                // height: 0 - 2.4m A(0, 0.2) B(2.4, 0.02)
                if (attack_area.equals("Pin")) {
                    Vector2 A = new Vector2(0f, 0.2f);
                    Vector2 B = new Vector2(2.4f, 0.02f);
                    float a = (A.y - B.y) / (A.x - B.x);
                    float b = A.y - (A.x * a);
                    // For the pin the weight depends on the ball height cur_ball.y, not on
                    // distance: a = −0.075, b = 0.2, so y = 1.2 gives 0.11. This value is returned
                    // at once, skipping the hit_count scaling, the log and the negative clamp
                    // below.
                    float bounce_weight_height = (a * cur_ball.y) + b;
                    return bounce_weight_height;
                }
            } else {
                // Beyond 50 m every area, the pin included, uses the fixed weight 0.15.
                bounce_weight = 0.15f;
            }

            // Second bounce gets 10 % more; from the third step the weight is replaced by velocity
            // × 0.4 (velocity 2 m/s gives 0.8), so any distance or area weight computed above is
            // discarded for hit_count 2.
            if (hit_count == 1) bounce_weight *= 1.1f;
            if (hit_count == 2) bounce_weight = velocity * 0.4f;

            util.Debug_print(" ");
            util.Debug_print("bounce_weight: step: " + hit_count + " " + attack_area
                    + " w: " + fmt_2.format(bounce_weight) + " v: " + fmt_1.format(velocity * bounce_weight) + " l: " + fmt_1.format(cur_dist));

            // Any negative weight (for example from a negative velocity at hit_count 2) falls back
            // to the neutral 1.0.
            if (bounce_weight < 0) {
                bounce_weight = 1.0f;
            }

        } catch (Exception e) {
            // On failure the weight computed so far is returned, which may still be the default
            // 1.0.
            e.printStackTrace();
        }

        return bounce_weight;
    }

    /**
     * ゴルフボールの飛翔計算
     *
     * @param Pos_i       打ち出し位置
     * @return Ball_Trajectory_Data ボールの軌道情報
     */
    public Ball_Trajectory_Data flying(Vector3 Pos_i, float impactVelocity, String attack_area, float baseElevation, float baseAzimuth, float _fixAzimuth, float backSpin, int hit_count) {

        // Filled step by step; if an exception occurs the partially filled object is returned as
        // is.
        Ball_Trajectory_Data ball_data = new Ball_Trajectory_Data();

        try {
            util.Debug_print(" ");
            util.Debug_print("flying index: " + hit_count + " ---------------------------");
            util.Debug_print("ball: " + Pos_i.toString() + " " + attack_area);
            util.Debug_print("vel: " + fmt_1.format(impactVelocity) + " launch: " + fmt_1.format(baseElevation)
                    + "° dir: " + fmt_1.format(baseAzimuth) + "° rmp: " + backSpin);

            Vector3 cur_ball = new Vector3(Pos_i);
            float pre_distance = 0;
            Vector3 top_ball = new Vector3();

            ArrayList<Float> mX = new ArrayList<Float>();			//x座標格納用の配列
            ArrayList<Float> mY = new ArrayList<Float>();			//y座標格納用の配列

            // The ground reference starts at the launch height, or at the hole height when
            // bouncing off the pin, and then follows the terrain under the ball as the loop runs.
            float ground_height = Pos_i.y;

            if (attack_area.equals("Pin")) {
                util.Debug_print("Pin hit Bounce");
                ground_height = util.getHoldePos().y;
            }

            float y_pre = Pos_i.y;
            // mX holds horizontal distance along the shot plane and mY the absolute height; entry
            // 0 is the launch point at distance 0.
            mX.add(0f);							//配列の一番最初に0を格納
            mY.add(y_pre);

            // World x/z come from plane distance × carry_ratio rotated by baseAzimuth +
            // _fixAzimuth and offset by the launch point; with distance 0 these reduce to Pos_i.x
            // and Pos_i.z.
            float x0 = (float) (mX.get(0) * myapp.carry_ratio * Math.cos(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.x;
            float z0 = (float) (mX.get(0) * myapp.carry_ratio * Math.sin(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.z;

            // The launch point is stored only for the first flight; bounces begin with the
            // first-step point.
            if (hit_count == 0) {
                ball_data.ball.add(new Vector3(x0, mY.get(0), z0));
                ball_data.spin.add(-0.0f);
                ball_data.axis.add(baseAzimuth);
            }

            // 初速を x, y 成分に分解
            float elevationRadian = (float) Math.toRadians(baseElevation);
            // Example: 40 m/s at 12° gives vx0 ≈ 39.13 and vy0 ≈ 8.32 m/s.
            float vx0 = (float) (Math.cos(elevationRadian) * impactVelocity);
            float vy0 = (float) (Math.sin(elevationRadian) * impactVelocity);
            float v_pre = (float) Math.sqrt(Math.pow(vx0, 2.0) + Math.pow(vy0, 2.0));
            // The first step is a plain velocity step without drag; it supplies the second point
            // that the two-point recurrence in the loop needs.
            float x_cur = vx0 * time + 0.0f;
            float y_cur = vy0 * time + y_pre;

            mX.add(x_cur);
            mY.add(y_cur);

            float x_first = (float) (mX.get(1) * myapp.carry_ratio * Math.cos(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.x;
            float y_first = mY.get(1);
            float z_first = (float) (mX.get(1) * myapp.carry_ratio * Math.sin(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.z;
            ball_data.ball.add(new Vector3(x_first, y_first, z_first));
            ball_data.spin.add(-0.0f);
            ball_data.axis.add(baseAzimuth);

            // World length of the first step (39.13 × 0.022 ≈ 0.86 m × carry_ratio in the example
            // above); it also serves as the distance window for the in-loop pin checks.
            float step_dist = mX.get(1) * myapp.carry_ratio;
            util.Debug_print("step distance: " + step_dist);

            // index starts at the mX size and advances once per loop step, alongside mX.
            int index = mX.size();
            // Previous world position; it is the start of the segment for pin collision and of the
            // landing-angle measurement.
            Vector3 oldPos = new Vector3(Pos_i);//前の位置
            float start_hole_dist = util.getDistance(util.getHoldePos(), cur_ball);

            // Updated when the ball lands or hits the pin but only printed at the end; the stored
            // land_deg is taken from myapp.landing_deg instead.
            float landAngle = baseElevation;
            // Non-zero keeps the loop running; landing, a pin hit or out-of-bounds sets it to 0.
            int launch = 1;
            int hit_holepin = 0;
            float cur_distance = 0;

            // 打ち出し直後のピンとの衝突チェック
            if (!attack_area.equals("Pin") && myapp.selected_game != 1) {
                cur_distance = util.getDistance(myapp.cur_pos, cur_ball);
                if (myapp.has_Hole && (cur_distance < myapp.distance + myapp.hole_diameter && cur_distance > myapp.distance - myapp.hole_diameter)) {
                    if (y_first < util.getHoldePos().y + 2.4 && start_hole_dist < step_dist
                            && myapp.hitdata.ball_direction <= myapp.holepin_deg) {
                        util.Debug_print(" ");
                        util.Debug_print("first check_collision --------------------");
                        // pre_dist 0 makes the crossing test in Pin_Collision_Check depend only on
                        // whether the current point is beyond myapp.distance.
                        if (Pin_Collision_Check(0.0f, cur_distance, start_hole_dist, oldPos, new Vector3(x_first, y_first, z_first), "pre_flying")) {
                            // On a hit the stored first-step point is replaced by the contact
                            // point, and launch 0 means the loop below never runs.
                            cur_ball = myapp.hit_holepin_pos;
                            ball_data.ball.set(ball_data.ball.size() - 1, myapp.hit_holepin_pos);
                            landAngle = (float) Math.toDegrees(Math.atan2(oldPos.y - cur_ball.y, util.getDistance(oldPos, cur_ball)));
                            launch = 0;
                            hit_holepin = 1;
                        }
                    }
                }
            }

            float omega = 6.2831855f * backSpin / 60.0f;     // rpm → rad/s
            float k = A * -1.2f / 0.09186f * (float) Math.pow(time, 2.0);    // -ρA/(2m)·Δt²

            // Starts at two steps (2 × 0.022) because the launch and first-step points already
            // exist.
            float duration = 0.044f;
            // −1 makes the first in-air point always become the apex.
            float height = -1;//ボールの打ち上がる高さに関する変数
            // Start value equal to the lower clamp; below SDK 21 it is never changed, so the
            // coefficients there stay fixed.
            float u_Rotate = 0.05f;
            float x_pre = 0;
            // Stays null until the first terrain lookup; when the first step hits the pin,
            // land_area is later overwritten with "Pin" before it is compared.
            String landingArea = null;//ボールが最後にどこにあったかの変数
            float time_fly = 0;

            while (launch != 0) {

                // Velocity components are recovered as finite differences of the last two
                // positions, so x_pre/y_pre and x_cur/y_cur must always be consecutive samples.
                float u = (x_cur - x_pre) / time;
                float w = (y_cur - y_pre) / time;
                float Vcur = (float) Math.sqrt(u * u + w * w);                        // 現在の球速
                float Cd, Cl;

                // From SDK 21, time_fly accumulates path length with a trapezoid of the last two
                // speeds, and the spin ratio decays exponentially with it. Example: 3000 rpm gives
                // omega ≈ 314.16 rad/s; at 40 m/s and time_fly 0 the ratio is ≈ 0.168, giving Cd ≈
                // 0.268 and Cl ≈ 0.21.
                if (Build.VERSION.SDK_INT >= 21) {
                    time_fly = (float) (time_fly + (v_pre * time + (Vcur - v_pre) * 0.5 * time));

                    u_Rotate = (float) Math.exp(time_fly * -2e-5 / 0.021335f) * omega * 0.021335f / Vcur;

                    // The ratio is held within [0.05, 2.0]; a speed of 0 makes it infinite, and
                    // the upper clamp then gives 2.0.
                    if (u_Rotate < 0.05) {
                        u_Rotate = 0.05f;
                    }
                    if (u_Rotate > 2.0f) {
                        u_Rotate = 2.0f;
                    }

                    float logRe = (float) Math.log(u_Rotate);

                    Cd = 0.1403f - 0.3406f * u_Rotate * logRe + (float) Math.pow(u_Rotate, 1.5) * 0.3747f;    // 抗力係数
                    Cl = logRe * 0.1583f + 0.3996f + (float) Math.pow(u_Rotate, -0.5) * 0.0379f;           // 揚力係数
                } else {
                    // log(0.05) を定数として使用
                    Cd = 0.1403f - 0.3406f * u_Rotate * -2.9957323f + (float) Math.pow(u_Rotate, 1.5) * 0.3747f;
                    // −0.07462442 equals 0.3996 + 0.1583 × log(0.05), matching the SDK 21 formula
                    // at the fixed ratio 0.05.
                    Cl = -0.07462442f + (float) Math.pow(u_Rotate, -0.5) * 0.0379f;
                }

                //空気抵抗と重力を含めた次の位置 (-0.0047432 = -g·Δt²)
                float kv = k * Vcur;
                // Recurrence x₊ = 2x − x₋ + k·V·(Cd·u + Cl·w), and likewise for y with the gravity
                // term; since k is negative, the Cd terms oppose the motion and the Cl terms act
                // at right angles to it.
                float xnext = (Cd * u + Cl * w) * kv + x_cur * 2.0f - x_pre;
                float ynext = kv * (Cd * w - Cl * u) + -0.0047432f + 2.0f * y_cur - y_pre;

                // Side-spin curve for the first flight only: the azimuth drifts by spin_degree per
                // step, and the shared myapp.spin_degree itself grows 0.2 % per step, so the
                // change persists after this call.
                if (myapp.spin_degree != 0.0f && hit_count == 0) {
                    baseAzimuth -= myapp.spin_degree;
                    myapp.spin_degree *= 1.002f;
                }

                // Only logs and stops the repeat test under sm_t800. A NaN ynext fails every
                // comparison below, so control falls into the landing branch and the loop ends.
                if (Float.isNaN(ynext)) {
                    if (myapp.sm_t800) {
                        util.Debug_print("Vcur: " + Vcur);
                        util.Debug_print("Cd: " + Cd);
                        util.Debug_print("w: " + w);
                        util.Debug_print("Cl: " + Cl);
                        util.Debug_print("u: " + u);
                        util.Debug_print("ycur: " + y_cur);
                        util.Debug_print("yprev: " + y_pre);
                        myapp.repeat_test = false;
                        util.debug_print_Toast(m_context, "ynext isNaN !!!! num: " + myapp.repeat_num, Toast.LENGTH_LONG);
                        System.out.println("ynext isNaN !!!! num: " + myapp.repeat_num);
                    }
                }

                // Rising and above ground: store the point, refresh terrain, check the pin, track
                // the apex.
                if ((ynext - y_cur > 0.0f) && (ynext > ground_height)) {

                    // 上昇中
                    mX.add(xnext);
                    mY.add(ynext);
                    float pos_x = (float) (mX.get(index) * myapp.carry_ratio * Math.cos(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.x;
                    float pos_y = mY.get(index);
                    float pos_z = (float) (mX.get(index) * myapp.carry_ratio * Math.sin(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.z;

                    cur_ball = new Vector3(pos_x, pos_y, pos_z);
                    ball_data.ball.add(cur_ball);
                    ball_data.spin.add(-Vcur);
                    ball_data.axis.add(baseAzimuth);

                    // Replaces ground_height with the terrain height under the new point, so later
                    // comparisons use the local ground rather than the launch height.
                    Ball_Info ball_info = ball_position.get_Height_Trajectory(cur_ball, ground_height, "flying_simluation");
                    landingArea = ball_info.area;
                    ground_height = ball_info.height;

                    // Same pin test as before launch, but the window around myapp.distance is
                    // step_dist wide instead of hole_diameter.
                    if (!attack_area.equals("Pin") && myapp.selected_game != 1) {
                        cur_distance = util.getDistance(myapp.cur_pos, cur_ball);
                        if (myapp.has_Hole && (cur_distance < myapp.distance + step_dist && cur_distance > myapp.distance - step_dist)) {
                            float hole_dist = util.getDistance(util.getHoldePos(), cur_ball);
                            if (pos_y < util.getHoldePos().y + 2.4 && hole_dist < step_dist
                                    && myapp.hitdata.ball_direction <= myapp.holepin_deg) {
                                util.Debug_print(" ");
                                util.Debug_print("ascend check_collision --------------------");
                                if (Pin_Collision_Check(pre_distance, cur_distance, hole_dist, oldPos, cur_ball, "ascend_flying")) {
                                    // ピンに当たった時の設定
                                    cur_ball = myapp.hit_holepin_pos;
                                    ball_data.ball.set(ball_data.ball.size() - 1, myapp.hit_holepin_pos);

                                    landAngle = (float) Math.toDegrees(Math.atan2(oldPos.y - cur_ball.y, util.getDistance(oldPos, cur_ball)));
                                    hit_holepin = 1;
                                    launch = 0;
                                }
                            }
                        }
                    }

                    // apex（頂点）の計算
                    if (height < (pos_y - ground_height)) {
                        top_ball = new Vector3(pos_x, pos_y, pos_z);
                        height = pos_y - ground_height;
                    }

                    if (ynext < ground_height || y_cur < ground_height) {
                        util.Debug_print("--------------------------------");
                        util.Debug_print("--------------------------------");
                        util.Debug_print("check:: ground: " + ground_height + " ycur: " + y_cur + " " + landingArea);
                        util.Debug_print("check:: ground: " + ground_height + " ynext: " + ynext + " " + landingArea);
                        util.Debug_print("--------------------------------");
                        util.Debug_print("--------------------------------");
                    }

                    // Keeps this step's distance from cur_pos so the next pin check can detect a
                    // crossing of myapp.distance.
                    pre_distance = cur_distance;

                } else if (ynext > ground_height) {

                    // 下降中
                    mX.add(xnext);
                    mY.add(ynext);
                    float pos_x = (float) (mX.get(index) * myapp.carry_ratio * Math.cos(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.x;
                    float pos_y = mY.get(index);
                    float pos_z = (float) (mX.get(index) * myapp.carry_ratio * Math.sin(Math.toRadians(baseAzimuth + _fixAzimuth))) + Pos_i.z;

                    cur_ball = new Vector3(pos_x, pos_y, pos_z);
                    ball_data.ball.add(cur_ball);
                    ball_data.spin.add(-Vcur);
                    ball_data.axis.add(baseAzimuth);

                    Ball_Info ball_info = ball_position.get_Height_Trajectory(cur_ball, ground_height, "flying_simluation");
                    landingArea = ball_info.area;
                    ground_height = ball_info.height;

                    if (!attack_area.equals("Pin") && myapp.selected_game != 1) {
                        cur_distance = util.getDistance(myapp.cur_pos, cur_ball);
                        if (myapp.has_Hole && (cur_distance < myapp.distance + step_dist && cur_distance > myapp.distance - step_dist)) {
                            float hole_dist = util.getDistance(util.getHoldePos(), cur_ball);
                            if (pos_y < util.getHoldePos().y + 2.4 && hole_dist < step_dist
                                    && myapp.hitdata.ball_direction <= myapp.holepin_deg) {
                                util.Debug_print(" ");
                                util.Debug_print("descend check_collision --------------------");
                                if (Pin_Collision_Check(pre_distance, cur_distance, hole_dist, oldPos, cur_ball, "descend_flying")) {
                                    // ピンに当たった時の設定
                                    cur_ball = myapp.hit_holepin_pos;
                                    ball_data.ball.set(ball_data.ball.size() - 1, myapp.hit_holepin_pos);

                                    landAngle = (float) Math.toDegrees(Math.atan2(oldPos.y - cur_ball.y, util.getDistance(oldPos, cur_ball)));
                                    launch = 0;
                                    hit_holepin = 1;
                                }
                            }
                        }
                    }

                    // apex（頂点）の計算
                    if (height < (pos_y - ground_height)) {
                        top_ball = new Vector3(pos_x, pos_y, pos_z);
                        height = pos_y - ground_height;
                    }

                    pre_distance = cur_distance;

                } else {

                    // 着弾時
                    float gradient = (y_cur - ynext) / (x_cur - xnext);				//傾き
                    float intercept = ynext - (gradient * xnext);				//切片
                    float cur_dist_hold = (ground_height - intercept) / gradient;

                    // When the division yields NaN, the last stored distance (x_cur, since xnext
                    // was never added) is used instead.
                    if (Float.isNaN(cur_dist_hold)) {
                        cur_dist_hold = mX.get(mX.size() - 1);
                    }

                    // The landing point is rotated by baseAzimuth + myapp.cam_angle, while the
                    // in-air points use _fixAzimuth, so the two coincide only when those angles
                    // are equal.
                    float pos_x = (float) (myapp.carry_ratio * cur_dist_hold * Math.cos(Math.toRadians(baseAzimuth + myapp.cam_angle)));
                    float pos_z = (float) (cur_dist_hold * myapp.carry_ratio * Math.sin(Math.toRadians(baseAzimuth + myapp.cam_angle)));
                    cur_ball = new Vector3(pos_x + Pos_i.x, ground_height, pos_z + Pos_i.z);

                    Ball_Info ball_info = ball_position.get_Height_Trajectory(cur_ball, ground_height, "flying_simluation");
                    landingArea = ball_info.area;
                    ground_height = ball_info.height;

                    // バンカーは出球を下げる
                    if (landingArea.equals("Bunker")) {
                        // Landing in a bunker lowers the ball by 40 % of its radius below the
                        // terrain height.
                        ground_height -= myapp.ball_radius * 0.4f;
                    }

                    //ボールを地面に設置する
                    cur_ball.y = ground_height;
                    ball_data.ball.add(cur_ball);
                    ball_data.spin.add(-Vcur);
                    ball_data.axis.add(baseAzimuth);
                    // Descent angle from the previous sample down to the ground point.
                    landAngle = (float) Math.toDegrees(Math.atan2(oldPos.y - cur_ball.y, util.getDistance(oldPos, cur_ball)));
                    pre_distance = cur_distance;
                    launch = 0;
                }

                // OB のチェック
                if (!myapp.sm_t800) {
                    if (myapp.sel_course == -1 && myapp.hit_mode.equals("Approach")) {
                        if (!myapp.unlimited_distance && pre_distance >= 50) {
                            landingArea = "OB";
                            launch = 0;
                        }
                    } else if (check_OutofBound(cur_ball)) {
                        landingArea = "OB";
                        launch = 0;
                    }
                }

                // Shift the recurrence: current becomes previous and next becomes current; index
                // stays equal to the position in mX of the value appended in the next pass.
                index++;
                duration += time;
                oldPos = cur_ball;//前球の位置
                v_pre = Vcur;
                y_pre = y_cur;
                x_pre = x_cur;
                x_cur = xnext;
                y_cur = ynext;
            }

            // Bounces stored no launch point, so this drops their first-step point and their path
            // starts at the second step; if the pin was hit on the first step, the list becomes
            // empty.
            if (hit_count != 0) {
                ball_data.ball.remove(0);
                ball_data.spin.remove(0);
                ball_data.axis.remove(0);
            }

            // カップインのチェック
            if (myapp.has_Hole) {
                float hole_dist = util.getDistance(util.getHoldePos(), cur_ball);
                if (hole_dist < myapp.hole_radius * 0.9 && cur_ball.y < util.getHoldePos().y + myapp.ball_radius) {
                    if (myapp.sm_t800) {
                        System.out.println("Hole In: " + hole_dist + " " + cur_ball.y + " " + util.getHoldePos().y);
                    }
                    landingArea = "Goal";
                    if (cur_ball.y < util.getHoldePos().y + 0.1) {
                        // カップの中へ沈める
                        float hole_x = cur_ball.x;
                        float hole_z = cur_ball.z;
                        float offset = 0;
                        for (int i = 0; i < 10; i++) {
                            offset += 0.02;
                            ball_data.ball.add(new Vector3(hole_x, cur_ball.y - offset, hole_z));
                            ball_data.spin.add(0.0f);
                            ball_data.axis.add(baseAzimuth);
                        }
                    }
                }
            }

            ball_data.last_ball = cur_ball;
            ball_data.top_ball = top_ball;
            ball_data.pre_velocity = impactVelocity;
            // Exit speed is the last finite-difference speed; for a pin bounce the incoming speed
            // is reported instead.
            ball_data.post_velocity = v_pre;
            if (attack_area.equals("Pin")) {
                ball_data.post_velocity = impactVelocity;
            }
            ball_data.launch_deg = baseElevation;
            ball_data.land_deg = myapp.landing_deg;
            util.Debug_print("myapp.landing_deg: " + fmt_2.format(myapp.landing_deg) + "° _landangle: " + fmt_2.format(landAngle) + "°");

            // On a curved first flight, the reported direction is the bearing from the point ten
            // samples back (or from the first sample if there are ten or fewer) to the final ball,
            // minus cam_angle; otherwise it is the drifted baseAzimuth.
            if (myapp.spin_degree != 0 && hit_count == 0) {
                if (ball_data.ball.size() > 10) {
                    float end_deg = util.getAngle(ball_data.ball.get(ball_data.ball.size() - 10), cur_ball);
                    util.Debug_print("end_deg: " + end_deg);
                    ball_data.direction = end_deg - myapp.cam_angle;
                } else {
                    float end_deg = util.getAngle(ball_data.ball.get(0), cur_ball);
                    util.Debug_print("end_deg: " + end_deg);
                    ball_data.direction = end_deg - myapp.cam_angle;
                }
            } else {
                ball_data.direction = baseAzimuth;
            }

            ball_data.land_area = landingArea;
            ball_data.height = height;
            ball_data.duration = duration;
            // Carry is the distance from the launch point to the final ball as util.getDistance
            // measures it, not the plane distance in mX.
            ball_data.carry = util.getDistance(Pos_i, cur_ball);

            ball_data.yaw = baseAzimuth;
            // Roll and pitch sample the terrain 0.1 to the side and 0.1 ahead of the final ball
            // along baseAzimuth.
            ball_data.roll = get_Roll_deg(cur_ball, baseAzimuth);
            ball_data.pitch = get_Pitch_deg(cur_ball, baseAzimuth);

            // 最後のボールの衝突のチェック
            if (hit_holepin == 1) {
                ball_data.land_area = "Pin";
                util.Debug_print(" ");
                util.Debug_print("Hit the Hole Pin!!!!!!!!");
                util.Debug_print(" ");
            }

            // Run after the first landing: myapp.spin_run is multiplied in place (Fair 0.9, Rough
            // 0.6, Bunker 0, others 1.0), so repeated first flights compound it. Example: carry
            // 80, spin_run 5 on Fair and a green-speed ratio of 1 give target_dist 80 + 4.5 =
            // 84.5.
            if (hit_count == 0) {
                // 着弾地の地形によるランの補正
                float spin_weight = 1.0f;
                if (ball_data.land_area.equals("Fair")) {
                    spin_weight = 0.9f;
                } else if (ball_data.land_area.equals("Rough")) {
                    spin_weight = 0.6f;
                } else if (ball_data.land_area.equals("Bunker")) {
                    spin_weight = 0.0f;
                }

                myapp.spin_run *= spin_weight;
                target_dist = ball_data.carry + myapp.spin_run * (float) myapp.gSpeed_ratio[myapp.green_speed];

                util.Debug_print("target_dist: " + target_dist + " myapp.spin_run: " + myapp.spin_run);
            }

        } catch (Exception e) {
            // Any failure is printed and the partly filled ball_data is returned.
            e.printStackTrace();
        }

        return ball_data;
    }

    // OB エリア外かどうかを判定する
    private boolean check_OutofBound(Vector3 Pos_i) {
        // ob_area_pos is read as a quadrilateral 0-1-2-3 split into triangles 0-1-2 and 0-2-3 on
        // the x/z plane; a point inside either is in bounds. Fewer than four corners, or a missing
        // list, throws and is treated as out of bounds.
        boolean result = false;

        try {
            Vector2 point1 = new Vector2(myapp.ob_area_pos.get(0).x, myapp.ob_area_pos.get(0).z);
            Vector2 point2 = new Vector2(myapp.ob_area_pos.get(1).x, myapp.ob_area_pos.get(1).z);
            Vector2 point3 = new Vector2(myapp.ob_area_pos.get(2).x, myapp.ob_area_pos.get(2).z);
            Vector2 p = new Vector2(Pos_i.x, Pos_i.z);
            result = PointInTriangle(p, point1, point2, point3);
            if (result) {
                return false;
            }

            point1 = new Vector2(myapp.ob_area_pos.get(0).x, myapp.ob_area_pos.get(0).z);
            point2 = new Vector2(myapp.ob_area_pos.get(2).x, myapp.ob_area_pos.get(2).z);
            point3 = new Vector2(myapp.ob_area_pos.get(3).x, myapp.ob_area_pos.get(3).z);
            p = new Vector2(Pos_i.x, Pos_i.z);
            result = PointInTriangle(p, point1, point2, point3);

            if (result) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        // Reached only when neither triangle contains the point, so it returns true (out of
        // bounds).
        return !result;
    }

    /**
     * The point is inside when it lies on the same side of all three edges; comparing the three
     * flags makes the test work for either winding order of the corners.
     */
    private boolean PointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
        boolean b1, b2, b3;

        b1 = sign(pt, v1, v2) <= 0.0f;
        b2 = sign(pt, v2, v3) <= 0.0f;
        b3 = sign(pt, v3, v1) <= 0.0f;

        return ((b1 == b2) && (b2 == b3));
    }

    /**
     * 2D cross product of (p1 − p3) and (p2 − p3); its sign tells which side of the line through
     * p3 and p2 the point p1 is on.
     */
    private float sign(Vector2 p1, Vector2 p2, Vector2 p3) {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    /**
     * 到達点の距離を返す。
     */
    public float get_engine_simluation(float impactVelocity, float elevation) {

        // Stays −1 if anything fails before the loop ends.
        float predict_dist = -1;

        try {
            ArrayList<Float> mX = new ArrayList<Float>();//x座標格納用の配列
            ArrayList<Float> mY = new ArrayList<Float>();//y座標格納用の配列

            mX.add(0f);	//配列の一番最初に0を格納
            mY.add(0f);

            float elevationRadian = (float) Math.toRadians(elevation);			// 打出し角をラジアンに変換
            float vx0 = (float) (Math.cos(elevationRadian) * impactVelocity);	// x方向の初速[m/s]
            float vy0 = (float) (impactVelocity * Math.sin(elevationRadian));	// y方向の初速[m/s]

            float v_pre = (float) Math.sqrt(Math.pow(vx0, 2) + Math.pow(vy0, 2));
            float x_cur = vx0 * time + 0;
            float y_cur = vy0 * time + 0;

            mX.add(x_cur);
            mY.add(y_cur);

            // Same recurrence as flying, but starting at height 0 with no spin, no terrain and no
            // carry_ratio, so the result is a plain plane distance.
            float k = (float) (A * -1.2f / 0.09186f * Math.pow(time, 2.0));
            float y_pre = 0;
            float time_fly = 0;
            float x_pre = 0;

            boolean isloop = true;
            while (isloop) {
                float u = (x_cur - x_pre) / time;
                float w = (y_cur - y_pre) / time;
                float Vcur = (float) Math.sqrt(u * u + w * w);

                time_fly = (float) (time_fly + (v_pre * time + (Vcur - v_pre) * 0.5 * time));

                // スピン量 0 で計算する
                float u_Rotate = (float) (0.0f * Math.exp(time_fly * -2e-5 / 0.021335f)) * 0.021335f / Vcur;

                if (u_Rotate < 0.05) {
                    u_Rotate = 0.05f;
                }
                if (u_Rotate > 2.0f) {
                    u_Rotate = 2.0f;
                }

                float Cd = 0.1403f - 0.3406f * u_Rotate * (float) Math.log(u_Rotate) + (float) Math.pow(u_Rotate, 1.5) * 0.3747f;
                float Cl = (float) Math.log(u_Rotate) * 0.1583f + 0.3996f + (float) Math.pow(u_Rotate, -0.5) * 0.0379f;

                float kv = k * Vcur;
                float xnext = (Cd * u + Cl * w) * kv + x_cur * 2.0f - x_pre;
                float ynext = kv * (Cd * w - Cl * u) + -0.0047432f + 2.0f * y_cur - y_pre;

                if (ynext - y_cur > 0 && ynext > 0) {	// 上昇中
                    mX.add(xnext);
                    mY.add(ynext);
                } else if (ynext > 0) {	// 下降中
                    mX.add(xnext);
                    mY.add(ynext);
                } else {//ボールが着弾したとき
                    // The first point at or below height 0 is kept and ends the loop; no
                    // interpolation to the ground is done, so the result overshoots the true
                    // crossing by up to one step.
                    mX.add(xnext);
                    mY.add(ynext);
                    isloop = false;//処理をここで終了
                }

                y_pre = y_cur;
                v_pre = Vcur;
                y_cur = ynext;
                x_pre = x_cur;
                x_cur = xnext;
            }

            // Horizontal distance of that final below-ground point.
            predict_dist = mX.get(mX.size() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return predict_dist;
    }

    /**
     * Break of a putt: samples the ground 0.05 to the left of the heading (degree + 90) and turns
     * the height drop into an angle. A sample inside the cup radius uses the hole height instead
     * of the terrain.
     */
    private float get_Roll(float roll_dist, Vector3 ball, float degree) {

        float roll = 0;

        try {

            Vector3 hold_ball = new Vector3(0, ball.y, 0);
            float length = 0.05f;
            float next_degree = degree + 90.0f;
            hold_ball.x = (float) (length * Math.cos(Math.toRadians(next_degree)) + ball.x);
            hold_ball.z = (float) (length * Math.sin(Math.toRadians(next_degree)) + ball.z);
            float base_height = ball.y;
            float roll_hole_dist = util.getDistance(util.getHoldePos(), hold_ball);
            if (roll_hole_dist < myapp.hole_radius) {
                hold_ball.y = util.getHoldePos().y;
            } else {
                hold_ball.y = ball_position.get_Height_Trajectory(hold_ball, base_height, "get_Roll").height;
            }

            // atan2 of drop over 0.05 is scaled by the green speed ratio and 2.2. Example: drop
            // 0.001 gives 0.02, times 2.2 gives 0.044 at ratio 1; a step of 0.02 then multiplies
            // by 1.4, and the halving gives ≈ 0.031, which putting adds to the heading.
            roll = (float) (Math.atan2(ball.y - hold_ball.y, length) * myapp.gSpeed_ratio[myapp.green_speed]) * 2.2f;

            // Shorter steps (a slower ball) break more; steps of 0.08 or longer keep the factor
            // 1.0.
            if (roll_dist < 0.01) {
                roll *= 1.6f;
            } else if (roll_dist < 0.03) {
                roll *= 1.4f;
            } else if (roll_dist < 0.05) {
                roll *= 1.3f;
            } else if (roll_dist < 0.08) {
                roll *= 1.2f;
            } else if (roll_dist < 0.09) {
                roll *= 1.0f;
            } else if (roll_dist < 0.10) {
                roll *= 1.0f;
            }

            roll *= 0.5f;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return roll;
    }

    // for flight
    private float get_Roll_deg(Vector3 ball, float degree) {

        Vector3 hold_ball = new Vector3(0, 0, 0);
        float length = 0.1f;
        float next_degree = degree + 90.0f;
        hold_ball.x = (float) (length * Math.cos(Math.toRadians(next_degree)) + ball.x);
        hold_ball.z = (float) (length * Math.sin(Math.toRadians(next_degree)) + ball.z);
        float base_height = ball.y;
        float roll_hole_dist = util.getDistance(util.getHoldePos(), hold_ball);
        if (roll_hole_dist < myapp.hole_radius) {
            hold_ball.y = util.getHoldePos().y;
        } else {
            hold_ball.y = ball_position.get_Height_Trajectory(hold_ball, base_height, "get_Roll_deg").height;
        }

        return (float) Math.toDegrees(Math.atan2(ball.y - hold_ball.y, length));
    }

    /**
     * Slope along the heading in degrees: positive when the ground 0.1 ahead is higher than the
     * ball (uphill), the opposite sign convention to get_Roll_deg.
     */
    private float get_Pitch_deg(Vector3 ball, float degree) {

        float pitch = 0;
        try {
            Vector3 hold_ball = new Vector3(0, 0, 0);
            float length = 0.1f;
            float next_degree = degree;
            hold_ball.x = (float) (length * Math.cos(Math.toRadians(next_degree)) + ball.x);
            hold_ball.z = (float) (length * Math.sin(Math.toRadians(next_degree)) + ball.z);
            float base_height = ball.y;
            float roll_hole_dist = util.getDistance(util.getHoldePos(), hold_ball);
            if (roll_hole_dist < myapp.hole_radius) {
                hold_ball.y = util.getHoldePos().y;
            } else {
                hold_ball.y = ball_position.get_Height_Trajectory(hold_ball, base_height, "get_Pitch").height;
            }

            pitch = (float) Math.toDegrees(Math.atan2(hold_ball.y - ball.y, length));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pitch;
    }

    /**
     * 高低差の影響を求めます。
     *
     * @param velocity      予測転がり距離
     * @param rolling_dist  1ステップの転がり距離
     * @param Pos_i         Pos_i
     * @param degree        ボールの転がり角
     * @param area          地形
     * @return 高低差の影響を加えた予測転がり距離
     */
    private float get_Altitude_Difference(float velocity, float rolling_dist, Vector3 Pos_i, float degree, String area) {

        float height_relation = 0;
        float altitude_difference = 0;
        float sign = 0;

        try {
            float x, y;
            x = (float) (rolling_dist * Math.cos(Math.toRadians(degree)) + Pos_i.x);
            y = (float) (rolling_dist * Math.sin(Math.toRadians(degree)) + Pos_i.z);
            Vector3 new_pos = new Vector3(x, Pos_i.y, y);
            Ball_Info ball_info = ball_position.get_Height_Trajectory(new_pos, Pos_i.y, area);
            altitude_difference = ball_info.height - Pos_i.y;
            // Uphill: relation is 8.0 below 0.001, 4.0 above 0.01, otherwise interpolated.
            // Example: a rise of 0.003 falls between 0.002 (7.0) and 0.004 (6.5), giving 6.75, so
            // the result is velocity + 0.003 × 6.75 × −2.5 ≈ velocity − 0.051.
            if (altitude_difference > 0) {
                float[] relation_table_x = {0.001f, 0.002f, 0.004f, 0.006f, 0.008f, 0.01f};
                float[] relation_table_y = {7.5f, 7.0f, 6.5f, 6.0f, 5.5f, 5.0f};
                sign = -2.5f;
                if (altitude_difference < relation_table_x[0]) {
                    height_relation = 8.0f;
                } else if (altitude_difference > relation_table_x[relation_table_x.length - 1]) {
                    height_relation = 4.0f;
                } else {
                    int index = 0;
                    for (int i = 0; i < relation_table_x.length - 1; i++) {
                        if (altitude_difference >= relation_table_x[i] && altitude_difference <= relation_table_x[i + 1])
                        {
                            index = i;
                            break;
                        }
                    }
                    Vector2 A = new Vector2(relation_table_x[index], relation_table_y[index]);
                    Vector2 B = new Vector2(relation_table_x[index + 1], relation_table_y[index + 1]);
                    float a = (A.y - B.y) / (A.x - B.x);
                    float b = A.y - (A.x * a);
                    height_relation = (a * altitude_difference) + b;
                }
            } else if (altitude_difference < 0) {
                // Downhill uses the drop divided by the predicted distance. Example: drop −0.001
                // with distance 2 gives −0.0005, interpolated between 11 and 13 to ≈ 12.56, so the
                // result is 2 + (−0.001 × 12.56 × −2.5) ≈ 2.031. A distance of 0 makes the ratio
                // infinite, which selects 24.
                float val = altitude_difference / velocity;
                float[] relation_table_x = {-0.00017f, -0.00036f, -0.00054f, -0.00068f, -0.0008f};
                float[] relation_table_y = {8.5f, 11.0f, 13.0f, 16.0f, 24.0f};
                sign = -2.5f;
                if (val > relation_table_x[0]) {
                    height_relation = relation_table_y[0];
                } else if (val < relation_table_x[relation_table_x.length - 1]) {
                    height_relation = relation_table_y[relation_table_y.length - 1];
                } else {
                    int index = 0;
                    for (int i = 0; i < relation_table_x.length - 1; i++) {
                        if (val <= relation_table_x[i] && val >= relation_table_x[i + 1]) {
                            index = i;
                            break;
                        }
                    }
                    Vector2 A = new Vector2(relation_table_x[index], relation_table_y[index]);
                    Vector2 B = new Vector2(relation_table_x[index + 1], relation_table_y[index + 1]);
                    float a = (A.y - B.y) / (A.x - B.x);
                    float b = A.y - (A.x * a);
                    height_relation = (a * val) + b;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the putt's starting prediction is returned, discarding any slope
            // adjustments made so far.
            return predict_rolling;
        }

        return velocity + altitude_difference * height_relation * sign;
    }

    /**
     * Putting シミュレーション
     */
    public Ball_Trajectory_Data putting(String attack_area, Vector3 Pos_i, float impactVelocity, float baseAzimuth, float fixAzimuth, int _simulation_mode) {

        Ball_Trajectory_Data ball_data = new Ball_Trajectory_Data();
        String mode_name = "";

        switch (_simulation_mode) {
            case 0:
                mode_name = "Putting";
                break;
            case 1:
                mode_name = "Rolling";
                break;
            case 2:
                mode_name = "Aim_deg";
                break;
            case 3:
                mode_name = "Aim_line";
                break;
        }

        try {

            util.Debug_print(" ");
            util.Debug_print(mode_name + " -----------------------");

            util.Debug_print(mode_name + " velocity: " + fmt_2.format(impactVelocity) + "m/s dir: " + fmt_1.format(baseAzimuth) + "° " + fmt_2.format(myapp.holein_deg) + "°");
            // The total roll distance comes from the speed; holein_dist, the step time and the
            // stop threshold are then looked up from tables by that distance.
            float rolling_dist = myapp.flight_w.get_putting_distance(impactVelocity);
            predict_rolling = rolling_dist;
            util.Debug_print(mode_name + " rolling_dist: " + fmt_2.format(rolling_dist) + "m " + myapp.GreenSpeed[myapp.green_speed] + " diff: " + fmt_2.format(rolling_dist - myapp.distance) + "m");
            float holein_dist = get_holein_dist(rolling_dist);
            util.Debug_print("holein_dist: " + fmt_4.format(holein_dist));

            float putting_time = get_Putting_time(rolling_dist);
            float stop_distance = get_Stop_Distance(rolling_dist);
            util.Debug_print("putting_time: " + putting_time + " stop_distance: " + fmt_4.format(stop_distance));

            float degree = baseAzimuth + fixAzimuth;
            Vector3 cur_ball = new Vector3(Pos_i);

            ball_data.ball.add(cur_ball);
            ball_data.spin.add(0f);
            ball_data.axis.add(degree);

            Vector3 pre_ball = new Vector3(Pos_i);
            float distance = util.getDistance(cur_ball, util.getHoldePos());
            float pre_near_dist = util.getDistance(myapp.cur_pos, cur_ball);
            // Hole counters are per putt and are shared with Hole_In_Check through the instance
            // fields.
            in_hole_num = 0;
            inside_hole = 0;

            util.Debug_print(" ");

            String _attack_area = attack_area;
            float elapsed_time = 0;
            float ground_height = 0;
            float total_rolling_dist = 0;
            float roll = 0;
            boolean holein_check = false;
            boolean aim_holein_check = false;
            boolean inside_hole_check = false;
            boolean rolling = true;

            while (rolling) {

                // 指数減衰による 1 ステップの転がり距離
                float neg_time = -1.0f * elapsed_time;
                // Step = rolling_dist × (e^(−t+Δ) − e^(−t)) × surface weight. Example:
                // rolling_dist 3 and Δ 0.01 give ≈ 0.0302 at t 0 and ≈ 0.0111 at t 1. Summed over
                // all steps this approaches rolling_dist × e^Δ, about 1 % beyond rolling_dist,
                // before slope and surface effects.
                float step_dist = ((float) (Math.exp(neg_time + putting_time) * rolling_dist)
                        - (float) (rolling_dist * Math.exp(neg_time))) * get_Rolling_Weight(_attack_area);

                // The slope correction updates rolling_dist, so it changes the length of the
                // following steps, not of this one.
                rolling_dist = get_Altitude_Difference(rolling_dist, step_dist, cur_ball, degree, mode_name);
                // Break accumulates over the whole putt, and the new heading is used for this
                // step's position.
                roll += get_Roll(step_dist, cur_ball, degree);
                degree = baseAzimuth + roll + fixAzimuth;

                float x = (float) (step_dist * Math.cos(Math.toRadians(degree)) + cur_ball.x);
                float z = (float) (step_dist * Math.sin(Math.toRadians(degree)) + cur_ball.z);

                total_rolling_dist += step_dist;

                // Terrain is looked up at the new x/z, with the previous ground height as
                // reference.
                Ball_Info ball_info = ball_position.get_Height_Trajectory(new Vector3(x, 0.0f, z), ground_height, mode_name);
                _attack_area = ball_info.area;
                ground_height = ball_info.height;
                Vector3 new_ball = new Vector3(x, ground_height, z);
                ball_data.ball.add(new_ball);
                // The spin list receives 100 × step length, so it falls as the ball slows.
                ball_data.spin.add(100.0f * step_dist);
                ball_data.axis.add(degree);

                float near_dist = util.getDistance(myapp.cur_pos, new_ball);
                float hole_dist = util.getDistance(new_ball, util.getHoldePos());
                distance = hole_dist;

                if (!mode_name.contains("Aim_")) {
                    // In this fun-game setting, only bunker, water or hazard ends the roll; cup,
                    // pin and bounds are not tested.
                    if (myapp.golf_mode == myapp.FUN_GAME_MODE && myapp.selected_game == 1) {
                        if (_attack_area.equals("Bunker") || _attack_area.equals("Water") || _attack_area.equals("Hazard")) {
                            rolling = false;
                        }
                    } else {
                        // Inside the cup radius the cup test runs. Once the ball has been counted
                        // inside twice and then left, a step shorter than collision_dist counts as
                        // hitting the cup edge; a faster ball clears the counter.
                        if (myapp.has_Hole && distance <= myapp.hole_radius) {
                            holein_check = Hole_In_Check(mode_name, distance, new_ball, pre_ball, holein_dist, step_dist);
                            if (holein_check) {
                                util.Debug_print("hole_in: " + fmt_2.format(elapsed_time) + "ms " + fmt_3.format(total_rolling_dist));
                                rolling = false;
                            }
                        } else if (inside_hole >= 2) {
                            if (step_dist < collision_dist) {
                                util.Debug_print("inside_hole: " + inside_hole + " " + fmt_4.format(step_dist) + " < " + fmt_4.format(collision_dist));
                                inside_hole_check = true;
                            } else {
                                util.Debug_print("inside_hole: " + inside_hole + " " + fmt_4.format(step_dist) + " < " + fmt_4.format(collision_dist));
                                inside_hole = 0;
                            }
                        }

                        // pin check
                        if (myapp.has_Hole && (distance < myapp.hole_diameter && mode_name.equals("Rolling"))) {
                            float pre_dist = myapp.distance - pre_near_dist;
                            float cur_dist_pin = myapp.distance - near_dist;
                            if (cur_dist_pin < 0 && pre_dist > 0) {
                                util.Debug_print("pin_collision ------------");
                                util.Debug_print("cur_dist: " + near_dist);
                                util.Debug_print("pre_distance: " + pre_dist);
                                util.Debug_print("cur_distance: " + cur_dist_pin);
                                util.Debug_print("cur_ball: " + new_ball.toString());
                                if (check_Pin_Collision(distance, near_dist, new_ball, pre_ball, "rolling")) {
                                    // On a hit, the new point is dropped and the previous point is
                                    // moved to the contact point; the roll ends and is treated as
                                    // holed, so the sinking points below are added.
                                    new_ball = myapp.hit_holepin_pos;
                                    ball_data.ball.remove(ball_data.ball.size() - 1);
                                    ball_data.spin.remove(ball_data.spin.size() - 1);
                                    ball_data.axis.remove(ball_data.axis.size() - 1);
                                    ball_data.ball.set(ball_data.ball.size() - 1, myapp.hit_holepin_pos);
                                    rolling = false;
                                    holein_check = true;
                                }
                            }
                        }

                        if (_attack_area.equals("Bunker") || _attack_area.equals("Water") || _attack_area.equals("Hazard")) {
                            rolling = false;
                        }

                        // Same out-of-bounds rules as in flying, using this step's distance from
                        // cur_pos.
                        if (!myapp.sm_t800) {
                            if (myapp.sel_course == -1 && myapp.hit_mode.equals("Approach")) {
                                if (!myapp.unlimited_distance && near_dist >= 50) {
                                    _attack_area = "OB";
                                    rolling = false;
                                }
                            } else if (check_OutofBound(new_ball)) {
                                _attack_area = "OB";
                                rolling = false;
                            }
                        }
                    }
                } else {
                    // Aim modes record the point where the roll first passes myapp.distance from
                    // cur_pos as hole_ball.
                    if (near_dist > myapp.distance && pre_near_dist < myapp.distance) {
                        ball_data.hole_ball = new_ball;
                        util.Debug_print("simul_pt.hole_ball: near_dist(0.054): " + fmt_3.format(hole_dist) + " " + fmt_4.format(holein_dist));
                    }

                    if (myapp.has_Hole && hole_dist <= myapp.hole_radius) {
                        aim_holein_check = Hole_In_Check(mode_name, hole_dist, new_ball, pre_ball, holein_dist, step_dist);
                        if (aim_holein_check) {
                            // Aim_line keeps rolling after reaching the cup and clears the flag;
                            // Aim_deg ends with Goal.
                            if (mode_name.equals("Aim_line")) {
                                util.Debug_print(mode_name + " Result: Goal !!!!!!!!!!! ");
                                aim_holein_check = false;
                            } else {
                                _attack_area = "Goal";
                                util.Debug_print(mode_name + " Result: Goal!!!!!!!!!!! ");
                                rolling = false;
                            }
                        }
                    }

                    if (_attack_area.equals("OB")) {
                        rolling = false;
                    }
                }
                pre_ball = new_ball;

                // The ball stops once a step is shorter than the stop threshold (≈ 0.00039 for a 3
                // m putt, reached after about 434 steps). Stopping inside the cup radius counts as
                // holed, except with sel_course −1 and a non-zero green gap or rotation, the same
                // exception Hole_In_Check applies.
                if (step_dist < stop_distance) {
                    util.Debug_print(" ");
                    util.Debug_print(mode_name + "_Stop_Ball");
                    util.Debug_print("time rolling_dist roll_dist putting_distance");
                    util.Debug_print(fmt_2.format(elapsed_time) + " " + fmt_1.format(rolling_dist) + " " + fmt_4.format(step_dist) + " " + fmt_3.format(total_rolling_dist));
                    util.Debug_print(mode_name + "_end  near_dist: " + fmt_4.format(distance) + " roll_dist: " + fmt_5.format(step_dist) + " < " + fmt_4.format(stop_distance));
                    if (distance <= myapp.hole_radius) {
                        holein_check = true;
                    }

                    if (myapp.sel_course == -1 && (myapp.green_hole_gap != 0 || myapp.green_rotate_x != 0)) {
                        holein_check = false;
                    }
                    rolling = false;
                }

                // カップの縁に当たった場合
                if (inside_hole_check) {
                    util.debug_print_Toast(m_context, "inside_hole: " + inside_hole, Toast.LENGTH_LONG);
                    util.Debug_print("collision_hole_edge: " + fmt_2.format(elapsed_time) + "ms "
                            + fmt_2.format(rolling_dist) + "m " + fmt_2.format(myapp.distance) + "m");
                    // Hitting the cup edge shortens the remaining roll by myapp.distance + 2.9;
                    // for example, rolling_dist 6 with distance 3 leaves 0.1, so the following
                    // steps shrink sharply.
                    rolling_dist = rolling_dist - myapp.distance - 2.9f;
                    inside_hole = 0;
                    util.Debug_print("collision_hole_edge: " + fmt_2.format(elapsed_time) + "ms "
                            + fmt_1.format(rolling_dist) + "m " + step_dist + " " + fmt_3.format(total_rolling_dist));
                    inside_hole_check = false;
                }

                // elapsed_time is the exponent t of the decay and also the duration reported at
                // the end.
                elapsed_time += putting_time;
                pre_near_dist = near_dist;
                cur_ball = new_ball;
            }

            // Rolling mode drops the starting point, so its path begins with the first moved
            // position.
            if (mode_name.equals("Rolling")) {
                ball_data.ball.remove(0);
                ball_data.spin.remove(0);
                ball_data.axis.remove(0);
            }

            // cup in
            if (holein_check) {
                _attack_area = "Goal";

                // Ten sinking points are placed at the point util.get_Internal_division returns
                // for ratio 0.4 between the last ball and the hole, each 0.01 lower (half a ball
                // radius lower for forkids).
                Vector3 hole_pos = util.get_Internal_division(cur_ball, util.getHoldePos(), 0.4f);
                float offset = 0;

                for (int i = 0; i < 10; i++) {
                    if (myapp.forkids) {
                        offset += myapp.ball_radius * 0.5;
                    } else {
                        offset += 0.01;
                    }
                    Vector3 deep = new Vector3(hole_pos.x, ground_height - offset, hole_pos.z);
                    ball_data.ball.add(deep);
                    ball_data.spin.add(0f);
                    ball_data.axis.add(degree);
                }

            } else if (distance < 1.05) {
                if (!myapp.forkids && !aim_holein_check) {
                    _attack_area = "Concede";
                }
            }

            // The last stored point is the result position, so the sinking points make a holed
            // ball end inside the cup.
            ball_data.last_ball = ball_data.ball.get(ball_data.ball.size() - 1);
            ball_data.pre_velocity = impactVelocity;
            ball_data.post_velocity = 0;
            ball_data.launch_deg = 0;
            ball_data.land_deg = 0;
            ball_data.direction = degree - fixAzimuth;

            util.Debug_print("landingArea: " + _attack_area + " " + ball_data.last_ball.toString() + " putting_distance: " + fmt_2.format(total_rolling_dist));

            // For OB, the collision trajectory is set at the final ball, and then the area and
            // height are re-read there, so land_area becomes whatever the terrain reports at that
            // spot.
            if (_attack_area.equals("OB")) {
                ball_position.set_Collision_Trajectory(mode_name, ball_data.last_ball, 1.0f, 1.0f, 1.0f);
                Ball_Info ball_info = ball_position.get_Height_Trajectory(ball_data.last_ball, ground_height, mode_name);
                _attack_area = ball_info.area;
                ball_data.last_ball.y = ball_info.height;
            }

            ball_data.land_area = _attack_area;
            ball_data.height = 0;
            ball_data.duration = elapsed_time;
            ball_data.carry = util.getDistance(Pos_i, ball_data.last_ball);
            ball_data.putting_distance = total_rolling_dist;

            ball_data.pitch = 0;
            ball_data.roll = 0;
            ball_data.yaw = 0;

            // total is measured from cur_pos, while carry is measured from this putt's start.
            ball_data.total = util.getDistance(myapp.cur_pos, ball_data.last_ball);

            util.Debug_print(" ");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ball_data;
    }

    /**
     * Both table entries are 0.010, so every distance, in range or clamped, yields a step time of
     * 0.010; the table form allows other values to be interpolated by distance.
     */
    private float get_Putting_time(float rolling_dist) {
        float putting_time = 0;
        double[] putting_distance = {1.00, 30.00};
        double[] putting_time_sec = {0.010, 0.010};

        if (rolling_dist < putting_distance[0]) {
            putting_time = (float) putting_time_sec[0];
        } else if (rolling_dist > putting_distance[putting_distance.length - 1]) {
            putting_time = (float) putting_time_sec[putting_distance.length - 1];
        } else {
            int idx = 0;
            for (int i = 1; i < putting_distance.length; i++) {
                if (rolling_dist <= putting_distance[i]) {
                    idx = i - 1;
                    break;
                }
            }

            Vector2 A = new Vector2((float) putting_distance[idx], (float) putting_time_sec[idx]);
            Vector2 B = new Vector2((float) putting_distance[idx + 1], (float) putting_time_sec[idx + 1]);
            float a = (A.y - B.y) / (A.x - B.x);
            float b = A.y - (A.x * a);

            // putting timeの計算
            putting_time = (a * rolling_dist) + b;
        }

        return putting_time;
    }

    /**
     * Linear in distance between 1 and 30 and clamped outside. Example: 3 m gives a = 0.0028/29 ≈
     * 9.66e-5 and b ≈ 1.03e-4, so the threshold is ≈ 0.00039.
     */
    private float get_Stop_Distance(float rolling_dist) {
        float stop_distance = 0;
        double[] rolling_distance = {1.00, 30.00};
        double[] stop_distance_sec = {0.0002, 0.0030};

        if (rolling_dist < rolling_distance[0]) {
            stop_distance = (float) stop_distance_sec[0];
        } else if (rolling_dist > rolling_distance[rolling_distance.length - 1]) {
            stop_distance = (float) stop_distance_sec[rolling_distance.length - 1];
        } else {
            int idx = 0;
            for (int i = 1; i < rolling_distance.length; i++) {
                if (rolling_dist <= rolling_distance[i]) {
                    idx = i - 1;
                    break;
                }
            }

            Vector2 A = new Vector2((float) rolling_distance[idx], (float) stop_distance_sec[idx]);
            Vector2 B = new Vector2((float) rolling_distance[idx + 1], (float) stop_distance_sec[idx + 1]);
            float a = (A.y - B.y) / (A.x - B.x);
            float b = A.y - (A.x * a);

            // stop_distanceの計算
            stop_distance = (a * rolling_dist) + b;

        }

        return stop_distance;
    }

    /**
     * Piecewise-linear table clamped to its ends. Example: 7.5 lies between 5 (0.02058) and 10
     * (0.02118), giving 0.02058 + 2.5 × 0.000012 = 0.02088.
     */
    private float get_holein_dist(float rolling_dist) {
        float holein_dist = 0;
        double[] rolling_distance = {2.0, 3.0, 4.0, 5.0, 10.0, 15.0, 20.0, 25.0, 30.00};
        double[] holein_dist_sec = {0.02019, 0.02045, 0.0205, 0.02058
                , 0.02118, 0.02157, 0.02217, 0.02273, 0.023185};

        if (rolling_dist < rolling_distance[0]) {
            holein_dist = (float) holein_dist_sec[0];
        } else if (rolling_dist > rolling_distance[rolling_distance.length - 1]) {
            holein_dist = (float) holein_dist_sec[rolling_distance.length - 1];
        } else {
            int idx = 0;
            // Finds the first upper bound not below rolling_dist; idx is the segment that starts
            // one entry earlier.
            for (int i = 1; i < rolling_distance.length; i++) {
                if (rolling_dist <= rolling_distance[i]) {
                    idx = i - 1;
                    break;
                }
            }

            Vector2 A = new Vector2((float) rolling_distance[idx], (float) holein_dist_sec[idx]);
            Vector2 B = new Vector2((float) rolling_distance[idx + 1], (float) holein_dist_sec[idx + 1]);
            float a = (A.y - B.y) / (A.x - B.x);
            float b = A.y - (A.x * a);

            // holein_distの計算
            holein_dist = (a * rolling_dist) + b;
        }

        return holein_dist;
    }

    /**
     * カップインのチェック
     *
     * @param mode_name     モード名
     * @param near_dist     ホールまでの距離
     * @param new_ball      現在のボール位置
     * @param cur_ball      前回のボール位置
     * @param holein_dist   カップインの基準距離
     * @param rolling_dist  1ステップの転がり距離
     * @return カップインしたかどうか
     */
    private boolean Hole_In_Check(String mode_name, float near_dist, Vector3 new_ball, Vector3 cur_ball
            , float holein_dist, float rolling_dist) {

        boolean holein_check = false;

        try {
            // With sel_course −1 and a non-zero green gap or rotation, no cup-in is ever reported
            // by this check.
            if (myapp.sel_course == -1 && (myapp.green_hole_gap != 0 || myapp.green_rotate_x != 0)) {
                return holein_check;
            }

            //高低差での補正
            float hight_diff = (float) (new_ball.y - cur_ball.y);
            float holein_degree;
            // Slope of the step in radians from its height change and length; positive means
            // uphill.
            holein_degree = (float) Math.atan2(hight_diff, rolling_dist);                                    // ラジアン
            float hit_degree = (float) Math.toDegrees(holein_degree);                                        // 角度
            // Edge-collision threshold starts at 2.4 × holein_dist and is shifted by the slope
            // radians (× 0.4 uphill, × 0.2 downhill). The cup-in threshold is 1.5 × holein_dist on
            // flat ground. Example: holein_dist 0.0209 gives goalin 0.0314 and collision_dist
            // 0.0502 when flat.
            collision_dist = 2.4f * holein_dist;
            float goalin;
            if (hit_degree > 0) {                                                                        // 登り
                goalin = (float) (1.5f * holein_dist) + 0.285f * holein_degree;
                collision_dist += holein_degree * 0.4f;
            } else if (hit_degree < 0) {                                                                // 下り
                // Downhill the radians are negative, so subtracting them makes goalin larger than
                // holein_dist.
                goalin = holein_dist - 0.285f * holein_degree;
                collision_dist += holein_degree * 0.20f;
            } else {
                goalin = (float) (1.5f * holein_dist);                                                    // フラット
                collision_dist *= 1.0f;
            }

            util.Debug_print(mode_name + " roll_dist: " + fmt_4.format(rolling_dist) + " goalin: " + fmt_4.format(goalin)
                    + " collision_dist: " + fmt_4.format(collision_dist)
                    + "\nradian: " + fmt_2.format(holein_degree)
                    + " deg: " + fmt_2.format(hit_degree) + "° inside_hole: " + inside_hole);

            // Counted on every call, whether or not the ball is slow enough.
            inside_hole++;

            if (rolling_dist < goalin) {
                in_hole_num++;
                util.Debug_print("in hole " + in_hole_num
                        + " roll_dist: " + fmt_4.format(rolling_dist) + "  < " + fmt_4.format(goalin)
                        + " goalin_dist near_dist: " + fmt_4.format(near_dist)
                );
                // A cup-in needs exactly the second slow step while still within the hole radius;
                // because in_hole_num is not reset here, a third or later slow step returns false.
                if (in_hole_num == 2 && near_dist < myapp.hole_radius) {
                    holein_check = true;
                    util.Debug_print("hole_in> in_hole_num: " + in_hole_num + " " + fmt_4.format(near_dist) + " < " + fmt_4.format(myapp.hole_radius)  + " " + fmt_4.format(goalin));
                    return holein_check;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 飛行中のピンとの衝突チェック
     *
     * @param pre_dist     前回の距離
     * @param cur_dist     今回の距離
     * @param near_dist    ホールまでの距離
     * @param a            前回のボール位置
     * @param b            今回のボール位置
     * @param mode         呼び出し元
     * @return 衝突したかどうか
     */
    private boolean Pin_Collision_Check(float pre_dist, float cur_dist, float near_dist, Vector3 a, Vector3 b, String mode) {
        boolean pin_collision_check = false;
        float pre_distance = pre_dist - myapp.distance;
        float cur_distance = cur_dist - myapp.distance;
        util.Debug_print(" ");
        util.Debug_print("Pin_Collision_Check --------------");
        util.Debug_print("pre_distance: " + pre_distance + " cur_distance: " + cur_distance);
        if (near_dist < myapp.hole_diameter || (pre_distance < 0 && cur_distance > 0)) {
            pin_collision_check = check_Pin_Collision(near_dist, cur_dist, b, a, mode);
        }
        return pin_collision_check;
    }


    /**
     * ボールの移動線分とピンとの交点を求め、衝突位置を設定する。
     *
     * @param near_dist    ホールまでの距離
     * @param cur_dist     打ち出し位置からの距離
     * @param cur_ball     今回のボール位置
     * @param hole_ball    前回のボール位置
     * @param method       呼び出し元
     * @return 衝突したかどうか
     */
    private boolean check_Pin_Collision(float near_dist, float cur_dist, Vector3 cur_ball, Vector3 hole_ball, String method) {

        boolean pin_check = false;

        try {

            // Proceeds only when the ball is within collision_distance of the hole or lies beyond
            // myapp.distance from the start.
            if (near_dist < collision_distance || myapp.distance - cur_dist < 0) {
                if (near_dist < collision_distance) {
                    util.Debug_print(method + " near_dist < collision_distance: " + fmt_2.format(near_dist) + " <  " + fmt_2.format(collision_distance));
                }
                if (myapp.distance - cur_dist < 0) {
                    util.Debug_print(method + " myapp.distance - cur_dist  0 > : " + fmt_2.format(myapp.distance - cur_dist));
                }

                // intercept check
                Vector2 p1 = new Vector2(hole_ball.x, hole_ball.z);
                Vector2 p2 = new Vector2(cur_ball.x, cur_ball.z);
                Vector2 cir = new Vector2(util.getHoldePos().x, util.getHoldePos().z);
                // The contact circle has a radius of the ball radius plus half the pin radius,
                // centred on the hole in the x/z plane.
                float r = myapp.ball_radius + (myapp.holepin_radius * 0.5f);
                // The intercept is computed for the infinite line through the two points, so
                // contact points can lie outside the segment itself.
                Vector2[] ints = interceptOnCircle(p1, p2, cir, r);
                if (ints != null) {
                    util.Debug_print("pin collision intercept: " + ints.length);
                    for (int i = 0; i < ints.length; i++) {
                        util.Debug_print(i + " " + ints[i].toString());
                    }

                    // intercepts[0] is first
                    float real_height;
                    float interval_time = util.getDistance(p1, p2);
                    // Fraction of the segment from the previous point to the first contact; both
                    // branches below reduce to previous y + (current y − previous y) × fraction.
                    // Example: 1.0 to 0.6 with contact halfway gives 0.8.
                    float divide_pos = (util.getDistance(p1, new Vector2(ints[0].x, ints[0].y)) / interval_time);
                    if (hole_ball.y - cur_ball.y > 0) {
                        real_height = hole_ball.y - ((hole_ball.y - cur_ball.y) * divide_pos);
                    } else {
                        real_height = hole_ball.y + ((cur_ball.y - hole_ball.y) * divide_pos);
                    }
                    // Stored on the shared Myapp object, where the callers read it to replace the
                    // last path point.
                    myapp.hit_holepin_pos = new Vector3(ints[0].x, real_height, ints[0].y);
                    util.Debug_print("hole: " + util.getHoldePos().toString());
                    util.Debug_print("cur_ball: " + cur_ball.toString());
                    util.Debug_print("myapp.hit_holepin_pos: " + myapp.hit_holepin_pos.toString());
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pin_check;
    }

    private Vector2[] interceptOnCircle(Vector2 p1, Vector2 p2, Vector2 cir, float r) {

        // translate so circle is at origin
        p1 = new Vector2(p1.x - cir.x, p1.y - cir.y);
        p2 = new Vector2(p2.x - cir.x, p2.y - cir.y);

        // The segment is taken as the line y = a·x + b. Substituting into x² + y² = r² gives (a² +
        // 1)x² + 2abx + b² − r² = 0, whose quarter discriminant is r²a² + r² − b².
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float a = dy / dx;
        float b = p1.y - a * p1.x;
        // solve quadratic equation coefficients, disc must be >= 0
        double disc = Math.pow(r, 2.0) * Math.pow(a, 2.0) + Math.pow(r, 2.0) - Math.pow(b, 2.0);
        // A negative discriminant means the line misses the circle; null tells the caller that
        // there is no contact.
        if (disc < 0) {
            return null;
        }

        // resub to find points of intersection
        double ab = -a * b;
        // The first point uses +√disc, the root with the larger x. The pair is ordered along p1 → p2
        // when returned, so ints[0] is the first contact.
        float sx1 = (float) ((Math.sqrt(disc) + ab) / (Math.pow(a, 2.0) + 1.0));
        // A discriminant of exactly 0 means a tangent, and both returned points are the same.
        float sy1 = ((a * sx1) + b);
        float sx2 = (float) ((ab - Math.sqrt(disc)) / (Math.pow(a, 2.0) + 1.0));
        float sy2 = ((a * sx2) + b);

        // translate back to original position
        Vector2 spos1 = new Vector2(sx1 + cir.x, sy1 + cir.y);
        Vector2 spos2 = new Vector2(sx2 + cir.x, sy2 + cir.y);
        if (dx > 0) {
            return new Vector2[]{spos2, spos1};
        }
        return new Vector2[]{spos1, spos2};
    }
}
