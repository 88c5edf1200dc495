/*
 * Builds a flat textured quad for a range photo plus a box-shaped collision surface, and draws the
 * quad with a small texture shader. The constructor sizes and shifts the quad and fills
 * client-side buffers. It then compiles the shader through initGL, may set the app's photo hole
 * position, and registers a Collision on the shared app object. setTexture supplies the texture
 * name that draw binds on each call. The constructor and draw issue GL calls, so they need a
 * current GL context on the calling thread.
 */
package com.pelbedor.golf.chipperwa4single.photo_range;

import static android.opengl.GLES20.*;
import static com.pelbedor.golf.library.framework.GLES20_Program.CreateProgram;

import android.content.Context;
import android.graphics.Point;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Collision;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Photo_Range_Course {
	private int program;
	private int mPositionHandle;
	private int mTextureCoordinateHandle;
	private int mMVMatrixHandle;
	private int textures;

	private FloatBuffer vertexBuffer;
	private float vertices[];
	private FloatBuffer textureBuffer;
	private float UVcoords[];
	private ByteBuffer indexBuffer;
	private byte[] indices;
	private int indexCount;
	
	private Myapp myapp;
	private final Context context;
	private Util util;
	
	public boolean readyDraw = false;
	
	public Photo_Range_Course(final Context a_context, float width, float height, float elevation, float elev_offset, final  Point end_pos) {
		context = a_context;
		myapp = (Myapp) context.getApplicationContext();
		util = new Util(context);
		
		// The vertical shift defaults to elev_offset. When fair ranges exist it comes instead from
		// the second point's y, measured from the image middle and scaled by the height before
		// enlargement: height 100 and y 0.4 give (0.5 - 0.4) * 100 = 10.
		float offset_value=elev_offset;
		if(myapp.photo_range.fair_ranges != null) offset_value = ( 0.5f - myapp.photo_range.fair_ranges.get(1).y) * height;
		
		// A nonzero shift grows both sides by half its size; a shift of 10 adds 5, so height 100
		// becomes 105 and hh = 52.5.
		if(offset_value != 0){
			width += Math.abs(offset_value * 0.5);
			height += Math.abs(offset_value * 0.5);
		}
		
		float hw = width *0.5f;
		float hh = height *0.5f;
		// Corners run top-left, top-right, bottom-left, bottom-right, the order a triangle strip
		// needs to cover the rectangle with two triangles. UV (0,0) sits at the top-left, so the
		// image's first row lands on the +y edge.
		vertices = new float[12];
		UVcoords = new float[8];
		vertices[0] = -hw;	vertices[1] = hh;	vertices[2] = elevation;
		UVcoords[0] = 0;	UVcoords[1] = 0;
		vertices[3] = hw;	vertices[4] = hh; 	vertices[5] = elevation;
		UVcoords[2] = 1;	UVcoords[3] = 0;
		vertices[6] = -hw;	vertices[7] = -hh;	vertices[8] = elevation;	
		UVcoords[4] = 0;	UVcoords[5] = 1;
		vertices[9] = hw;	vertices[10] = -hh; vertices[11] = elevation;	
		UVcoords[6] = 1; 	UVcoords[7] = 1;
		
		// Every corner moves down by the shift, so in the example the quad spans y from 52.5 - 10
		// = 42.5 to -62.5.
		for(int i=0; i<4; i++){
			vertices[i*3+1] = vertices[i*3+1] - offset_value;
		}
		
		indices = new byte[4];
		for(int i=0; i<indices.length; i++) indices[i] = (byte) i;
		indexCount = indices.length;
		
		vertexBuffer = BufferUtil.makeFloatBuffer(vertices);
		textureBuffer = BufferUtil.makeFloatBuffer(UVcoords);
		indexBuffer = BufferUtil.makeByteBuffer(indices);
		
		initGL();
		
		// Only a zero elev_offset sets the hole position, on the z axis at minus the app's
		// distance; otherwise the debug line below prints whatever value was already there.
		if(elev_offset == 0){
			float y = -myapp.distance;
			myapp.photo_hole_pos = new Vector3(0, 0, y);
		}
		
		util.Debug_print("Photo_Range_Course " + myapp.photo_range.filepath + "\nwidth: " + width + " height: " + height + " end_height: " + offset_value  + " photo_hole_pos: " + myapp.photo_hole_pos.toString());
		
		      
		// collision
		float[] collision_verts = {-hw, elev_offset, (float) elevation,
				-hw, 0, 1,
				hw, 0, 1,
				hw, elev_offset, (float) elevation,
				-hw, 0, 1,
				hw, 0, 1
				};
		// The bounds start from the first vertex and widen over all six, so no sentinel values are
		// needed.
		float surf_min_x = collision_verts[0],
	        surf_max_x = surf_min_x,
	        surf_min_y = collision_verts[1],
	        surf_max_y = surf_min_y,
	        surf_min_z = collision_verts[2],
	        surf_max_z = surf_min_z;
		
	    for (int i = 0; i < (collision_verts.length / 3); i++) {
	    	if (collision_verts[(i * 3)] < surf_min_x) surf_min_x = collision_verts[(i * 3)];
	    	if (collision_verts[(i * 3)] > surf_max_x) surf_max_x = collision_verts[(i * 3)];
            if (collision_verts[(i * 3) + 1] < surf_min_y) surf_min_y = collision_verts[(i * 3) + 1];					
            if (collision_verts[(i * 3) + 1] > surf_max_y) surf_max_y = collision_verts[(i * 3) + 1];
            if (collision_verts[(i * 3) + 2] < surf_min_z) surf_min_z = collision_verts[(i * 3) + 2];
            if (collision_verts[(i * 3) + 2] > surf_max_z) surf_max_z = collision_verts[(i * 3) + 2];
        }		  	      
 		
 		// The hull is the box's x-z footprint as four corners, and the last argument passes the y
 		// range as (max, min); with elevation 0 the footprint spans x from -hw to hw and z from 0
 		// to 1.
 		ArrayList<Vector2> hull = new ArrayList<Vector2>();
 		hull.add(new Vector2(surf_min_x, surf_min_z));
		hull.add(new Vector2(surf_min_x, surf_max_z));
		hull.add(new Vector2(surf_max_x, surf_max_z));
		hull.add(new Vector2(surf_max_x, surf_min_z));
 		
	    myapp.collision.add(new Collision(context, collision_verts, "Green", hull, new Vector2(surf_max_y, surf_min_y)));
	}

	/**
	 * Compiles the shader and looks up the matrix, position and texture-coordinate handles that
	 * draw uses. An exception is printed rather than thrown, so the constructor still completes.
	 */
	public void initGL() {
		try {
			readyDraw = false;
			
			String vertexShader =
				"uniform mat4 uMVPMatrix;"+
				"attribute vec4 vPosition;"+
				"attribute vec2 a_texCoord;"+
				"varying vec2 v_texCoord;"+
				"void main() {"+
				"  gl_Position = uMVPMatrix * vPosition;"+
				"  v_texCoord = a_texCoord;"+
				"}";
			
			String fragmentShader =
				"precision mediump float;"+
				"varying vec2 v_texCoord;"+
				"uniform sampler2D s_texture;"+
				"void main() {"+
				"  gl_FragColor = texture2D( s_texture, v_texCoord );"+ 
				"}";
						
			program = CreateProgram(vertexShader, fragmentShader);
			mMVMatrixHandle = glGetUniformLocation(program, "uMVPMatrix");
			mPositionHandle = glGetAttribLocation(program, "vPosition");
			mTextureCoordinateHandle = glGetAttribLocation(program, "a_texCoord");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores a texture name for draw to bind; this class neither creates nor deletes the texture.
	 */
	public void setTexture(int texture) {
		textures = texture; 
	}
	
	/**
	 * Draws with the given combined matrix, then unbinds the texture and program and disables the
	 * attribute arrays it enabled.
	 */
	public void draw(float[] mvp) {
		try {
			// With culling off the quad shows whichever side faces the camera.
			glDisable(GL_CULL_FACE);
			glEnable (GL_TEXTURE_2D);
			
			glUseProgram(program);
			
			glEnableVertexAttribArray(mPositionHandle);
			glEnableVertexAttribArray(mTextureCoordinateHandle);

			// The attribute pointers read straight from the client-side buffers built in the
			// constructor.
			glVertexAttribPointer(mTextureCoordinateHandle, 2, GL_FLOAT, false, 0, textureBuffer);
			glEnableVertexAttribArray(mTextureCoordinateHandle);
			
			glVertexAttribPointer(mPositionHandle, 3, GL_FLOAT, false, 0, vertexBuffer);
			glEnableVertexAttribArray(mPositionHandle);

			glActiveTexture(GL_TEXTURE0);
			glBindTexture(GL_TEXTURE_2D, textures);
			
			glUniformMatrix4fv(mMVMatrixHandle, 1, false, mvp, 0);
			
			// The index buffer is rewound to position 0 so GL reads it from the start.
			glDrawElements(GL_TRIANGLE_STRIP, indexCount, GL_UNSIGNED_BYTE, indexBuffer.position(0));
			glBindTexture(GL_TEXTURE_2D, 0);
			
			glDisableVertexAttribArray(mPositionHandle);
			glDisableVertexAttribArray(mTextureCoordinateHandle);
		
			glUseProgram(0);
			glDisable (GL_TEXTURE_2D);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
