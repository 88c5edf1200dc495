/*
 * Collects helpers that work on the state shared through the Myapp application object:
 * screen-relative sizes, locale-dependent labels, unit conversions, and geometry on course and
 * image coordinates. Course positions (x and z of a 3D vector) and top-view image pixels are
 * related by a scale and a rotation. set_GraphicnImage_values stores that scale and rotation on
 * Myapp, and it must run before GraphictoImagePos or ImagePt2GraphicPos give meaningful results.
 * Asset readers open files directly or pull a single named entry out of a zip asset, returning
 * null when the file or entry is missing. Other methods fill text views from Myapp fields, append
 * sensor analysis rows to a daily record sheet, and print diagnostics only while the sm_t800 flag
 * is set.
 */
package com.pelbedor.golf.chipperwa4single;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Apart from the context and four number formats, it keeps no state of its own; its methods read
 * and write fields on the shared Myapp instance or work only on their arguments.
 */
public class Util {
	private final Context context;
	/**
	 * Shared application object; most methods read settings from it, and some, such as
	 * set_GraphicnImage_values and getwindowSizeInfo, write results back for later calls to use.
	 */
	private final Myapp myapp;
	
	/**
	 * "0" rounds to a whole number, "0.0" always shows one decimal, "0.0#" shows one or two, and
	 * "0.0##" shows one to three; 1.5 gives "2", "1.5", "1.5" and "1.5".
	 */
	private final DecimalFormat fmt = new DecimalFormat("0"); 
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0"); 
	private final DecimalFormat fmt_2 = new DecimalFormat("0.0#"); 
	private final DecimalFormat fmt_3 = new DecimalFormat("0.0##"); 
		
	/**
	 * The application context is cast to Myapp, so the app's Application class must be Myapp or
	 * construction throws ClassCastException.
	 */
	public Util(Context context) {
		this.context = context;				
		myapp = (Myapp) context.getApplicationContext();
	}
	
	/**
	 * Scales a size designed for a 2560-pixel long edge to the current screen. With myapp.width
	 * 1920, rate is 0.75, so 40 becomes 30. The width and height come from getwindowSizeInfo and
	 * are both 0 if it has not run.
	 */
	public float NormalizeCanvasDimension(float txt_size_on_origin) {    	

        int max = Math.max(myapp.width, myapp.height);
        float rate = (float)max/2560.0f;

    	return txt_size_on_origin * rate;
	}
	
	/**
	 * For Chinese, builds "第" followed by Chinese numerals, supporting 1 to 29. Any other language
	 * gets an English number plus a suffix.
	 */
	public String ordinal(int i) {
        if ( myapp.locale.getLanguage().equals("zh") ) {

            // Holds the numerals for one through ten in order, so index i-1 holds the numeral for
            // i.
            String[] num_list = new String[] {"一","二","三","四","五","\uf9d1","七","八","九","十"};
            String ret_str = "第";
            if ( i <= 10 ) {
                ret_str += num_list[i-1];
            }
            else if ( i > 10 && i < 20 ) {
                // For 11 to 19, writes the numeral for ten and then the unit numeral, so 14 gives
                // ten followed by four.
                ret_str += num_list[9];
                ret_str += num_list[i%10-1];
            }
            else if ( i == 20 ) {
                // Twenty is written as two followed by ten.
                ret_str += num_list[1];
                ret_str += num_list[9];
            }
            else if ( i > 20 && i < 30 ) {
                // For 21 to 29, writes two, ten and then the unit, so 23 gives two, ten, three.
                ret_str += num_list[1];
                ret_str += num_list[9];
                ret_str += num_list[i%10-1];
            }

            // A value of 30 or more matches no branch and returns the prefix alone.
            return ret_str;
        }
        else {
            String[] suffixes = new String[] {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
            // Values ending in 11, 12 or 13 take "th" whatever their last digit, so 112 gives
            // "112th". Other values take the suffix for their last digit, so 23 gives "23rd" and
            // 101 gives "101st".
            switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + suffixes[i % 10];

            }
        }
    }
	
	/**
	 * Prints a banner around the given label while the sm_t800 debug flag is set; otherwise it
	 * prints nothing.
	 */
	public void printnowWhere(String WhereName) {
		if ( myapp.sm_t800 ) {
			System.out.println(" ");
			System.out.println("=============================================");
			System.out.println(WhereName);
			System.out.println("---------------------------------------------");
		}
	}
	
	/**
	 * Horizontal distance on the x-z plane; y is ignored, so (3, 9, 4) and (0, 0, 0) are 5 apart.
	 */
	public float getDistance(Vector3 point1, Vector3 point2) {
        float delta_x = point1.x - point2.x;
        float delta_z = point1.z - point2.z;
        return (float)Math.sqrt((double) (delta_x * delta_x + delta_z * delta_z));
    }
	
	/**
	 * Plain Euclidean distance between two image points; (0,0) and (6,8) are 10 apart.
	 */
	public float getDistance(Vector2 point1, Vector2 point2) {
        float delta_x = point1.x - point2.x;
        float delta_y = point1.y - point2.y;
        return (float)Math.sqrt((double) (delta_x * delta_x + delta_y * delta_y));
    }
	
	/**
	 * Shrinks the size by 3.5 for Japanese and by 0.5 otherwise, converts it from pixels using the
	 * display density, and scales it by the long screen edge over 1280. For example, 20.5 at
	 * density 2 on a 2560-wide screen gives 20/2*2 = 20.
	 */
	public float getFontSize(float txt_size) {    	
		float language_rate = 1.0f;
		float font_rate = 1.0f;

    	if ( myapp.locale.getLanguage().equals("ja") ) {
    		language_rate = 1.0f;
    		
        	float resize = txt_size - 3.5f;     
    		font_rate = (float)myapp.width/(float)1280.0;    		
        	return resize/myapp.Density * font_rate * language_rate;        		
    	}
    	else {
    		language_rate = 1.0f;
    		
        	float resize = txt_size - 0.5f;     
    		font_rate = (float)myapp.width/(float)1280.0;    		
        	return resize/myapp.Density * font_rate * language_rate;        		
    	}
    	
	}
	
	/**
	 * Printing happens only while sm_t800 is set, so callers can leave these calls in place.
	 */
	public void Debug_print(String message) {
    	if ( myapp.sm_t800 ) {
    		System.out.println(message);
    	}
	}
	
	/**
	 * The "hh" pattern prints a 12-hour clock without an AM/PM marker.
	 */
	public void Display_TIME () {
		if ( myapp.sm_t800 ) {
			long today = (new java.util.Date()).getTime();
			CharSequence now = android.text.format.DateFormat.format("yyyy-MM-dd hh:mm:ss", today);
    		System.out.println(now);
		}
	}
	
