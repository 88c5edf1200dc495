/*
 * Finds what lies under a golf ball on the course. For a 3D position it keeps only the app-wide
 * collision entries whose four-corner box holds the point in the horizontal x–z plane. It asks
 * each kept entry in turn for a matching polygon and returns a Ball_Info with polygon index,
 * ground height and area name. Four lookups (ground, trajectory, area, game) share this path but
 * call different selectors and differ in fallbacks. The set_Collision_* methods build a fan-shaped
 * triangle from the ball along the aim, rotate it into the aim's frame and pass its bounding box
 * to every entry. Area_Before holds the last area any lookup found.
 */
package com.pelbedor.golf.library.trajectory;

import android.content.Context;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.AABB;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds no collision data itself; every query and setter works on the shared myapp.collision list,
 * so two Ball_Pos instances see the same entries but each keeps its own Area_Before.
 */
public class Ball_Pos {
    private final Myapp myapp;

    private final Util util;
    private DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private DecimalFormat fmt_2 = new DecimalFormat("0.00");

    /**
     * Last area name matched by any of the four lookups or set through set_Collision_Area(String);
     * get_Height_Area and get_Height_Game return it when nothing matches. Starts as "OB".
     */
    private String Area_Before = "OB";

    public Ball_Pos(Context context) {
        // The cast throws ClassCastException unless the application object is a Myapp.
        myapp = (Myapp) context.getApplicationContext();
        util = new Util(context);
    }

    /**
     * Overrides the remembered area that later unmatched get_Height_Area and get_Height_Game calls
     * report.
     */
    public void set_Collision_Area(String area) {
        Area_Before = area;
    }

