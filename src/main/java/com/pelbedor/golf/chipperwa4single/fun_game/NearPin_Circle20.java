/*
 * Builds and draws three concentric target rings around the hole for the NearPin game.
 * set_nearpin_circle scales the ring radii from the distance to the hole and publishes them in
 * myapp.nearpin_radius. It then registers a collision zone through Ball_Pos and turns each radius
 * into a vertex buffer that follows the terrain, and draw renders each buffer as a colored line
 * loop. initGL must have run on the GL thread before draw so the program and handles exist.
 * readyDraw is false while the rings are being rebuilt and becomes true once every buffer is in
 * place.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

// 게임목적 NearPin 에서 사용할 원표시 클래스
public class NearPin_Circle20 {		
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");	 
    private Context context;
    private Myapp myapp;
    private Util util;
    private Ball_Pos ball_position;
    
    /**
     * Ring colors by ring index, with 0 as the innermost ring; draw indexes this array by ring
     * number, so it needs one entry per ratio.
     */
    private final float[][] color = { { 1.0f, 1.0f, 0.0f, 1.0f }, { 1.0f, 1.0f, 0.3f, 1.0f }, { 1.0f, 1.0f, 0.7f, 1.0f } };     
    private Vector<FloatBuffer> verticesBuffer;  
    private int vertices_num;
    private int circle_program; 	
    private int mMVPMatrixHandle;
    private int circle_positionHandle ;
    private int mColorHandle;
    public boolean readyDraw;

    // 선택된 원 표시하기 위한 방법...
    private int selected = -1;
    /**
     * Highlight colors, picked by sel_color, for the ring whose index equals selected; selected
     * starts at -1, which matches no ring, so every ring starts in its normal color.
     */
    private float[][] sel_colors = new float[][] { { 1.0f, 0.13333334f, 0.13333334f, 1.0f }, { 0.21176471f, 0.19215687f, 1.0f, 1.0f } };    
    private int sel_color;    
    
    public NearPin_Circle20(Context context) {
        try { 
    	    this.context = context;	
    	    myapp = (Myapp) context.getApplicationContext();      		    
    	    util = new Util(context);          
    	    ball_position = new Ball_Pos(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    public void initGL() {
        try {
            // Set program 
            String vs, fs;     
            // 컬러 쉐이더 작성
            vs = "uniform mat4 uMVPMatrix;" +
        		 "attribute vec4 vPosition;" +
        		 "void main() {" +
        		 "  gl_Position = uMVPMatrix * vPosition;" +
        		 "  gl_PointSize = 8.0;" +
        		 "}";
 
            fs = "precision mediump float;" +
            	 "uniform vec4 vColor;" +
            	 "void main() {" + 
            	 "  gl_FragColor = vColor;" +
            	 "}";
               
            // CreateProgram 
        	circle_program = GLES20_Program.CreateProgram(vs, fs);            
            
            mMVPMatrixHandle = GLES20.glGetUniformLocation(circle_program, "uMVPMatrix");         
            circle_positionHandle = GLES20.glGetAttribLocation(circle_program, "vPosition");  
            mColorHandle = GLES20.glGetUniformLocation(circle_program, "vColor");           
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }     
	
	// 볼 관찰자 카메라 각도에 따라 홀 위치에 거리 비례 원 3개를 만들어 준다
	public void set_nearpin_circle(float to_hole) {
		try {			
			long start = System.currentTimeMillis(); 
			readyDraw = false;     	    	   
			// Radii are these fractions of to_hole; e.g. to_hole 30 m gives rings of 0.99, 1.98
			// and 2.97 m, stored in that order so index 0 is the smallest.
			float[] ratio = new float[] { 0.033f, 0.066f, 0.099f } ;
			// A new list replaces the shared one on each call, so draw and any other reader of
			// myapp.nearpin_radius sees the latest three radii.
			myapp.nearpin_radius = new ArrayList<>();    
			String radius_log = ""; 
    		for (int i = 0; i < ratio.length; i++) { 
    			myapp.nearpin_radius.add(to_hole * ratio[i]);  	
    			radius_log = radius_log + fmt_1.format(to_hole * ratio[i]) + "m "; 				    			
    		}
    		util.Debug_print("to_hole: " + fmt_1.format(to_hole) + " radius: " + radius_log); 		    			      	

    		// 원 정점 버퍼 목록
    		verticesBuffer = new Vector<FloatBuffer>(); 	
    		// 원은 36 정점으로 형성
    		vertices_num = 36;      		
    		
    		// 충돌체 위치: 홀에서 카메라 쪽으로 가장 큰 원 반지름 + 2m 떨어진 위치
    		float dx = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180)); 
    		float dy = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180)); 
    		float dist_rate = 2.0f;
			// The collision center sits c_dist from the hole along (dy, dx) in (x, z); e.g.
			// cam_angle 180 gives dx 0 and dy 1, which moves the center c_dist along +x. With the
			// 30 m example, c_dist is 2.97 + 2 = 4.97.
			float c_dist = (myapp.nearpin_radius.get(ratio.length - 1) + dist_rate) ;				
			Vector3 center = new Vector3();
			center.x = (float) (util.getHoldePos().x + dy * c_dist);
			center.y = util.getHoldePos().y; 
			center.z = (float) (util.getHoldePos().z + dx * c_dist);;			
			
			// 원의 AABB 충돌체의 중심축에서 수평면과의 각도
			float Ok_Degrees = 2.0f;			
			// range is the angle whose tangent is half of c_dist over Ok_Degrees, and dist is
			// (c_dist + 2) divided by its cosine; for c_dist 4.97, range is about 51.2° and dist
			// is about 6.97 / 0.627 ≈ 11.1.
			float range = (float) Math.toDegrees(Math.atan2(c_dist * 0.5, Ok_Degrees)); 
			// 스크린의 거리 dist
			float dist = (c_dist + Ok_Degrees) / (float) Math.cos(Math.toRadians(range));						
			util.Debug_print("c_dist: " + fmt_1.format(c_dist) + " range: " + fmt_1.format(range) 
			                 + " distance: " + fmt_1.format(dist));
			
			// A separate Ball_Pos registers the zone under the name NearPin_Circle20, together
			// with the camera angle, dist and range.
			Ball_Pos ball_pos = new Ball_Pos(context);   
			ball_pos.set_Collision_Game("NearPin_Circle20", center, myapp.cam_angle, dist, range);	
			
    		// One buffer per radius, in the same order as nearpin_radius, so ring j in draw uses
    		// buffer j.
    		for(int j = 0; j < myapp.nearpin_radius.size(); j++) {
    			float[] v = get_Circle_Vertices(myapp.nearpin_radius.get(j));
    			FloatBuffer vb = BufferUtil.makeFloatBuffer(v);     		    	
    			verticesBuffer.add(vb);	   			
    		}	
    		// Reached only if nothing above threw; on an exception the catch prints it and
    		// readyDraw stays false.
    		readyDraw = true;
    		float process_time = ((float)(System.currentTimeMillis() - start) / 1000.f);
    		util.Debug_print("Circle make time: " + process_time + "sec");
		} catch (Exception e) {
            e.printStackTrace();
        }				  		 
	}		
	
	// 원의 정점 버퍼 생성	
	private float[] get_Circle_Vertices(float radius) { 
		// Vertices are packed as x, y, z per point: 36 points at 10° steps from 0° to 350°.
		// GL_LINE_LOOP joins the last point back to the first.
		float[] vertices = new float[vertices_num * 3]; 	
	    try {
	    	for (int i = 0, k = 0; i < vertices_num; i++, k += 3) {  // 36	    
	    		// 정점 1 X = CX + 반지름cos(각도), Y = CY + 반지름sin(각도) 로 표현
	    	    Vector3 v1 = new Vector3();   	    
	    	    v1.x = (float) (util.getHoldePos().x + radius * Math.cos(Math.toRadians(i * 10)));
	    	    v1.z = (float) (util.getHoldePos().z + radius * Math.sin(Math.toRadians(i * 10)));
	    	    // y is the terrain height sampled at each rim point, so the ring follows the
	    	    // ground; it is raised by the ball radius when stored.
	    	    v1.y = ball_position.get_Height_Game(v1, util.getHoldePos().y, "get_Circle_Vertives").height;	    	  
	    	    vertices[k]     = v1.x;
	    	    vertices[k + 1] = v1.y + myapp.ball_radius;
	    	    vertices[k + 2] = v1.z;	    						 				
	    	}
	    } catch (Exception e) {
    	    e.printStackTrace();
        }
		return vertices;
	}		
 	
	/* 원들을 선분(라인 루프)으로 그린다 */
	public void draw(float[] mvMatrix, int thickness) {
		try {
			// Nothing is drawn until set_nearpin_circle has created the buffer list.
			if(verticesBuffer != null) { 
				GLES20.glDisable(GLES20.GL_TEXTURE_2D); // 2D texture enable이면 일단 끈다
				GLES20.glLineWidth(thickness);
				GLES20.glUseProgram(circle_program);				
			         
				GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvMatrix, 0); 				
				GLES20.glEnableVertexAttribArray(circle_positionHandle); 
				// Loops over the radius count and indexes verticesBuffer and color with the same
				// j, relying on one buffer and one color per radius.
				for(int j = 0; j < myapp.nearpin_radius.size(); j++) {
					if(j == selected) { 
						GLES20.glUniform4fv(mColorHandle, 1, sel_colors[sel_color], 0); // 색지정
					} else {
						GLES20.glUniform4fv(mColorHandle, 1, color[j], 0); // 색지정
					}				
					GLES20.glVertexAttribPointer(circle_positionHandle, 3, GLES20.GL_FLOAT, false, 0, verticesBuffer.get(j));
					GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, vertices_num);
				}		
				GLES20.glDisableVertexAttribArray(circle_positionHandle);
				GLES20.glUseProgram(0); 		
				GLES20.glEnable(GLES20.GL_TEXTURE_2D); // 다시 2D texture enable 끈것을 켠다 		
			}
		} catch (Exception e) {
	        e.printStackTrace();
	    }
	} 
	
	/**
	 * Marks ring selected to be drawn in sel_colors[sel_color]; sel_color must be 0 or 1, and a
	 * selected value of -1 or outside 0 to 2 highlights nothing.
	 */
	public void set_Color(int selected, int sel_color) {
		this.selected = selected;
		this.sel_color = sel_color;
	}	  
}
