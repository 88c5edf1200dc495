/*
 * Draws a single textured quad with OpenGL ES 2.0. The constructor compiles a texture-sampling
 * shader program, looks up its handles and builds the vertex, texture-coordinate and index
 * buffers, so it needs a current GL context. setTexture stores the texture name that draw binds.
 * draw then renders two triangles with the given MVP matrix and restores the program, texture and
 * culling state afterwards.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class Game_Point20 {
	
	private int program, mMVMatrixHandle, mPositionHandle, mTextureCoordinateHandle;
	private int textures;
	
	private FloatBuffer m_pVertex;
	private ByteBuffer m_pIndex;
	private FloatBuffer m_pTexture;
	
	public Game_Point20(Context context) {
		String vertexShader = "" +
			"uniform mat4 uMVPMatrix;" +
			"attribute vec4 vPosition;" +
			"attribute vec2 a_texCoord;" +
			"varying vec2 v_texCoord;" +
			"void main() {" +
			"  gl_Position = uMVPMatrix * vPosition;" +
			"  v_texCoord = a_texCoord;" +
			"}";
			
		String fragmentShader = "" +
			"precision mediump float;" +
			"varying vec2 v_texCoord;" +
			"uniform sampler2D s_texture;" +
			"void main() {" +
			"  gl_FragColor = texture2D( s_texture, v_texCoord );" +
			"}";
		program = GLES20_Program.CreateProgram(vertexShader, fragmentShader);
		
		mMVMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
		mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
		
		// The quad spans x from -2 to 2 and y from 0 to 2 at z 0, so its bottom edge sits on the
		// model origin.
		float[] pVertex = {
				-2, 0, 0,
				2, 0, 0,
				-2, 2, 0,
				2, 2, 0 };
		m_pVertex = BufferUtil.makeFloatBuffer(pVertex);
		
		// The u coordinate runs from 1 at x=-2 to 0 at x=2, so the image is mirrored horizontally
		// relative to the x axis.
		float[] pTexture = {
				1, 0,
				0, 0,
				1, 1,
				0, 1 };
		m_pTexture = BufferUtil.makeFloatBuffer(pTexture);
		
		// Triangles (2,3,0) and (1,0,3) cover the quad; face culling is turned off in draw, so
		// both are drawn whatever their winding.
		byte pIndex[] = { 2, 3, 0, 1, 0, 3 };
		m_pIndex = BufferUtil.makeByteBuffer(pIndex);
		
	}
	
	/**
	 * The value is bound as a GL_TEXTURE_2D name in draw, so it must come from the same GL
	 * context.
	 */
	public void setTexture(int index) {
		textures = index;
	}
	
	public void draw(float[] mMVPMatrix) {
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glUseProgram(program);	
		
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, m_pTexture);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, m_pVertex);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures);
		
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0);
		
		GLES20.glEnable(GLES20.GL_BLEND);
        // This blend function expects premultiplied alpha; blending is left enabled after draw
        // returns.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The index buffer is rewound to 0 before each draw call.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_BYTE, m_pIndex.position(0));
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
		
		GLES20.glUseProgram(0);
		// Culling is re-enabled on exit regardless of its state before draw was called.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
	}
	
}
