/*
 * Turns one named mesh part into native-order direct buffers that OpenGL ES can draw, and records
 * the part's bounding box, center, size and XZ footprint rectangle. The constructor also reads the
 * part and file names to set a lighting flag, and registers Collision entries in the app-wide list
 * kept on Myapp, chosen by the app's selected course and current hole. For a few named parts it
 * keeps untouched copies of the vertices, so that MoveVertexBuffer, ScaleVertices and
 * makeSlopVertexBuffer can rebuild the live vertex array and its buffer from those copies instead
 * of from earlier edits. Callers read the buffers through the getters and drop them with release.
 */
package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Collision;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds the GL buffers and geometry data for one part of a loaded model, plus the data its
 * collision entries need.
 */
public class ModelPart {
	
	//-- Member variables
	private FloatBuffer mTextureBuffer;
	/**
	 * Each setter replaces its buffer with a newly allocated one. release sets them to null, and
	 * the getters return null after that.
	 */
	private FloatBuffer verticesBuffer;
	private FloatBuffer normalsBuffer;
	private ShortBuffer indicesBuffer;
	public Vector3 center;
	private Vector3 size;
	
	private String material;
	public int textures;
	private String p_name;
	private String f_name;
	
	/**
	 * Stays -1 until setIndices runs, which includes the case where the constructor fails before
	 * reaching it.
	 */
	private int numOfIndices = -1;
	private static final String TAG = "ModelPart";
	//-- texture opaque
	private String opaque = "A_ONE";
	
	//-- light status
	private boolean light_status = true;
	
	private Myapp myapp;
	
	private Context context;
	
	/**
	 * Holds the caller's array itself, not a copy, so the in-place edits made by the move, scale
	 * and slope methods also change the array the caller and the Collision constructors were
	 * given.
	 */
	float vertices[] ;
	/**
	 * Set only for Hole, Stick, Flag_Pole and Flag_Cloth of course_03_putting and for Pin_Stick
	 * and Pin_Pole of Hole_Pin. MoveVertexBuffer and ScaleVertices read it, so they need one of
	 * those parts.
	 */
	float vertices_org[] ;
	/**
	 * Set only when myapp.sm_t800 is on, for Putting_Range, White_Line and Hole of
	 * course_03_putting. It is the input that makeSlopVertexBuffer rotates.
	 */
	float putting_org[] ;
	public float tree_min_y;
	public ArrayList<Vector2> rect;
	
	private final DecimalFormat fmt = new DecimalFormat("0");
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
	private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
	
	/**
	 * Filled only in the sel_course == -1 branch for green parts, and used again when
	 * makeSlopVertexBuffer rebuilds the green collision.
	 */
	private ArrayList<Vector2> green_rect = new ArrayList<Vector2>();
	private Vector2 green_maxmin = new Vector2();
	
