/*
 * Estimates golf shot distances from ball speed and launch angle using tabulated correction
 * factors. Carry comes from the projectile formula v²·sin(2θ)/9.8·cos θ, scaled by a
 * speed-dependent drag factor and applied at the launch angle plus a speed-dependent lift. Run
 * comes from a speed-by-angle table interpolated first over angle, then over speed.
 * get_predict_Distance chains these with rough, bunker, low-angle and backspin adjustments and
 * writes intermediate results into shared Myapp fields. get_AI_Speed and get_putting_velocity go
 * the other way and find a speed for a wanted distance.
 */
package com.pelbedor.golf.library.trajectory;

import android.content.Context;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;

import java.text.DecimalFormat;

public class Flight_Weight {
    private final static String TAG = "Flight_Weight";
    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private final Util util;
    private final Myapp myapp;
    private final Trajectory trajectory;
    /**
     * Results of the most recent get_predict_Distance call: table run before backspin, run after
     * the back_rpm factor, and the spin-run to run ratio.
     */
    public float predict_run, spin_run, backrpm_ratio;

    // 퍼팅관련
    public final double[] putting_vel = {0.1, 0.6, 1.5, 1.83, 2.3, 3.0, 4.0, 5.2, 8.5, 12.0, 16.0};
    /**
     * Paired by index with putting_vel as rolling distance per ball speed, before scaling by the
     * current green-speed ratio in get_putting_dist.
     */
    public final double[] putting_medium = {0.1, 0.5, 1.85, 2.6, 3.67, 5.02, 8.29, 13.61, 19.48, 34.01, 43.74};
    public double[] surface_roll = {1f, 0.7f, 0.3f, 0.01f};