    /**
     * Candidates come from get_Inside_AreaOnly, and the first candidate whose selector returns a
     * polygon other than -1 wins. After the loop noPolygon is -1 only if the list was empty or
     * every candidate declined, because a hit breaks out at once. Unlike the other lookups, this
     * one sets bi.index to -1 up front, so an unmatched result always carries -1.
     */
    public Ball_Info get_GroundHeight(Vector3 vPos, float Standard, String mode) {
        int noPolygon = -1;

        Ball_Info bi = new Ball_Info();
        bi.index = noPolygon;

        if (myapp.collision != null) {
            ArrayList<Integer> gp_Collison = get_Inside_AreaOnly(vPos);
            for (int i = 0; i < gp_Collison.size(); i++) {
                int index = gp_Collison.get(i);
                noPolygon = myapp.collision.get(index).getHeight_selected(vPos, mode);
                if (noPolygon == -1) {
                    continue;
                }

                bi.index = noPolygon;
                // Height comes from the same entry and polygon the selector chose, with Standard
                // passed along.
                bi.height = myapp.collision.get(index).getHeight(vPos, noPolygon, Standard);
                bi.area = myapp.collision.get(index).getArea();
                Area_Before = bi.area;
                break;
            }
            // Fallbacks in order: within 1.1 hole radii of the hole counts as Green at the hole's
            // height, else OB at Standard. With hole_radius 0.05 the cut-off is 0.055.
            if (noPolygon == -1) {
                if (myapp.sm_t800) System.out.println("get_GroundHeight: " + noPolygon + " " + mode);
                float dis = util.getDistance(vPos, util.getHoldePos());
                if (dis <= myapp.hole_radius * 1.1) {
                    bi.area = "Green";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                if (myapp.sm_t800) System.out.println("get_GroundHeight: " + noPolygon + " " + mode);
                bi.area = "OB";
                bi.height = Standard;
            }
        } else {
            util.Debug_print("get_GroundHeight: myapp.collision == null");
            bi.area = "Green";
            bi.height = Standard;
        }

        return bi;
    }

    /**
     * Returns indices into myapp.collision, in list order. When sel_course is -1 and
     * unlimited_distance is set, every index is returned untested and the per-entry selectors
     * decide alone.
     */
    private ArrayList<Integer> get_Inside_AreaOnly(Vector3 vPos) {
        ArrayList<Integer> gp_ID = new ArrayList<>();

        try {
            if (myapp.sel_course == -1 && myapp.unlimited_distance) {
                for (int j = 0; j < myapp.collision.size(); j++) {
                    gp_ID.add(j);
                }
            } else {
                // each collision box is split into two triangles (0,1,2) and (0,2,3)
                for (int k = 0; k < myapp.collision.size(); k++) {
                    // Box corners' y is matched against the ball's z, so boxes are stored in the
                    // horizontal x–z plane.
                    Vector2 v1 = new Vector2(myapp.collision.get(k).box.get(0).x, myapp.collision.get(k).box.get(0).y);
                    Vector2 v2 = new Vector2(myapp.collision.get(k).box.get(1).x, myapp.collision.get(k).box.get(1).y);
                    Vector2 v3 = new Vector2(myapp.collision.get(k).box.get(2).x, myapp.collision.get(k).box.get(2).y);

                    boolean check = PointInTriangle(new Vector2(vPos.x, vPos.z), v1, v2, v3);
                    // A point on the shared diagonal 0–2 can pass both triangle tests, so the same
                    // k may appear twice; callers then just query that entry again.
                    if (check) gp_ID.add(k);

                    Vector2 v4 = new Vector2(myapp.collision.get(k).box.get(0).x, myapp.collision.get(k).box.get(0).y);
                    Vector2 v5 = new Vector2(myapp.collision.get(k).box.get(2).x, myapp.collision.get(k).box.get(2).y);
                    Vector2 v6 = new Vector2(myapp.collision.get(k).box.get(3).x, myapp.collision.get(k).box.get(3).y);

                    check = PointInTriangle(new Vector2(vPos.x, vPos.z), v4, v5, v6);
                    if (check) gp_ID.add(k);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gp_ID;
    }

    // inside when the point lies on the same side of all three edges
    private boolean PointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
        // Example: triangle (0,0),(2,0),(0,2) and point (0.5,0.5) give d1=1, d2=2, d3=1. All are
        // positive, so all b are false and the point is inside. Point (3,3) gives 6, -8, … and is
        // outside.
        double d1, d2, d3;
        boolean b1, b2, b3;

        d1 = sign(pt, v1, v2);
        // A zero (point on an edge) counts as the <=0 side, so edge points are inside only for
        // triangles whose interior also yields <=0, which depends on corner winding.
        b1 = (d1 <= 0);

        d2 = sign(pt, v2, v3);
        b2 = (d2 <= 0);

        d3 = sign(pt, v3, v1);
        b3 = (d3 <= 0);

        return b1 == b2 && b2 == b3;
    }

    private double sign(Vector2 p1, Vector2 p2, Vector2 p3)
    {
        // Cross product of (p1-p3) and (p2-p3); its sign tells on which side of the line through
        // p3 and p2 the point p1 lies.
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    /**
     * Same path as get_GroundHeight but using the trajectory selector and height. bi.index is set
     * only on a hit.
     */
    public Ball_Info get_Height_Trajectory(Vector3 vPos, float Standard, String mode) {
        int noPolygon = -1;

        Ball_Info bi = new Ball_Info();

        if (myapp.collision != null) {
            ArrayList<Integer> gp_Collison = get_Inside_AreaOnly(vPos);
            for (int i = 0; i < gp_Collison.size(); i++) {
                int index = gp_Collison.get(i);
                noPolygon = myapp.collision.get(index).getHeight_selected_Trajectory(vPos, mode);
                if (noPolygon == -1) {
                    continue;
                }

                bi.index = noPolygon;
                bi.height = myapp.collision.get(index).getHeight_Trajectory(vPos, noPolygon, Standard);
                bi.area = myapp.collision.get(index).getArea();
                Area_Before = bi.area;
                break;
            }
            if (noPolygon == -1) {
                float dis = util.getDistance(vPos, util.getHoldePos());
                if (dis <= myapp.hole_radius * 1.1) {
                    bi.area = "Green";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                // With no course selected and hit_mode "Approach", any miss outside the hole is
                // Fair at the hole's height, never OB.
                if (myapp.sel_course == -1 && myapp.hit_mode.equals("Approach")) {
                    bi.area = "Fair";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                // angle_hole and angle_throw feed only the debug line; they do not change the
                // result.
                float angle_hole = (float) util.getAngle(myapp.cur_pos, vPos);
                float angle_throw = (float) myapp.cam_angle - angle_hole;

                util.Debug_print("get_Height_Trajectory: OB " + noPolygon + " " + vPos.toString() + " " + mode + " " + fmt_1.format(util.getDistance(myapp.cur_pos, vPos)) + "m degree: " + fmt_1.format(angle_throw) + "°");

                bi.area = "OB";
                bi.height = Standard;
            }
        } else {
            bi.area = "OB";
            bi.height = Standard;
        }

        return bi;
    }

    /**
     * Same path as get_Height_Trajectory but using the area selector. On a final miss it keeps the
     * previous area name instead of declaring OB.
     */
    public Ball_Info get_Height_Area(Vector3 vPos, float Standard, String mode) {

        int noPolygon = -1;

        Ball_Info bi = new Ball_Info();

        if (myapp.collision != null) {
            ArrayList<Integer> gp_Collison = get_Inside_AreaOnly(vPos);

            for (int i = 0; i < gp_Collison.size(); i++) {
                int index = gp_Collison.get(i);
                noPolygon = myapp.collision.get(index).getHeight_selected_Area(vPos, mode);
                if (noPolygon == -1) {
                    continue;
                }
                bi.index = noPolygon;
                bi.height = myapp.collision.get(index).getHeight_Area(vPos, noPolygon, Standard);
                bi.area = myapp.collision.get(index).getArea();
                Area_Before = bi.area;
                break;
            }
            if (noPolygon == -1) {
                float dis = util.getDistance(vPos, util.getHoldePos());
                if (dis <= myapp.hole_radius * 1.1) {
                    bi.area = "Green";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                if (myapp.sel_course == -1 && myapp.hit_mode.equals("Approach")) {
                    bi.area = "Fair";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                float angle_hole = (float) util.getAngle(myapp.cur_pos, vPos);
                float angle_throw = (float) myapp.cam_angle - angle_hole;

                util.Debug_print("get_Height_Area:  OB " + noPolygon + " " + vPos.toString() + " " + mode + " " + fmt_1.format(util.getDistance(myapp.cur_pos, vPos)) + "m degree:" + fmt_1.format(angle_throw) + "°");

                // Reports whatever area was last found, or "OB" if none has been found yet, at
                // Standard height.
                bi.area = Area_Before;
                bi.height = Standard;
            }
        } else {
            bi.area = "Green";
            bi.height = Standard;
        }

        return bi;
    }

    /**
     * Area-style lookup for game mode; on a miss it also falls back to Area_Before.
     */
    public Ball_Info get_Height_Game(Vector3 vPos, float Standard, String mode) {
        int noPolygon = -1;

        Ball_Info bi = new Ball_Info();

        if (myapp.collision != null) {
            ArrayList<Integer> gp_Collison = get_Inside_AreaOnly(vPos);
            for (int i = 0; i < gp_Collison.size(); i++) {
                int index = gp_Collison.get(i);
                noPolygon = myapp.collision.get(index).getHeight_selected_Game(vPos, mode);
                if (noPolygon == -1) {
                    continue;
                }
                bi.index = noPolygon;
                bi.height = myapp.collision.get(index).getHeight_Game(vPos, noPolygon, Standard);
                bi.area = myapp.collision.get(index).getArea();
                Area_Before = bi.area;
                break;
            }
            if (noPolygon == -1) {
                float dis = util.getDistance(vPos, util.getHoldePos());
                if (dis <= myapp.hole_radius * 1.1) {
                    bi.area = "Green";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                if (myapp.sel_course == -1 && myapp.hit_mode.equals("Approach")) {
                    bi.area = "Fair";
                    bi.height = util.getHoldePos().y;
                    return bi;
                }

                // Unlike the other lookups, the logged angle and distance here are measured from
                // the hole, not from myapp.cur_pos.
                float angle_hole = (float) util.getAngle(util.getHoldePos(), vPos);
                float angle_throw = (float) myapp.cam_angle - angle_hole;
                util.Debug_print("get_Height_Game:  OB " + noPolygon + " " + vPos.toString() + " " + mode + " " + fmt_1.format(util.getDistance(util.getHoldePos(), vPos)) + "m degree:" + fmt_1.format(angle_throw) + "°");

                bi.area = Area_Before;
                bi.height = Standard;
            }
        } else {
            bi.area = "Green";
            bi.height = Standard;
        }
        return bi;
    }

    /**
     * Builds a triangle with its apex at the ball and far corners at angle_Deg ± angle_diff. It
     * rotates the triangle so the aim runs along +x, takes its bounding box and gives that box,
     * the ball position and the aim angle to every collision entry.
     */
    public void set_Collision_Trajectory(String mode, Vector3 vPos, float angle_Deg, float distance, float angle_diff) {
        try {
            float distance_Adj;

            // stretch the distance so the fan's outer edge reaches it along both sides
            distance_Adj = (float) (distance / Math.cos(Math.toRadians(angle_diff)));

            ArrayList<Vector2> arrayList_Vertex_Touch = new ArrayList<>();

            arrayList_Vertex_Touch.add(new Vector2(vPos.x, vPos.z));
            // Example: distance 100, angle_diff 10° gives distance_Adj 100/0.985 ≈ 101.5. After
            // rotation the far corners sit at x = 100 exactly and y = ±17.6, so the box spans
            // 0..100 along the aim.
            arrayList_Vertex_Touch.add(new Vector2(
                    (float) (distance_Adj * Math.cos(Math.toRadians(angle_Deg - angle_diff)) + vPos.x),
                    (float) (distance_Adj * Math.sin(Math.toRadians(angle_Deg - angle_diff)) + vPos.z)));
            arrayList_Vertex_Touch.add(new Vector2(
                    (float) (distance_Adj * Math.cos(Math.toRadians(angle_Deg + angle_diff)) + vPos.x),
                    (float) (distance_Adj * Math.sin(Math.toRadians(angle_Deg + angle_diff)) + vPos.z)));

            // rotate the vertices into the frame of the aiming direction
            float cos_Angle = (float) Math.cos(Math.toRadians(-angle_Deg));
            float sin_Angle = (float) Math.sin(Math.toRadians(-angle_Deg));
            ArrayList<Vector2> arrayList_Vertex = new ArrayList<>();
            // Each vertex is shifted so the ball is the origin, then rotated by -angle_Deg. The
            // apex becomes (0,0) and the box starts at the ball.
            for (int i = 0; i < arrayList_Vertex_Touch.size(); i++) {
                float x_old = arrayList_Vertex_Touch.get(i).x - vPos.x;
                float y_old = arrayList_Vertex_Touch.get(i).y - vPos.z;
                float x_new = x_old * cos_Angle - y_old * sin_Angle;
                float y_new = x_old * sin_Angle + y_old * cos_Angle;
                arrayList_Vertex.add(new Vector2(x_new, y_new));
            }

            util.Debug_print(" ");
            util.Debug_print(mode + " set_Collision_Trajectory distance: " + fmt_1.format(distance) + " -> " + fmt_1.format(distance_Adj) + "m range: " + angle_diff + "°");

            // Only the three rotated corners define the box, so the arc between the far corners is
            // not covered.
            AABB a = new AABB();
            a.set_MaxMin(arrayList_Vertex);

            // Errors from any entry, including a null list element, land in the catch and stop the
            // loop for the remaining entries.
            if (myapp.collision != null) {
                for (int i = 0; i < myapp.collision.size(); i++) {
                    myapp.collision.get(i).set_Trajectory_Collision(a, vPos, angle_Deg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fan and rotation as set_Collision_Trajectory but without stretching the distance. With
     * distance 100 and angle_diff 10°, the far corners land at x = 98.5, so the box stops short of
     * the full distance.
     */
    public void set_Collision_Area(String mode, Vector3 vPos, float angle_Deg, float distance, float angle_diff) {
        try {
            ArrayList<Vector2> arrayList_Vertex_Touch = new ArrayList<>();
            arrayList_Vertex_Touch.add(new Vector2(vPos.x, vPos.z));
            arrayList_Vertex_Touch.add(new Vector2((float) (distance * Math.cos(Math.toRadians(angle_Deg - angle_diff)) + vPos.x), (float) (distance * Math.sin(Math.toRadians(angle_Deg - angle_diff)) + vPos.z)));
            arrayList_Vertex_Touch.add(new Vector2((float) (distance * Math.cos(Math.toRadians(angle_Deg + angle_diff)) + vPos.x), (float) (distance * Math.sin(Math.toRadians(angle_Deg + angle_diff)) + vPos.z)));

            ArrayList<Vector2> touch_Vertex = new ArrayList<>();
            for (int i = 0; i < arrayList_Vertex_Touch.size(); i++) {
                float x_old = arrayList_Vertex_Touch.get(i).x - vPos.x;
                float y_old = arrayList_Vertex_Touch.get(i).y - vPos.z;
                // Sine and cosine of -angle_Deg are recomputed for each vertex here; the result
                // matches the cached form in set_Collision_Trajectory.
                float x_new = (float) (x_old * Math.cos(Math.toRadians(-angle_Deg)) - y_old * Math.sin(Math.toRadians(-angle_Deg)));
                float y_new = (float) (x_old * Math.sin(Math.toRadians(-angle_Deg)) + y_old * Math.cos(Math.toRadians(-angle_Deg)));
                touch_Vertex.add(new Vector2(x_new, y_new));
            }

            AABB a = new AABB();
            // The box is built in the aim-aligned frame, and each entry also gets vPos and
            // angle_Deg, which it needs to relate the box to world positions.
            a.set_MaxMin(touch_Vertex);

            if (myapp.collision != null) {
                for (int i = 0; i < myapp.collision.size(); i++) {
                    myapp.collision.get(i).set_Area_Collision(a, vPos, angle_Deg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same unstretched fan as set_Collision_Area, handed to each entry's game-mode setter; the
     * debug lines are written before any geometry is built.
     */
    public void set_Collision_Game(String mode, Vector3 vPos, float angle_Deg, float distance, float angle_diff) {
        try {
            util.Debug_print(" ");
            util.Debug_print(mode + " set_Collision_Game distance: " + fmt_1.format(distance) + "m range: " + angle_diff + "°");
            util.Debug_print(" ");

            ArrayList<Vector2> arrayList_Vertex_Touch = new ArrayList<>();
            arrayList_Vertex_Touch.add(new Vector2(vPos.x, vPos.z));
            arrayList_Vertex_Touch.add(new Vector2((float) (distance * Math.cos(Math.toRadians(angle_Deg - angle_diff)) + vPos.x), (float) (distance * Math.sin(Math.toRadians(angle_Deg - angle_diff)) + vPos.z)));
            arrayList_Vertex_Touch.add(new Vector2((float) (distance * Math.cos(Math.toRadians(angle_Deg + angle_diff)) + vPos.x), (float) (distance * Math.sin(Math.toRadians(angle_Deg + angle_diff)) + vPos.z)));

            ArrayList<Vector2> touch_Vertex = new ArrayList<>();
            for (int i = 0; i < arrayList_Vertex_Touch.size(); i++) {
                float x_old = arrayList_Vertex_Touch.get(i).x - vPos.x;
                float y_old = arrayList_Vertex_Touch.get(i).y - vPos.z;
                float x_new = (float) (x_old * Math.cos(Math.toRadians(-angle_Deg)) - y_old * Math.sin(Math.toRadians(-angle_Deg)));
                float y_new = (float) (x_old * Math.sin(Math.toRadians(-angle_Deg)) + y_old * Math.cos(Math.toRadians(-angle_Deg)));
                touch_Vertex.add(new Vector2(x_new, y_new));
            }

            AABB a = new AABB();
            a.set_MaxMin(touch_Vertex);

            if (myapp.collision != null) {
                for (int i = 0; i < myapp.collision.size(); i++) {
                    myapp.collision.get(i).set_Game_Collision(a, vPos, angle_Deg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls each collision entry's method of the same name. Exceptions are printed and end the
     * loop for later entries rather than reaching the caller.
     */
    public void Clear_Area_Vertices() {
        try {
            if (myapp.collision != null) {
                for (int i = 0; i < myapp.collision.size(); i++) {
                    myapp.collision.get(i).Clear_Area_Vertices();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Game-mode counterpart of Clear_Area_Vertices, with the same per-entry forwarding and
     * exception handling.
     */
    public void Clear_Game_Vertices() {
        try {
            if (myapp.collision != null) {
                for (int i = 0; i < myapp.collision.size(); i++) {
                    myapp.collision.get(i).Clear_Game_Vertices();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
