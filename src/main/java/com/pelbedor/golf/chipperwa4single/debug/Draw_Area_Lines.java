/*
 * Draws a closed outline through a caller-supplied vertex buffer, using a small GLES 2.0 shader
 * program that paints every fragment in one uniform color. initGL must run on the GL thread before
 * Draw_Area_Line, because it compiles the program and caches the uniform and attribute locations
 * that the draw call reads. The constructor only gathers application helpers, and drawing shares
 * no state with them.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.FloatBuffer;
import java.text.DecimalFormat;

public class Draw_Area_Lines {

	private int mColorHandle;
	private int mMVPMatrixHandle;
	private int positionHandle;
	private int program;
	
	@SuppressWarnings("unused")
	private Myapp myapp;	
	@SuppressWarnings("unused")
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	/**
	 * RGBA rows for the vColor uniform; Draw_Area_Line reads only row 0.
	 */
	private final float color[][] = {
			{1.0f, 1.0f, 0.0f, 1.0f},
			{1.0f, 1.0f, 0.3f, 1.0f},
			{1.0f, 1.0f, 0.7f, 1.0f},
	};

	@SuppressWarnings("unused")
	private int[] textcolors = { 0xffffffff, 0xffff2222, 0xff3631ff, 0xffff6416 };
	private int sel_color;

	private float[][] sel_colors = { 			
			{1.0f, 0.13333334f, 0.13333334f, 1.0f},
			{0.21176471f, 0.19215687f, 1.0f, 1.0f},
	};
	
	private int selected = -1;
	@SuppressWarnings("unused")
	private Util util;
	@SuppressWarnings("unused")
	private Ball_Pos ball_position;

	public void set_Color(int index, int color)
	{

		return;
	}
	
	/**
	 * If the application context is not a Myapp, or a helper constructor throws, the exception is
	 * printed and the remaining fields stay null.
	 */
	public Draw_Area_Lines(Context context)
	{	
		try
		{
			myapp = (Myapp) context.getApplicationContext();			
			util = new Util(context);
			ball_position = new Ball_Pos(context);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();;
		}
	}
	
	/**
	 * Compiles and links the two shaders below, then stores the locations of uMVPMatrix, vPosition
	 * and vColor in fields for Draw_Area_Line; a failure is only printed.
	 */
	public void initGL() {
        String vertexShader =
                "uniform mat4 uMVPMatrix;"
                        + "attribute vec4 vPosition;"
                        + "void main() {"
                        + "  gl_Position = uMVPMatrix * vPosition;"
                        + "  gl_PointSize = 8.0;}";

        String fragmentShader =
                "precision mediump float;"
                        + "uniform vec4 vColor;"
                        + "void main() {"
                        + "  gl_FragColor = vColor;}";

	    try
	    {	    
	        program = GLES20_Program.CreateProgram(vertexShader, fragmentShader);
	        mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");		    
	        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
	        mColorHandle = GLES20.glGetUniformLocation(program, "vColor");

	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
    }
	
	/**
	 * Expects count vertices of three floats each, so count 4 with 12 floats draws a quadrilateral
	 * of four edges, the fourth closing back to the first vertex; a null buffer draws nothing.
	 */
	public void Draw_Area_Line(FloatBuffer Line_vertices, int count, float[] mvpMatrix) {

		if(Line_vertices == null)
			return;

		try
		{	    	
	    	// Texture state is turned off for this draw and turned back on at the end.
	    	GLES20.glDisable(GLES20.GL_TEXTURE_2D);
	    	    	
	    	GLES20.glLineWidth(1.0f);
	    	
	    	GLES20.glUseProgram(program);		

	    	GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
	        
	    	GLES20.glEnableVertexAttribArray(positionHandle);
	    		   	
	    	GLES20.glUniform4fv(mColorHandle, 1, color[0], 0);        
	    	
	    	         
	    	// Three floats per vertex, tightly packed (stride 0), read from the buffer's current
	    	// position.
	    	GLES20.glVertexAttribPointer(positionHandle, 3,
	    			GLES20.GL_FLOAT, false, 0,
					Line_vertices);
	
	        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, count);
	    	
	    	// The attribute and program are released after drawing, so later draws with other
	    	// programs start from a clean binding.
	    	GLES20.glDisableVertexAttribArray(positionHandle);
	    	
	    	GLES20.glUseProgram(0);   
	    	
	    	GLES20.glEnable(GLES20.GL_TEXTURE_2D);        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }


}
