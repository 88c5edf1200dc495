/*
 * Draws one stored ball path as a yellow line strip. The constructor compiles the shader and looks
 * up its handles, so it has to run while a GL context is current. set_last_trajectory packs the
 * points into a FloatBuffer, and draw_last_trajectory renders that buffer with the given matrix,
 * drawing nothing until a path has been set.
 */
package com.pelbedor.golf.library.object;

import android.opengl.GLES20;

import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class LastTrajectoryofBall30
{
    private FloatBuffer vertexBuffer;
    private int line_program;
    private int mMVPMatrixHandle;
    private int line_positionHandle;
    /**
     * Number of points in vertexBuffer, used as the glDrawArrays count.
     */
    private int vertices_size;

    public LastTrajectoryofBall30()
    {
        try
        {
            String vertex_shader = "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "}";

            String fragment_shader = "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vec4(1.0, 1.0, 0.0, 1.0);" +
                    "}";

            line_program = GLES20_Program.CreateProgram(vertex_shader, fragment_shader);

            mMVPMatrixHandle = GLES20.glGetUniformLocation(line_program, "uMVPMatrix");
            line_positionHandle = GLES20.glGetAttribLocation(line_program, "vPosition");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the buffer. Every y is lifted by radius, e.g. (3, 0.2, 5) with radius
     * 0.02 becomes (3, 0.22, 5). An empty list gives a count of zero, so nothing is drawn.
     */
    public void set_last_trajectory(ArrayList<Vector3> trajectory_of_ball, float flight_distance, float radius)
    {
        try
        {
            float[] temp = new float[trajectory_of_ball.size() * 3];
            vertices_size = trajectory_of_ball.size();
            for(int i = 0; i < trajectory_of_ball.size(); i++)
            {
                temp[i*3] = trajectory_of_ball.get(i).x;
                temp[i*3+1] = trajectory_of_ball.get(i).y;
                temp[i*3+2] = trajectory_of_ball.get(i).z;
                temp[i*3+1] += radius;
            }
            vertexBuffer = BufferUtil.makeFloatBuffer(temp);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void draw_last_trajectory(float[] m)
    {
        try
        {
            // vertexBuffer stays null until set_last_trajectory succeeds, so earlier calls draw
            // nothing.
            if (vertexBuffer != null)
            {
                GLES20.glUseProgram(line_program);
                GLES20.glVertexAttribPointer(line_positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(line_positionHandle);
                GLES20.glLineWidth(2.0f);
                GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, m, 0);
                GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertices_size);                    //draw the trajectory as one line strip
                GLES20.glDisableVertexAttribArray(line_positionHandle);                         //Disable Vertex Array
                GLES20.glUseProgram(0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
