/*
 * Draws a polyline through ball positions using a flat-colour shader. initGL must run with a GL
 * context current and before either draw method, because it compiles the shaders and fetches the
 * handles both methods use. Each draw method copies the points into a fresh direct buffer, lifting
 * each one by the ball radius, and draws a line strip 4 wide. setTrajectory_line uses the colour
 * given through setColors, while setTrajectory_line_aim picks one of four fixed colours by index.
 */
package com.pelbedor.golf.library.object;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class TrajectoryofBall20_Line {

	private Myapp myapp;

	private int program;
	private int mMVPMatrixHandle;
	private int mPositionHandle;
	private int mColorHandle;
	/**
	 * Set only through setColors. setTrajectory_line passes it to glUniform4fv, so it must hold at
	 * least four floats (RGBA) before that call.
	 */
	private float [] color;

	/**
	 * Four opaque RGBA colours (alpha 1), chosen by index 0 to 3 in setTrajectory_line_aim.
	 */
	private float [][] colors = {
			{0.529f, 0.808f, 0.922f, 1},
			{0.392f, 0.584f, 0.929f, 1},
			{0f, 0f, 1f, 1},
			{0f, 0f, 0.502f, 1},
	}; 
	
	public TrajectoryofBall20_Line(Context app) {
		try{
			myapp = (Myapp) app.getApplicationContext();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void initGL(){
		try{
			
	        String vs_Image = "uniform mat4 uMVPMatrix;"                   // Line의 버텍스 쉐이더                              
	                    + "attribute vec4 vPosition;"                          
	                    + "void main() {"                                       
	                    + "  gl_Position = uMVPMatrix * vPosition;"        
	                    + "  gl_PointSize = 8.0;"                        
	                    + "}"; 

	        String fs_Image = "precision mediump float;"                        
	                    + "uniform vec4 vColor;"                            
	                    + "void main() {"                                     
	                    + "  gl_FragColor = vColor;"                    
	                    + "}";


	        program = GLES20_Program.CreateProgram(vs_Image, fs_Image);
			mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");    
			mPositionHandle =  GLES20.glGetAttribLocation(program, "vPosition");
			// vColor is a uniform, so each draw gives the whole line a single colour.
			mColorHandle = GLES20.glGetUniformLocation(program, "vColor");   
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * An empty list returns before any GL state is touched. A single point makes a one-vertex
	 * strip, which draws nothing.
	 */
	public void setTrajectory_line(ArrayList<Vector3> vertical, float [] mProjMatrix) {
		try{
	            if(vertical.size() <=0)
	                return;             
	            FloatBuffer vertexBuffer_ln ;
				// Three floats per point, so n points fill 3n floats.
				float [] vertex_ln = new float [vertical.size()*3]; //3 is X,Y,Z
				
	            for(int a=0;a<vertical.size();a++){
	            	//line 값 추가
	            	vertex_ln[a*3] = vertical.get(a).x;
	            	// Lifted by one ball radius, the same offset the ribbon in TrajectoryofBall20
	            	// uses.
	            	vertex_ln[a*3+1] = vertical.get(a).y + myapp.ball_radius;
	            	vertex_ln[a*3+2] = vertical.get(a).z;
	            	
	            }
	                    
				// 4 bytes per float, in native order so GL reads the direct buffer correctly.
				ByteBuffer b = ByteBuffer.allocateDirect(vertex_ln.length*4); 
				b.order(ByteOrder.nativeOrder());
				vertexBuffer_ln = b.asFloatBuffer();
				vertexBuffer_ln.put(vertex_ln);
				vertexBuffer_ln.position(0);
					        
				GLES20.glDisable(GLES20.GL_TEXTURE_2D);
				GLES20.glUseProgram(program);         
				// The width is not restored, so 4 stays in effect after the call.
				GLES20.glLineWidth(4.0f);
				GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mProjMatrix, 0);  
				GLES20.glEnableVertexAttribArray(mPositionHandle);                 
				// The colour field is read at draw time, so a setColors call takes effect on the
				// next draw.
				GLES20.glUniform4fv(mColorHandle, 1, color, 0);        
				GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer_ln);              
				// The vertex count equals the number of points, so n points give n-1 segments.
				GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertical.size());              
				GLES20.glDisableVertexAttribArray(mPositionHandle);     
				GLES20.glUseProgram(0);
				GLES20.glEnable(GLES20.GL_TEXTURE_2D); 
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * color_int must be 0 to 3. Any other value throws at the palette lookup, after the program
	 * and position array are already enabled, and the catch below only prints the error.
	 */
	public void setTrajectory_line_aim(int color_int, ArrayList<Vector3> vertical, float [] mProjMatrix) {
		try{
	            if(vertical.size() <=0)
	                return;             
	            FloatBuffer vertexBuffer_ln ;
				float [] vertex_ln = new float [vertical.size()*3]; //3 is X,Y,Z
				
	            for(int a=0;a<vertical.size();a++){
	            	//line 값 추가
	            	vertex_ln[a*3] = vertical.get(a).x;
	            	vertex_ln[a*3+1] = vertical.get(a).y + myapp.ball_radius;
	            	vertex_ln[a*3+2] = vertical.get(a).z;
	            	
	            }
	                    
				ByteBuffer b = ByteBuffer.allocateDirect(vertex_ln.length*4); 
				b.order(ByteOrder.nativeOrder());
				vertexBuffer_ln = b.asFloatBuffer();
				vertexBuffer_ln.put(vertex_ln);
				vertexBuffer_ln.position(0);
					        
				GLES20.glDisable(GLES20.GL_TEXTURE_2D);
				GLES20.glUseProgram(program);         
				GLES20.glLineWidth(4.0f);
				GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mProjMatrix, 0);  
				GLES20.glEnableVertexAttribArray(mPositionHandle);                 
				// A fixed palette entry is used here instead of the colour field; this is the only
				// difference from setTrajectory_line.
				GLES20.glUniform4fv(mColorHandle, 1, colors[color_int], 0);        
				GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer_ln);              
				GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertical.size());              
				GLES20.glDisableVertexAttribArray(mPositionHandle);     
				GLES20.glUseProgram(0);
				GLES20.glEnable(GLES20.GL_TEXTURE_2D); 
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the caller's array reference, not a copy, so later changes to that array appear in
	 * the next draw.
	 */
	public void setColors(float [] colors) {

		this.color = colors;
	
	}

}