	/**
	 * Returns an open stream that the caller must close, or null after printing the trace when the
	 * asset cannot be opened.
	 */
	public InputStream getDataFromAssets(Context context, String filepath) {    	
    	String filename = filepath;
    	InputStream if_stream=null;
    	try {
    		if_stream = context.getAssets().open(filename);	           
    	} catch (IOException e) {
			e.printStackTrace();
		}    	
		return if_stream; 
	}
	
	/**
	 * Opens a zip stored as an asset and moves through its entries until one is named exactly
	 * filepath_in.
	 */
	public InputStream getDataFromAssets(Context context, String filepath, String filepath_in) {    	
    	String filename = filepath;
    	InputStream is=null;
    	try {
    		is = context.getAssets().open(filename); 	    		    		
    		ZipInputStream  zipinput_s = new ZipInputStream(is);	    		
    		ZipEntry entry;
            while ((entry = zipinput_s.getNextEntry()) != null)
            {   
                if ( entry.getName().equals(filepath_in)) {
                	// The zip stream is returned positioned at the matching entry, so reads yield
                	// only that entry's bytes; the caller owns it and must close it, which also
                	// closes the asset stream.
                	return zipinput_s;
                }
            }	  
            // With no matching entry, the zip stream is closed and null is returned.
            closeQuietly(zipinput_s);
    	} 
    	catch (IOException e) {
			e.printStackTrace();
			closeQuietly(is);
		}    
		
		return null; 
	}
		
