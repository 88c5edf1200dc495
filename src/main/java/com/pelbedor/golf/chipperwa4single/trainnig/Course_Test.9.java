package com.pelbedor.golf.chipperwa4single.trainnig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;

public class Course_Test extends BaseActivity {
	
	/**
	 * One decimal place: 12.34 is shown as "12.3".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private		float aim_degree 			= 0;
	
	// OpenGL
	private ClearGLSurfaceView mGLView;
	private GLES20SurfaceView mRenderer;

	private Top_View topView;
	private float to_hole;
	
	private Contour_View contourView1;
	
	private ProgressBar progressBar1;
	
	private boolean top_camera, back_pressed;
	
	private float ball_carry = 0;
	private float ball_flight = 0;
	
	private DebugPrint debugPrint;
	
	private TextView tohole_tv, distance_tv;
	private TextView hitvalue_tv[];
	private SeekBar loading_bar;
	private User_Hit_Data hitdata;
	
	private Util util;
	private Myapp myapp;
	
	private class ClearGLSurfaceView extends GLSurfaceView{
		
		@Override
		public boolean onTouchEvent(MotionEvent e){
			
			// The event is always consumed, but the camera is moved only when sm_t800 is set and
			// the top camera is off.
			if(!myapp.sm_t800){
				return true;
			}
			if(top_camera){
				return true;
			}
			// Masking with ACTION_MASK lets a second finger's ACTION_POINTER_DOWN match regardless
			// of its pointer index. Any finger up commits the current gesture and ends it. The
			// remaining finger does nothing until the next ACTION_DOWN.
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = ROTATE;
				start.x = e.getX();
				start.y = e.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = ZOOM;
				oldDist = spacing(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(mode == ROTATE){
					mRenderer.setRotate();
				}
				if(mode == ZOOM){
					mRenderer.setZoom();
				}
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					newDist = spacing(e);
					// Ignores pinch changes of 10 px or less and spans of 10 px or less, which
					// also keeps the divisor away from zero. oldDist is fixed at gesture start, so
					// the scale is relative to it: spreading fingers from 200 to 400 px gives 0.5.
					if(Math.abs(newDist - oldDist) > 10f && newDist > 10f){
						zoom_scale  = oldDist/newDist;
						mRenderer.moveZoom(zoom_scale);
					}
				} else if (mode == ROTATE) {
					// The offset is the total drag since ACTION_DOWN, not per-event. A 50 px drag
					// with rotate_scale 0.2 gives 10.
					move.x = (e.getX() - start.x)*myapp.rotate_scale;
					move.y = (e.getY() - start.y)*myapp.rotate_scale;
					mRenderer.moveRotate(move);
				}
				break;
			}

			return true;
		}

		
		/**
		 * Needs at least two pointers; it is reached only in ZOOM mode, which ACTION_POINTER_DOWN
		 * sets. Pointers at (0,0) and (30,40) give 50.
		 */
		private float spacing(MotionEvent event) 
		{
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   return (float) Math.sqrt(x * x + y * y);
		}
		
		private final int NONE  = 0;
		private final int ROTATE  = 1;
		private final int ZOOM    = 2;
		private int mode = NONE;
		
		private final Vector2 start 	= new Vector2();
		private final Vector2 move 		= new Vector2();
		private float oldDist;
		private float newDist;
		private float zoom_scale;
		
		public boolean isRun;
		public boolean isWait;
		
		private GameThread mGameThread;
		public ClearGLSurfaceView(Context context) {
			super(context);
			
			// Create an OpenGL ES 2.0 context.
			setEGLContextClientVersion(2);//2.0
			// RGBA at 8 bits each, a 16-bit depth buffer and no stencil.
			setEGLConfigChooser(8 ,8, 8, 8, 16, 0);
			
			// Asks to keep the GL context, and so the loaded course data, across onPause.
			setPreserveEGLContextOnPause(true);
			// Set the Renderer for drawing on the GLSurfaceView
			mRenderer = new GLES20SurfaceView(getApplicationContext());
			setRenderer(mRenderer);

			// Render the view only when there is a change in the drawing data
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			mGameThread = new GameThread();
			// UI work in these callbacks is posted with runOnUiThread, so they may be called from
			// a non-UI thread such as the GL thread. Bodies that are not posted run on the
			// caller's thread.
			mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
				
				@Override
				public void start_make_BingoBoard() {
					
				}
				
				@Override
				public void showFPS(final int fps) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								if (!myapp.show_debug_layout ) {
									return;
								}
								if(debugPrint != null)debugPrint.setFPS(fps);
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					
				}
				
