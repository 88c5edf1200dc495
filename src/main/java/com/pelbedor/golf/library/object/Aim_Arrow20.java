/*
 * Builds and draws a flat textured quad that shows the shot aim, running from the ball's position
 * toward the aim direction. initGL compiles the shader and looks up its handles. set_AimArrow
 * derives the quad's four corners from the ball position, aim angle and power, using Ball_Pos to
 * find the ground height at the far end. draw_aim renders those buffers with the texture given to
 * setTexture, so initGL and set_AimArrow must both run before it.
 */
package com.pelbedor.golf.library.object;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Aim_Arrow20 {
	private Context context;
	private Myapp myapp;
	/**
	 * Set true only at the end of a successful set_AimArrow; draw_aim does not check it, so
	 * callers read it before drawing.
	 */
	public boolean readyDraw=false;

	private static final String vs_Image= "uniform mat4 uMVPMatrix;"+ "attribute vec4 vPosition;" + "attribute vec2 a_texCoord;" + "varying vec2 v_texCoord;" + "void main() {"
	        + "  gl_Position = uMVPMatrix * vPosition;" + "  v_texCoord = a_texCoord;" + "}";
	 private static final String fs_Image = "precision mediump float;" + "varying vec2 v_texCoord;" + "uniform sampler2D s_texture;"+ "void main() {"
	        + "  gl_FragColor = texture2D( s_texture, v_texCoord );" + "}";
	    private FloatBuffer vertexBuffer;
	    private FloatBuffer textureBuffer;
	    private ByteBuffer indexBuffer;
	    private int program;
	    private int mPositionHandle;
	    private int mMVMatrixHandle;
	    private int mTextureCoordinateHandle;
	    /**
	     * Two triangles over four corners: 0 and 1 are the two sides at the ball, 2 and 3 the two
	     * sides at the tip.
	     */
	    private final byte[] indices = { 2, 0, 3, 1, 3, 0 };

	    /**
	     * Terrain query helper; its collision area is set and cleared inside each set_AimArrow
	     * call.
	     */
	    private Ball_Pos ball_position;
	    /**
	     * GL texture name bound to unit 0 in draw_aim.
	     */
	    private int textures;
	    
	    public Aim_Arrow20(Context context){
	    	try{
	    		this.context = context;
	    		myapp=(Myapp)context.getApplicationContext();
	    		
	    		ball_position=new Ball_Pos(context);
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}	    	
	    }
	    
	    public void initGL(){	    	
	    	try{
	    		program = GLES20_Program.CreateProgram(vs_Image, fs_Image);
	    		
	    		mMVMatrixHandle =  GLES20.glGetUniformLocation(program, "uMVPMatrix");
	    		mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
	    		mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
	    	} catch(Exception e) {
				e.printStackTrace();
			}	
	    }
	    
	    /**
	     * Centreline has two points, the ball position and a tip ahead of it; each point is
	     * widened sideways into a pair of corners, and fresh vertex, UV and index buffers replace
	     * the old ones.
	     */
	    public void set_AimArrow(Float power, Vector3 position, double angle){	    	
	    	try {
	    		ArrayList<Vector3> Vertices_Arrow=new ArrayList<Vector3>();
	    		Vertices_Arrow.add(position);
	    		
	    		float height=0.1f;
	    		// Length grows 0.2 per unit of power, capped at 0.8: power 2 gives 0.4, power 5
	    		// gives 0.8.
	    		float addjust=power*0.2f;
	    		if(addjust>0.8f) addjust=0.8f;
	    		float aim_height=addjust;
	    		// Area spans the arrow length plus 1, with width 1, along the aim angle; it is set
	    		// before the height query and cleared right after it.
	    		ball_position.set_Collision_Area("set_AimArrow", position, (float)angle, 1+aim_height, 1.0f);
	    		// Tip lies aim_height along the aim in the XZ plane: angle 0 points along +x,
	    		// angle 90 along +z.
	    		float x1=(float)(position.x+Math.cos(Math.toRadians(angle))*(aim_height));
				float z1=(float)(position.z+Math.sin(Math.toRadians(angle))*(aim_height));
	    		Ball_Info info1=ball_position.get_Height_Area(new Vector3(x1, 0, z1), position.y, "set_AimArrow");
	    		ball_position.Clear_Area_Vertices();
	    		// Tip sits 0.1 above the ground found there, while the start keeps the ball's own
	    		// y.
	    		Vector3 VA=new Vector3(x1,info1.height+height,z1);
	    		Vertices_Arrow.add(VA);
	    		
	    		float q[]=new float[Vertices_Arrow.size()*3*2];
	    		float uvq[]=new float[Vertices_Arrow.size()*2*2];
	    		float ww;	    		
		    	// Unit offsets perpendicular to the aim, cos feeding x and sin feeding z: at angle
		    	// 0 one side is offset to -z and the other to +z.
		    	double dAng=angle-90;
				float dY=(float)Math.sin(Math.toRadians(dAng));
				float dZ=(float)Math.cos(Math.toRadians(dAng));
				double dAng1=angle+90;
				float dY1=(float)Math.sin(Math.toRadians(dAng1));
				float dZ1=(float)Math.cos(Math.toRadians(dAng1));
		    	for(int i=0;i<Vertices_Arrow.size();i++){
		    		// Narrower at the ball (1.2 radii) than at the tip (2 radii), so the quad
		    		// widens toward the tip.
		    		if(i==0) ww=myapp.ball_radius*1.2f;
		    		else ww=myapp.ball_radius*2;
		    		q[i*6+0]      =ww*dZ+Vertices_Arrow.get(i).x;
					// Both corners of a row sit one ball radius above their centreline point.
					q[i*6+1]      =myapp.ball_radius+Vertices_Arrow.get(i).y;
					q[i*6+2]      =ww*dY+Vertices_Arrow.get(i).z;
					q[i*6+3]      =ww*dZ1+Vertices_Arrow.get(i).x;
					q[i*6+4]      =myapp.ball_radius+Vertices_Arrow.get(i).y;
					q[i*6+5]      =ww*dY1+Vertices_Arrow.get(i).z;
		    		
					uvq[i*4+0     ]	=0.0f;
		    		// v runs from 0 at the ball row to 1 at the tip row, while u spans 0 to 1
		    		// across.
		    		uvq[i*4+1     ]	=i/(float)(Vertices_Arrow.size()-1);
		    		uvq[i*4+2     ]	=1.0f;
		    		uvq[i*4+3     ]	=i/(float)(Vertices_Arrow.size()-1);
		    	}
				vertexBuffer = BufferUtil.makeFloatBuffer(q);
				textureBuffer = BufferUtil.makeFloatBuffer(uvq);
				indexBuffer = BufferUtil.makeByteBuffer(indices);
				
	    		readyDraw=true;
	    	} catch(Exception e) {
				e.printStackTrace();
			}	
	    }
	    
	    public void setTexture(int texture){
	    	textures=texture;
	    }
	    
	    /**
	     * Binds the program, attributes, texture unit 0 and matrix, draws with source-alpha
	     * blending, then unbinds texture, attributes and program.
	     */
	    public void draw_aim(float[] mvpMatrix){
	    	try{
	    		GLES20.glUseProgram(program);
	    		GLES20.glEnableVertexAttribArray(mPositionHandle);
	    		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
	    		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
			    GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
			    GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
			    GLES20.glEnableVertexAttribArray(mPositionHandle);
			    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures); 
			    GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mvpMatrix, 0);
			    GLES20.glEnable(GLES20.GL_BLEND);
			    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			    // capacity() is the six entries of indices, drawn as two triangles.
			    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_BYTE, indexBuffer);
			    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			    GLES20.glDisableVertexAttribArray(mPositionHandle);
			    GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
			    GLES20.glUseProgram(0);				    
	    	} catch(Exception e) {
				e.printStackTrace();
			}	
	    }
}
