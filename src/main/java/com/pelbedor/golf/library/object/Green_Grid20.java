/*
 * Builds and animates a white wire grid laid over the ground at end_position, with moving dots
 * that show which way each grid segment slopes. set_green_grid lays out a rectangular grid in
 * local coordinates, rotates it by the direction, and moves it to end_position. It then samples
 * each point's height through Ball_Pos and splits the points into cross lines and lengthwise
 * lines, whose points and segment midpoints are packed into FloatBuffers. initGL must run before
 * draw so the program and handles exist. draw renders only while readyDraw is true, then pushes
 * each dot toward the lower end of its segment and rebuilds the dot buffers for the next frame.
 */
package com.pelbedor.golf.library.object;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

public class Green_Grid20
{
    private Ball_Pos ball_position;
    private Myapp myapp;
    private Util util;
    /**
     * Set true at the end of set_green_grid and again at the end of every move_vertices; draw does
     * nothing while it is false.
     */
    public boolean readyDraw = false;
    /**
     * h_f_vertices.get(i).get(j) is the dot on the segment between h_vertices.get(i).get(j) and
     * get(j + 1), so each inner list is one shorter than its line.
     */
    private ArrayList<ArrayList<FlowVector>> h_f_vertices;
    private Vector<FloatBuffer> h_f_verticesBuffer;
    private Vector<FloatBuffer> h_verticesBuffer;
    /**
     * Number of grid rows along the length; the flat grid list is indexed as row *
     * width_vertex_num + column.
     */
    int length_vertex_num;
    private Vector<Integer> h_vertices_num;
    private int grid_program;
    private int grid_positionHandle;
    private int mMVPMatrixHandle;
    private ArrayList<ArrayList<FlowVector>> v_f_vertices;
    private Vector<FloatBuffer> v_f_verticesBuffer;
    /**
     * v_vertices holds one line per length step running across the width; h_vertices holds one
     * line per width step running along the length; both are copies of the same grid points.
     */
    private ArrayList<ArrayList<Vector3>> v_vertices, h_vertices;
    private Vector<FloatBuffer> v_verticesBuffer;
    private Vector<Integer> v_vertices_num;
    int width_vertex_num;