				@Override
				public void set_Rotate(float rotate_angle) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								ReDraw_Unit();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void set_Hole_Diff(final String hit_area) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								// With no course selected, the aim angle is forced to 0 before the
								// text is drawn.
								if(myapp.sel_course == -1)aim_degree = 0;
								util.ReDraw_Text_UI(hit_area, distance_tv, myapp.distance,
										aim_degree, tohole_tv);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void set_Aim_Degree(final float _aim_degree) {
					try{
						// Resumes rendering paused by start_AimPoint. The progress bar that
						// start_AimPoint showed is hidden on the UI thread.
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									progressBar1.setVisibility(View.GONE);
									aim_degree = _aim_degree;
									ReDraw_Unit();
									// Aim information and aim-mode changes apply only with a
									// course selected; the mode change is also skipped when
									// practice_mode is 1.
									if(myapp.sel_course != -1)Update_Aim_Information();
									if(myapp.practice_mode != 1 && myapp.sel_course != -1){
										change_Aim_Mode();
									}
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void start_AimPoint() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									progressBar1.setVisibility(View.VISIBLE);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void SurfaceCreated_Done() {
					try{
						mRenderer.Load_Course_Data();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void resetBallPosistion() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								Clear_User_Hits();
								if(myapp.use_meter_unit){
									distance_tv.setText(fmt_1.format(myapp.distance) + "m");
								}else{
									distance_tv.setText(
											fmt_1.format(util.meter2yard(myapp.distance)) + "y");
								}
								set_CurrentPlayer("resetBallPosistion" );
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void ball_Position(final Vector3 ball,final float flight) {
					runOnUiThread(new Runnable() {
						
						@SuppressLint("DefaultLocale")
						@Override
						public void run() {
							try{
								
								Vector2 vector = util.GraphictoImagePos(new Vector3(ball));
								
								topView.drawCurrentBall(0, vector);
								
								if(contourView1.getVisibility() == View.VISIBLE){
									contourView1.drawCurrentBall(0, ball);
								}
								
								// On the green, the live distance goes to the second value field;
								// elsewhere it goes to the first.
								if(myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[1].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");	
									}
								}else{
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[0].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");	
									}
								}
								
								if(myapp.use_meter_unit){
									// String.format uses the default locale, so the decimal
									// separator may differ from fmt_1's output.
									tohole_tv.setText(String.format("%.1fm", flight));
								}else{
									tohole_tv.setText(String.format("%.1fy", util.meter2yard(flight)));
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void ball_Flight(final float flight) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								ball_flight = flight;
								
								// Off the green only. On the green these fields are filled by
								// ball_Position and finishHitBall.
								if(!myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[0].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");
									}
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void ball_Carry(final float carry) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								ball_carry = carry;
								
								if(!myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(carry) + "m");
									}else{
										hitvalue_tv[1].setText(
												fmt_1.format(util.meter2yard(carry)) + "y");	
									}
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void Trajectory_Error() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									set_CurrentPlayer("Trajectory_Error" );
									util.debug_print_Toast(Course_Test.this, "Trajectory_Error!", 0);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void start_PreTrajectory() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void finishHitBall(final User_Hit_Data hitdata) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								// Ignores results that arrive after back was pressed.
								if(back_pressed)return;
								
								util.Debug_print("finishHitBall -----------------------");
								
								if(myapp.use_meter_unit){
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(hitdata.tohole) + "m");
								}else{
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
								}
								
								if(myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole)+ "m");
										// Exact float comparison: only a to-hole of exactly 0 puts
										// the full course distance in the second field.
										if(hitdata.tohole == 0){
											hitvalue_tv[1].setText(fmt_1.format(myapp.distance)+ "m");
										}
									}else{
										hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+ "y");
										if(hitdata.tohole == 0){
											hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(myapp.distance))+ "y");
										}
									}
								}
								
								finished_HitBall( hitdata );
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void LookAtAngle() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(topView != null){
									// The top view is turned to the camera angle plus degree_gab.
									topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
									ReDraw_Unit();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void LoadingProgress(final int progress) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(loading_bar != null){
									loading_bar.setProgress(progress);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void LoadingDone(float value) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								// A Thread can be started only once. A second LoadingDone on the
								// same view throws IllegalThreadStateException, which is caught
								// here, and the loading layout then stays open.
								mGameThread.start();
								close_LoadingLayout();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void Hit_the_Ball() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void Fail_sendMessage() {
					
				}
				
				@Override
				public void Start_Rolling() {
					
				}
				
				@Override
				public void Play_TTSEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								play_TTS(sound_index);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void Play_SoundEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								play_Mp3(sound_index);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void hit_the_Ball() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									// Debug counters and trajectory info are updated only while
									// the debug layout is shown.
									if(!myapp.show_debug_layout)return;
									if(debugPrint != null)debugPrint.check_sensor_time();
									
									Update_Trajectory_Info();
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void end_make_BingoBoard() {
					
				}
				
				@Override
				public void end_PreTrajectory() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	    
		// Requests a render every 10 ms until paused
		public class GameThread extends Thread{
	    	
	        public GameThread() {
	        	isRun = true;
	        	isWait = false;
	        }

	        @Override
	        public void run() {
	            while(isRun){
	            try {
	            	requestRender();
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	            // The wait and the notify in pauseThread/resumeThread use this thread's monitor. A
	            // pause takes effect only at the next pass, after the current render request and
	            // sleep.
	            synchronized (this) {
	                if(isWait){
	                	try{
	                		wait();
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
	                }
	            }
	        }
	    }
	    
	    /**
	     * Stops render requests: used around aim-point and pre-trajectory work (start_AimPoint,
	     * start_PreTrajectory). The matching set_Aim_Degree, end_PreTrajectory or Trajectory_Error
	     * call resumes them.
	     */
	    public void pauseThread() {
	        isWait = true;
	        synchronized (this) {
	            notify();
	        }
	    }
	    
	    public void resumeThread() {
	        isWait = false;
	        synchronized (this) {
	            notify();
	        }
	    }
	    
	}
	}
}
