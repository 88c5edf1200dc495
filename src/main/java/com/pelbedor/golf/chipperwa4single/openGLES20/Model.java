package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What DAEParser returns: the parts it has built so far and the materials of the file it has just
 * read. The parser hands the same part list to every Model it returns, so the last Model of a
 * parser draws the parts of all its files.
 * loadTexture only decodes the images, so it may run on any thread. The GL work (program, texture
 * upload) happens in initGL or at the first draw, on the GL thread.
 */
public class Model {
	
	private final Context context;
	private Myapp myapp;
	private Util util;
	
	private final ArrayList<ModelPart> parts;
	private final ArrayList<DAEParser.Library_Materials> materials;
	/**
	 * The file of the last part when the parser returned, that is the file this Model was read
	 * from; its parts are the ones loadTexture gives textures to.
	 */
	private String f_name;
	
	//-- texture opaque: "A_ONE" (the texture alpha is the transparency) for materials with a
	//-- transparent texture, drawn blended after the others.
	private static final String ALPHA_ONE = "A_ONE";
	private static final String NO_ALPHA = "NONE";
	
	/**
	 * A decoded image waiting for its upload; after it tex_id holds the GL texture name.
	 */
	private static class Model_Texture {
		Bitmap bitmap;
		int tex_id;
		
		Model_Texture(Bitmap bitmap){
			this.bitmap = bitmap;
		}
	}
	
	/**
	 * Textures decoded but not yet uploaded, by part. It is shared by all Models because a part is
	 * given its texture by the Model of its own file, but drawn (and uploaded) by the last Model of
	 * its parser.
	 */
	private static final Map<ModelPart, Model_Texture> pending_textures =
			Collections.synchronizedMap(new WeakHashMap<ModelPart, Model_Texture>());
	
	private static final String vs_Model =
			"uniform mat4 uMVPMatrix;"
			+ "uniform vec3 u_lightDir;"
			+ "uniform float u_light;"
			+ "attribute vec4 vPosition;"
			+ "attribute vec3 a_normal;"
			+ "attribute vec2 a_texCoord;"
			+ "varying vec2 v_texCoord;"
			+ "varying float v_shade;"
			+ "void main() {"
			+ "  gl_Position = uMVPMatrix * vPosition;"
			+ "  v_texCoord = a_texCoord;"
			+ "  float diffuse = max(dot(normalize(a_normal), normalize(u_lightDir)), 0.0);"
			+ "  v_shade = mix(1.0, 0.6 + 0.4 * diffuse, u_light);"
			+ "}";
	
	private static final String fs_Model =
			"precision mediump float;"
			+ "varying vec2 v_texCoord;"
			+ "varying float v_shade;"
			+ "uniform sampler2D s_texture;"
			+ "void main() {"
			+ "  vec4 color = texture2D( s_texture, v_texCoord );"
			+ "  if (color.a < 0.1) discard;"
			+ "  gl_FragColor = vec4(color.rgb * v_shade, color.a);"
			+ "}";
	
	private int program;
	private int mMVPMatrixHandle;
	private int mLightDirHandle;
	private int mLightHandle;
	private int mTextureHandle;
	private int mPositionHandle;
	private int mNormalHandle;
	private int mTextureCoordinateHandle;
	
	private boolean init_gl = false;
	private volatile boolean texture_ready = true;
	
