/*
 * Draws a flat textured square centred on the origin, scaled by a size fixed at construction.
 * initGL must run while a GL context is current and before draw. It builds the vertex,
 * texture-coordinate and index buffers, compiles the shader pair, and looks up the handles that
 * draw later reads. setTexture stores the texture name that draw binds to unit 0. draw uploads the
 * given matrix, blends, renders two triangles, then unbinds the texture, the attribute arrays and
 * the program.
 */
package com.pelbedor.golf.library.object;

import android.opengl.GLES20;

import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class Target_Arrow20 {
	
	/**
	 * Half the edge length in world units. Each unit-quad corner is multiplied by it, so size 2
	 * puts the corners at ±2 and gives a 4-unit square.
	 */
	private final float size ; 
	// Our vertex buffer.
	private FloatBuffer vertexBuffer;
	// Our index buffer.
	private ByteBuffer indexBuffer;
	private FloatBuffer textureBuffer;
	private int program;
	private int mMVMatrixHandle;
	private int mPositionHandle;
	private int mTextureCoordinateHandle;
	private int textures;
	
	public Target_Arrow20(float size) {
		this.size = size;
	}
	
	public void initGL(){
		try{
			// The corners of the quad, scaled by size.
			float[] vertices = new float[]{
					-1.0f, -1.0f, 0.0f,
		             1.0f, -1.0f, 0.0f,
		            -1.0f, 1.0f, 0.0f,
		            1.0f, 1.0f, 0.0f
			};
			
			// x, y and z are all scaled, but z is 0, so the quad stays in the z=0 plane.
			for (int a=0;a<vertices.length;a++){
				vertices[a] = vertices[a] * size;
			}

			vertexBuffer = BufferUtil.makeFloatBuffer(vertices);
			
			// v runs opposite to y: the bottom corners (y=-1) get v=1 and the top corners get v=0,
			// in the same order as the vertices above.
			float[] texture = new float[] {
					0,1,	1,1,
					0,0,	1,0
			};
			textureBuffer = BufferUtil.makeFloatBuffer(texture);
			
			// The two triangles 2-3-0 and 1-0-3 share the diagonal 0-3. With only four vertices
			// every index fits in a byte, which is why draw passes GL_UNSIGNED_BYTE.
			byte indices[] = {2,3,0,1,0,3};
			indexBuffer = BufferUtil.makeByteBuffer(indices);
			
			String vertexShader ="uniform mat4 uMVPMatrix;" 
								+"attribute vec4 vPosition;"
								+"attribute vec2 a_texCoord;"
								+"varying vec2 v_texCoord;"
								+"void main() {"
								+"  gl_Position = uMVPMatrix * vPosition;"
								+"  v_texCoord = a_texCoord;"
								+"}";
			
			String fragmentShader = "precision mediump float;"
				    				+"varying vec2 v_texCoord;"
				    				+"uniform sampler2D s_texture;"
				    				+"void main() {"
									+"  gl_FragColor = texture2D( s_texture, v_texCoord );"
									+"}";

			program = GLES20_Program.CreateProgram(vertexShader, fragmentShader);
		    
			// These names must match the shader source exactly, or the lookups return -1.
			mMVMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
			mPositionHandle =  GLES20.glGetAttribLocation(program, "vPosition");
			mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");

			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setTexture(int texture){
		// Only stored here; draw binds whatever name is held at the time it runs.
		textures = texture;
	}
	
	
	/**
	 * mProjMatrix is read as 16 column-major floats (transpose false) and used as the whole
	 * transform, because the vertex shader multiplies by it directly.
	 */
	public void draw(float [] mProjMatrix ){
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
		    
			GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mProjMatrix, 0);
		    
		    GLES20.glEnable(GLES20.GL_BLEND);
	    	// With a source factor of ONE, compositing is correct for textures whose colours are
	    	// already multiplied by alpha. Blending is left enabled after this call.
	    	GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
		    // Resetting the index buffer position to 0 makes the draw read all six indices from
		    // the start.
		    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,GLES20.GL_UNSIGNED_BYTE, indexBuffer.position(0));

				    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

	    	GLES20.glDisableVertexAttribArray(mPositionHandle);
	    	GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
	    	
		    GLES20.glUseProgram(0);
		    
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

}