    /**
     * Keeps the application object, whose selected_game and ball_radius are read by
     * set_green_grid, and a Ball_Pos used to set the collision area and sample heights.
     */
    public Green_Grid20(Context context)
    {
        try
        {
            myapp = (Myapp)context.getApplicationContext();
            util = new Util(context);
            ball_position = new Ball_Pos(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empties and nulls every vertex list and buffer list; the GL program and readyDraw are left
     * as they are, so set_green_grid has to run before the lists are used again.
     */
    public void Destroy()
    {
        if (v_vertices != null){
            v_vertices.clear();
            v_vertices = null;
        }

        if (h_vertices != null) {
            h_vertices.clear();
            h_vertices = null;
        }

        if (v_f_vertices != null) {
            v_f_vertices.clear();
            v_f_vertices = null;
        }

        if (h_f_vertices != null)
        {
            h_f_vertices.clear();
            h_f_vertices = null;
        }
        if (v_verticesBuffer != null)
        {
            v_verticesBuffer.clear();
            v_verticesBuffer = null;
        }
        if (h_verticesBuffer != null)
        {
            h_verticesBuffer.clear();
            h_verticesBuffer = null;
        }
        if (v_f_verticesBuffer != null)
        {
            v_f_verticesBuffer.clear();
            v_f_verticesBuffer = null;
        }
        if (h_f_verticesBuffer != null)
        {
            h_f_verticesBuffer.clear();
            h_f_verticesBuffer = null;
        }
    }

    /**
     * Makes GL calls, so it must run while a GL context is current. gl_PointSize sets the size of
     * the GL_POINTS dots, and the fragment colour is fixed white.
     */
    public void initGL()
    {
        try
        {
            String vertex_shader = "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "  gl_PointSize = 4.0;       \n" +                                       //All point vertices will be 4.0
                    "}";

            String fragment_shader = "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" +
                    "}";

            grid_program = GLES20_Program.CreateProgram(vertex_shader, fragment_shader);

            mMVPMatrixHandle = GLES20.glGetUniformLocation(grid_program, "uMVPMatrix");
            grid_positionHandle = GLES20.glGetAttribLocation(grid_program, "vPosition");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * slope and direction are in degrees: slope widens the grid, direction rotates it in the x-z
     * plane, and length sets how many one-unit rows it has. An exception is only printed and
     * leaves readyDraw unchanged.
     */
    public void set_green_grid(Vector3 begin_position, Vector3 end_position, float length, float direction, float slope)
    {
        try
        {
            ArrayList<Vector3> green_grid = new ArrayList<>();

            final int line_width = 1;
            // Sideways width from the slope, e.g. length 10 and slope 20 give tan(20°) * 10 ≈
            // 3.64.
            float real_width = (float)Math.tan(Math.toRadians(Math.abs(slope))) * length;

            // One row per unit of length plus one, e.g. length 10 gives 11.
            int real_length_height = (int) (line_width * (Math.ceil(length))) + 1;

            // The width is at least 4; wider slopes give twice real_width, e.g. 3.64 * 2 = 7.28
            // rounds to 7, then becomes 8.
            int real_width_height = 4;
            if (real_width > real_width_height * 0.5)
            {
                real_width_height = Math.round(real_width * 2.0f);
                // keep the width even so the grid stays centred on the line
                if (real_width_height % 2 == 1) real_width_height++;
            }

            // For length 10 and width 8 this gives 12 rows of 9 points.
            length_vertex_num = real_length_height / line_width + 1;
            width_vertex_num = real_width_height / line_width + 1;

            // Local x runs from -1 to real_length_height - 1 and z from -width/2 to width/2, e.g.
            // -4..4 for width 8; the integer halving is exact because the width is always even.
            for(int i = 0; i < length_vertex_num; i++)
                for(int j = 0; j < width_vertex_num; j++)
                    green_grid.add(new Vector3((float)(i * line_width - 1), begin_position.y, (float)(j * line_width - (float)(real_width_height / 2))));

			// The same direction angle drives both the collision target and the rotation of every
			// grid point.
			float sin = (float)Math.sin(Math.toRadians((double)direction));
			float cos = (float)Math.cos(Math.toRadians((double)direction));

            // Worked numbers for width 4 and length 10: angle = atan2(2, 10) ≈ 11.31°, and
            // length_area = 12.5 / cos(11.31°) ≈ 12.75; the target sits 1.5 units behind
            // end_position along the direction.
            float area_length = length + 2.5f;
            Vector3 target; target = new Vector3();
            target.x = cos * -1.5f + end_position.x;
            target.y = end_position.y;
            target.z = sin * -1.5f + end_position.z;
            float angle = (float)Math.toDegrees(Math.atan2((double)real_width_height * 0.5f, (double)length)) ;
            float length_area = (float)area_length / (float)Math.cos(Math.toRadians((double)angle));

            // Every get_Height_Area call below runs after this area is set and before
            // Clear_Area_Vertices.
            ball_position.set_Collision_Area("set_green_grid", target, direction, length_area, angle );

            // Each point is rotated about the local origin and then moved to end_position, so
            // local x runs along (cos, sin) starting one unit behind end_position.
            for(int i = 0; i < green_grid.size(); i++)
            {
                float x = green_grid.get(i).x;
                float y = green_grid.get(i).z;

                green_grid.get(i).x = x * cos - y * sin;
                green_grid.get(i).z = x * sin + y * cos;

                green_grid.get(i).x += end_position.x;
                green_grid.get(i).z += end_position.z;

                if (myapp.selected_game == 1) // game 1 always takes the height from the area
                    green_grid.get(i).y = ball_position.get_Height_Area(green_grid.get(i), begin_position.y, "Green_Grid").height;
                else // otherwise a vertex on the begin position keeps its height
                {
                    if (green_grid.get(i).x == begin_position.x && green_grid.get(i).z == begin_position.z)
                        green_grid.get(i).y = begin_position.y;
                    else green_grid.get(i).y = ball_position.get_Height_Area(green_grid.get(i), begin_position.y, "Green_Grid").height;
                }
                // The v and h copies below add ball_radius once more, so the drawn lines sit two
                // radii above the sampled height.
                green_grid.get(i).y += myapp.ball_radius;
            }

            ball_position.Clear_Area_Vertices();

            // Because points are stored row by row, closing a list every width_vertex_num points
            // makes each v line one full row across the width.
            v_vertices = new ArrayList<>();
            ArrayList<Vector3> vs; vs = new ArrayList<Vector3>();
            for(int i = 0; i< green_grid.size(); i++)
            {
                Vector3 temp; temp = new Vector3(green_grid.get(i));
                temp.y += myapp.ball_radius;
                vs.add(temp);

                if ((i % width_vertex_num) == (width_vertex_num - 1)) {
                    v_vertices.add(vs);
                    vs = new ArrayList<>();
                }
            }

            h_vertices = new ArrayList<>();
            // Column i is gathered by stepping width_vertex_num through the flat list, once per
            // row.
            for(int i = 0; i < width_vertex_num; i++)
            {
                ArrayList<Vector3> ls; ls = new ArrayList<Vector3>();

                for(int j = 0; j < length_vertex_num; j++)
                {
                    Vector3 temp; temp = new Vector3(green_grid.get(j * width_vertex_num + i));
                    temp.y += myapp.ball_radius;
                    ls.add(temp);
                }
                h_vertices.add(ls);
            }

            // Only needs v_vertices and h_vertices, so the grid buffers can be built before the
            // dot lists.
            set_Grid_Buffer();

            // Each line of n points yields n - 1 dots, each placed at its segment midpoint, which
            // matches its starting speed of 0.5.
            v_f_vertices = new ArrayList<>();
            for(int i = 0; i < v_vertices.size(); i++)
            {
                ArrayList<FlowVector> ls; ls = new ArrayList<>();
                for(int j = 0; j < v_vertices.get(i).size() - 1; j++)
                {
                    FlowVector temp; temp = new FlowVector();
                    temp.vector.x = (v_vertices.get(i).get(j).x + v_vertices.get(i).get(j + 1).x) / 2.0f;
                    temp.vector.y = (v_vertices.get(i).get(j).y + v_vertices.get(i).get(j + 1).y) / 2.0f;
                    temp.vector.z = (v_vertices.get(i).get(j).z + v_vertices.get(i).get(j + 1).z) / 2.0f;
                    temp.speed = 0.5f;

                    ls.add(temp);
                }
                v_f_vertices.add(ls);
            }

            h_f_vertices = new ArrayList<>();
            for(int i = 0; i < h_vertices.size(); i++)
            {
                ArrayList<FlowVector> ls; ls = new ArrayList<>();

                for(int j = 0; j < h_vertices.get(i).size() - 1; j++)
                {
                    FlowVector temp; temp = new FlowVector();
                    temp.vector.x = (h_vertices.get(i).get(j).x + h_vertices.get(i).get(j + 1).x) / 2.0f;
                    temp.vector.y = (h_vertices.get(i).get(j).y + h_vertices.get(i).get(j + 1).y) / 2.0f;
                    temp.vector.z = (h_vertices.get(i).get(j).z + h_vertices.get(i).get(j + 1).z) / 2.0f;
                    temp.speed = 0.5f;
                    ls.add(temp);
                }
                h_f_vertices.add(ls);
            }
            set_Flow_Vertices();

            // The v and h lists hold their own copies, so the working grid is no longer needed.
            if (green_grid != null) green_grid.clear();

            readyDraw = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Packs each line's points as x, y, z floats into its own FloatBuffer and records its point
     * count for glDrawArrays.
     */
    private void set_Grid_Buffer()
    {
        try
        {
            v_verticesBuffer = new Vector<>();
            v_vertices_num = new Vector<Integer>();

            for(int i = 0; i < v_vertices.size(); i++)
            {
                float[] temp = new float[v_vertices.get(i).size() * 3];
                for(int j = 0, k = 0; j < v_vertices.get(i).size(); j++) {
                    temp[k++] = v_vertices.get(i).get(j).x;
                    temp[k++] = v_vertices.get(i).get(j).y;
                    temp[k++] = v_vertices.get(i).get(j).z;
                }
                v_verticesBuffer.add(BufferUtil.makeFloatBuffer(temp));
                v_vertices_num.add((Integer)(temp.length / 3));
            }

            h_verticesBuffer = new Vector<>();
            h_vertices_num = new Vector<Integer>();

            for(int i = 0; i < h_vertices.size(); i++) {
                float[] temp = new float[h_vertices.get(i).size() * 3];
                for(int j = 0, k = 0; j < h_vertices.get(i).size(); j++) {
                    temp[k++] = h_vertices.get(i).get(j).x;
                    temp[k++] = h_vertices.get(i).get(j).y;
                    temp[k++] = h_vertices.get(i).get(j).z;
                }
                h_verticesBuffer.add(BufferUtil.makeFloatBuffer(temp));
                h_vertices_num.add((Integer) (temp.length / 3));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called after every move_vertices, so the dot buffer vectors are replaced with fresh
     * FloatBuffers each frame.
     */
    private void set_Flow_Vertices()
    {
        try
        {
            v_f_verticesBuffer = new Vector<>();
            for(int i = 0; i < v_f_vertices.size(); i++) {
                float[] temp = new float[v_f_vertices.get(i).size() * 3];
                for(int j = 0, k = 0; j < v_f_vertices.get(i).size(); j++) {
                    temp[k++] = v_f_vertices.get(i).get(j).vector.x;
                    temp[k++] = v_f_vertices.get(i).get(j).vector.y;
                    temp[k++] = v_f_vertices.get(i).get(j).vector.z;
                }
                v_f_verticesBuffer.add(BufferUtil.makeFloatBuffer(temp));
            }

            h_f_verticesBuffer = new Vector<>();
            for(int i = 0; i < h_f_vertices.size(); i++) {
                float[] temp = new float[h_f_vertices.get(i).size() * 3];
                for(int j = 0, k = 0; j < h_f_vertices.get(i).size(); j++) {
                    temp[k++] = h_f_vertices.get(i).get(j).vector.x;
                    temp[k++] = h_f_vertices.get(i).get(j).vector.y;
                    temp[k++] = h_f_vertices.get(i).get(j).vector.z;
                }
                h_f_verticesBuffer.add(BufferUtil.makeFloatBuffer(temp));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * m is a 4x4 MVP matrix passed untransposed. The grid is drawn first because draw_FlowPoint
     * does not enable the position attribute itself and relies on draw_Grid having done so. Moving
     * the dots last means each frame shows the positions computed on the frame before.
     */
    public void draw(float[] m)
    {
        try
        {
            if (readyDraw)
            {
                GLES20.glLineWidth(1.0f);
                GLES20.glUseProgram(grid_program);
                GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, m, 0);

                draw_Grid();                                                                    //grid lines
                draw_FlowPoint();																//flow points between the grid vertices
                move_vertices();
                GLES20.glDisableVertexAttribArray(grid_positionHandle);
                GLES20.glUseProgram(0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void draw_Grid()
    {
        try
        {
            for(int i = 0; i < v_verticesBuffer.size(); i++)
            {
                GLES20.glVertexAttribPointer(grid_positionHandle, 3, GLES20.GL_FLOAT, false, 0, v_verticesBuffer.get(i));
                GLES20.glEnableVertexAttribArray(grid_positionHandle);
                GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, v_vertices_num.get(i));
            }

            for(int i = 0; i < h_verticesBuffer.size(); i++)
            {
                GLES20.glVertexAttribPointer(grid_positionHandle, 3, GLES20.GL_FLOAT, false, 0, h_verticesBuffer.get(i));
                GLES20.glEnableVertexAttribArray(grid_positionHandle);
                GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, h_vertices_num.get(i));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void draw_FlowPoint()
    {
        try
        {
            GLES20.glLineWidth(8);

            for(int i = 0; i < v_f_verticesBuffer.size(); i++)
            {
                GLES20.glVertexAttribPointer(grid_positionHandle, 3, GLES20.GL_FLOAT, false, 0, v_f_verticesBuffer.get(i));
                // The count comes from the dot list, which has one entry per three floats in the
                // matching buffer.
                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, v_f_vertices.get(i).size());
            }

            for(int i = 0; i < h_f_verticesBuffer.size(); i++)
            {
                GLES20.glVertexAttribPointer(grid_positionHandle, 3, GLES20.GL_FLOAT, false, 0, h_f_verticesBuffer.get(i));
                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, h_f_vertices.get(i).size());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each dot sits at speed, a fraction of the way from the first point of its segment to the
     * second, and that fraction moves by the height drop. A dot on a drop of 0.5 advances 0.02 per
     * frame and crosses its segment in about 50 frames.
     */
    private void move_vertices()
    {
        try
        {
            readyDraw = false;
            for(int i = 0; i < v_f_vertices.size(); i++)
            {
                for(int j = 0; j < v_f_vertices.get(i).size(); j++)
                {
                    // Positive when the first point is higher. Segments with a height difference
                    // over 5 are skipped, so their dot stays where it was.
                    float v_length = v_vertices.get(i).get(j).y - v_vertices.get(i).get(j+1).y;
                    if (Math.abs(v_length) > 5) continue;
                    float speed = v_f_vertices.get(i).get(j).speed;
                    // The position uses the speed from before this frame's step.
                    v_f_vertices.get(i).get(j).vector.x =
                            v_vertices.get(i).get(j + 1).x * speed + v_vertices.get(i).get(j).x * (1 - speed);
                    v_f_vertices.get(i).get(j).vector.y =
                            v_vertices.get(i).get(j + 1).y * speed + v_vertices.get(i).get(j).y * (1 - speed);
                    v_f_vertices.get(i).get(j).vector.z =
                            v_vertices.get(i).get(j + 1).z * speed + v_vertices.get(i).get(j).z * (1 - speed);
                    // A negative drop lowers speed, so the dot moves back toward the first point,
                    // which is then the lower end.
                    speed += (v_length * 0.04f);

                    // Passing the end restarts the dot at the start, and passing the start
                    // restarts it at the end. On a flat segment speed never changes, so the dot
                    // stays put.
                    if (speed >= 1.0f) speed = 0.0f;
                    else if (speed <= 0.0f) speed = 1.0f;

                    v_f_vertices.get(i).get(j).speed = speed;
                }
            }

            for(int i = 0; i < h_f_vertices.size(); i++)
            {
                for(int j = 0; j < h_f_vertices.get(i).size(); j++)
                {
                    // Same rule as the v loop, applied to the lengthwise lines.
                    float h_length = h_vertices.get(i).get(j).y - h_vertices.get(i).get(j+1).y;
                    if (Math.abs(h_length) > 5) continue;
                    float speed = h_f_vertices.get(i).get(j).speed;
                    h_f_vertices.get(i).get(j).vector.x = h_vertices.get(i).get(j + 1).x * speed
                            + h_vertices.get(i).get(j).x * (1 - speed);
                    h_f_vertices.get(i).get(j).vector.y =
                            h_vertices.get(i).get(j + 1).y * speed + h_vertices.get(i).get(j).y * (1 - speed);
                    h_f_vertices.get(i).get(j).vector.z =
                            h_vertices.get(i).get(j + 1).z * speed + h_vertices.get(i).get(j).z * (1 - speed);
                    speed += (h_length * 0.04f);

                    if (speed >= 1.0f) speed = 0.0f;
                    else if (speed <= 0.0f) speed = 1.0f;

                    h_f_vertices.get(i).get(j).speed = speed;
                }
            }
            set_Flow_Vertices();
            readyDraw = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs set_green_grid to have run. After speeds return to 0.5, one move_vertices call leaves
     * every dot one step past its midpoint.
     */
    public void reset_FlowPoint()
    {
        try
        {
            for(int i = 0; i < v_vertices.size(); i++)
                for(int j = 0; j < v_vertices.get(i).size() - 1; j++)
                    v_f_vertices.get(i).get(j).speed = 0.5f;

            for(int i = 0; i < h_vertices.size(); i++)
                for(int j = 0; j < h_vertices.get(i).size() - 1; j++)
                    h_f_vertices.get(i).get(j).speed = 0.5f;

            move_vertices();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * speed stays within 0..1 as the interpolation fraction along the dot's segment.
     */
    public class FlowVector
    {
        public Vector3 vector = new Vector3();
        public float speed = 0.5f;
    }
}
