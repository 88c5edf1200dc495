/*
 * Drapes a textured 5 by 5 vertex grid over the terrain near a given point and draws it as one
 * triangle strip. The constructor builds the flat local grid, its texture coordinates and strip
 * indices once. set_Position rotates and moves a copy of that grid to a world position and angle,
 * replacing each vertex height with the ground height from Ball_Pos plus one ball radius. draw
 * renders the result only while readyDraw is true; initGL must run first for the shader handles,
 * and setTexture supplies the texture.
 */
package com.pelbedor.golf.library.object;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class Banner_Board {
	private final Context context;
	private Myapp myapp;
	private Util util;
	private Ball_Pos ball_position;
	
	public boolean readyDraw=false;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ByteBuffer indexBuffer;
	private byte indices[];
	private int indexCount;
	/**
	 * vertices_org is the local grid built once; vertices is rebuilt from it on each set_Position;
	 * UVcoords serve both.
	 */
	private float[] vertices, UVcoords,vertices_org;
	
	private static final String vs_Image= "uniform mat4 uMVPMatrix;"+ "attribute vec4 vPosition;" + "attribute vec2 a_texCoord;" + "varying vec2 v_texCoord;" + "void main() {"
	        + "  gl_Position = uMVPMatrix * vPosition;" + "  v_texCoord = a_texCoord;" + "}";
	 private static final String fs_Image = "precision mediump float;" + "varying vec2 v_texCoord;" + "uniform sampler2D s_texture;"+ "void main() {"
	        + "  gl_FragColor = texture2D( s_texture, v_texCoord );" + "}";
	 
	 private int program;
	 private int mPositionHandle;
    private int mMVMatrixHandle;
    private int mTextureCoordinateHandle;

    /**
     * Last position passed to set_Position.
     */
    public Vector3 banner_pos;
    private int textures;
	public Banner_Board(Context context){
		this.context=context;
		myapp=(Myapp)context.getApplicationContext();
		util=new Util(context);
		ball_position=new Ball_Pos(context);
		
		// Four cells each way gives 5 by 5 = 25 vertices; indices are stored as bytes, so the grid
		// may have at most 256 vertices.
		float vNumWidth=4.0f;
		float vNumHeight=4.0f;
				
		int nWidth=(int) vNumWidth + 1;
		int nHeight=(int) vNumHeight + 1;
		int v=0;
		int idx=0;
		vertices_org=new float[nWidth*nHeight*3];
		UVcoords=new float[nWidth*nHeight*2];
		for (int y=0; y<nHeight; y++)
        {
			for (int x=0; x<nWidth; x++)
            {
                // Local x runs from 2 down to -2 in steps of 1 and z from 0.5 to 1.7 in steps of
                // 0.3; y stays 0 here and is replaced in set_Position.
                vertices_org[v++] = 2.0f - 1.0f * (float)x;
                vertices_org[v++] = 0.0f;
                vertices_org[v++] = 0.5f + 0.3f * (float)y; 					
                // UVs span 0 to 1 across the grid in steps of 0.25.
                UVcoords[idx++]		= x /  (vNumWidth);
                UVcoords[idx++]		= y /  (vNumHeight);

            }
            
        }
		
		// Triangle strip over the grid rows, joined by degenerate triangles
		int i;
        // Four rows of 10 indices plus 3 degenerate pairs: 2*5*4 + 3*2 = 46, matching the 11, 12,
        // 12 and 11 indices the loop writes per row.
        indices = new byte[2 * nWidth * (nHeight - 1) + (nHeight - 2) * 2];
		for(v=0,i=0; i<nHeight-1; i++) 
        {
			if (i> 0) 
            {
                // Degenerate begin: repeat first vertex
                indices[v++]=(byte)(i * nWidth);
            }
			
            for(int j=0; j<nWidth; j++) 
            {
                indices[v++] = (byte)(i * nWidth + j);
                indices[v++] = (byte)((i + 1) * nWidth + j);
            }
			if (i < nHeight -2) 
            {
                // Degenerate end: repeat last vertex
				indices[v++]=(byte)(((i + 1) * nWidth) + (nWidth-1));
            }
        }
		indexCount = indices.length;		
	}	
	
	public void initGL(){
		try{
			readyDraw=false;
			program = GLES20_Program.CreateProgram(vs_Image, fs_Image);
	    	
	    	mMVMatrixHandle =  GLES20.glGetUniformLocation(program, "uMVPMatrix");
	    	mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
	    	mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
		}catch (Exception e) {				
			e.printStackTrace();
		}
	}
	
	public void set_Position(Vector3 position, float ang){
		try {		
			banner_pos=new Vector3(position);
			int v=0;
			int NumWidth=3;
			int NumHeight=50;
			// Cleared first so draw skips while buffers are rebuilt, and stays false if an
			// exception stops this method early.
			readyDraw=false;
			// The 3 by 50 area at this position and angle must exist for the height queries below
			// and is cleared after the loop.
			ball_position.set_Collision_Area("Banner_Board", position, ang, NumWidth, NumHeight);
			vertices=new float[vertices_org.length];
	        double dX;
	    	float xx,yy,ang1;
	    	// Rotation about the vertical axis by ang-90: ang 90 leaves the grid unrotated, while
	    	// ang 180 sends local (2, 0, 0.5) to (-0.5, 0, 2) before translation.
	    	ang1=ang-90;
		
			dX=(float)(ang1);
			xx=(float)Math.cos(Math.toRadians(dX));
			yy=(float)Math.sin(Math.toRadians(dX));
			for (; v < vertices_org.length/3; v++){
				vertices[v*3+0      ]      =vertices_org[v*3+0     ]*xx-vertices_org[v*3+2     ]*yy;
				vertices[v*3+1      ]      =vertices_org[v*3+1     ];
				vertices[v*3+2      ]      =vertices_org[v*3+0     ]*yy+vertices_org[v*3+2     ]*xx;
				
				vertices[v*3+0      ]      +=position.x;
				vertices[v*3+2      ]      +=position.z;
				Vector3 pos=new Vector3(vertices[v*3+0      ], position.y, vertices[v*3+2      ]);
				// Height is found at each moved vertex using position.y+1 as reference, then the
				// vertex is lifted one ball radius above it, so the sheet follows the ground.
				Ball_Info info=ball_position.get_Height_Area(pos, position.y+1.0f, "Banner_Board");
				vertices[v*3+1       ]	=info.height+myapp.ball_radius;
			}
			ball_position.Clear_Area_Vertices();
			vertexBuffer = BufferUtil.makeFloatBuffer(vertices);
		    textureBuffer = BufferUtil.makeFloatBuffer(UVcoords);
		    indexBuffer = BufferUtil.makeByteBuffer(indices);
		    readyDraw=true;
		}catch (Exception e) {				
			e.printStackTrace();
		}
	}
	
	 public void setTexture(int dd,int texture){
		 textures=texture;
	 }
	  
	 /**
	  * Does nothing until a set_Position call has completed.
	  */
	 public void draw(float[] mPMatrix){
		 try{
			 if(readyDraw){
				 // Culling off so the strip draws whichever way each triangle faces.
				 GLES20.glDisable(GLES20.GL_CULL_FACE);
				 GLES20.glEnable(GLES20.GL_TEXTURE_2D);
				 GLES20.glUseProgram(program);
		    	 GLES20.glEnableVertexAttribArray(mPositionHandle);
			     GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
			     GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
			     GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
			     GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
			     GLES20.glEnableVertexAttribArray(mPositionHandle);
			     GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures);		   
			     GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mPMatrix, 0);
			     GLES20.glEnable(GLES20.GL_BLEND);
			     // ONE with ONE_MINUS_SRC_ALPHA blends texture colours as premultiplied alpha.
			     GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			     // Index buffer is rewound to 0 before the 46 strip indices are drawn.
			     GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexCount, GLES20.GL_UNSIGNED_BYTE, ((Buffer) indexBuffer).position(0));
			     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			     GLES20.glDisableVertexAttribArray(mPositionHandle);
			     GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
			     GLES20.glUseProgram(0);				    	 
			     GLES20.glDisable(GLES20.GL_TEXTURE_2D);
		     }
			
		 }catch (Exception e) {				
		 e.printStackTrace();
		 }
	 }
}