    public ModelPart(Context context,String filename,String partName,String matname,
                     float[] vertices,float[] normals,float[] texCoords,short[] indices) {
    	this.context = context;
    	try
    	{
			f_name = filename;
			p_name = partName;
			material = matname;
			this.vertices = vertices;
			
			myapp = (Myapp) context.getApplicationContext();
			Util u_print = new Util(context);
			
			//-- bounding box
			float min_x = vertices[0];
			float min_y = vertices[1];
			float min_z = vertices[2];
			
			float max_x = min_x;
			float max_y = min_y;
			float max_z = min_z;
			
			for(int n=0;n<(vertices.length/3);n++)
			{
				if(vertices[(3*n)]<min_x)min_x=vertices[(3*n)];
				if(vertices[(3*n)]>max_x)max_x=vertices[(3*n)];
				
				if(vertices[(3*n)+1]<min_y)min_y=vertices[(3*n)+1];
				if(vertices[(3*n)+1]>max_y)max_y=vertices[(3*n)+1];
				
				if(vertices[(3*n)+2]<min_z)min_z=vertices[(3*n)+2];
				if(vertices[(3*n)+2]>max_z)max_z=vertices[(3*n)+2];
			}
			
			// Example: vertices {0,1,2, 4,-1,6} give a min of (0,-1,2) and a max of (4,1,6), so
			// size is (4,2,4) and center is (2,0,4).
			size = new Vector3(max_x-min_x,max_y-min_y,max_z-min_z);
			center = new Vector3((max_x+min_x)/(float)2,(max_y+min_y)/(float)2,(max_z+min_z)/(float)2);
			
			if(p_name.startsWith("Tree_"))
			{
				tree_min_y = min_y;
			}
			
			
			
			//-- keep original vertices of hole, stick, flag pole and flag cloth
			if(f_name.equals("course_03_putting"))
			{
				if(p_name.equals("Hole") ||
						p_name.equals("Stick") ||
						p_name.equals("Flag_Pole") ||
						p_name.equals("Flag_Cloth"))
				{
					// A copy keeps the original positions, because later edits write into the
					// shared vertices array.
					vertices_org = new float[vertices.length];
					System.arraycopy(vertices, 0, vertices_org, 0, vertices.length);
				}
				u_print.Debug_print(p_name+" center: "+center.toString());
			}
			
			if(f_name.equals("Hole_Pin"))
			{
				if(p_name.equals("Pin_Stick"))
				{
					vertices_org = new float[vertices.length];
					System.arraycopy(vertices, 0, vertices_org, 0, vertices.length);
				}
				if(p_name.equals("Pin_Pole"))
				{
					vertices_org = new float[vertices.length];
					System.arraycopy(vertices, 0, vertices_org, 0, vertices.length);
				}
			}

			//-- putting , SM_T800
			if(myapp.sm_t800)
        	{
				if(f_name.equals("course_03_putting"))
				{
					if(p_name.equals("Putting_Range") ||
							p_name.equals("White_Line") ||
							p_name.equals("Hole"))
					{
						putting_org = new float[vertices.length];
						System.arraycopy(vertices, 0, putting_org, 0, vertices.length);
					}
				}
        	}
			
			// The buffers are built after all the copies above are taken, so the copies hold the
			// vertices exactly as they were loaded.
			setVertices(vertices);
	    	setIndices(indices);
	    	
	    	//-- Optional. 
	    	if(texCoords!=null)
	    	{
	    		setTextureCoordinates(texCoords);
	    	}
	    	
	    	//-- Optional.
	    	if(normals!=null)
	    	{
	    		setNormals(normals);
	    	}
	    	
	    	
	    	// Footprint in the X/Z plane, listed corner by corner. With the example above it is
	    	// (0,2), (0,6), (4,6), (4,2). Each Collision gets this rectangle along with the
	    	// vertical extent (max_y, min_y).
	    	rect = new ArrayList<Vector2>();
	    	rect.add(new Vector2(min_x,min_z));
	    	rect.add(new Vector2(min_x,max_z));
	    	rect.add(new Vector2(max_x,max_z));
	    	rect.add(new Vector2(max_x,min_z));
	    	
	    	//-- LightStatus
	    	if(p_name.contains("Skybox") ||
	    			p_name.contains("Panorama_Sky") ||
	    			f_name.contains("sky") ||
	    			p_name.equals("Pin_Stick") ||
	    			p_name.equals("Pin_Pole") ||
	    			p_name.contains("Hole") ||
	    			p_name.startsWith("holecup_") ||
	    			p_name.equals("Course_Cliff") ||
	    			p_name.equals("Course_Cliff_Wall_Up"))
	    	{
	    		light_status = false;
	    	}
	    	
	    	//-- Collision objects
	    	if(myapp.sel_course == -1)
	    	{
                if(p_name.contains("Putting_Range") ||
                		p_name.contains("Approach_Range"))
                {
                	green_rect = rect;
                	green_maxmin = new Vector2(max_y,min_y);
                	myapp.collision.add( new Collision(context,vertices,"Green",rect,new Vector2(max_y,min_y)));
                }
                
                if(p_name.contains("Course"))
                {
                	myapp.collision.add( new Collision(context,vertices,"Fair",rect,new Vector2(max_y,min_y)));
                }
	    	}
	    	else
	    	{
	    	    // The default suffix matches a tee part of any hole. On course 1 the hole number
	    	    // is built from the zero-based current_hole, so current_hole 2 gives
	    	    // "Desert_03_Tee_Hi".
	    	    String tee =  "_Tee_Hi";
			    
	    	    if(myapp.sel_course == 1)
	    	    	tee =  "Desert_0" + (myapp.current_hole+1) + "_Tee_Hi"; 
			    
			    if(myapp.sel_course == 1)//-- desert hole 5
			    {
				    if(myapp.current_hole == 4)
				    {
					    if(p_name.contains("Course_Desert_05_Tee_"))
					    {
						    myapp.collision.add( new Collision(context,vertices,"Tee",rect,new Vector2(max_y,min_y)));
					    }
				    }
				    if(myapp.sel_course == 1)//-- desert hole 8
					    if(myapp.current_hole == 7)
					    {
						if(p_name.contains("Course_Desert_08_Tee_"))
						{
							myapp.collision.add( new Collision(context,vertices,"Tee",rect,new Vector2(max_y,min_y)));
						}
					}
			    }
			    
			    if(p_name.contains(tee) == true) {
				    myapp.collision.add( new Collision(context,vertices,"Tee",rect,new Vector2(max_y,min_y)));
			    }
			    
			    String green = "_Green_Hi";
				    
			    if(myapp.sel_course == 1)
				    green = "Desert_0" + (myapp.current_hole+1) + "_Green_Hi"; 
				    
				// Besides adding the collision, a green part publishes its size, its height range
				// and its footprint to the shared app state.
				if(p_name.contains(green) == true) {
					
					min_x = vertices[0];
					min_y = vertices[1];
					min_z = vertices[2];
					
					max_x = min_x;
					max_y = min_y;
					max_z = min_z;
					for(int n=0;n<(vertices.length/3);n++)
					{
						if(vertices[(3*n)]<min_x)min_x=vertices[(3*n)];
						if(vertices[(3*n)]>max_x)max_x=vertices[(3*n)];
						
						if(vertices[(3*n)+1]<min_y)min_y=vertices[(3*n)+1];
						if(vertices[(3*n)+1]>max_y)max_y=vertices[(3*n)+1];
						
						if(vertices[(3*n)+2]<min_z)min_z=vertices[(3*n)+2];
						if(vertices[(3*n)+2]>max_z)max_z=vertices[(3*n)+2];
					}
				    
					myapp.green_size = new Vector3(max_x-min_x,max_y-min_y,max_z-min_z);
					myapp.green_gap = new Vector2(max_y,min_y);
					
					//-- Add CollisionObject
					myapp.green_rect = rect;
					myapp.collision.add( new Collision(context,vertices,"Green",rect,new Vector2(max_y,min_y)));
				}
				
				// Any part whose name contains "holecap_" is also registered as green.
				if(p_name.contains("holecap_") == true)
				{
					myapp.collision.add( new Collision(context,vertices,"Green",rect,new Vector2(max_y,min_y)));
				}
				
				String fair = "_Fair_Hi";
				
				if(myapp.sel_course == 1)
				{
					fair = "Desert_0" + (myapp.current_hole+1) + "_Fair_Hi"; 
					if(myapp.sel_course == 7)
					{
						fair = "Desert_0" + (myapp.current_hole+1) + "_Green_Fair_Hi"; 
					}
				    // On desert hole 5 (index 4) and hole 8 (index 7), the tee-side and green-side
				    // fairway parts each match their own exact name.
				    if(myapp.current_hole == 4 && p_name.equals("Course_Desert_05_Tee_Fair_Hi"))//-- desert hole 5 fair
					{
						fair = "Course_Desert_05_Tee_Fair_Hi"; 
					}
					if(myapp.current_hole == 4 && p_name.equals("Course_Desert_05_Green_Fair_Hi"))//-- desert hole 5 fair
					{
						fair = "Course_Desert_05_Green_Fair_Hi"; 
					}
					//-- desert hole 8
					if(myapp.current_hole == 7 && p_name.equals("Course_Desert_08_Tee_Fair_Hi"))
					{
						fair = "Course_Desert_08_Tee_Fair_Hi"; 
					}
					if(myapp.current_hole == 7 && p_name.equals("Course_Desert_08_Green_Fair_Hi"))
					{
						fair = "Course_Desert_08_Green_Fair_Hi"; 
					}
				}
				
				if(p_name.contains(fair) == true)
				{
					myapp.collision.add( new Collision(context,vertices,"Fair",rect,new Vector2(max_y,min_y)));
				}
				
				String rough = "_Rough_Hi";
				
				if(myapp.sel_course == 1)
				{
					rough = "Desert_0" + (myapp.current_hole+1) + "_Rough_Hi"; 
					// Holes 3 and 4 share one rough mesh, and so do holes 7 and 8, so each pair
					// uses a single combined name.
					if(myapp.current_hole == 2 || myapp.current_hole == 3){//--for hole 3 and hole 4 avoid conflict
						rough = "Course_Desert_03_04_Rough_Hi";
					}
					//-- for desert hole 7 and hole 8
					if(myapp.current_hole == 6 || myapp.current_hole == 7){
						rough = "Course_Desert_07_08_Rough_Hi";
					}
				}
				
				// On course 0, the whole hole mesh "Course_0N_Hi" also counts as rough. For
				// example, with current_hole 1 a part named "Course_02_Hi" searches for its own
				// name and matches. Every other part searches for the rough pattern.
				if(p_name.contains(myapp.sel_course == 0 && p_name.equals("Course_0"+(myapp.current_hole+1)+"_Hi") ? "Course_0"+(myapp.current_hole+1)+"_Hi": rough) == true) {
					myapp.collision.add( new Collision(context,vertices,"Rough",rect,new Vector2(max_y,min_y)));
				}
				
				
				if(myapp.sel_course == 0)
				{
					if(p_name.contains("_Bunker_") && p_name.contains("_Hi"))
					{
						myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
					}
				}
				
				//-- bunker collisions for the desert course
				if(myapp.sel_course == 1)
				{
					if(myapp.current_hole == 0)//--hole_01
					{
						if(p_name.equals("Course_Desert_01_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_01_Bunker_Side_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_01_Bunker_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
					}
					if(myapp.current_hole == 1)//--hole_02
					{
						if(p_name.equals("Course_Desert_02_Bunker_Middle_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_02_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_02_Bunker_Middle_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
					}
					if(myapp.current_hole == 2 ||  myapp.current_hole == 3)//--hole_03 and hole_04
					{
						if(p_name.equals("Course_Desert_03_04_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(myapp.current_hole == 3)
						{
							if(p_name.equals("Course_Desert_04_Bunker_Middle_Hi") == true)
							{
								myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
							}
							if(p_name.equals("Course_Desert_04_Bunker_Front_Hi") == true)
							{
								myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
							}
						}
					}
					if(myapp.current_hole == 4)
					{
						if(p_name.equals("Course_Desert_05_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						
					}
					if(myapp.current_hole == 5)
					{
						if(p_name.equals("Course_Desert_06_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_06_Bunker_Back_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
					}
					if(myapp.current_hole == 6 || myapp.current_hole == 7)
					{
						if(p_name.contains("Course_Desert_07_08_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(myapp.current_hole == 6)
						{
							if(p_name.equals("Course_Desert_07_Bunker_Back_Hi") == true)
							{
								myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
							}
							if(p_name.equals("Course_Desert_07_Bunker_Front_Hi") == true)
							{
								myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
							}
						}
					}
					
					if(myapp.current_hole == 8 )
					{
						if(p_name.equals("Course_Desert_09_Bunker_Front_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						if(p_name.equals("Course_Desert_09_Bunker_Right_Hi") == true)
						{
							myapp.collision.add( new Collision(context,vertices,"Bunker",rect,new Vector2(max_y,min_y)));
						}
						
					}
				}
				
				if(myapp.sel_course == 0)
				{
					//-- Course_Par_3_BG_Land
					if(p_name.equals("Course_Par_3_BG_Land"))
					{
						myapp.collision.add( new Collision(context,vertices,"Water",rect,new Vector2(max_y,min_y)));
					}
					//-- Course_Par_3_BG
					if(p_name.equals("Course_Par_3_BG"))
					{
						myapp.collision.add( new Collision(context,vertices,"Rough",rect,new Vector2(max_y,min_y)));
					}
				}
				if(myapp.sel_course == 2)
				{
					if(p_name.contains("Course_Rough_Out_1_Down") || p_name.contains("Course_Rough_Out_1_Up"))
					{
						myapp.collision.add( new Collision(context,vertices,"Rough",rect,new Vector2(max_y,min_y)));
					}
				}
			}//-- end of else
    	}
    	catch(Exception e)
    	{
    		// Any failure is only printed, so the object can be left partly built, for example
    		// with null buffers or missing footprint data.
    		e.printStackTrace();
    	}
    }
    
    protected void setVertices(float[] vertices) {
		// Each float takes 4 bytes. GL needs native byte order, and the position is reset to 0 so
		// drawing reads from the first vertex.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        verticesBuffer = vbb.asFloatBuffer();
        verticesBuffer.put(vertices);
        verticesBuffer.position(0);
    }
    
    protected void setIndices(short[] indices) {
        // Each index takes 2 bytes as a short, so a part can address at most 32767 vertices as
        // signed values. The count is stored for the draw call.
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indicesBuffer = ibb.asShortBuffer();
        indicesBuffer.put(indices);
        indicesBuffer.position(0);
        numOfIndices=indices.length;
    }
    
    protected void setTextureCoordinates(float[] textureCoords) {
		// Texture coordinates are packed into their buffer in the same way as vertices, with 4
		// bytes per float.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
	    byteBuf.order(ByteOrder.nativeOrder());
	    mTextureBuffer = byteBuf.asFloatBuffer();
	    mTextureBuffer.put(textureCoords);
	    mTextureBuffer.position(0); 
	   
	}
    
    protected void setNormals(float[] normals){
    	// Normals are packed the same way and are only set when the constructor receives them.
    	ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length * 4);
        nbb.order(ByteOrder.nativeOrder());
        normalsBuffer = nbb.asFloatBuffer();
        normalsBuffer.put(normals);
        normalsBuffer.position(0);
    }
    
    //-- Print all
    public String toString()
    {
    	// Lists the part name, material and opacity mode, each on its own line.
    	String str = "";
    	str += "\nName of Part: "+p_name;
    	str += "\nName of Material: "+material;
    	str += "\nName of Opaque: "+opaque;
    	
    	return str;
    }
	
    
    
    //-- GET
	public int getNumOfIndices()
	{
		return numOfIndices;
	}

	public FloatBuffer getVertexBuffer() {
		return verticesBuffer;
	}

	public ShortBuffer getIndexBuffer() {
		return indicesBuffer;
	}

	public FloatBuffer getTextureBuffer() {
		return mTextureBuffer;
	}
	
	public FloatBuffer getNormalBuffer() {
		return normalsBuffer;
	}
	
	public String getMaterial() {
		return material;
	}
	
	/**
	 * The constructor sets this to "A_ONE". This setter changes it later.
	 */
	public void setTextureOpaque(String opacity) {
		opaque = opacity;
	}
	
	public String getOpaque() {
		return opaque;
	}
	
	public String getPart(){
		return p_name;
	}
	
	/**
	 * Stores the texture handle that belongs to this part.
	 */
	public void setTexture(int t_texture){
		textures = t_texture;
	}
	
	public Vector3 getCenter(){
		return center;
	}
	
	public void release()
	{
		if(verticesBuffer!=null){
			verticesBuffer.clear();
			verticesBuffer = null;
		}
		if(mTextureBuffer!=null){
			mTextureBuffer.clear();
			mTextureBuffer = null;
		}
		if(normalsBuffer!=null){
			normalsBuffer.clear();
			normalsBuffer = null;
		}
		if(indicesBuffer!=null){
			indicesBuffer.clear();
			indicesBuffer = null;
		}
	}
	
	public String getFilename()
	{
		return f_name;
	}
	
	public boolean getLightStatus()
	{
		return light_status;
	}
	
	//-- for collision update
	public void MoveVertexBuffer(float z)
	{
    	for(int n=0;n<(vertices.length/3);n++)
		{
    		vertices[(3*n)+2] = vertices_org[(3*n)+2]+z;
		}
    	setVertices(vertices);
	}
	
	/**
	 * X and z are scaled from the original positions, so a scale of 2 turns an original x of 1.5
	 * into 3 no matter what earlier calls did. Y stays as it currently is. Like MoveVertexBuffer,
	 * this needs vertices_org.
	 */
	public void ScaleVertices(float scale,String name)
	{
		//-- Scale
		for(int n=0;n<(vertices_org.length/3);n++)
		{
			vertices[(3*n)] = vertices_org[(3*n)]*scale;
    		vertices[(3*n)+2] = vertices_org[(3*n)+2]*scale;
		}
		setVertices(vertices);
	}
	
	public void makeSlopVertexBuffer(float xangle,float yangle,Vector3 vec,String name)
	{
		//-- rotate the original putting vertices into a new VertexBuffer
		try
		{
			// Because ThetaY is 0, the matrix reduces to a rotation by xangle about x and by
			// yangle about z. With xangle 90 and yangle 0, a point (vx,vy,vz) goes to (vx,-vz,vy).
			double ThetaX = Math.toRadians(xangle);
			double ThetaY = Math.toRadians(0);
			double ThetaZ = Math.toRadians(yangle);
			
			double[][] g_matrix = new double[3][3];
			
			g_matrix[0][0]=Math.cos(ThetaY)*Math.cos(ThetaZ);
	    	g_matrix[1][0]=(-Math.cos(ThetaX))*Math.sin(ThetaZ)+(Math.sin(ThetaX)*Math.sin(ThetaY)*Math.cos(ThetaZ));
	    	g_matrix[2][0]=(Math.sin(ThetaX))*Math.sin(ThetaZ)+(Math.cos(ThetaX)*Math.sin(ThetaY)*Math.cos(ThetaZ));
	    	
	    	g_matrix[0][1]=(Math.cos(ThetaY))*Math.sin(ThetaZ);
	    	g_matrix[1][1]=Math.cos(ThetaX)*Math.cos(ThetaZ)+Math.sin(ThetaX)*Math.sin(ThetaY)*Math.sin(ThetaZ);
	    	g_matrix[2][1]=(-Math.sin(ThetaX))*Math.cos(ThetaZ)+Math.cos(ThetaX)*Math.sin(ThetaY)*Math.sin(ThetaZ);
	    	
	    	g_matrix[0][2]=-Math.sin(ThetaY);
	    	g_matrix[1][2]=Math.sin(ThetaX)*Math.cos(ThetaY);
	    	g_matrix[2][2]=Math.cos(ThetaX)*Math.cos(ThetaY);
	    	
	    	// Each call rotates from putting_org, so slopes replace one another instead of
	    	// stacking. If putting_org was never set, this throws and the catch below prints it.
	    	for(int n=0;n<(vertices.length/3);n++)
	    	{
	    		float vx = putting_org[3*n];
	    		float vy = putting_org[3*n+1];
	    		float vz = putting_org[3*n+2];
	    	
					vertices[3*n]=(float)((g_matrix[0][0]*vx)+(g_matrix[1][0]*vy)+(g_matrix[2][0]*vz));
					vertices[3*n+1]=(float)((g_matrix[0][1]*vx)+(g_matrix[1][1]*vy)+(g_matrix[2][1]*vz));
					vertices[3*n+2]=(float)((g_matrix[0][2]*vx)+(g_matrix[1][2]*vy)+(g_matrix[2][2]*vz));
					//-- move the cup
					if(name.equals("Hole"))
					{
						vertices[(3*n)+1]+=vec.y;
		    			vertices[(3*n)+2]+=vec.z;
					}
	    	}
    	
	    	setVertices(vertices);
			
			// The new collision entry reuses the footprint and height range saved at load time and
			// replaces entry 0 of the shared collision list.
			if(name.equals("Putting_Range"))
			{
				//-- refresh CollisionObject
				myapp.collision.set(0,new Collision(context,vertices,"Green",green_rect,green_maxmin));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
}
