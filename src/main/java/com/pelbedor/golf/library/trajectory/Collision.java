/*
 * Holds the terrain mesh for one named area and answers ground-height queries at a position. The
 * constructor keeps only the triangles from a flat float buffer that have a corner inside the
 * four-corner region in myapp.collision_rect, projected onto the x/z plane. The three
 * set_*_Collision methods each copy from that base mesh, into their own list, the triangles whose
 * ball-relative, rotated bounding box overlaps a given AABB. A lookup takes two calls: a
 * getHeight_selected* method returns the start index of the triangle under the point (or -1), and
 * the matching getHeight* method interpolates y across that triangle, falling back to the caller's
 * height. The trajectory, area and game lookups remember their last hit and test it first; Destroy
 * and the Clear_* methods drop the lists.
 */
package com.pelbedor.golf.library.trajectory;

import android.content.Context;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.AABB;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.util.ArrayList;

/**
 * All vertex lists here are flat, three consecutive entries per triangle, and a triangle is
 * identified by the index of its first vertex, so valid indices are 0, 3, 6 and so on.
 */
public class Collision {
    /**
     * Application object read for shared settings: AreaName, collision_rect, use_photo_range,
     * sel_course, unlimited_distance and the sm_t800 logging switch.
     */
    private Myapp myapp;
    /**
     * Base mesh built once by set_Field_Rect; every set_*_Collision method filters from it, so it
     * must be non-null for them to produce triangles.
     */
    private ArrayList<Vector3> vertices;
    /**
     * Subsets of vertices rebuilt by set_Trajectory_Collision, set_Area_Collision and
     * set_Game_Collision; each holds its own copied Vector3 objects.
     */
    private ArrayList<Vector3> trajectory_vertices;
    private ArrayList<Vector3> area_vertices;
    private ArrayList<Vector3> game_vertices;
    private String area;
    private Util util;
    /**
     * Last triangle index found in each filtered list, tested first on the next lookup; -1 means
     * there is no cached triangle.
     */
    private int selected_trajectory_before = -1;
    private int selected_area_before = -1;
    private int selected_game_before = -1;
    /**
     * Position of the area name in myapp.AreaName, or -1 when no entry equals it.
     */
    private int orderID = -1;

    /**
     * Box outline and height are stored exactly as passed to the constructor; no copy is made.
     */
    public ArrayList<Vector2> box = new ArrayList<Vector2>();
    public Vector2 height;

    /**
     * vertsbuf holds triangles as nine floats each (x, y, z for three corners); field must be
     * non-null because equals is called on it below.
     */
    public Collision(Context context, float[] vertsbuf, String field, ArrayList<Vector2> Box, Vector2 Height) {
        area = field;
        box = Box;
        height = Height;
        myapp = (Myapp) context.getApplicationContext();
        util = new Util(context);
        // First match wins, so a name repeated in AreaName maps to its lowest index.
        for (int i = 0; i < myapp.AreaName.length; i++) {
            if (field.equals(myapp.AreaName[i])) {
                orderID = i;
                break;
            }
        }
        // Runs last because the filter reads myapp, which is assigned above.
        set_Field_Rect(vertsbuf);
    }