	public Model(Context context, ArrayList<ModelPart> parts, ArrayList<DAEParser.Library_Materials> materials) {
		this.context = context;
		this.parts = parts;
		this.materials = materials;
		try{
			myapp = (Myapp) context.getApplicationContext();
			util = new Util(context);
			if(parts.size()>0)
				f_name = parts.get(parts.size()-1).getFilename();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the image of each material of this file and keeps it for the parts that use the
	 * material; parts with a transparent texture are marked for the blended pass.
	 */
	public void loadTexture(Context context){
		try{
			if(materials==null) return;
			// One decode per image file, e.g. two materials on "./texture/grass.png".
			HashMap<String, Model_Texture> files = new HashMap<String, Model_Texture>();
			
			for(int i=0; i<materials.size(); i++){
				DAEParser.Library_Materials material = materials.get(i);
				Model_Texture texture = null;
				
				if(material.image!=null && material.image.file!=null){
					String path = get_AssetPath(material.image.file);
					texture = files.get(path);
					if(texture==null){
						texture = new Model_Texture(decode_Bitmap(context, path));
						files.put(path, texture);
					}
				}
				
				String opaque = NO_ALPHA;
				if(material.effect!=null && material.effect.transparent!=null)
					opaque = ALPHA_ONE;
				
				for(int n=0; n<parts.size(); n++){
					ModelPart part = parts.get(n);
					if(is_MyPart(part) && material.name!=null && material.name.equals(part.getMaterial())){
						part.setTextureOpaque(opaque);
						if(texture!=null) pending_textures.put(part, texture);
					}
				}
			}
			texture_ready = false;
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * One image for every part of this file, e.g. the ball's "texture/golf_ball2.png".
	 */
	public void loadTexture(Context context, String path){
		try{
			Model_Texture texture = new Model_Texture(decode_Bitmap(context, path));
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				if(is_MyPart(part)){
					part.setTextureOpaque(NO_ALPHA);
					pending_textures.put(part, texture);
				}
			}
			texture_ready = false;
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean is_MyPart(ModelPart part){
		return f_name!=null && f_name.equals(part.getFilename());
	}
	
	/**
	 * The parser keeps image paths as "./texture/…" (or the whole lower-cased init_from text); the
	 * asset path is taken from "texture" on, e.g. "./texture/grass.png" gives "texture/grass.png".
	 */
	private String get_AssetPath(String file){
		int index = file.indexOf("texture");
		if(index<0) return file;
		return file.substring(index);
	}
	
	/**
	 * Decodes the asset flipped upside down, as GL reads the first row as the bottom one. Returns
	 * null if the asset cannot be read.
	 */
	private Bitmap decode_Bitmap(Context context, String path){
		Bitmap bitmap = null;
		try{
			Bitmap temp = util.getBitmapFromAssets(context, path);
			if(temp!=null){
				final android.graphics.Matrix matrix = new android.graphics.Matrix();
				matrix.postScale(1.0f, -1.0f); // flip Picture
				bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
				if(bitmap!=temp) temp.recycle();
			}else{
				util.Debug_print("Model texture not found: " + path);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Must run on the GL thread with a current context.
	 */
	public void initGL(){
		try{
			program = GLES20_Program.CreateProgram(vs_Model, fs_Model);
			
			mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
			mLightDirHandle = GLES20.glGetUniformLocation(program, "u_lightDir");
			mLightHandle = GLES20.glGetUniformLocation(program, "u_light");
			mTextureHandle = GLES20.glGetUniformLocation(program, "s_texture");
			mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
			mNormalHandle = GLES20.glGetAttribLocation(program, "a_normal");
			mTextureCoordinateHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
			init_gl = true;
			
			upload_Textures();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uploads the decoded images of all parts this Model draws, once per image, and gives each
	 * part its texture name. GL thread only.
	 */
	private void upload_Textures(){
		texture_ready = true;
		synchronized (pending_textures) {
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				Model_Texture texture = pending_textures.remove(part);
				if(texture==null) continue;
				
				if(texture.tex_id==0 && texture.bitmap!=null){
					int[] tex = new int[1];
					GLES20.glGenTextures(1, tex, 0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texture.bitmap, 0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
					
					texture.bitmap.recycle();
					texture.bitmap = null;
					texture.tex_id = tex[0];
				}
				part.setTexture(texture.tex_id);
			}
		}
	}
	
	/**
	 * Course and pin: the opaque parts first, then the parts with a transparent texture, blended
	 * and without depth writes. Blending stays on afterwards.
	 */
	public void draw(float[] mvp){
		try{
			if(!init_gl) initGL();
			if(!texture_ready) upload_Textures();
			
			begin_Draw(mvp);
			
			GLES20.glDisable(GLES20.GL_BLEND);
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				if(!ALPHA_ONE.equals(part.getOpaque()))
					draw_Part(part, part.getLightStatus());
			}
			
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			GLES20.glDepthMask(false);
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				if(ALPHA_ONE.equals(part.getOpaque()))
					draw_Part(part, part.getLightStatus());
			}
			GLES20.glDepthMask(true);
			
			end_Draw();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The ball: every part in one pass, unlit, as mvp carries the ball's spin and the light would
	 * turn with it.
	 */
	public void draw2(float[] mvp){
		try{
			if(!init_gl) initGL();
			if(!texture_ready) upload_Textures();
			
			begin_Draw(mvp);
			GLES20.glDepthMask(true);
			for(int n=0; n<parts.size(); n++){
				draw_Part(parts.get(n), false);
			}
			end_Draw();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void begin_Draw(float[] mvp){
		GLES20.glUseProgram(program);
		
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mNormalHandle);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
		
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvp, 0);
		Vector3 light = myapp.light_Dir;
		GLES20.glUniform3f(mLightDirHandle, light.x, light.y, light.z);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(mTextureHandle, 0);
	}
	
	private void draw_Part(ModelPart part, boolean light){
		FloatBuffer vertexBuffer = part.getVertexBuffer();
		ShortBuffer indexBuffer = part.getIndexBuffer();
		// A released part has no buffers left.
		if(vertexBuffer==null || indexBuffer==null) return;
		
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glVertexAttribPointer(mNormalHandle, 3, GLES20.GL_FLOAT, false, 0, part.getNormalBuffer());
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, part.getTextureBuffer());
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, part.textures);
		GLES20.glUniform1f(mLightHandle, light ? 1.0f : 0.0f);
		
		indexBuffer.position(0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, part.getNumOfIndices(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	private void end_Draw(){
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mNormalHandle);
		GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
		GLES20.glUseProgram(0);
	}
	
	//-- putting range (course_03_putting): hole, stick and flag follow the hole distance on z
	public void SetHoleMoving(float z){
		try{
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				String name = part.getPart();
				if(part.getFilename().equals("course_03_putting") &&
						(name.equals("Hole") ||
						name.equals("Stick") ||
						name.equals("Flag_Pole") ||
						name.equals("Flag_Cloth")))
				{
					part.MoveVertexBuffer(z);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	//-- putting range (course_03_putting): tilts the green, its line and the cup; pivot is the hole position
	public void SetGreenRotate(float xangle, float yangle, Vector3 pivot){
		try{
			// The untilted vertices are only kept on sm_t800 (ModelPart).
			if(!myapp.sm_t800) return;
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				String name = part.getPart();
				if(part.getFilename().equals("course_03_putting") &&
						(name.equals("Putting_Range") ||
						name.equals("White_Line") ||
						name.equals("Hole")))
				{
					part.makeSlopVertexBuffer(xangle, yangle, pivot, name);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	//-- Hole_Pin: widens the stick and the pole when the hole is far
	public void SetHolePinSacale(float scale){
		try{
			for(int n=0; n<parts.size(); n++){
				ModelPart part = parts.get(n);
				String name = part.getPart();
				if(part.getFilename().equals("Hole_Pin") &&
						(name.equals("Pin_Stick") ||
						name.equals("Pin_Pole")))
				{
					part.ScaleVertices(scale, name);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