    // 발사각도 구간
    private final double[] degree = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};

    // 볼속도(행)와 발사각도(열)에 따른 런
    private final double[][] run_dist = {
            {6.74, 5.73, 4.73, 3.75, 2.8, 1.88, 1, 0.77, 0.54, 0.35, 0.2, 0.1},     //5m/s
            {16.56, 14.37, 12.2, 10.07, 8, 6, 4.1, 2.2, 1.56, 1, 0.57, 0.29},
            {28.33, 24.35, 20.41, 16.55, 12.79, 9.16, 6.7, 3.8, 2.69, 1.73, 0.99, 0.5},
            {31.23, 26.64, 22.11, 17.67, 13.35, 9.18, 6.2, 3.3, 2.33, 1.5, 0.86, 0.43},
            {37.49, 31.75, 26.08, 20.52, 15.11, 9.89, 5.9, 3, 2.12, 1.36, 0.78, 0.39},
            {35.16, 29.78, 24.46, 19.24, 14.17, 9.28, 4.6, 2.7, 1.91, 1.23, 0.7, 0.35},
            {34.54, 29.2, 23.92, 18.74, 13.07, 8.84, 4.2, 2.3, 1.63, 1.05, 0.6, 0.3},
            {32.0, 27.01, 22.09, 17.26, 12.56, 8.03, 3.7, 1.8, 1.27, 0.82, 0.47, 0.23},
            {35.02, 29.61, 24.26, 19.02, 13.92, 9.0, 4.3, 2.4, 1.7, 1.09, 0.63, 0.31},
            {36.38, 30.82, 25.32, 19.93, 14.69, 9.63, 4.8, 2.9, 2.05, 1.32, 0.76, 0.38},
            {44.45, 38.0, 31.62, 25.36, 19.27, 13.4, 7.8, 5.9, 4.17, 2.68, 1.54, 0.77},
            {52.47, 45.12, 37.85, 30.72, 23.78, 17.09, 10.7, 8.8, 6.22, 4, 2.29, 1.15},
            {60.55, 52.3, 44.15, 36.15, 28.37, 20.87, 13.7, 11.8, 8.34, 5.36, 3.08, 1.54},
            {68.65, 59.51, 50.47, 41.6, 32.97, 24.65, 16.7, 14.8, 10.47, 6.73, 3.86, 1.93},
            {76.72, 66.68, 56.76, 47.03, 37.56, 28.43, 19.7, 17.8, 12.58, 8.09, 4.64, 2.32},
    };
    /**
     * Carry plus run for each speed row of run_dist and each entry of degree, filled by
     * generate_Tatal_Distance and read by get_AI_Speed.
     */
    private double[][] total_distance;

    public Flight_Weight(Context mContext) {
        myapp = (Myapp) mContext.getApplicationContext();
        util = new Util(mContext);
        trajectory = new Trajectory(mContext);
        // myapp and util are assigned first because get_Carry_3 and get_Run_Distance use both
        // while the grid is built.
        generate_Tatal_Distance();
    }

    /**
     * Fills total_distance with 15 speeds (5 to 75 m/s) by 12 angles. Each get_Carry_3 call also
     * overwrites myapp.plus_deg, revised_deg, landing_deg and dimple_value, so after construction
     * those hold the values for 75 m/s and 60°.
     */
    public void generate_Tatal_Distance() {
        double[] tmp_velocity = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75};
        total_distance = new double[tmp_velocity.length][degree.length];

        for (int i = 0; i < tmp_velocity.length; i++) {
            for (int j = 0; j < degree.length; j++) {
                // No grid angle is 0, so the putting branch of get_Carry_3 is never taken here.
                float carry = get_Carry_3((float) tmp_velocity[i], (float) degree[j]);
                float run = get_Run_Distance((float) tmp_velocity[i], (float) degree[j], false);
                total_distance[i][j] = carry + run;
            }
        }
    }

    /**
     * Returns run in metres, or -1 if anything throws. For every speed row it fits a straight line
     * through the two angle columns that bracket launch_deg, then interpolates across speeds via
     * util.get_linearValue.
     */
    private float get_Run_Distance(float velocity, float launch_deg, boolean debug) {
        try {

            if (debug)
                util.Debug_print("get_Run_Distance: " + fmt_2.format(velocity) + "m/s " + fmt_2.format(launch_deg) + "°");

            double[] tmp_velocity = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75};
            double[] new_run = new double[tmp_velocity.length];

            for (int i = 0; i < tmp_velocity.length; i++) {
                // Left at 0 when launch_deg is above 60°, so larger angles extrapolate along the
                // 5° to 10° segment. Angles up to 10° also use segment 0.
                int s = 0;

                for (int j = 1; j < degree.length; j++) {
                    // Example at 12°: the first match is 15° at j=2, so s=1 and the 10° and 15°
                    // columns are used.
                    if (launch_deg <= degree[j]) {
                        s = j - 1;
                        break;
                    }
                }

                Vector2 vec = new Vector2((float) degree[s], (float) run_dist[i][s]);
                // ++s is evaluated before run_dist[i][s] is read, so this point is the upper
                // column of the segment.
                Vector2 vec2 = new Vector2((float) degree[++s], (float) run_dist[i][s]);

                float m = (vec.y - vec2.y) / (vec.x - vec2.x);
                float b = vec.y - (vec.x * m);

                // Worked row 5 m/s at 12°: m = (5.73−4.73)/(10−15) = −0.2, b = 5.73+2 = 7.73,
                // giving 7.73 − 2.4 = 5.33 m.
                new_run[i] = m * launch_deg + b;
            }

            return (float) util.get_linearValue(velocity, tmp_velocity, new_run);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the predicted total (carry plus adjusted run), or just the putting distance when
     * launchAngle is 0. It also leaves predict_carry, engine_carry, carry_ratio, back_rpm,
     * spin_run, back_rpm_value and, for rough, hitdata.ball_speed in myapp. If an exception is
     * thrown, whatever predict_carry held at that point is returned.
     */
    public float get_predict_Distance(String hit_area, float velocity, float launchAngle, float club_speed) {
        //velocity: 볼속도m/s, launchAngle: 발사각도

        float predict_carry = -1;
        try {
            util.Debug_print("get_predict_Distance");

            // Resets the spin-related outputs so a putt or an early exception does not leave
            // values from the previous shot.
            myapp.back_rpm = 1;
            myapp.spin_run = 1;
            myapp.back_spin = false;
            myapp.carry_ratio = 1;
            predict_run = 0;

            if (launchAngle == 0) {
                myapp.predict_carry = myapp.flight_w.get_putting_distance(velocity);
                util.Debug_print("get_predict_Distance: " + fmt_1.format(myapp.predict_carry) + "m");
                predict_carry = myapp.predict_carry;
            } else {
                predict_carry = get_Carry_3(velocity, launchAngle);

                util.Debug_print("myapp.plus_deg: " + fmt_2.format(myapp.plus_deg) + " myapp.revised_deg: " + fmt_2.format(myapp.revised_deg) + "\n" +
                        "myapp.landing_deg: " + fmt_2.format(myapp.landing_deg) + " myapp.dimple_value: " + fmt_2.format(myapp.dimple_value) + " predict_carry: " + fmt_2.format(predict_carry));

                if (hit_area.equals("Rough")) {
                    // Inverts the carry formula for 82% of the carry at the same revised angle and
                    // drag factor. Since carry grows with v², this gives about √0.82 ≈ 0.906 of
                    // the speed, e.g. 30 m/s becomes about 27.2 m/s.
                    float newspeed = get_Velocity(predict_carry * 0.82f, velocity, (float) (launchAngle + myapp.plus_deg));

                    if (myapp.sm_t800) {
                        System.out.println("Rough: velocity: " + fmt_1.format(myapp.hitdata.ball_speed) + " " + fmt_1.format(newspeed) + " " + fmt_2.format(newspeed / myapp.hitdata.ball_speed));
                        System.out.println("Rough: carry: " + get_Carry_3(velocity, launchAngle) + " " + trajectory.get_engine_simluation(newspeed, launchAngle) + " " + fmt_2.format(trajectory.get_engine_simluation(newspeed, launchAngle) / get_Carry_3(velocity, launchAngle)));
                    }

                    myapp.hitdata.ball_speed = newspeed;
                    // Recomputing carry with the slower speed also refreshes myapp.plus_deg, which
                    // the low-angle check below then uses.
                    predict_carry = get_Carry_3(newspeed, launchAngle);
                }

                else if (hit_area.equals("Bunker")) {
                    double[] smash_factor = {0.40, 0.45, 0.50, 0.6, 0.7, 0.8, 0.90, 1.0, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2.0, 2.1, 2.2, 2.3, 2.4, 2.6, 2.8, 3.0};
                    double[] s_loss = {0.96, 0.92, 0.88, 0.84, 0.80, 0.76, 0.72, 0.68, 0.64, 0.6, 0.58, 0.56, 0.54, 0.52, 0.50, 0.48, 0.46, 0.44, 0.42, 0.40, 0.38, 0.36, 0.34, 0.32, 0.30};
                    // Higher smash factors give smaller weights, e.g. 1.0 maps to 0.68 and 2.0 to
                    // 0.44 of the carry.
                    float s_weight = (float) util.get_linearValue(myapp.smash_factor, smash_factor, s_loss);

                    if (myapp.sm_t800) {
                        System.out.println("Bunker Shot");
                        System.out.println("s_weight: " + s_weight);
                    }

                    predict_carry = predict_carry * s_weight;
                }

                // Only shallow shots get the extra carry factor, which ranges from 1.89 at 5° down
                // to 1.00 at 35°.
                if (launchAngle + myapp.plus_deg < 35.0) {
                    util.Debug_print("launch_deg + myapp.plus_deg < 35: " + fmt_2.format(launchAngle + myapp.plus_deg));
                    float add_weight = Add_CarryDistance((float) (launchAngle + myapp.plus_deg));
                    util.Debug_print("predict_carry: " + fmt_2.format(predict_carry) + " add_weight: " + add_weight);
                    predict_carry = predict_carry * add_weight;
                    util.Debug_print("predict_carry: " + fmt_2.format(predict_carry));
                }

                myapp.predict_carry = predict_carry;
                util.Debug_print("predict_carry: " + fmt_1.format(predict_carry) + "m");

                // Uses hitdata.ball_speed, which for rough shots is already the reduced speed. A
                // zero engine carry makes carry_ratio infinite or NaN through float division
                // rather than throwing.
                myapp.engine_carry = trajectory.get_engine_simluation(myapp.hitdata.ball_speed, launchAngle);
                myapp.carry_ratio = myapp.predict_carry / myapp.engine_carry;
                util.Debug_print("myapp.carry_ratio: " + myapp.carry_ratio);

                // Run is taken at the original velocity, not the rough-reduced speed, and rough
                // run is then multiplied by 1.5.
                predict_run = get_Run_Distance(velocity, launchAngle, true);

                if (hit_area.equals("Rough")) {
                    predict_run = predict_run * 1.5f;
                }
                util.Debug_print("myapp.predict_run: " + fmt_1.format(predict_run) + "m");


                float stay_flying = get_StayFlying(launchAngle);
                float smash_fact = get_revised_SmashFactor();

                if (myapp.revised_deg >= 45) {
                    // At 88° the product sin·cos is about 0.0349. Unlike the other branch, this
                    // result is not clamped at 0.
                    myapp.back_rpm = (float) (1 - (stay_flying * 5f * Math.sin(Math.toRadians(88)) * Math.cos(Math.toRadians(88))) / (smash_fact * 100) * club_speed);
                } else {
                    double[] run_ratio = {5, 10, 15, 20, 25};
                    double[] stay_ratio = {1, 2, 3, 4, 5};
                    // Maps ball speed 5 to 25 m/s onto a multiplier of 1 to 5.
                    float Back_Rpm = (float) util.get_linearValue(velocity, run_ratio, stay_ratio);

                    util.Debug_print("Back_Rpm value: " + Back_Rpm);

                    // Example: Back_Rpm 4, stay_flying 1.39, revised_deg 22.5 (sin·cos of 45° =
                    // 0.5), smash_fact 2.51 and club_speed 30 give 1 − 2.78/251·30 ≈ 0.67. The
                    // division happens before the multiplication by club_speed.
                    myapp.back_rpm = (float) (1 - (Back_Rpm * stay_flying * Math.sin(Math.toRadians(2 * myapp.revised_deg)) * Math.cos(Math.toRadians(2 * myapp.revised_deg))) / (smash_fact * 100) * club_speed);

                    if (myapp.back_rpm < 0)
                        myapp.back_rpm = 0;

                }
                util.Debug_print("myapp.smash_factor: " + myapp.smash_factor + " myapp.back_rpm:" + myapp.back_rpm + " club_speed: " + fmt_2.format(club_speed) + "m/s");

                spin_run = predict_run * myapp.back_rpm;
                util.Debug_print("spin_run: " + fmt_2.format(spin_run) + "m diff: " + fmt_2.format(predict_run - spin_run));

                // -1 marks a missing smash factor. Otherwise a part of the run is removed, e.g. a
                // smash factor of 1.2 divides by 5.4 and keeps about 81.5% of spin_run.
                if (myapp.smash_factor != -1)
                    myapp.spin_run = spin_run - (spin_run / (myapp.smash_factor * 4.5f));
                else
                    myapp.spin_run = spin_run;
                util.Debug_print("myapp.spin_run: " + fmt_2.format(myapp.spin_run) + "m myapp.smash_factor: " + fmt_2.format(myapp.smash_factor));

                // Divides by the predict_run field of myapp.flight_w. That field is the one set
                // above only when myapp.flight_w is this instance.
                backrpm_ratio = myapp.spin_run / myapp.flight_w.predict_run;
                // Simplifies to 11000 − ratio·10000, so a ratio of 1 gives 1000 and a ratio of 0.5
                // gives 6000.
                myapp.back_rpm_value = 10000 - ((backrpm_ratio * 10000) - 1000);

                // The returned total adds the spin run scaled by the green-speed ratio, while
                // myapp.predict_carry keeps the carry alone.
                predict_carry = myapp.predict_carry + (float) (myapp.spin_run * myapp.gSpeed_ratio[myapp.green_speed]);

                if (myapp.back_spin) {
                    util.Debug_print("Spin Ratio: " + fmt_2.format(myapp.back_rpm));
                    util.Debug_print("Spin Run: " + fmt_1.format(myapp.spin_run) + " diff: " + fmt_1.format(predict_run - myapp.spin_run));
                    util.Debug_print("Pre Total: " + fmt_1.format(myapp.predict_carry + myapp.spin_run) + "m " + fmt_1.format(predict_carry) + "m");
                } else {
                    util.Debug_print("Pre Total: " + fmt_1.format(predict_carry) + "m");
                }
                util.Debug_print(" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return predict_carry;
    }

    /**
     * Returns a carry multiplier looked up from the angle table.
     */
    private float Add_CarryDistance(float u_angle) {
        double[] lang = {5, 10, 15, 20, 25, 30, 35};
        double[] loss_factor = {1.89, 1.39, 1.15, 1.06, 1.02, 1.01, 1.00};
        float add_weight = (float) (util.get_linearValue(u_angle, lang, loss_factor));

        return add_weight;
    }

    /**
     * Airtime-like factor from launch angle. The table stays at 2.88 from 45° upward.
     */
    private float get_StayFlying(float launchAngle) {
        float stay_time = (float) util.get_linearValue(launchAngle, degree, new double[]{0.2, 0.7, 1.05, 1.39, 1.72, 2.04, 2.34, 2.62, 2.88, 2.88, 2.88, 2.88});
        util.Debug_print("get_StayFlying: " + stay_time);
        return stay_time;
    }

    /**
     * Looks up a factor from myapp.revised_deg, so get_Carry_3 must have run first for the current
     * shot. The table falls from 4.00 at 5° to 0.3 from 44° on.
     */
    private float get_revised_SmashFactor() {
        double[] lang = {5, 10, 15, 20, 25, 30, 35, 40, 44, 50, 55, 60};
        double[] loss_factor = {4.00, 3.70, 3.40, 2.82, 2.20, 1.67, 1.20, 0.8, 0.3, 0.3, 0.3, 0.3};
        float sm_value = (float) (util.get_linearValue(myapp.revised_deg, lang, loss_factor));

        if (myapp.sm_t800)
            System.out.println("get_revised_SmashFactor: " + sm_value);

        return sm_value;
    }


    /**
     * Worked example at 20 m/s and 10°: plus_deg is 2 at that table point, revised angle is 12°,
     * drag factor is 1.00, so 400·sin 24°/9.8·cos 12° ≈ 16.2 m. Side effects on plus_deg,
     * revised_deg, landing_deg and dimple_value happen on every non-putt call.
     */
    public float get_Carry_3(float velocity, float launchAngle) {

        if (launchAngle == 0) {
            return myapp.flight_w.get_putting_distance(velocity);
        } else {
            double[] xveloc = {5, 10, 15, 20, 30, 40, 50, 60, 70, 80};
            myapp.plus_deg = (float) util.get_linearValue(velocity, xveloc, new double[]{0.125, 0.5, 1.125, 2, 4.5, 8, 12.5, 18, 24.51, 31});
            float revised_deg = (float) (launchAngle + myapp.plus_deg);
            myapp.revised_deg = revised_deg;

            //Landing Angle Weight
            float landing_factor = (float) util.get_linearValue(velocity, xveloc, new double[]{1.15, 1.16, 1.17, 1.18, 1.20, 1.40, 1.20, 1.18, 1.16, 1.14});
            // Stored for display and logging. The returned distance does not use it.
            myapp.landing_deg = (float) (revised_deg + landing_factor * myapp.plus_deg);

            float sin = (float) Math.sin(Math.toRadians(2 * revised_deg));
            float cos = (float) Math.cos(Math.toRadians(revised_deg));
            myapp.dimple_value = get_dimple_Value_3(velocity);

            float dist = (float) (((velocity * velocity) * sin) / (float) 9.8 * cos * myapp.dimple_value);

            return dist;
        }
    }

    //velocity에 따른 항력계수 (5-80m/s)
    private float get_dimple_Value_3(float velocity) {
        // Speed knots are denser between 15 and 20 m/s, where the factor peaks at 1.00 before
        // falling to 0.555 at 80 m/s.
        double[] dragRatio = {5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80};
        double[] dragfactor = {0.92, 0.92, 0.93, 0.94, 0.95, 0.97, 0.99, 1.00, 0.96, 0.925, 0.88, 0.845, 0.803, 0.76, 0.720, 0.680, 0.645, 0.612, 0.582, 0.555};
        float dim = (float) util.get_linearValue(velocity, dragRatio, dragfactor);
        return dim;
    }

    // 캐리 거리에서 볼속도를 역산
    private float get_Velocity(float distance, float velocity, float launchAngle) {
        // The drag factor is taken at the input speed, not at the speed being solved for.
        float dim_value = get_dimple_Value_3(velocity);

        float sin = (float) Math.sin(Math.toRadians(launchAngle * 2));
        float cos = (float) Math.cos(Math.toRadians(launchAngle));
        // Solves v from d = v²·sin(2θ)/9.8·cos θ·dim, the same expression get_Carry_3 uses.
        return (float) Math.sqrt((distance / cos / dim_value * (float) 9.8) / sin);
    }

    /**
     * Returns the ball speed expected to reach distance at launch_deg, or 1 if an exception is
     * thrown. It relies on total_distance built in the constructor.
     */
    public float get_AI_Speed(String hit_area, float launch_deg, float distance) {
        float out_speed = 1;
        try {
            double[] v = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75};

            util.Debug_print(" ");
            util.Debug_print("get_AI_Speed --------------------");
            util.Debug_print("hit_area: " + hit_area);
            util.Debug_print("launch_deg: " + fmt_1.format(launch_deg) + "°");
            util.Debug_print("distance: " + fmt_1.format(distance) + "m");

            // Bunker and rough targets are inflated before the lookup, so the returned speed is
            // higher than for the same distance from the fairway.
            if (hit_area.equals("Bunker")) {
                distance = distance * 1.4f;
            }

            if (hit_area.equals("Rough")) {
                distance = distance * 1.1f;
            }

            double[] new_run = new double[v.length];

            // Builds a total distance at launch_deg for each speed row, using the same segment
            // search and line fit as get_Run_Distance.
            for (int i = 0; i < v.length; i++) {
                int s = 0;

                for (int j = 1; j < degree.length; j++) {
                    if (launch_deg <= degree[j]) {
                        s = j - 1;
                        break;
                    }
                }

                Vector2 vec = new Vector2((float) degree[s], (float) total_distance[i][s]);
                Vector2 vec2 = new Vector2((float) degree[++s], (float) total_distance[i][s]);

                float m = (vec.y - vec2.y) / (vec.x - vec2.x);
                float b = vec.y - (vec.x * m);

                new_run[i] = m * launch_deg + b;
            }

            // The per-speed totals act as the x-table and the speeds as the y-table, reversing the
            // usual direction of the lookup.
            out_speed = (float) util.get_linearValue(distance, new_run, v);

            util.Debug_print("speed: " + fmt_2.format(out_speed) + "m/s");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out_speed;
    }


    /**
     * Inverse of get_putting_distance, clamped to 0.1 and 16.0 m/s outside the table. Example with
     * a green-speed ratio of 1: 3.0 m lies between 2.6 m (1.83 m/s) and 3.67 m (2.3 m/s), giving
     * 1.83 + 0.4·0.439 ≈ 2.01 m/s.
     */
    public float get_putting_velocity(float current_distance) {
        double[] distance = get_putting_dist();

        if (current_distance <= distance[0])
            return (float) putting_vel[0];
        else if (current_distance >= distance[distance.length - 1])
            return (float) putting_vel[putting_vel.length - 1];
        else {
            int n = 0;
            for (int i = 0; i < distance.length - 1; i++) {
                // Inclusive bounds mean a distance equal to a knot uses the segment that starts at
                // that knot.
                if (current_distance >= distance[i] && current_distance <= distance[i + 1]) {
                    n = i;
                    break;
                }
            }

            //current_distance 에 put이 도달할 수 있는 Ball Speed 구하기
            Vector2 vec = new Vector2((float) distance[n], (float) putting_vel[n]);
            // As in get_Run_Distance, n is incremented before putting_vel[n] is read, so this is
            // the upper point.
            Vector2 vec2 = new Vector2((float) distance[++n], (float) putting_vel[n]);

            float m = (vec.y - vec2.y) / (vec.x - vec2.x);
            float b = vec.y - (vec.x * m);

            return m * current_distance + b;
        }
    }

    /**
     * Returns a new array on each call, scaled by the current green speed, so changing
     * myapp.green_speed takes effect on the next lookup.
     */
    public double[] get_putting_dist() {
        double[] distance = new double[putting_medium.length];

        for (int i = 0; i < distance.length; i++) {
            distance[i] = putting_medium[i] * myapp.gSpeed_ratio[myapp.green_speed];
        }

        return distance;
    }

    /**
     * Maps ball speed to putting distance using the scaled table.
     */
    public float get_putting_distance(float velocity) {
        double[] distance = get_putting_dist();
        float dist = (float) util.get_linearValue(velocity, putting_vel, distance);

        util.Debug_print("get_putting_distance: " + fmt_2.format(dist));
        return dist;
    }
}