    /**
     * A triangle is kept when any one of its corners falls, in x/z, inside the region whose
     * corners are the first four entries of myapp.collision_rect. The region is split along the
     * diagonal ptr[0]-ptr[2] into triangles (0,1,2) and (0,2,3).
     */
    private void set_Field_Rect(float[] vertsbuf) {
        try {
            // Only x and z are taken, so the region test ignores height; with fewer than four
            // entries, indexing ptr can throw, and the catch below leaves vertices holding only
            // the triangles added so far.
            Vector2[] ptr = new Vector2[myapp.collision_rect.size()];
            for (int i = 0; i < myapp.collision_rect.size(); i++) {
                ptr[i] = new Vector2(myapp.collision_rect.get(i).x, myapp.collision_rect.get(i).z);
            }
            vertices = new ArrayList<Vector3>();
            Vector3[] vertex = new Vector3[3];
            // Integer division drops a partial trailing triangle: a 20-float buffer gives 20/3/3 =
            // 2 triangles, and the last two floats are ignored.
            for (int i = 0; i < vertsbuf.length / 3 / 3; i++) {
                // Fresh Vector3 objects are made for each triangle, so the entries stored by
                // add_Vertices are not overwritten when the vertex array is reused on the next
                // pass.
                vertex[0] = new Vector3();
                vertex[0].x = vertsbuf[i * (3 * 3)];
                vertex[0].y = vertsbuf[i * (3 * 3) + 1];
                vertex[0].z = vertsbuf[i * (3 * 3) + 2];
                vertex[1] = new Vector3();
                vertex[1].x = vertsbuf[i * (3 * 3) + 3];
                vertex[1].y = vertsbuf[i * (3 * 3) + 4];
                vertex[1].z = vertsbuf[i * (3 * 3) + 5];
                vertex[2] = new Vector3();
                vertex[2].x = vertsbuf[i * (3 * 3) + 6];
                vertex[2].y = vertsbuf[i * (3 * 3) + 7];
                vertex[2].z = vertsbuf[i * (3 * 3) + 8];

                // The break stops at the first corner found inside, so a triangle with several
                // corners inside is still added only once.
                for (Vector3 v : vertex) {
                    if (PointInTriangle(new Vector2(v.x, v.z), ptr[0], ptr[1], ptr[2]) == true) {
                        add_Vertices(vertex);
                        break;
                    } else if (PointInTriangle(new Vector2(v.x, v.z), ptr[0], ptr[2], ptr[3]) == true) {
                        add_Vertices(vertex);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the three corners in order, keeping the three-entries-per-triangle layout.
     */
    private void add_Vertices(Vector3[] vertex) {
        try {
            vertices.add(vertex[0]);
            vertices.add(vertex[1]);
            vertices.add(vertex[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every triangle of the base mesh without stopping, so when several contain the point
     * the last one wins. For example, if triangles 0 and 2 both match, the result is 6. B is only
     * a label for the log line.
     */
    public int getHeight_selected(Vector3 position, String B) {
        int selected = -1;
        try {
            if (vertices != null) {
                for (int i = 0; i < vertices.size() / 3; i++) {
                    Vector2 pa, pb, pc;
                    pa = new Vector2(vertices.get(i * 3).x, vertices.get(i * 3).z);
                    pb = new Vector2(vertices.get((i * 3) + 1).x, vertices.get((i * 3) + 1).z);
                    pc = new Vector2(vertices.get((i * 3) + 2).x, vertices.get((i * 3) + 2).z);
                    if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                        selected = (i * 3);
                    }
                }
            } else {
                if (myapp.sm_t800) {
                    System.out.println(B + " getHeight_selected vertices null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }


    /**
     * num is expected from getHeight_selected; a -1 or out-of-range num makes get throw, the
     * exception is caught, and original_height is returned unchanged.
     */
    public float getHeight(Vector3 position, int num, float original_height) {
        float h = original_height;
        try {
            h = barryCentric(position, vertices.get(num), vertices.get(num + 1), vertices.get(num + 2)).y;
            // A triangle whose corners lie on one line in x/z gives a zero divisor in
            // barryCentric; a NaN result there is replaced by the caller's height.
            if (Float.isNaN(h) == true) {
                h = original_height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Tests the cached triangle first and scans the whole list only when the point has left it.
     * This keeps repeated queries along a path cheap. Returns -1 when nothing matches, when the
     * list is null, or on any exception.
     */
    public int getHeight_selected_Trajectory( Vector3 position, String B) {

        int selected = selected_trajectory_before;

        try {
            if (trajectory_vertices != null) {
                // The cached index is a multiple of three below the size, and the size is a
                // multiple of three, so the +1 and +2 reads below stay in range.
                if (selected_trajectory_before != -1 && selected_trajectory_before < trajectory_vertices.size()) {
                    Vector2 pa, pb, pc;
                    pa = new Vector2(trajectory_vertices.get(selected_trajectory_before).x, trajectory_vertices.get(selected_trajectory_before).z);
                    pb = new Vector2(trajectory_vertices.get(selected_trajectory_before + 1).x, trajectory_vertices.get(selected_trajectory_before + 1).z);
                    pc = new Vector2(trajectory_vertices.get(selected_trajectory_before + 2).x, trajectory_vertices.get(selected_trajectory_before + 2).z);
                    if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                        selected = selected_trajectory_before;
                    } else {
                        // Unlike getHeight_selected, this scan stops at the first matching
                        // triangle.
                        boolean find_success = false;
                        for (int i = 0; i < trajectory_vertices.size() / 3; i++) {
                            pa = new Vector2(trajectory_vertices.get(i * 3).x, trajectory_vertices.get(i * 3).z);
                            pb = new Vector2(trajectory_vertices.get((i * 3) + 1).x, trajectory_vertices.get((i * 3) + 1).z);
                            pc = new Vector2(trajectory_vertices.get((i * 3) + 2).x, trajectory_vertices.get((i * 3) + 2).z);
                            if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                                find_success = true;
                                selected = (i * 3);
                                break;
                            }
                        }
                        if (find_success == false) {
                            // A miss returns -1 but leaves the cache unchanged, so the next call
                            // tests the same triangle again first.
                            selected = -1;
                        } else {
                            selected_trajectory_before = selected;
                        }
                    }
                } else {
                    // Taken after set_Trajectory_Collision resets the cache to -1, so the first
                    // lookup on a fresh list always scans.
                    boolean find_success = false;
                    for (int i = 0; i < trajectory_vertices.size() / 3; i++) {
                        Vector2 pa, pb, pc;
                        pa = new Vector2(trajectory_vertices.get(i * 3).x, trajectory_vertices.get(i * 3).z);
                        pb = new Vector2(trajectory_vertices.get((i * 3) + 1).x, trajectory_vertices.get((i * 3) + 1).z);
                        pc = new Vector2(trajectory_vertices.get((i * 3) + 2).x, trajectory_vertices.get((i * 3) + 2).z);
                        if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                            find_success = true;
                            selected = (i * 3);
                            break;
                        }
                    }
                    if (find_success == false) {
                        selected = -1;
                    } else {
                        selected_trajectory_before = selected;
                    }
                }
            } else {
                // Null after Clear_Trajectory_Vertices or Destroy, or before any
                // set_Trajectory_Collision call.
                selected = -1;
                System.out.println(B + " getHeight_selected trajectory_vertices null");
            }

        } catch (Exception e) {
            selected = -1;
            e.printStackTrace();
        }
        return selected;
    }

    /**
     * Same interpolation as getHeight, but over the trajectory subset; num must come from
     * getHeight_selected_Trajectory on the same list.
     */
    public float getHeight_Trajectory(Vector3 position, int num, float original_height) {
        float h = original_height;
        try {
            h = barryCentric(position, trajectory_vertices.get(num), trajectory_vertices.get(num + 1), trajectory_vertices.get(num + 2)).y;
            if (Float.isNaN(h) == true) {
                h = original_height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Computes the barycentric weights of p from x and z only, then applies them to all three
     * coordinates. Example: corners (x0,z0,y0), (x1,z0,y3), (x0,z1,y6) at p=(0.25,0.25) give
     * divisor 1, l1=0.5, l2=0.25, l3=0.25, so y = 0.75 + 1.5 = 2.25.
     */
    private Vector3 barryCentric(Vector3 p, Vector3 p1, Vector3 p2, Vector3 p3) {
        double l1 = ((p2.z - p3.z) * (p.x - p3.x) + (p3.x - p2.x) * (p.z - p3.z)) / ((p2.z - p3.z) * (p1.x - p3.x) + (p3.x - p2.x) * (p1.z - p3.z));
        double l2 = ((p3.z - p1.z) * (p.x - p3.x) + (p1.x - p3.x) * (p.z - p3.z)) / ((p2.z - p3.z) * (p1.x - p3.x) + (p3.x - p2.x) * (p1.z - p3.z));
        // The three weights sum to one, so the third needs no division; points outside the
        // triangle get a negative weight and y is extrapolated.
        double l3 = 1.0f - l1 - l2;

        float x = (float) ((l1 * p1.x) + (l2 * p2.x) + (l3 * p3.x));
        // Only y is read by the height methods; x and z reproduce p's own x and z.
        float y = (float) ((l1 * p1.y) + (l2 * p2.y) + (l3 * p3.y));
        float z = (float) ((l1 * p1.z) + (l2 * p2.z) + (l3 * p3.z));

        return new Vector3(x, y, z);
    }

    /**
     * Two-dimensional cross product of (p - b) and (a - b). Its sign tells which side of the line
     * through a and b the point lies on, and it is zero when the three points are collinear.
     */
    private double sign(Vector2 p, Vector2 a, Vector2 b) {
        double d = (p.x - b.x) * (a.y - b.y) - (a.x - b.x) * (p.y - b.y);
        return d;
    }

    /**
     * The point is inside when all three edge tests agree, so either winding order works. Example:
     * triangle (0,0),(1,0),(0,1) and point (0.25,0.25) give signs 0.25, 0.5 and 0.25, all false,
     * so it is inside. When use_photo_range is set, every point counts as inside.
     */
    private boolean PointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
        if (myapp.use_photo_range == true) {
            return true;
        }
        boolean b1, b2, b3;

        // A zero sign counts with the negative side, so a point exactly on an edge is inside only
        // when the other two signs are also not positive.
        b1 = sign(pt, v1, v2) <= 0.0f;
        b2 = sign(pt, v2, v3) <= 0.0f;
        b3 = sign(pt, v3, v1) <= 0.0f;

        return ((b1 == b2) && (b2 == b3));
    }

    /**
     * Drops all four lists; afterwards each lookup returns -1, and a set_*_Collision call ends
     * with an empty list because reading vertices throws and is caught.
     */
    public void Destroy() {
        try {
            Clear_Trajectory_Vertices();
            Clear_Area_Vertices();
            Clear_Game_Vertices();
            if (vertices != null) {
                vertices.clear();
                vertices = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling makes getHeight_selected_Trajectory return -1 until set_Trajectory_Collision runs
     * again; the cached index is not reset here.
     */
    public void Clear_Trajectory_Vertices() {
        try {
            if (trajectory_vertices != null) {
                trajectory_vertices.clear();
                trajectory_vertices = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Clear_Area_Vertices() {
        try {
            if (area_vertices != null) {
                area_vertices.clear();
                area_vertices = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Clear_Game_Vertices() {
        try {
            if (game_vertices != null) {
                game_vertices.clear();
                game_vertices = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getArea() {
        return area;
    }

    /**
     * -1 when the constructor found no matching area name.
     */
    public int getOrderID() {
        return orderID;
    }

    /**
     * Rebuilds trajectory_vertices from the base mesh. Each triangle's x/z corners are moved into
     * a frame centred on ball_position and rotated by -angle degrees, and the triangle is kept
     * when its bounding box in that frame overlaps aabb. aabb is therefore expected in the same
     * ball-relative, rotated frame.
     */
    public void set_Trajectory_Collision(AABB aabb, Vector3 ball_position, float angle) {
        // y축 평면의 각도
        try {
            if (trajectory_vertices != null) {
                trajectory_vertices.clear();
                trajectory_vertices = null;
            }
            // A new list is created on each call, so indices from the previous list are
            // meaningless afterwards.
            trajectory_vertices = new ArrayList<Vector3>();
            Vector3[] vertex = new Vector3[3];
            for (int i = 0; i < vertices.size() / 3; i++) {
                // Corners are copied into new Vector3 objects so the subset never shares objects
                // with vertices.
                vertex[0] = new Vector3();
                vertex[0].x = vertices.get(i * 3).x;
                vertex[0].y = vertices.get(i * 3).y;
                vertex[0].z = vertices.get(i * 3).z;
                vertex[1] = new Vector3();
                vertex[1].x = vertices.get((i * 3) + 1).x;
                vertex[1].y = vertices.get((i * 3) + 1).y;
                vertex[1].z = vertices.get((i * 3) + 1).z;
                vertex[2] = new Vector3();
                vertex[2].x = vertices.get((i * 3) + 2).x;
                vertex[2].y = vertices.get((i * 3) + 2).y;
                vertex[2].z = vertices.get((i * 3) + 2).z;
                ArrayList<Vector2> aabb_vector = new ArrayList<Vector2>();
                // The angle is the same for every corner, so cosine and sine are worked out once
                // per triangle.
                float cosA = (float) Math.cos(Math.toRadians(-angle));
                float sinA = (float) Math.sin(Math.toRadians(-angle));
                for (int j = 0; j < vertex.length; j++) {
                    float ax = vertices.get((i * 3) + j).x - ball_position.x;
                    float az = vertices.get((i * 3) + j).z - ball_position.z;
                    // Standard 2D rotation: with angle 90, cosA is 0 and sinA is -1, so a corner
                    // 10 units along +x from the ball maps to (0, -10).
                    float vx = (cosA * ax) - (sinA * az);
                    float vz = (sinA * ax) + (cosA * az);
                    aabb_vector.add(new Vector2(vx, vz));
                }
                AABB aabb_collision = new AABB();
                // Builds the box from the three rotated points; the x/z pair is stored in Vector2
                // x/y, which is why AABBOverlap compares .x and .y.
                aabb_collision.set_MaxMin(aabb_vector);
                // With no course selected and unlimited distance on, every base triangle is kept
                // and the box test is skipped.
                if (myapp.sel_course == -1 && myapp.unlimited_distance == true) {
                    add_Collision_Vertices(vertex);
                } else {
                    if (AABBOverlap(aabb, aabb_collision) == true) {
                        add_Collision_Vertices(vertex);
                    }
                }
            }
            // Forces the next getHeight_selected_Trajectory call to do a full scan of the new
            // list.
            selected_trajectory_before = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boxes are apart only when a gap on some axis is strictly positive, so touching edges count
     * as overlapping: a1.max.x = 5 and a2.min.x = 5 give a gap of 0 and return true.
     */
    private boolean AABBOverlap(AABB a1, AABB a2) {
        // 세로축 또는 가로축으로 분리된 경우
        if ((a2.min.x - a1.max.x) > 0 || (a2.min.y - a1.max.y) > 0 ||
                (a1.min.x - a2.max.x) > 0 || (a1.min.y - a2.max.y) > 0) {
            return false;
        }
        return true;
    }

    /**
     * No null check; it is only called while set_Trajectory_Collision holds a freshly created
     * list.
     */
    private void add_Collision_Vertices(Vector3[] vertex) {
        trajectory_vertices.add(vertex[0]);
        trajectory_vertices.add(vertex[1]);
        trajectory_vertices.add(vertex[2]);
    }

    /**
     * Same first-cache-then-scan lookup as the trajectory version, but the cache test lacks the -1
     * guard. set_Area_Collision sets the cache to 0, so the first lookup on a rebuilt list tests
     * its first triangle before scanning.
     */
    public int getHeight_selected_Area(Vector3 position, String B) {
        int selected = selected_area_before;
        try {
            if (area_vertices != null) {
                if (selected_area_before < area_vertices.size()) {

                    Vector2 pa, pb, pc;
                    pa = new Vector2(area_vertices.get(selected_area_before).x, area_vertices.get(selected_area_before).z);
                    pb = new Vector2(area_vertices.get(selected_area_before + 1).x, area_vertices.get(selected_area_before + 1).z);
                    pc = new Vector2(area_vertices.get(selected_area_before + 2).x, area_vertices.get(selected_area_before + 2).z);
                    if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                        selected = selected_area_before;
                    } else {
                        boolean find_success = false;
                        for (int i = 0; i < area_vertices.size() / 3; i++) {
                            pa = new Vector2(area_vertices.get(i * 3).x, area_vertices.get(i * 3).z);
                            pb = new Vector2(area_vertices.get((i * 3) + 1).x, area_vertices.get((i * 3) + 1).z);
                            pc = new Vector2(area_vertices.get((i * 3) + 2).x, area_vertices.get((i * 3) + 2).z);
                            if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                                find_success = true;
                                selected = (i * 3);
                                break;
                            }
                        }
                        // A miss returns -1 and keeps the old cache value for the next call.
                        if (find_success == false) {
                            selected = -1;
                        } else {
                            selected_area_before = selected;
                        }
                    }
                } else {
                    // Reached when the cached index is not below the list size, such as when the
                    // rebuilt list is empty and the cache is 0.
                    boolean find_success = false;
                    for (int i = 0; i < area_vertices.size() / 3; i++) {
                        Vector2 pa, pb, pc;
                        pa = new Vector2(area_vertices.get(i * 3).x, area_vertices.get(i * 3).z);
                        pb = new Vector2(area_vertices.get((i * 3) + 1).x, area_vertices.get((i * 3) + 1).z);
                        pc = new Vector2(area_vertices.get((i * 3) + 2).x, area_vertices.get((i * 3) + 2).z);
                        if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                            find_success = true;
                            selected = (i * 3);
                            break;
                        }
                    }
                    if (find_success == false) {
                        selected = -1;
                    } else {
                        // Logs the cache change only when the sm_t800 switch is on.
                        if (myapp.sm_t800) {
                            System.out.println("!!!getHeight_selected_Area > selected_before: " + selected_area_before + " " + selected);
                        }
                        selected_area_before = selected;
                    }
                }
            } else {
                selected = -1;
                System.out.println(B + " getHeight_selected_Area area_vertices null");
            }
        } catch (Exception e) {
            // Any exception, including an out-of-range cached index, yields -1.
            selected = -1;
            e.printStackTrace();
        }
        return selected;
    }

    /**
     * Interpolates over area_vertices; an index of -1 or out of range is caught and returns
     * original_height.
     */
    public float getHeight_Area(Vector3 position, int num, float original_height) {
        float h = original_height;
        try {
            h = barryCentric(position, area_vertices.get(num), area_vertices.get(num + 1), area_vertices.get(num + 2)).y;
            if (Float.isNaN(h) == true) {
                h = original_height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Interpolates over game_vertices, with the same NaN and bad-index fallback to original_height
     * as the other height methods.
     */
    public float getHeight_Game(Vector3 position, int num, float original_height) {
        float h = original_height;
        try {
            h = barryCentric(position, game_vertices.get(num), game_vertices.get(num + 1), game_vertices.get(num + 2)).y;
            if (Float.isNaN(h) == true) {
                h = original_height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * Same filtering as set_Trajectory_Collision into area_vertices, without the
     * unlimited-distance bypass, so only the box-overlap test decides.
     */
    public void set_Area_Collision(AABB aabb, Vector3 ball_position, float angle) {
        // y축 평면의 각도
        try {
            if (area_vertices != null) {
                area_vertices.clear();
                area_vertices = null;
            }
            area_vertices = new ArrayList<Vector3>();
            Vector3[] vertex = new Vector3[3];
            for (int i = 0; i < vertices.size() / 3; i++) {
                vertex[0] = new Vector3();
                vertex[0].x = vertices.get(i * 3).x;
                vertex[0].y = vertices.get(i * 3).y;
                vertex[0].z = vertices.get(i * 3).z;
                vertex[1] = new Vector3();
                vertex[1].x = vertices.get((i * 3) + 1).x;
                vertex[1].y = vertices.get((i * 3) + 1).y;
                vertex[1].z = vertices.get((i * 3) + 1).z;
                vertex[2] = new Vector3();
                vertex[2].x = vertices.get((i * 3) + 2).x;
                vertex[2].y = vertices.get((i * 3) + 2).y;
                vertex[2].z = vertices.get((i * 3) + 2).z;
                ArrayList<Vector2> aabb_vector = new ArrayList<Vector2>();
                for (int j = 0; j < vertex.length; j++) {
                    float x = vertices.get((i * 3) + j).x - ball_position.x;
                    float y = vertices.get((i * 3) + j).z - ball_position.z;
                    // Same rotation by -angle as the trajectory filter, but the trigonometry is
                    // worked out again for each corner.
                    float vx = (float) (x * Math.cos(Math.toRadians(-angle)) - y * Math.sin(Math.toRadians(-angle)));
                    float vy = (float) (x * Math.sin(Math.toRadians(-angle)) + y * Math.cos(Math.toRadians(-angle)));
                    aabb_vector.add(new Vector2(vx, vy));
                }
                AABB aabb_collision = new AABB();
                aabb_collision.set_MaxMin(aabb_vector);
                if (AABBOverlap(aabb, aabb_collision) == true) {
                    add_Area_Vertices(vertex);
                }
            }
            // A cache of 0 makes the next area lookup test the first kept triangle; on an empty
            // list 0 is not below size 0, so the lookup goes straight to a scan that finds
            // nothing.
            selected_area_before = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like add_Collision_Vertices, this relies on area_vertices having just been created by
     * set_Area_Collision.
     */
    private void add_Area_Vertices(Vector3[] vertex) {
        area_vertices.add(vertex[0]);
        area_vertices.add(vertex[1]);
        area_vertices.add(vertex[2]);
    }

    /**
     * Same filtering as set_Area_Collision, written into game_vertices and driving
     * getHeight_selected_Game.
     */
    public void set_Game_Collision(AABB aabb, Vector3 ball_position, float angle) {
        // y축 평면의 각도
        try {
            if (game_vertices != null) {
                game_vertices.clear();
                game_vertices = null;
            }
            game_vertices = new ArrayList<Vector3>();
            Vector3[] vertex = new Vector3[3];
            for (int i = 0; i < vertices.size() / 3; i++) {
                vertex[0] = new Vector3();
                vertex[0].x = vertices.get(i * 3).x;
                vertex[0].y = vertices.get(i * 3).y;
                vertex[0].z = vertices.get(i * 3).z;
                vertex[1] = new Vector3();
                vertex[1].x = vertices.get((i * 3) + 1).x;
                vertex[1].y = vertices.get((i * 3) + 1).y;
                vertex[1].z = vertices.get((i * 3) + 1).z;
                vertex[2] = new Vector3();
                vertex[2].x = vertices.get((i * 3) + 2).x;
                vertex[2].y = vertices.get((i * 3) + 2).y;
                vertex[2].z = vertices.get((i * 3) + 2).z;
                ArrayList<Vector2> aabb_vector = new ArrayList<Vector2>();
                for (int j = 0; j < vertex.length; j++) {
                    float x = vertices.get((i * 3) + j).x - ball_position.x;
                    float y = vertices.get((i * 3) + j).z - ball_position.z;
                    float vx = (float) (x * Math.cos(Math.toRadians(-angle)) - y * Math.sin(Math.toRadians(-angle)));
                    float vy = (float) (x * Math.sin(Math.toRadians(-angle)) + y * Math.cos(Math.toRadians(-angle)));
                    aabb_vector.add(new Vector2(vx, vy));
                }
                AABB aabb_collision = new AABB();
                aabb_collision.set_MaxMin(aabb_vector);
                if (AABBOverlap(aabb, aabb_collision) == true) {
                    add_Game_Vertices(vertex);
                }
            }
            // A cache of 0 sends the next game lookup to the first kept triangle first, as with
            // the area list.
            selected_game_before = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on game_vertices having just been created by set_Game_Collision.
     */
    private void add_Game_Vertices(Vector3[] vertex) {
        game_vertices.add(vertex[0]);
        game_vertices.add(vertex[1]);
        game_vertices.add(vertex[2]);
    }

    /**
     * Same cached lookup as getHeight_selected_Area, over game_vertices and its own cache
     * selected_game_before.
     */
    public int getHeight_selected_Game(Vector3 position, String B) {
        int selected = selected_game_before;

        try {
            if (game_vertices != null) {
                if (selected_game_before < game_vertices.size()) {

                    Vector2 pa, pb, pc;
                    pa = new Vector2(game_vertices.get(selected_game_before).x, game_vertices.get(selected_game_before).z);
                    pb = new Vector2(game_vertices.get(selected_game_before + 1).x, game_vertices.get(selected_game_before + 1).z);
                    pc = new Vector2(game_vertices.get(selected_game_before + 2).x, game_vertices.get(selected_game_before + 2).z);
                    if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                        selected = selected_game_before;
                    } else {
                        boolean find_success = false;
                        for (int i = 0; i < game_vertices.size() / 3; i++) {
                            pa = new Vector2(game_vertices.get(i * 3).x, game_vertices.get(i * 3).z);
                            pb = new Vector2(game_vertices.get((i * 3) + 1).x, game_vertices.get((i * 3) + 1).z);
                            pc = new Vector2(game_vertices.get((i * 3) + 2).x, game_vertices.get((i * 3) + 2).z);
                            if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                                find_success = true;
                                selected = (i * 3);
                                break;
                            }
                        }
                        // A miss returns -1 and leaves selected_game_before unchanged.
                        if (find_success == false) {
                            selected = -1;
                        } else {
                            selected_game_before = selected;
                        }
                    }
                } else {
                    // Taken when the cached index is not below the list size, as with an empty
                    // rebuilt list.
                    boolean find_success = false;
                    for (int i = 0; i < game_vertices.size() / 3; i++) {
                        Vector2 pa, pb, pc;
                        pa = new Vector2(game_vertices.get(i * 3).x, game_vertices.get(i * 3).z);
                        pb = new Vector2(game_vertices.get((i * 3) + 1).x, game_vertices.get((i * 3) + 1).z);
                        pc = new Vector2(game_vertices.get((i * 3) + 2).x, game_vertices.get((i * 3) + 2).z);
                        if (PointInTriangle(new Vector2(position.x, position.z), pa, pb, pc) == true) {
                            find_success = true;
                            selected = (i * 3);
                            break;
                        }
                    }
                    if (find_success == false) {
                        selected = -1;
                    } else {
                        if (myapp.sm_t800) {
                            System.out.println("!!!getHeight_selected_Game > selected_before: " + selected_game_before + " " + selected);
                        }
                        selected_game_before = selected;
                    }
                }
            } else {
                // Null before set_Game_Collision, or after Clear_Game_Vertices or Destroy; the log
                // line carries the caller's label B.
                selected = -1;
                System.out.println(B + " getHeight_selected_Area area_vertices null");
            }
        } catch (Exception e) {
            // Any exception during the lookup yields -1, which getHeight_Game then turns into
            // original_height.
            selected = -1;
            e.printStackTrace();
        }
        return selected;
    }

}