	/**
	 * Returns null when the asset cannot be opened or BitmapFactory cannot decode it. The stream
	 * is closed in the finally block in both cases.
	 */
	public Bitmap getBitmapFromAssets(Context context, String filepath) {
		Debug_print("getBitmapFromAssets: " + filepath);
    	Bitmap scr_Bmp = null;
    	String filename = filepath; 
        InputStream is=null;
        
        try {
        	is = context.getAssets().open(filename);	           
            // decodeStream applies the default options, so the bitmap may be scaled for screen
            // density.
            scr_Bmp=BitmapFactory.decodeStream(is);  
                       
        } catch (IOException e) {
    		scr_Bmp=null;
    	} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException localIOException) {
                }
            }         	
        }
        
        return scr_Bmp;
    }
	
	/**
	 * Decodes one named entry of a zip asset. The zip stream is closed before returning the
	 * bitmap, and null is returned when the entry is missing or an IOException occurs.
	 */
	public Bitmap getBitmapFromAssets(Context context, String filepath, String filepath_in) {
    	Bitmap scr_Bmp = null;
    	InputStream is=null;
    	try {
    		is = context.getAssets().open(filepath); 	    		    		
    		ZipInputStream  zipinput_s = new ZipInputStream(is);	    		
    		ZipEntry entry;
            while ((entry = zipinput_s.getNextEntry()) != null)
            {   
                if ( entry.getName().equals(filepath_in)) {
                	BitmapFactory.Options options = new BitmapFactory.Options();
                	// Turning off inScaled keeps the image at its stored pixel size, which lets
                	// pixel coordinates read from course data match the bitmap.
                	options.inScaled = false;
                	
                    scr_Bmp=BitmapFactory.decodeStream(zipinput_s, null, options);              
                    closeQuietly(zipinput_s);
                    return scr_Bmp;
                }
            }	  
            closeQuietly(zipinput_s);
    	} 
    	catch (IOException e) {
			e.printStackTrace();
			closeQuietly(is);
		}    
		
		return null; 
	}
    
    /**
     * Reads a whole asset and decodes it as UTF-8. It returns null, not the empty initial value,
     * when the asset cannot be read.
     */
    public String loadJSONFromAsset(Context context, String filepath) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(filepath);
            int size = is.available();          
            byte[] buffer = new byte[size]; 
            is.read(buffer);      
            is.close();
            
            json = new String(buffer, "UTF-8");           
    
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    	
    }
    
	/**
	 * Finds the named entry in a zip asset and returns its text with each line ended by '\n'. It
	 * returns null when the entry is missing or reading fails.
	 */
	public String loadJSONFromAsset(Context context, String filepath, String filepath_in) {
    	InputStream is=null;
    	try {
    		is = context.getAssets().open(filepath); 	    		    		
    		ZipInputStream  zipinput_s = new ZipInputStream(is);	    		
    		ZipEntry entry;
            while ((entry = zipinput_s.getNextEntry()) != null)
            {   
               if ( entry.getName().equals(filepath_in)) {
            	   Debug_print("loadJSONFromAsset zip: " + entry.getName().toString());
            	   // convertStreamToString closes the zip stream it is given, so the matching
            	   // entry needs no separate close here.
            	   String text = convertStreamToString(zipinput_s);
            	   return text;
               }
            }	  
            closeQuietly(zipinput_s);
    	} 
    	catch (IOException e) {
			e.printStackTrace();
			closeQuietly(is);
		}    
		
		return null; 
	}
	
	/**
	 * Reads line by line with the default charset and adds '\n' after every line, so "\r\n"
	 * endings come back as '\n' and the result ends in a newline when it is not empty. A read
	 * error keeps the text gathered so far, and the stream is always closed.
	 */
	private String convertStreamToString(InputStream is) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line).append('\n');
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return sb.toString();
	}
	
	/**
	 * Replaces the course top-view bitmap stored on Myapp.
	 */
	public void set_TopBitmap(Context context) {
    	try {
    		if ( myapp.top_bitmap != null ) {
    			// The old bitmap is recycled and cleared first, so its pixel memory is released
    			// before the new one is loaded.
    			myapp.top_bitmap.recycle();
    			myapp.top_bitmap = null;
    		}
    		
    		// The path has the form course_folder/golf_course/golf_course_topview.jpg, so the
    		// image file is named after its course folder.
    		String filepath = myapp.course_folder + File.separator +  myapp.golf_course + File.separator +  myapp.golf_course + "_topview.jpg";
    		myapp.top_bitmap = getBitmapFromAssets(context, filepath);
    		
    		// If loading failed, top_bitmap is null here; the resulting exception is caught, and
    		// the field stays null.
    		Debug_print("set_TopBitmap: " + myapp.top_bitmap.getWidth() + " " + myapp.top_bitmap.getHeight());
    	}
    	catch (Exception e ) {
            e.printStackTrace();
    	}
	}
		
	/**
	 * Direction from base to point in the x-z plane, measured from +x toward +z and shifted into 0
	 * to 360 degrees. A point one unit in -z gives atan2(-1, 0) = -90, which becomes 270.
	 */
	public float getAngle(Vector3 base, Vector3 point) {
		float Angle = (float)Math.toDegrees( Math.atan2( point.z-base.z, point.x-base.x )   ) ;
		if(Angle<0) {
			Angle+=360;
		}			
		return Angle;		
	}
	
	/**
	 * Same as the 3D version but uses image x and y; y grows downward on images, so angles turn
	 * the other way on screen.
	 */
	public float getAngle(Vector2 base, Vector2 point) {
		float Angle = (float)Math.toDegrees( Math.atan2( point.y-base.y, point.x-base.x )   ) ;
		if(Angle<0) {
			Angle+=360;
		}			
		return Angle;		
	}
	
	/**
	 * Because the z offset goes in as an absolute value, each angle lies between 0 and 180
	 * degrees. The result is angle2 minus angle1, so it falls between -180 and 180, and points
	 * mirrored across the fixed point's z line give the same angle.
	 */
	public double getAngleBetweenTwoPointsWithFixedPoint(Vector3 point1, Vector3 point2, Vector3 fixedPoint)
    {
		double angle1 = Math.atan2(Math.abs(fixedPoint.z - point1.z), fixedPoint.x - point1.x);
		if (angle1 < 0)
			angle1 = 360.0 + Math.toDegrees(angle1);
		else
			angle1 = Math.toDegrees(angle1);

		double angle2 = Math.atan2(Math.abs(fixedPoint.z - point2.z), fixedPoint.x - point2.x);
		if (angle2 < 0)
			angle2 = 360.0 + Math.toDegrees(angle2);
		else
			angle2 = Math.toDegrees(angle2);

		return angle2 - angle1;
        
    }
	
	/**
	 * Linear map through (10, 0.2) and (30, 0.4): slope 0.01 and intercept 0.1, so resolution 20
	 * gives 0.3. Values outside 10 to 30 are extended along the same line, not clamped.
	 */
	public float getArrowScale(float resolution) {
		float scale = 0.5f;
		try {   
	        Vector2 point1 = new Vector2(30.0f,0.40f);
	        Vector2 point2 = new Vector2(10.0f,0.20f);
	        
	        float slope = (point1.y-point2.y)/(point1.x-point2.x);
	        float y_intercept = point1.y-(slope*point1.x);  	        	        
	        scale = slope * (resolution)+y_intercept;
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
		return scale;
	}
	
	
	/**
	 * Formats the hole gap with one or two decimals in metres or in feet. Positive gaps get an
	 * explicit "+"; negative ones already carry the format's minus sign. For example, 0.5 gives
	 * "+0.5m", or 0.5*3.28084 = 1.64 giving "+1.64ft", and zero gives "0.0m".
	 */
	private String get_HoleGabStr(float hole_gap) {
        if ( myapp.use_meter_unit ) {
            if ( hole_gap < 0.0f ) {
                return fmt_2.format(hole_gap)+"m";
            }
            else if ( hole_gap > 0.0f ){
                return "+"+fmt_2.format(hole_gap)+"m";
            }
            else {
                return fmt_2.format(hole_gap)+"m";
            }
        }
        else {
            if ( hole_gap < 0.0f ) {
                return fmt_2.format(meter2feet(hole_gap))+"ft";
            }
            else if ( hole_gap > 0.0f ){
                return "+"+fmt_2.format(meter2feet(hole_gap))+"ft";
            }
            else {
                return fmt_2.format(meter2feet(hole_gap))+"ft";
            }
        }
	}
	
	
	
    /**
     * Maps a course position to a top-view pixel. The offset from the graphic hit position is
     * divided by the hit-to-hole course distance, rotated by degree_gab, scaled by the image
     * hit-to-hole distance and moved to image_hit_pt. The graphic hole position therefore lands on
     * the image hole point. It relies on the values set by set_GraphicnImage_values.
     */
    public Vector2 GraphictoImagePos(Vector3 graphic_pos) {

        float scale_x = (graphic_pos.x - myapp.graphic_hit_pos.x)/myapp.graphic_distance;
        float scale_z = (graphic_pos.z - myapp.graphic_hit_pos.z)/myapp.graphic_distance;

        // Standard 2D rotation of (x, z) by degree_gab, the angle between the course and image
        // hit-to-hole directions.
        float newx = scale_x*(float)Math.cos((double)Math.toRadians(myapp.degree_gab)) - scale_z*(float)Math.sin((double)Math.toRadians(myapp.degree_gab));
        float newz = scale_x*(float)Math.sin((double)Math.toRadians(myapp.degree_gab)) + scale_z*(float)Math.cos((double)Math.toRadians(myapp.degree_gab));

        newx = newx * myapp.image_distance + myapp.image_hit_pt.x;
        newz = newz * myapp.image_distance + myapp.image_hit_pt.y;

        return new Vector2(newx, newz);
    }

    /**
     * Inverse of GraphictoImagePos: it normalises by the image distance, rotates by -degree_gab,
     * and scales and offsets into course units.
     */
    public Vector3 ImagePt2GraphicPos(Vector2 Image_pt) {

        float scale_x = (Image_pt.x - myapp.image_hit_pt.x)/myapp.image_distance;
        float scale_y = (Image_pt.y - myapp.image_hit_pt.y)/myapp.image_distance;

        float newx = scale_x*(float)Math.cos((double)Math.toRadians(-myapp.degree_gab)) - scale_y*(float)Math.sin((double)Math.toRadians(-myapp.degree_gab));
        float newz = scale_x*(float)Math.sin((double)Math.toRadians(-myapp.degree_gab)) + scale_y*(float)Math.cos((double)Math.toRadians(-myapp.degree_gab));

        newx = newx * myapp.graphic_distance + myapp.graphic_hit_pos.x;
        newz = newz * myapp.graphic_distance + myapp.graphic_hit_pos.z;

        // Images carry no height, so the result takes its y from the graphic hit position.
        return new Vector3(newx, myapp.graphic_hit_pos.y, newz);
    }
	
		
    /**
     * Returns a copy of the active hole position, or null when there is no hole position even if
     * move_hole is set.
     */
    public Vector3 getHoldePos() { 
    	Vector3 hole_pos = null;
    	try {
    		if ( myapp.hole_pos == null ) {
    			return null;
    		}

            hole_pos = new Vector3(myapp.hole_pos);

            // When the hole has been moved, the second position replaces the first; hole_pos is
            // still required to be non-null above.
            if ( myapp.move_hole ) {
            	hole_pos = new Vector3(myapp.hole2_pos);
            }

    	} catch (Exception ex ) {
    		ex.printStackTrace();
    		return null;
    	}
         
        return hole_pos;
    }

    /**
     * Image-space version of getHoldePos, with the same null and move_hole rules. An exception
     * leaves the result null.
     */
    public Vector2 getHoldePt() { 
    	Vector2 hole_pt = null;
    	try {
    		if ( myapp.hole_pt == null ) {
    			return null;
    		}

            if ( myapp.move_hole ) {
            	hole_pt = new Vector2(myapp.hole2_pt);
            }
    		else {
    			hole_pt = new Vector2(myapp.hole_pt);
    		}	

    	} catch (Exception ex ) {
    		ex.printStackTrace();
    	}
         
        return hole_pt;
    }
    
    /**
     * Calls Destroy on each collision object and drops the list, so a later call does nothing
     * until a new list is set.
     */
    public void Collision_Destroy() {
    	if (myapp.collision != null) {
    		for ( int i = 0; i < myapp.collision.size() ; i++ ) {
    			myapp.collision.get(i).Destroy();    			
    		}
    		myapp.collision = null;
    	}
    }
    
    /**
     * Returns {min, max} in one pass over the array.
     */
    public float[] getMinMax(float[] data) {		
		// Starting at the extreme float values makes any real input replace them. An empty array
		// returns {Float.MAX_VALUE, -Float.MAX_VALUE}.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
	    for ( float input: data) {
	        if ( input < min) {
	            min=input;
	        }
	        if ( input > max) {
	            max=input;
	        }
	    }
	    
	    return  new float[]{min, max};
	}
    
    /**
     * Returns where two segments cross, or null when they are parallel or the crossing lies
     * outside either segment. For (0,0)-(2,2) and (0,2)-(2,0): denominator = -2*2 - 2*2 = -8, b1 =
     * (2*-2 - 0)/-8 = 0.5, so the point is (1, 1).
     */
    public Vector2 findIntersection(Vector2 line1point1, Vector2 line1point2, Vector2 line2point1, Vector2 line2point2) {
        float dx12 = line1point2.x - line1point1.x;
        float dx34 = line2point2.x - line2point1.x;
        float dy12 = line1point2.y - line1point1.y;
        float dy34 = line2point2.y - line2point1.y;

        float dx31 = line1point1.x - line2point1.x;
        float dy31 = line1point1.y - line2point1.y;
        
        float line1Length = (float) Math.sqrt((double) (dx12 * dx12 + dy12 * dy12));
        float line2Length = (float) Math.sqrt((double) (dx34 * dx34 + dy34 * dy34));

        // Cosine of the angle between the directions; exactly ±1 means parallel or collinear, and
        // null is returned.
        float ang1 = (dx12*dx34+dy12*dy34) /(line1Length*line2Length);
        float denominator = dy34 * dx12 - dx34 * dy12;

        if (Math.abs(ang1) == 1) {
            return null;
        }
        else {
           
            // Parameter along segment 1, where 0 is its first point and 1 is its second, found by
            // solving the two line equations.
            float b1 = (dx34 * dy31 - dy34 * dx31) / denominator;
            float a = line1point1.x + b1 * dx12;
            float b = line1point1.y + b1 * dy12;

            Vector2 interPoint = new Vector2(a, b);

            // A point on a segment has distances to the two ends that add up to the segment
            // length. A gap over 0.01 on either segment means the crossing lies beyond it.
            float interPointtoPoint1Length = (float) (Math.sqrt((double) ((interPoint.x - line1point1.x) * (interPoint.x - line1point1.x)
                    + (interPoint.y - line1point1.y) * (interPoint.y - line1point1.y))) + Math.sqrt((double) ((interPoint.x - line1point2.x) * (interPoint.x - line1point2.x) + (interPoint.y - line1point2.y) * (interPoint.y - line1point2.y))));
            float interPointtoPoint2Length = (float) (Math.sqrt((double) ((interPoint.x - line2point1.x) * (interPoint.x - line2point1.x) + (interPoint.y - line2point1.y) * (interPoint.y - line2point1.y))) + Math.sqrt((double) ((interPoint.x - line2point2.x) * (interPoint.x - line2point2.x) + (interPoint.y - line2point2.y) * (interPoint.y - line2point2.y))));

            if (Math.abs(line1Length - interPointtoPoint1Length) > 0.01 || Math.abs(line2Length - interPointtoPoint2Length) > 0.01 ) {
                return null;
            }
            else {
                return interPoint;
            }
        }       
    }    
    
    /**
     * Interpolates a smash factor from the launch angle using the paired degree and factor tables,
     * where degree is in descending order. Angles beyond either end take the end factor, and an
     * exception returns -1.
     */
    public float get_smash_factor_use_Launch(float launch) {
    	float smash_factor = -1.0f;
    	try {
        	double c_launch = (double)launch;
        	if (c_launch > myapp.degree[0]) {
        		return (float)myapp.factor[0] ;
        	}
        	else if (c_launch < myapp.degree[myapp.degree.length-1]) {
        		return (float)myapp.factor[myapp.factor.length-1] ;
        	}
        	else {
        		int sel_index = 0;
        		// Finds the first pair with degree[i] >= launch >= degree[i+1]; the launch angle
        		// is already inside the table range, so a pair exists.
        		for ( int i = 0; i < myapp.degree.length-1 ; i++) {
        			if ( (c_launch <= myapp.degree[i]) && (c_launch >= myapp.degree[i+1]) ) {
                		sel_index = i;
                		break;
                	}
        		}

                Vector2 point1 = new Vector2((float)myapp.degree[sel_index],(float)myapp.factor[sel_index]);
                Vector2 point2 = new Vector2((float)myapp.degree[sel_index+1],(float)myapp.factor[sel_index+1]);
                
                float slope = (point1.y-point2.y)/(point1.x-point2.x);
                float y_intercept = point1.y-(slope*point1.x);        
               
                // Linear interpolation between the two table points. With degrees {30, 20} and
                // factors {1.2, 1.4}, launch 25 gives slope -0.02, intercept 1.8, and 1.3.
                smash_factor = slope * (launch)+y_intercept;	      

        	}

    	} catch (Exception ex ) {
    		ex.printStackTrace();
    	}

        return smash_factor;
        
    }
    
    
    /**
     * Shows the distance with one decimal in metres or yards, then fills the second view according
     * to the lie group: the hole gap and aim offset for Green in target-hole mode, the gap and an
     * adjusted distance for Bunker or Rough, or the gap alone otherwise.
     */
    public void ReDraw_Text_UI(String group, TextView txt_distance, float distance, double degree, TextView txt_club_distance) {
        try {
            if ( myapp.use_meter_unit ) {
                txt_distance.setText(fmt_1.format(distance)+"m");
            }
            else {
                txt_distance.setText(fmt_1.format(meter2yard(distance))+"y");
            }

            // Every branch starts its second text with this gap string.
            String hole_gab_str = get_HoleGabStr(myapp.hole_gap);

            // Aim text is shown only on the green, with a course selected (sel_course not -1) and
            // target-hole mode on.
            if ( group.equals("Green") && myapp.sel_course!= -1 && myapp.target_hole_mode ) {
                    float target_position_factor = (float)degree;

                    String target_position_str = " ";
                    String cup_str = "cup";
                    String club_str = "clubs";
                    String target_position_mutiple_str = "";
                    String degree_str = "度";

                    float target_diff = 0.0f;

                    // The tiny threshold treats values very close to zero as straight, leaving a
                    // single space for the direction.
                    if (target_position_factor > 0.00000001) {
                        target_position_str = context.getString(R.string.right_dir);	
                    }
                    else if ( target_position_factor < -0.00000001 ) {
                        target_position_str = context.getString(R.string.left_dir);	
                    }	

                    if (  myapp.locale.getLanguage().equals("zh") ) {
                        target_position_factor = (float)degree;
                        target_position_mutiple_str += fmt_1.format(target_position_factor)+degree_str;
                    }
                    else {
                        // Expresses the aim offset in hole diameters; with hole_diameter 0.1, an
                        // aim_target of 0.15 gives "1.5cups".
                        target_diff = myapp.aim_target/myapp.hole_diameter;

                        // An aim offset beyond one unit either way is shown as its raw value with
                        // "clubs", not in cups.
                        if (myapp.aim_target > 1.0f || myapp.aim_target < -1.0f) {
                            target_diff = myapp.aim_target/1.0f;	

                            target_position_mutiple_str += fmt_1.format(Math.abs(target_diff)) + club_str;	
                        }
                        else {
                            // Below one cup the singular "cup" is used; one or more gets "cups".
                            if (target_diff < 1 && target_diff > -1) {
                                target_position_mutiple_str += fmt_1.format(Math.abs(target_diff)) + cup_str;	                       
                            }
                            else {
                                target_position_mutiple_str += fmt_1.format(Math.abs(target_diff)) + cup_str + "s";	
                            }	
                        }
                    }

                    target_position_str = target_position_str + target_position_mutiple_str;

                    txt_club_distance.setText(hole_gab_str+"  "+target_position_str);
            }
            else if ( group.equals("Bunker") || group.equals("Rough") ) {
                float m_distance = distance;
                String hitarea = "";

                if ( group.equals("Bunker") ) {
                    // The displayed Bunker distance is the measured distance divided by 0.6, so 6
                    // m shows as 10 m; Rough divides by 0.9, so 9 m shows as 10 m.
                    m_distance = distance/0.6f;
                }

                if ( group.equals("Rough") ) {
                    m_distance = distance/0.9f;					
                }

                hitarea = getHitArea_zh(context, group);

                if ( myapp.use_meter_unit ) {
                    hitarea += " ("+fmt_1.format(m_distance)+"m)";
                }
                else {
                    hitarea += " ("+fmt_1.format(meter2yard(m_distance))+"y)";
                }

                txt_club_distance.setText(hole_gab_str+" "+hitarea);
            }
            else {
                txt_club_distance.setText(hole_gab_str+" ");
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Weights the ends by (10 - 10r) and 10r over 10, which gives start + r*(end - start). With r
     * 0.25 between 0 and 8, the result is 2; r outside 0 to 1 extrapolates.
     */
    public Vector3 get_Internal_division(Vector3 startpoint, Vector3 endpoint, float broken_ratio){
    	float scale_m = 10.0f;
        float scale_n = scale_m*broken_ratio;

        Vector3 tmp_div = new Vector3();
        tmp_div.x = (float)(startpoint.x * (scale_m-scale_n) + endpoint.x * scale_n)/(float)(scale_m-scale_n+scale_n);
        tmp_div.y = (float)(startpoint.y * (scale_m-scale_n) + endpoint.y * scale_n)/(float)(scale_m-scale_n+scale_n);
        tmp_div.z = (float)(startpoint.z * (scale_m-scale_n) + endpoint.z * scale_n)/(float)(scale_m-scale_n+scale_n);

        return tmp_div;
    }
   
    /**
     * Simplifies to start + r*(start - end): a point beyond start on the side away from end. With
     * r 0.25, start 0 and end 8: (2.5*8 - 12.5*0)/(2.5 - 12.5) = -2.
     */
    public Vector3 get_External_division(Vector3 startpoint, Vector3 endpoint, float broken_ratio){
    	float scale_m = 10.0f;
        float scale_n = scale_m*broken_ratio;
        float scale_mn = scale_m + scale_n;
        
        Vector3 tmp_div = new Vector3();	
        tmp_div.x = (float)(scale_n * endpoint.x - scale_mn * startpoint.x)/(float)(scale_n-scale_mn);
        tmp_div.y = (float)(scale_n * endpoint.y - scale_mn * startpoint.y)/(float)(scale_n-scale_mn);
        tmp_div.z = (float)(scale_n * endpoint.z - scale_mn * startpoint.z)/(float)(scale_n-scale_mn);

        return tmp_div;
    }
    
    /**
     * Writes a full text analysis of one shot and appends a summary row to that day's record
     * sheet, both in a folder named by the yyMMdd date under myapp.SensorCheck.
     */
    public void Save_Real_Distance_Data(User_Hit_Data nData, Sensor_Analysis sensor_analysis) {
        // 저장			
    	if ( myapp.sensor_data == null ) {
    		return;
    	}
    	
        try {
       
            // Nothing is written unless the analysis has data, a scan time and at least one
            // high-sensor detection.
            if(sensor_analysis.lendata > 0 && sensor_analysis.scan_time > 0 && sensor_analysis.high_raw.detect.size() > 0 ) {
            
            	
                SimpleDateFormat refreshtime_today = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
                String sensortime_today = refreshtime_today.format(new Date());
                
                // daily record sheet
                String file_r = sensortime_today + "_SensorCheck_Sheet.txt";
                // The folder path ends with a separator, so file names are joined straight onto
                // it.
                String file_r_path = myapp.SensorCheck + sensortime_today + File.separator;
                
                File directory_r = new File(file_r_path);

                if(!directory_r.exists()) {  //원하는 경로에 폴더가 있는지 확인
                    directory_r.mkdir(); //폴더 없을시 새성    
                }	
                
                // 날짜 형식을 적용하여 sensor data save
                SimpleDateFormat refreshtime = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
                String sensortime = refreshtime.format(new Date());
                
                // save the sensor analysis as text
                String file_s = sensortime + ".txt";	

                File file_down = new File(file_r_path + file_s);
                System.out.println("file: " + file_down.toString());

                // try-with-resources closes the writer and file stream even if building the
                // analysis text throws.
                try (FileOutputStream fos_s = new FileOutputStream(file_down);
                     OutputStreamWriter osw_s = new OutputStreamWriter(fos_s)) {
                    osw_s.append(sensor_analysis.get_Analysis_Print(file_r_path, file_r));
                }
                
                // append a line to the record sheet, writing the header when it is created
                try {
                	File record = new File(file_r_path + file_r);
                    // The header is written only when the sheet is first created, so each daily
                    // file has one header line followed by one row per shot.
                    if (!record.exists()) { // 원하는 경로에 파일이 있는지 확인합니다. 없을경우 생성
                        record.createNewFile(); // 생성	                            
                    	BufferedWriter record_bw_0 = new BufferedWriter(new FileWriter(record, true));
                    	String Write_String = "File Detect B_spd C_spd Launch B_Dir Carry ";
                    	if ( myapp.real_dist_record ) {
                    		Write_String += "Real Diff ";
                    	}

                        Write_String += "L_num L_ball L_club H_num H_ball H_club B_pos L_hig H_hig ";
                        record_bw_0.write(Write_String + "Smash_F Smash_D Sensor_D ");

                        record_bw_0.newLine();	
                        record_bw_0.flush();
                        record_bw_0.close();
                    }	

                    // Values are added in the same order as the header columns and separated by
                    // spaces; a change to one needs the same change to the other.
                    String put_file = "" ;
                    BufferedWriter record_bw = new BufferedWriter(new FileWriter(record, true));               		

                    put_file += sensortime + " ";
                    put_file += sensor_analysis.lendata + " ";			

                    put_file += fmt_1.format(nData.hit.ball_speed)+" ";
                    put_file += fmt_1.format(nData.hit.club_speed) + " ";

                    put_file += fmt_1.format(sensor_analysis.launch_degree)+" ";

                    put_file += fmt_1.format(nData.hit.ball_direction)+" ";
                    put_file += fmt_1.format(nData.carry)+" ";
                    // Real and Diff, as the header has them. No real distance is known here, so Real
                    // is 0 and Diff is the carry.
                    if ( myapp.real_dist_record ) {
                    	put_file += "0 " + fmt_1.format(nData.carry)+" ";
                    }

                    // L_num and H_num are the total detections across all low or high detect
                    // lists.
                    int sum = 0 ;
                    for ( int i = 0; i < sensor_analysis.low_raw.v_detects.size(); i++ ) {
                    	sum = sum + sensor_analysis.low_raw.v_detects.get(i).size() ;
                    }
                    put_file += sum +" ";
                    put_file += sensor_analysis.b_l_length+" ";
                    put_file += sensor_analysis.c_l_length +" ";

                    sum = 0 ;
                    for ( int i = 0; i < sensor_analysis.high_raw.v_detects.size(); i++ ) {
                    	sum = sum + sensor_analysis.high_raw.v_detects.get(i).size() ;
                    }
                    put_file += sum +" ";
                    put_file += sensor_analysis.b_h_length+" ";
                    put_file += sensor_analysis.c_h_length +" ";

                    put_file += sensor_analysis.b_pos+" ";
                    put_file += sensor_analysis.b_l_hig+" ";
                    put_file += sensor_analysis.b_h_hig +" ";

                    // Smash factor, smash degree, sensor degree
                    put_file += fmt_3.format(myapp.smash_factor)+" ";               
                    put_file += fmt_1.format(sensor_analysis.smash_degree)+" ";
                    put_file += fmt_1.format(sensor_analysis.sensor_degree)+" ";

                    record_bw.write(put_file);  //파일에 쓰기	   
                    record_bw.newLine();	
                    record_bw.flush();	
                    record_bw.close();	
                } catch (Exception ex ) {
                    ex.printStackTrace();
                }	

            }	
        }
        catch (Exception e) {
            e.printStackTrace();
        }        
    }
    
    
	// Shows the message as a toast, only in debug mode
	public void debug_print_Toast(final Context context,final String log_toast, final int time) {
		// Both printing and the toast happen only while sm_t800 is set; time is passed to Toast as
		// its duration.
		if (myapp.sm_t800) {
			System.out.println(log_toast);
			final String msg = log_toast;
			// Posting to the main looper lets this be called from any thread, since toasts must be
			// shown on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() { 
				@Override 
				public void run() { 
					Toast.makeText(context, msg, time).show(); 
				} 
			}); 
		}
	}
    
    /**
     * Stores the hit and hole positions in course and image space and derives from them the
     * distances and angles the coordinate mappings use.
     */
    public void set_GraphicnImage_values() {
		try {
			myapp.graphic_hit_pos = myapp.position.graphic.hit_pos_l;
			myapp.image_hit_pt = myapp.position.image.hit_pt_l; // view에 맞는 좌표값 가져오기 image -> imageView

			myapp.graphic_hole_pos = myapp.position.graphic.hole_pos;
			myapp.image_hole_pt = myapp.position.image.hole_pt;

			myapp.graphic_distance = this.getDistance(myapp.graphic_hole_pos, myapp.graphic_hit_pos);
			myapp.image_distance = this.getDistance(myapp.image_hole_pt, myapp.image_hit_pt);

			myapp.graphic_degree = this.getAngle(myapp.graphic_hit_pos, myapp.graphic_hole_pos);
			myapp.image_degree = getAngle(myapp.image_hit_pt, myapp.image_hole_pt);
			// degree_gab is the rotation from the course hit-to-hole direction to the image one.
			myapp.degree_gab = myapp.image_degree - myapp.graphic_degree;

			// Pixels per course unit along the hit-to-hole line.
			myapp.dist_scale = myapp.image_distance / myapp.graphic_distance;			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds a two-line debug string. Course coordinates print at full float precision, and pixel
	 * coordinates are rounded to whole numbers by fmt.
	 */
	public String get_PosnPt_String(Vector3 hole_pos, Vector2 hole_pt, 
										Vector3 hit_pos, Vector2 hit_pt, 
										String hit_mode) {
		String return_hole_str = "hole: " + hole_pos.x + ", " + hole_pos.y + ", " + hole_pos.z + " " + fmt.format(hole_pt.x) + ", "
                + fmt.format(hole_pt.y) + "\n";

		String return_hit_str = "hit: " + hit_pos.x + ", " + hit_pos.y + ", " + hit_pos.z + " " + fmt.format(hit_pt.x) + ", "
								+ fmt.format(hit_pt.y) + " " + hit_mode;					

		return return_hole_str+return_hit_str;

	}

	/**
	 * Single-line form without the hole or the "hit:" label, for example "1.0, 0.0, 2.5 640, 360
	 * mode".
	 */
	public String get_PosnPt_String(Vector3 hit_pos, Vector2 hit_pt, 
										String hit_mode) {
		String return_hit_str = hit_pos.x + ", " + hit_pos.y + ", " + hit_pos.z + " " + fmt.format(hit_pt.x) + ", "
								+ fmt.format(hit_pt.y) + " " + hit_mode;

		return return_hit_str;

	}
	
	/**
	 * Matches by the running service's class name, so serviceName must be the fully qualified
	 * class name.
	 */
	public boolean isServiceRunning(Context context, String serviceName) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager
	            .getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceName.equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Logs where each known course hit position and the hole fall on the image, only in debug
	 * mode; positions g, m and l are skipped when null.
	 */
	public void print_Image_pt() {
		try {

			if ( !myapp.sm_t800 ) {
				return;
			}

			Debug_print(" ");

			Vector2 h_pt = GraphictoImagePos(myapp.position.graphic.hole_pos);
			Debug_print("hole_pos: "+ myapp.position.graphic.hole_pos.toString() + " hole_pt: " + fmt.format(h_pt.x)
					+ " " + fmt.format(h_pt.y));

			Vector2 hp_pt = GraphictoImagePos(myapp.position.graphic.hit_pos_p);
			Debug_print("hit_pos_p: "+ myapp.position.graphic.hit_pos_p.toString() + " hit_pt_p: " + fmt.format(hp_pt.x)
					+ " " + fmt.format(hp_pt.y));

			Vector2 hn_pt = GraphictoImagePos(myapp.position.graphic.hit_pos_n);
			Debug_print("hit_pos_n: "+ myapp.position.graphic.hit_pos_n.toString() + " hit_pt_n: " + fmt.format(hn_pt.x)
					+ " " + fmt.format(hn_pt.y));

			Vector2 hg_pt;
			if ( myapp.position.graphic.hit_pos_g != null ) {
				hg_pt = GraphictoImagePos(myapp.position.graphic.hit_pos_g);
				Debug_print("hit_pos_g: "+ myapp.position.graphic.hit_pos_g.toString() + " hit_pt_g: " + fmt.format(hg_pt.x)
						+ " " + fmt.format(hg_pt.y));
			}

			Vector2 hm_pt;
			if ( myapp.position.graphic.hit_pos_m != null ) {
				hm_pt = GraphictoImagePos(myapp.position.graphic.hit_pos_m);
				Debug_print("hit_pos_m: "+ myapp.position.graphic.hit_pos_m.toString() + " hit_pt_m: " + fmt.format(hm_pt.x)
						+ " " + fmt.format(hm_pt.y));
			}

			Vector2 hl_pt;
			if ( myapp.position.graphic.hit_pos_l != null ) {
				hl_pt = GraphictoImagePos(myapp.position.graphic.hit_pos_l);
				Debug_print("hit_pos_l: "+ myapp.position.graphic.hit_pos_l.toString() + " hit_pt_l: " + fmt.format(hl_pt.x)
						+ " " + fmt.format(hl_pt.y));
			}

			Debug_print(" ");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Disconnects and closes the BLE service before unbinding, and clears the shared reference so
	 * later calls skip this block.
	 */
	public void BLEService_disconnect(Context context, ServiceConnection mServiceConnection) {
        try {		    
			if (myapp.mBLEService != null) {
				myapp.mBLEService.disconnect();
				myapp.mBLEService.close();
				
				// Unbinding has its own try, so a failed unbind still lets the service reference
				// be cleared.
				try {
					if(myapp.isBound) {
						context.unbindService(mServiceConnection);
					}
					
				} catch (Exception ex ) {
					ex.printStackTrace();
				}
				
				myapp.mBLEService = null;
			}
			// The connected flag is cleared even when no service was set.
			myapp.mConnected = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Reads the display size in pixels and the density into Myapp; getFontSize and
	 * NormalizeCanvasDimension depend on these values.
	 */
	public void getwindowSizeInfo(Context context, WindowManager wm) {
		try { 
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			
			int Pixel_width = metrics.widthPixels;
			int Pixel_height = metrics.heightPixels;
			
			// width always stores the longer edge and height the shorter, so the values do not
			// depend on the current rotation.
			myapp.width = Math.max(Pixel_width, Pixel_height);
			myapp.height = Math.min(Pixel_width, Pixel_height);
			myapp.Density = context.getResources().getDisplayMetrics().density;
			
			if (myapp.sm_t800) {
				System.out.println("WindowSizeInfo: " + myapp.width + " " + myapp.height + " " + myapp.Density);
			}	
		} catch (Exception ex) {
	          ex.printStackTrace();
		}
	}
	
	/**
	 * Debug dump of the current mode settings. An index out of range in the lookups is caught
	 * after the lines already printed.
	 */
	public void print_Current_Mode() {
		try {
        	Debug_print("print_Current_Mode ---------------------");
			Debug_print("Golf_mode: " + myapp.golf_mode + " " + get_Golf_Mode(myapp.golf_mode));
			Debug_print("myapp.sel_course: " + myapp.sel_course + " " + myapp.course_folder);
			Debug_print("myapp.practice_mode: " + myapp.training_course[myapp.practice_mode] + " myapp.practice_repeat_mode: " + 
						get_practice_repeat_mode(myapp.practice_repeat_mode));
			Debug_print("myapp.selected_game: " + myapp.selected_game);
			Debug_print("myapp.sel_practice_length: " + myapp.sel_practice_length);
			Debug_print("myapp.sel_course_length: " + myapp.sel_course_length);
			Debug_print("myapp.target_hole_mode: " + myapp.target_hole_mode);
			Debug_print("myapp.par3_mode: " + myapp.par3_mode);

			Debug_print("myapp.sel_pin_position: "+  myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);

			Debug_print("---------------------");
			Debug_print(" ");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the name from training_course at the practice_mode index.
	 */
	public String get_play_mode() {
		return myapp.training_course[myapp.practice_mode] ;
	}
	
	/**
	 * Uniform value from min_f up to but not including max_f, since nextFloat returns values in
	 * [0, 1).
	 */
	public float Random_Float(float max_f, float min_f) {
		try {
			Random generator = new Random();
	    	return generator.nextFloat() * (max_f - min_f) + min_f;
	    	
	    } catch (Exception ex) {
	    	  ex.printStackTrace();
          }
		
		return (max_f+min_f)/2.0f ;
	}
	
	/**
	 * Returns a value from min_f up to max_f - 1. nextInt throws when max_f is not greater than
	 * min_f; the catch then returns the midpoint, so equal bounds of 5 return 5.
	 */
	public int Random_Integer(int max_f, int min_f) {
		try {
			Random generator = new Random();
	    	return generator.nextInt(max_f - min_f) + min_f;
	    	
	    } catch (Exception ex) {
	    	  ex.printStackTrace();
          }
		
		return (max_f+min_f)/2 ;
	}		
	
	/**
	 * Formats the current time in GMT as "yyyy.MM.dd HH:mm:ss", returning "" if formatting throws.
	 */
	public static String GetToday() {

		try {
			 // 현재 날짜 구하기
	        Date now = Calendar.getInstance().getTime();
	        // 포맷 정의
	        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	        sdfNow.setTimeZone(TimeZone.getTimeZone("GMT"));
	        // 포맷 적용
	        String strDate = sdfNow.format(now);	                
	        return strDate;			
		} catch (Exception ex) {
	          ex.printStackTrace();
	    }
		
		return "";		
	}
	
	/**
	 * The distance panel is shown only when a course is selected and the first player has no shots
	 * yet; the practice label is shown only when practice_mode is not 0.
	 */
	public void Show_distancenhole_Select(LinearLayout ll_distance_DB, TextView txt_Prac_Mode_IsChecked) {
		try {
			if ( myapp.sel_course == -1 ) {
				ll_distance_DB.setVisibility(View.GONE);
			}
			else {
				if( myapp.player.get(0).shot == 0 ) {
    				ll_distance_DB.setVisibility(View.VISIBLE);    				
    				if( myapp.practice_mode == 0 ) {
    					txt_Prac_Mode_IsChecked.setVisibility(View.GONE);
    				}
    				else {
    					txt_Prac_Mode_IsChecked.setVisibility(View.VISIBLE);
    				}
				}
				else {
					ll_distance_DB.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// Returns the index of the element with the smallest absolute value, or -1 for an empty list
    public int getIndexOfMin(ArrayList<Float> xs ){
        int min_index = -1;
        float val = Float.MAX_VALUE;
        for(int i = 0; i < xs.size(); i++) {
            Float fObj = Math.abs(xs.get(i));

            // The strict comparison keeps the first index on ties, and NaN entries compare as
            // larger, so they are never picked.
            if( Float.compare(fObj, val) < 0 ) {
                val = fObj; 
                min_index = i;
            }
        }
        return min_index;
    }

	/**
	 * Piecewise linear lookup over x_axis in ascending order, clamped to the first and last y
	 * values. With x {0, 10} and y {0, 100}, 2.5 gives 25.
	 */
	public float get_linearValue(float input , double[] x_axis , double[] y_axis) {

		float value = -1.0f;

		try {
			if ( input <= x_axis[0] ) {
				return (float)y_axis[0];
			}
			else if ( input >= x_axis[x_axis.length-1] ) {
				return (float)y_axis[y_axis.length-1];
			}
			else {
				int sel_index = 0;
        		for ( int i = 0; i < x_axis.length-1 ; i++) {
        			if ( (input >= x_axis[i]) && (input <= x_axis[i+1]) ) {
                		sel_index = i;
                		break;
                	}
        		}               	            	
            	
            	Vector2 point1 = new Vector2((float)x_axis[sel_index],(float)y_axis[sel_index]);
                Vector2 point2 = new Vector2((float)x_axis[sel_index+1],(float)y_axis[sel_index+1]);
                
                float slope = (point1.y-point2.y)/(point1.x-point2.x);
                float y_intercept = point1.y-(slope*point1.x);        
               
                value = slope * (input)+y_intercept;
			}

		} catch (Exception ex ) {
			ex.printStackTrace();
			// Any error, such as arrays of different lengths, falls back to the first y value.
			return (float)y_axis[0];
		}

		return value;
	}
	
	/**
	 * Returns null when the Bluetooth service is unavailable or lookup throws.
	 */
	public BluetoothAdapter getBLEAdapter(Context context) {
		BluetoothAdapter mBluetoothAdapter = null;

		try {
			// 블루투스 지원 검사
			final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager != null)
				mBluetoothAdapter = bluetoothManager.getAdapter();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mBluetoothAdapter;
	}
	
	/**
	 * Chinese uses the pin_positions_zh labels and other languages use pin_positions, both indexed
	 * by sel_pin_position. A bad index leaves the text unchanged.
	 */
	public void display_pinposition(TextView txt_pin_position) {
		try {
			if ( myapp.locale.getLanguage().equals("zh") ) {
				txt_pin_position.setText(myapp.pin_positions_zh[myapp.sel_pin_position]);
			}
			else {
				txt_pin_position.setText(myapp.pin_positions[myapp.sel_pin_position]);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Chooses the Chinese or default green speed label by the green_speed index.
	 */
	public void display_greenSpeed(TextView txt_green_speed) {
		try {
			if ( myapp.locale.getLanguage().equals("zh") ) {
				txt_green_speed.setText(myapp.GreenSpeed_zh[myapp.green_speed]);
			}
			else {
				txt_green_speed.setText(myapp.GreenSpeed[myapp.green_speed]);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Picks the Chinese or default game-start image by the app locale.
	 */
	public void setresource_GameStart(ImageView img_game_start) {
		try {
			if ( myapp.locale.getLanguage().equals("zh") ) {
				img_game_start.setImageResource(R.drawable.icon_game_start_zh);
			}
			else {
				img_game_start.setImageResource(R.drawable.icon_game_start);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setresource_GameStartOn(ImageView img_game_start_on) {
		try {
			if ( myapp.locale.getLanguage().equals("zh") ) {
				img_game_start_on.setImageResource(R.drawable.icon_game_start_on_zh);
			}
			else {
				img_game_start_on.setImageResource(R.drawable.icon_game_start_on);
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Turns a lie group name into its string resource; unknown names fall back to the Fair string.
	 */
	public String getHitArea_zh(Context context, String textdata) {

		Debug_print("getHitArea_zh: " + textdata);

		String str_hitarea = context.getString(R.string.Fair) ;

		if (textdata.equals("Green")) {
			str_hitarea = context.getString(R.string.Green);
		}
		else if (textdata.equals("Fair")) {
			str_hitarea = context.getString(R.string.Fair);
		}
		else if (textdata.equals("Rough")) {
			str_hitarea = context.getString(R.string.Rough);
		}
		else if (textdata.equals("Bunker")) {
			str_hitarea = context.getString(R.string.Bunker);
		}

		return str_hitarea;
	}
	
	/**
	 * Names golf_mode values 1 to 3 for logging; other values give null.
	 */
	private String get_Golf_Mode(int pos) {
		switch (pos) {
		case 1:
			return "P3_GAME_MODE";
		case 2:
			return "TRAINING_MODE";
		case 3:
			return "FUN_GAME_MODE";
		}
		return null;
	}

	/**
	 * Accepts null and reports close failures without throwing.
	 */
	private void closeQuietly(InputStream s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metres to feet; 1 m gives 3.28084 ft.
	 */
	private float meter2feet(float data) {
		float feet = data * 3.28084f;
		return feet;
	}
	
	/**
	 * Names practice_repeat_mode values -1 to 2 for logging; other values give null.
	 */
	public String get_practice_repeat_mode(int pos) {
		switch (pos) {
		case -1:
			return "Not Practice Mode";
		case 0:
			return "Block Mode";
		case 1:
			return "Random Mode";
		case 2:
			return "Loop Mode";
		}
		return null;
	}
	
	/**
	 * Metres to yards; 100 m gives about 109.4 y.
	 */
	public float meter2yard(float data) {
		float yard = data * 1.09361f;
		return yard;
	}

	public double mps2mph(float data) {
		return (double)data * 2.23694 ; // m/s -> mile/hour
	}

	/**
	 * Inverse of meter2yard, using the same factor.
	 */
	public float yard2meter(float data) {
		return data/ 1.09361f;
	}
}
