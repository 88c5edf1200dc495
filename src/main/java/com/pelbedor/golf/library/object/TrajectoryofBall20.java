/*
 * Builds and draws, in a single call, a flat ribbon that follows a list of ball positions. The
 * constructor compiles the shaders and looks up the handles, so it needs a current GL context.
 * setTexture stores the texture name that setTrajectory binds. For each point, setTrajectory
 * places two vertices offset sideways by half a ball radius and raised by one ball radius, gives
 * them texture v values running from 0 at the first point to 1 at the last, and draws a triangle
 * strip with alpha blending. Every buffer is rebuilt on each call and nothing is kept between
 * calls.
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
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class TrajectoryofBall20 {
	/**
	 * Application object; its ball_radius sets both the ribbon's height offset and its width.
	 */
	private Myapp myapp;
	private int program;
	private int mMVPMatrixHandle;
	private int mPositionHandle;
	private int mTextureCoordinateHandle;
	public static final String fs_Image=
		    "precision mediump float;"
		    + "varying vec2 v_texCoord;"
		    + "uniform sampler2D s_texture;"
		    + "void main() {"
			+ "  gl_FragColor = texture2D( s_texture, v_texCoord );"
			+ "}";
	
	public static final String vs_Image=
		    "uniform mat4 uMVPMatrix;" 
			+ "attribute vec4 vPosition;"
			+ "attribute vec2 a_texCoord;"
			+ "varying vec2 v_texCoord;"
			+ "void main() {" 
			+ "  gl_Position = uMVPMatrix * vPosition;" 
			+ "  v_texCoord = a_texCoord;" 
			+ "}";
	private int textures;
	
	public TrajectoryofBall20(Context app) {
		try{
			// If the application is not a Myapp, the cast throws before the program is built; the
			// catch only prints the error, so program and the handles keep their default 0.
			myapp = (Myapp) app.getApplicationContext();
			program = GLES20_Program.CreateProgram(vs_Image, fs_Image);
			mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
			mPositionHandle =  GLES20.glGetAttribLocation(program, "vPosition");
			mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * An empty list returns before any GL call. degreeY sets the sideways direction, and
	 * mProjMatrix is applied as the full transform.
	 */
	public void setTrajectory(ArrayList<Vector3> vertice, float degreeY, float [] mProjMatrix){

		try{
			
			if (vertice.size()<=0){
				return;
			}
			// Two vertices per point, three floats each: 10 points give 60 floats.
			float [] vertex = new float [vertice.size()*3*2]; //3 is X,Y,Z 2 is the one more per Bunch of Vertice
			// Two floats (u, v) per vertex, two vertices per point.
			float [] texture = new float [vertice.size()*2*2]; //2 texture coordinates for each of the 2 vertices per point
			// One index per vertex, so 2n indices for n points.
			short []order_index = new short [vertice.size()*2]; // double of Size!!!
			FloatBuffer vertexBuffer ;
			FloatBuffer textureBuffer ;
			ShortBuffer indexBuffer;

			float x1=0; //왼쪽
			float z1=0;
			float x2=0; //오른쪽
			float z2=0;
			
			double altitude;
					// Subtracting 90 degrees rotates the offset direction. For degreeY 90 the
					// angle is 0, so cos is 1 and sin is 0, and the two edges are offset only
					// along x.
					altitude = Math.toRadians(degreeY-90);
					
					float sin_altitude = (float) Math.sin(altitude);
					float cos_altitude = (float) Math.cos(altitude);
					
			for(int a=0;a<vertice.size();a++){

				// Widen the strip sideways, perpendicular to the heading
				x1 = vertice.get(a).x - (cos_altitude *(myapp.ball_radius *0.5f));
				z1 = vertice.get(a).z - (sin_altitude *(myapp.ball_radius *0.5f ));
				x2 = vertice.get(a).x + (cos_altitude * (myapp.ball_radius *0.5f));
				z2 = vertice.get(a).z + (sin_altitude * (myapp.ball_radius *0.5f));

				// The total width is one ball_radius, half on each side. With a radius of 0.2 and
				// an angle of 0, a point at x=5 gets edges at x=4.9 and x=5.1.
				vertex[a*6] = x1;
				// Both edge vertices sit one ball radius above the sampled y.
				vertex[a*6+1] = vertice.get(a).y + myapp.ball_radius;
				vertex[a*6+2] = z1;
				vertex[a*6+3] = x2;
				vertex[a*6+4] = vertice.get(a).y + myapp.ball_radius;
				vertex[a*6+5] = z2;
					
				
				// u is 0 on the left edge and 1 on the right, across the ribbon.
				texture[a*4] = 0;
				texture[a*4+2] = 1;
				if (a==0){
					texture[a*4+1] = 0;
					texture[a*4+3] = 0;
				}else{
					// v is the point's fraction along the list: with 5 points, point 2 gets 0.5
					// and the last gets 1. With a single point this branch never runs, so the
					// divisor is never 0.
					texture[a*4+1] = (float)a/(float)(vertice.size()-1); 
					texture[a*4+3] = texture[a*4+1]; 
				}
			}	
			
			for(int b=0;b<vertice.size();b++){
				// The indices are simply 0 to 2n-1 in order, so the strip zigzags left, right,
				// left, right and n points give 2n-2 triangles. A single point yields two indices
				// and draws nothing.
				order_index[b*2] = (short) (0+b*2); // From 0 to Order-1
				order_index[b*2+1] = (short) (0+b*2+1); // From 0 to Order-1
			}
			

			// Direct buffers in native byte order, at 4 bytes per float and 2 per short, as GL
			// needs for client-side arrays.
			ByteBuffer b = ByteBuffer.allocateDirect(vertex.length*4); 
			b.order(ByteOrder.nativeOrder());
			vertexBuffer = b.asFloatBuffer();
			vertexBuffer.put(vertex);
			vertexBuffer.position(0);
	
			b = ByteBuffer.allocateDirect(texture.length*4); 
			b.order(ByteOrder.nativeOrder());
			textureBuffer = b.asFloatBuffer(); 
			textureBuffer.put(texture);
			textureBuffer.position(0);
	
			b = ByteBuffer.allocateDirect(order_index.length*2);
			b.order(ByteOrder.nativeOrder());
			indexBuffer = b.asShortBuffer(); 
			indexBuffer.put(order_index);
			indexBuffer.position(0);
			
			
		    // Culling is not re-enabled afterwards, so later draws also run with it off.
		    GLES20.glDisable(GLES20.GL_CULL_FACE);  // for display in both Face
		    
			GLES20.glUseProgram(program);

	    	GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		    GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		    
		    
	    	GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		    GLES20.glEnableVertexAttribArray(mPositionHandle);
		    
	    	// Binds to whichever texture unit is active; unlike Target_Arrow20, this method does
	    	// not select unit 0 first.
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures);
	
		    GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mProjMatrix, 0);

				    GLES20.glEnable(GLES20.GL_BLEND);
				    // Standard non-premultiplied alpha blending, which stays enabled after the
				    // call.
				    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

				    // The count comes from the index buffer's capacity, which is twice the number
				    // of points.
				    GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

				    
	    	GLES20.glDisableVertexAttribArray(mPositionHandle);
	    	GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);

		    GLES20.glUseProgram(0);

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * index is ignored; only one texture name is kept.
	 */
	public void setTexture(int index,int texture){
		textures = texture;
	}

}
