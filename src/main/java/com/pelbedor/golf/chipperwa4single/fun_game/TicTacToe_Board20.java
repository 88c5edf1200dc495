/*
 * Lays out and draws a 3x3 grid of ring targets for a tic-tac-toe game on the ground around a
 * target point. set_bingo_board scales and rotates the grid to the given angle and publishes the
 * square boundary, cell centers and cell radii in myapp. It also registers a collision zone
 * through Ball_Pos and builds one line loop per cell that follows the terrain. draw colors each
 * cell by the red and blue index lists passed to set_redTeam and set_blueTeam, so those indices
 * refer to cells 0 to 8 in grid order. initGL must run on the GL thread before draw, and readyDraw
 * becomes true only after a board build completes.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.content.Context;
import android.opengl.GLES20;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.BufferUtil;
import com.pelbedor.golf.library.framework.GLES20_Program;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

// 게임목적 BINGO 게임을 진행할 3x3 보드 가이드 클래스 
public class TicTacToe_Board20 {	
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");	 
    private Context context;
    private Myapp myapp;    
    private Util util;     
    public boolean readyDraw = false;
        
    private ArrayList<Vector3> circle;
    /**
     * Per-cell ring size factors in grid order: corners 0.25, edges 0.30, center 0.20.
     */
    private float[] size_ratio = new float[] { 0.25f, 0.30f, 0.25f, 0.30f, 0.20f, 0.30f, 0.25f, 0.30f, 0.25f } ;  
    /**
     * Color for cells claimed by neither team.
     */
    private float[] color = { 1.0f, 1.0f, 0.0f, 1.0f };
    private float[] red_color = { 1.0f, 0.38039216f, 0.37254903f, 1.0f };
    private float[] blue_color = { 0.24313726f, 0.77254903f, 0.9529412f, 1.0f }; 
    /**
     * Cell indices claimed by each team; both start empty, so every cell starts in the neutral
     * color.
     */
    private ArrayList<Integer> assign_blue = new ArrayList<Integer>();
    private ArrayList<Integer> assign_red = new ArrayList<Integer>();
    private Vector<FloatBuffer> verticesBuffer;  
    private int vertices_num; 
    private int bingo_program; 
    private int mMVPMatrixHandle;
    private int bingo_positionHandle ;
    private int mColorHandle; 
    	
    public TicTacToe_Board20(Context context) {
        try { 
        	this.context = context;
            myapp = (Myapp) context.getApplicationContext();   
            util = new Util(context); 
            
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
            bingo_program = GLES20_Program.CreateProgram(vs, fs);            
            
            mMVPMatrixHandle = GLES20.glGetUniformLocation(bingo_program, "uMVPMatrix");         
            bingo_positionHandle = GLES20.glGetAttribLocation(bingo_program, "vPosition");  
            mColorHandle = GLES20.glGetUniformLocation(bingo_program, "vColor");           
            // A unit circle of 36 points at 10° steps in the x-z plane, with y at 0.
            circle = new ArrayList<Vector3>(); 
    		// 원의 테두리 정점 생성 기본값
    		for (int i = 0; i < 360; i = i + 10) {
    			float x = 1.0f * (float) Math.cos(Math.toRadians(i));
    			float y = 0; 
    			float z = 1.0f * (float) Math.sin(Math.toRadians(i));    			
    			circle.add(new Vector3(x, y, z));    						
    		}
        } catch (Exception e) {
            e.printStackTrace();
        } 
     }     
    
	// 카메라 각도에 맞춰 타겟 위치에 3x3 빙고 보드를 만들어 준다
	public void set_bingo_board(Vector3 target, float scale, float angle) {
		try {			
			long start = System.currentTimeMillis(); 
			readyDraw = false;     	    	   
			// board_size is 30% of scale and each cell is a third of it; e.g. scale 10 gives a 3 m
			// board with 1 m cells.
			myapp.board_size = scale * 0.3f;  
			float area = myapp.board_size / 3;
			util.Debug_print("set_bingo_board: board_size: " + myapp.board_size);
			/* ======================================================================================= */
			// 빙고 그리드 기준 Square 생성
			ArrayList<Vector2> bingo_grid = new ArrayList<Vector2>();
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// Row-major cell offsets from the board center: j moves along x and i along
					// the second axis, each taking -area, 0 or +area. Cell 4 is the center, and
					// cells 0, 2, 6 and 8 are the corners.
					bingo_grid.add(new Vector2(-area + j * area, -area + i * area));					
				}
			}
			// 빙고구역 경계를 충돌체 Square 생성
			ArrayList<Vector2> bingo_area = new ArrayList<Vector2>();						
			float x = -myapp.board_size / 2;
			float y = -myapp.board_size / 2;				
			// The boundary square is listed as five corners, with the first repeated at the end,
			// so consecutive pairs form all four edges.
			bingo_area.add(new Vector2(x, y));
			x =  myapp.board_size / 2;
			y = -myapp.board_size / 2;				
			bingo_area.add(new Vector2(x, y));
			x =  myapp.board_size / 2;
			y =  myapp.board_size / 2;
			bingo_area.add(new Vector2(x, y));
			x = -myapp.board_size / 2;
			y =  myapp.board_size / 2;				
			bingo_area.add(new Vector2(x, y));	
			x = -myapp.board_size / 2;
			y = -myapp.board_size / 2;
			bingo_area.add(new Vector2(x, y));
			
			// 빙고구역의 Grid 회전각도 및 변환
			float rotation_degree = angle + 90; // 뷰 시선 각도로부터 90도 회전			
			float cos  = (float) Math.cos(Math.toRadians(rotation_degree)); 
		    float sin  = (float) Math.sin(Math.toRadians(rotation_degree));
		    // 빙고구역 충돌 AABB Square 	    
		    myapp.bingo_area = new ArrayList<Vector2>();  
		    for(int i = 0; i < bingo_area.size(); i++) {    			
		 	    float rotated_x = bingo_area.get(i).x * cos - bingo_area.get(i).y * sin;
		 	    float rotated_y = bingo_area.get(i).x * sin + bingo_area.get(i).y * cos;
			    x = rotated_x + target.x;
			    y = rotated_y + target.z;  						    	    
			    myapp.bingo_area.add(new Vector2(x, y)); 	
		    }    		
    		// 빙고구역 회전 변환 Grid 평면
    		myapp.bingo_center = new ArrayList<Vector3>(); 
    		myapp.bingo_radius = new ArrayList<Float>(); 
    		for(int i = 0; i < bingo_grid.size(); i++) {    			
    			float rotated_x = bingo_grid.get(i).x * cos - bingo_grid.get(i).y * sin;
    			float rotated_y = bingo_grid.get(i).x * sin + bingo_grid.get(i).y * cos;
    			x = rotated_x + target.x;  
    			y = target.y;
    			float z = rotated_y + target.z;   						    	    
    			// 중심점	
    			myapp.bingo_center.add(new Vector3(x, y, z)); 
    			// 칸별 원 반지름
    			float radius = (scale * size_ratio[i]) / 6f;
    			myapp.bingo_radius.add(radius);    			
    		}
    		
    		/* ======================================================================================= */ 
			// 충돌체 위치: 홀에서 카메라 쪽으로 보드 크기의 절반 + 2m 떨어진 위치
    		float dx = (float) Math.sin(Math.toRadians(angle - 180)); 
    		float dy = (float) Math.cos(Math.toRadians(angle - 180)); 
			// For a 3 m board, c_dist is 1.5 + 2 = 3.5, measured from the hole along (dy, dx) in
			// (x, z).
			float c_dist = (myapp.board_size * 0.5f) + 2.0f ;				
			Vector3 center = new Vector3();
			center.x = (float) (util.getHoldePos().x + dy * c_dist);
			center.y = util.getHoldePos().y; 
			center.z = (float) (util.getHoldePos().z + dx * c_dist);;			
			
			// 원의 AABB 충돌체의 중심축에서 수평면과의 각도
			float Ok_Degrees = 2.0f;			
			// range = atan2(board_size/2, 2) and dist = (board_size + 2) / cos(range); for a 3 m
			// board, range is about 36.9° and dist is 5 / 0.8 = 6.25.
			float range = (float) Math.toDegrees(Math.atan2(myapp.board_size * 0.5, Ok_Degrees)); 
			// 스크린의 거리 dist
			float dist = (myapp.board_size + 2.0f) / (float) Math.cos(Math.toRadians(range));						
			util.Debug_print("c_dist: " + fmt_1.format(c_dist) + " range: " + fmt_1.format(range) 
			                 + " distance: " + fmt_1.format(dist));	
			
			Ball_Pos ball_pos = new Ball_Pos(context);
			ball_pos.set_Collision_Game("TicTacToe_Board20", center, angle, dist, range);	
			
			// Buffers are rebuilt from empty and filled in cell order, so buffer i belongs to cell
			// i.
			verticesBuffer = new Vector<FloatBuffer>();
			for(int i = 0; i < bingo_grid.size(); i++) {
				ArrayList<Vector3> p = new ArrayList<Vector3>();
				// 36 rim points per cell at 10° steps; each takes the terrain height at its own x
				// and z plus the ball radius.
				for (int j = 0; j < 360; j = j + 10) {
					float px = myapp.bingo_radius.get(i) * (float) Math.cos(Math.toRadians(j));
					float py = target.y; 
					float pz = myapp.bingo_radius.get(i) * (float) Math.sin(Math.toRadians(j));    			

					// 칸 중심으로 이동 후 지면 높이 적용
					px += myapp.bingo_center.get(i).x;
					pz += myapp.bingo_center.get(i).z;				
					py = target.y; 
					py = ball_pos.get_Height_Game(new Vector3(px, py, pz), py, "set_bingo_board").height + myapp.ball_radius;    										
					p.add(new Vector3(px, py, pz));    					
				}				
				set_Bingo_Buffer(p);			
			}			
			readyDraw = true;
    		float process_time = ((float)(System.currentTimeMillis() - start) / 1000.f);
    		util.Debug_print("Board make time: " + process_time + "sec");
		} catch (Exception e) {
            e.printStackTrace();
        }				  		 
	}		
	
	// 빙고 칸 원을 그리기 위한 정점 버퍼 생성
	private void set_Bingo_Buffer(ArrayList<Vector3> p) {		
		try {
			float[] vertices = new float[p.size() * 3];	
			// Flattens the points into x, y, z triples.
			for (int i = 0, k = 0; i < p.size(); i++, k += 3) {  
				vertices[k]     = p.get(i).x;
		   	    vertices[k + 1] = p.get(i).y;
		   	    vertices[k + 2] = p.get(i).z;	    
			}
			FloatBuffer vb = BufferUtil.makeFloatBuffer(vertices);     		    	
   			verticesBuffer.add(vb);	  
   			// Every cell has 36 points, so this one count serves all buffers in draw.
   			vertices_num = vertices.length / 3;
		} catch (Exception e) {
            e.printStackTrace();
        }  
	}

	/* 빙고 칸 원들을 선분(라인 루프)으로 그린다 */
	public void draw(float[] mvMatrix, int thickness) {
		try {
			if(verticesBuffer != null) { 
				GLES20.glDisable(GLES20.GL_TEXTURE_2D); // 2D texture enable이면 일단 끈다
				GLES20.glLineWidth(thickness);
				GLES20.glUseProgram(bingo_program);				
			         
				GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvMatrix, 0); 				
				GLES20.glEnableVertexAttribArray(bingo_positionHandle); 
				// Iterates the cell centers and indexes verticesBuffer with the same j, so it
				// expects one buffer per cell from a finished set_bingo_board.
				for(int j = 0; j < myapp.bingo_center.size(); j++) {
					// Red is tested first, so a cell listed for both teams is drawn red.
					if(is_redTeam(j)) {				 
						GLES20.glUniform4fv(mColorHandle, 1, red_color, 0); // 색지정
					} else if(is_blueTeam(j)) {
						GLES20.glUniform4fv(mColorHandle, 1, blue_color, 0); // 색지정
					} else {
						GLES20.glUniform4fv(mColorHandle, 1, color, 0); // 색지정
					}				
					GLES20.glVertexAttribPointer(bingo_positionHandle, 3, GLES20.GL_FLOAT, false, 0, verticesBuffer.get(j));
					GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, vertices_num);
				}		
				GLES20.glDisableVertexAttribArray(bingo_positionHandle);
				GLES20.glUseProgram(0); 		
				GLES20.glEnable(GLES20.GL_TEXTURE_2D); // 다시 2D texture enable 끈것을 켠다 		
			}
		} catch (Exception e) {
	        e.printStackTrace();
	    }
	} 	 
	
	public void set_redTeam(ArrayList<Integer> red) {				
		// Keeps the caller's list object itself, so later changes to that list show up in draw
		// without another call.
		assign_red = red;
		// With sm_t800 set, both team lists are printed after each update.
		if(myapp.sm_t800) {
			System.out.println("assign_red: " + assign_red.toString());
			System.out.println("assign_blue: " + assign_blue.toString());
		}
	}
	
	private boolean is_redTeam(int k) {
		boolean result = false;
		// Linear search; k is compared against each element after unboxing the Integer.
		for(int i = 0; i < assign_red.size(); i++) {
			if(k == assign_red.get(i)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void set_blueTeam(ArrayList<Integer> blue) {		
		assign_blue = blue;
		if(myapp.sm_t800) {
			System.out.println("assign_red: " + assign_red.toString());
			System.out.println("assign_blue: " + assign_blue.toString());
		}		
	}
	
	private boolean is_blueTeam(int k) {
		boolean result = false;
		for(int i = 0; i < assign_blue.size(); i++) {
			if(k == assign_blue.get(i)) {
				result = true;
				break;
			}
		}
		return result;
	}
		
	public void Destroy() {}
}
