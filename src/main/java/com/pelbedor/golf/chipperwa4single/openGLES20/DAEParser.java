/*
 * Reads COLLADA XML with a pull parser, collecting effects, materials, images and triangle
 * geometry, and assembles them into ModelPart objects and a Model. Instance fields carry state
 * between events: boolean flags record which element is open, TEXT events fill the position,
 * normal and UV lists and the per-geometry render buffers, and each closing geometry tag turns
 * those buffers into a ModelPart. countNode_2 pre-scans a separate stream with a DOM parser to set
 * the element total used by parseDAE's progress and to count the position vertices used by
 * parseDAE_2's progress. The parts list and the progress fields persist across calls on the same
 * instance.
 */
package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;

import com.pelbedor.golf.library.framework.Face;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.framework.Vertex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DAEParser {

	public interface DAEParserListner
	{
		void LoadingProgress(int percent);
	}
	
	/**
	 * Receives progress percentages; parseDAE calls it when effects, materials, geometries and
	 * images close, so it has to be set before parsing.
	 */
	private DAEParserListner mListner;

	public void setOnDAEParserListner(DAEParserListner listner)
	{
		this.mListner = listner;
	}

	/**
	 * One effect's id and the texture attribute values found under its diffuse and transparent
	 * elements.
	 */
	public class Library_Effects {
		public String id; // effect id
		public String diffuse;
		public String transparent;
	}

	/**
	 * name is matched against effect ids when the material closes, and image is attached later by
	 * comparing image ids with the effect's diffuse texture.
	 */
	public class Library_Materials {
		public String name; // material id
		Library_Effects effect;
		int tex_id;
		Library_Images image;
	}

	public class Library_Images {
		public String id; // image id
		public String file; // texture file name;
	}


	private final Context context;

	public DAEParser(Context context) {
		this.context = context;
	}

	/**
	 * The effect being built between an effect start tag and its end tag.
	 */
	private Library_Effects effect;
	private ArrayList<Library_Effects> effects;
	private boolean inEffect = false;
	private boolean inDiffuse = false;
	private boolean inTransparent = false;

/**
 * Created when library_materials opens; image end tags walk this list, so it must already be
 * filled when images are parsed.
 */
private ArrayList<Library_Materials> materials;
	private Library_Materials material;

	/**
	 * Never cleared by this class, so ModelParts accumulate across parse calls on the same
	 * instance.
	 */
	private final ArrayList<ModelPart> parts = new ArrayList<ModelPart>();

	/**
	 * Latest geometry name and triangles material, handed to the ModelPart built when the geometry
	 * closes.
	 */
	private String g_name;
	private String t_material;

	// these get filled from the xml
	private ArrayList<Vector3> vertices = new ArrayList<Vector3>();
	private ArrayList<Vector3> normals = new ArrayList<Vector3>();
	private ArrayList<Vector2> textCoord = new ArrayList<Vector2>();

	// resulting data, ready for rendering
	private ArrayList<Vector3> VBOVertices = new ArrayList<Vector3>();
	private ArrayList<Vector2> VBOTextureCoords = new ArrayList<Vector2>();
	private ArrayList<Vector3> VBONormals = new ArrayList<Vector3>();
	private ArrayList<Integer> VBOIndices = new ArrayList<Integer>();

	// flags to be set when entering the corresponding tag
	private boolean inVertices = false;
	private boolean inNormals = false;
	private boolean inUVs = false;
	private boolean inTriangles = false;
	private boolean inP = false;

	private Library_Images image;
	private boolean inImage = false;
	private boolean inInit_from = false;

	/**
	 * Set by countNode_2; parseDAE divides by it, so it is 0 until that pre-scan has run.
	 */
	private float total_node_num = 0;
	/**
	 * parseDAE_2 carries its progress base across calls in these two fields.
	 */
	private float cur_percent = 0;
	private float precent_before = 0;

	/**
	 * Walks the event stream once. Start tags set flags or begin a new effect, material or image;
	 * text events parse the content of whichever flagged element is open; end tags file finished
	 * objects and report progress as curCount / total_node_num * 70. For example, 5 of 20 counted
	 * elements gives 17. Any exception, such as a malformed number, an out-of-range index or a
	 * missing id attribute, makes it return null.
	 */
	public Model parseDAE(InputStream dae, String path) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser myparser = factory.newPullParser();

			// A null encoding lets the pull parser detect the encoding from the document itself.
			myparser.setInput(dae, null);

			int event = myparser.getEventType();
			int curCount = 0;
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {

				
				case XmlPullParser.START_TAG:					
					
					// Library Effects
					if(myparser.getName().equals("library_effects"))
					{
						effects = new ArrayList<Library_Effects>();
					}
					if (myparser.getName().equals("effect")) {
						inEffect = true;
						effect = new Library_Effects();
						effect.id =  myparser.getAttributeValue(null, "id");
					}
					if(inEffect && myparser.getName().equals("diffuse"))
					{
						inDiffuse = true;
					}
					
					if(inEffect && myparser.getName().equals("transparent"))
					{
						inTransparent = true;
					}
					
					// Whether a texture belongs to diffuse or transparent depends on which flag is
					// open; a texture outside both is ignored.
					if(inEffect && inDiffuse && myparser.getName().equals("texture"))
					{
						effect.diffuse = myparser.getAttributeValue(null, "texture");
					}

					if(inEffect && inTransparent && myparser.getName().equals("texture"))
					{
						effect.transparent = myparser.getAttributeValue(null, "texture");
					}

					// Library Materials					
					if(myparser.getName().equals("library_materials"))
					{
						materials = new ArrayList<Library_Materials>();
					}
					if (myparser.getName().equals("material")) {
						material = new Library_Materials();
						material.name =  myparser.getAttributeValue(null, "name");
					}

					// Library Geometries
					if (myparser.getName().equals("geometry")) {
						g_name = myparser.getAttributeValue(null, "name");
						
					}
					// The id suffix of a float_array decides which list its following TEXT event
					// fills: positions, normals, or map1 for UVs.
					if (myparser.getName().equals("float_array")) {
						if (myparser.getAttributeValue(null, "id").contains("-positions-array"))
							inVertices = true;
						if (myparser.getAttributeValue(null, "id").contains("-normals-array"))
							inNormals = true;
						if (myparser.getAttributeValue(null, "id").contains("-map1-array"))
							inUVs = true;
					}

					if (myparser.getName().equals("triangles")) {
						t_material = myparser.getAttributeValue(null, "material");
						inTriangles = true;
					}
					if (myparser.getName().equals("p")) {
						inP = true;
					}
					
					//Library Images
				
					if(myparser.getName().equals("image"))
					{
						inImage = true;
						image = new Library_Images();
						image.id = myparser.getAttributeValue(null, "id");
					}
					if(inImage && myparser.getName().equals("init_from"))
					{
						inInit_from = true;
					}
					
					break;
				case XmlPullParser.END_TAG:
					if(inEffect && myparser.getName().equals("diffuse"))
					{
						inDiffuse = false;
					}
					
					if(inEffect && myparser.getName().equals("transparent"))
					{
						inTransparent = false;
					}
					if(myparser.getName().equals("effect"))
					{
						inEffect = false;
						effects.add(effect);
						curCount++;
						this.mListner.LoadingProgress((int)(curCount/this.total_node_num * 70));
					}

					// Links the effect whose id equals the material's name; with several matches
					// the last one wins, and with none the effect stays null.
					if(myparser.getName().equals("material"))
					{
						for(int i = 0 ; i<effects.size();i++)
						{
							if(material.name.equals(effects.get(i).id))
								material.effect = effects.get(i);
						}
						materials.add(material);
						curCount++;
						this.mListner.LoadingProgress((int)(curCount/this.total_node_num * 70));
					}
					
					if (myparser.getName().equals("float_array")) {
						if (inVertices)
							inVertices = false;
						if (inNormals)
							inNormals = false;
						if (inUVs)
							inUVs = false;
					}
					
					if (myparser.getName().equals("triangles")) {
						inTriangles = false;
					}
					if (myparser.getName().equals("p")) {
						inP = false;
					}
					
					// Only a geometry whose p data produced indices becomes a ModelPart. Every
					// geometry counts toward progress whether or not it becomes a part.
					if (myparser.getName().equals("geometry"))
					{
						if(VBOIndices.size() != 0){
							ModelPart model_mesh = new ModelPart(this.context, path, g_name, t_material, vector3fListToFloatArray(VBOVertices),
									vector3fListToFloatArray(VBONormals), vector2fListToFloatArray(VBOTextureCoords), integerListToShortArray(VBOIndices));
							parts.add(model_mesh);

							// After nulling these, the next geometry must supply its own
							// positions, normals and UVs before its p element, since
							// processIndices reads those lists.
							vertices  = null;
							normals = null;
							textCoord = null;
							VBOVertices = null;
							VBONormals = null;
							VBOTextureCoords = null;
							VBOIndices = null;
						}
						curCount++;
						this.mListner.LoadingProgress((int)(curCount/this.total_node_num * 70));
					}
					if(myparser.getName().equals("image"))
					{
						inImage = false;
						// Attaches the image to each material whose effect's diffuse texture, with
						// "-sampler" removed, equals the image id; e.g. diffuse "grass-sampler"
						// matches image id "grass".
						for(int i = 0 ; i<materials.size();i++)
						{
							if(image.id.equals(materials.get(i).effect.diffuse.replace("-sampler","")))
								materials.get(i).image = image;
						}	
						curCount++;
						this.mListner.LoadingProgress((int)(curCount/this.total_node_num * 70));
					}
					if(myparser.getName().equals("init_from"))
					{
						inInit_from = false;	
					}
					// Fixed 75 once all images are parsed, beyond the 70 the element counts scale
					// to.
					if(myparser.getName().equals("library_images"))
					{
						this.mListner.LoadingProgress(75);
					}
					break;
				case XmlPullParser.TEXT:
					if (inVertices) {
						processVertices(myparser.getText().trim());
					}
					if (inNormals) {
						processNormals(myparser.getText().trim());
					}
					if (inUVs) {
						processUVcoords(myparser.getText().trim());
					}
					
					if (inTriangles && inP) {
						processIndices(myparser.getText().trim());
					}
					
					if(inImage && inInit_from)
					{
						// Lower-casing with an explicit English locale keeps the file name
						// independent of the device's default locale.
						image.file = myparser.getText().trim().toLowerCase(Locale.ENGLISH);
					}
					
					break;		
				}

				event = myparser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		// Bundles every part this instance holds with the materials and their linked effects and
		// images.
		return new Model(this.context, parts, materials);
	}

	/**
	 * The cast keeps the low 16 bits, e.g. 40000 becomes -25536, which is the same bit pattern as
	 * unsigned 40000.
	 */
	private short[] integerListToShortArray(ArrayList<Integer> list) {
		short result[] = new short[list.size()];
		int i = 0;
		for (Integer f : list)
			result[i++] = (short) f.intValue();
		return result;
	}

	/**
	 * Flattens to interleaved pairs, e.g. [(1,2),(3,4)] gives {1,2,3,4}.
	 */
	private float[] vector2fListToFloatArray(ArrayList<Vector2> list) {
		float[] result = new float[list.size() * 2];
		int i = 0;
		for (Vector2 v : list) {
			result[i++] = v.x;
			result[i++] = v.y;
		}

		return result;
	}

	/**
	 * Flattens to interleaved triples, e.g. [(1,2,3),(4,5,6)] gives {1,2,3,4,5,6}.
	 */
	private float[] vector3fListToFloatArray(ArrayList<Vector3> list) {
		float[] result = new float[list.size() * 3];
		int i = 0;
		for (Vector3 v : list) {
			result[i++] = v.x;
			result[i++] = v.y;
			result[i++] = v.z;
		}
		return result;
	}

	/**
	 * Reads p as triples of position, normal and UV indices, and each triple becomes a one-vertex
	 * Face. For example, "0 1 2 3 4 5" gives position 0/normal 1/UV 2 and position 3/normal 4/UV
	 * 5. Numbers left over beyond a multiple of three are ignored.
	 */
	private void processIndices(String data) {
		ArrayList<Face> faces = new ArrayList<Face>();
		String[] indices = data.split(" ");
		for (int i = 0; i < indices.length / 3; i++) {
			Face face = new Face();
			face.addVertex(new Vertex(vertices.get(Integer
					.valueOf(indices[i * 3])), normals.get(Integer
					.valueOf(indices[i * 3 + 1])), textCoord.get(Integer
					.valueOf(indices[i * 3 + 2]))));

			faces.add(face);
		}
		// the vertices, texture coordinates and normals now need to be
		// reorganized so that they make sense to glDrawElements (because when
		// stored in these arrays, the vertices, texture coordinates and normals
		// don't correspond anymore!)

		VBOVertices = new ArrayList<Vector3>();
		// The buffers are recreated on every call, replacing any earlier p data of the same
		// geometry.
		VBOTextureCoords = new ArrayList<Vector2>();
		VBONormals = new ArrayList<Vector3>();
		VBOIndices = new ArrayList<Integer>();

		// Each vertex gets the next sequential index (0, 1, 2, …), so no vertex is shared and each
		// triangle uses three consecutive entries.
		int count = 0;
		for (Face f : faces) {
			for (Vertex v : f.vertices) {
				VBOVertices.add(v.position);
				VBONormals.add(v.normal);
				VBOTextureCoords.add(v.textureCoord);
				VBOIndices.add(count);
				count++;
			}
		}
	}

	/**
	 * Values must be separated by exactly one space; an empty token from doubled spaces makes
	 * parseFloat throw and the parse return null. For example, "1 2 3" becomes (1, 3, -2).
	 */
	private void processVertices(String data) {
		String[] vertexData = data.split(" ");
		vertices = new ArrayList<Vector3>();
		for (int i = 0; i < vertexData.length / 3; i++) {
			Vector3 vert = new Vector3();
			vert.x = Float.parseFloat(vertexData[i * 3]);
			vert.y = Float.parseFloat(vertexData[i * 3 + 2]); // Swap y and z axes.
			vert.z = Float.parseFloat(vertexData[i * 3 + 1]) * - 1; // Same, negated.
			vertices.add(vert);
		}
	}

	/**
	 * Same layout and axis change as processVertices, applied to normals.
	 */
	private void processNormals(String data) {
		String[] normalData = data.split(" ");
		normals = new ArrayList<Vector3>();
		for (int i = 0; i < normalData.length / 3; i++) {
			Vector3 norm = new Vector3();
			norm.x = Float.parseFloat(normalData[i * 3]);
			norm.y = Float.parseFloat(normalData[i * 3 + 2]); // As above.
			norm.z = Float.parseFloat(normalData[i * 3 + 1]) * -1;
			normals.add(norm);
		}
	}

	
	/**
	 * Uses a stride of three and keeps the first two values of each triple, e.g. "0.5 0.25 0 1 1
	 * 0" gives (0.5, 0.25) and (1, 1).
	 */
	private void processUVcoords(String data) {
		String[] UVData = data.split(" ");
		textCoord = new ArrayList<Vector2>();
		for (int i = 0; i < UVData.length / 3; i++) {
			Vector2 uv = new Vector2();
			uv.x = Float.parseFloat(UVData[i * 3]);
			uv.y = Float.parseFloat(UVData[i * 3 + 1]);
			textCoord.add(uv);
		}
	}

	/**
	 * Parses the whole stream into a DOM, adds the counts of effect, material, geometry, image and
	 * node elements into total_node_num, and returns the number of position vertices. Each
	 * positions array adds its count attribute divided by three, so count 300 adds 100. The stream
	 * is closed here, so the parse methods need a fresh stream. On an exception the totals
	 * gathered so far are kept and returned.
	 */
	public int countNode_2(InputStream dae) {
			int vertices_size = 0;
			try {
				total_node_num = 0;
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(dae);
				
				int node_num = doc.getElementsByTagName("effect").getLength();
				total_node_num += node_num;
				node_num = doc.getElementsByTagName("material").getLength();
				total_node_num += node_num;
				node_num = doc.getElementsByTagName("geometry").getLength();
				total_node_num += node_num;
				NodeList v_a = doc.getElementsByTagName("float_array");
				for (int i = 0; i < v_a.getLength(); i++) {
					Element element = (Element) v_a.item(i);
					//get vertices
					if (element.getAttribute("id").contains("-positions-array")) {
						vertices_size += (Integer.parseInt(element.getAttribute("count")) / 3);		
					}
				}
				node_num = doc.getElementsByTagName("image").getLength();
				total_node_num += node_num;
				node_num = doc.getElementsByTagName("node").getLength();
				total_node_num += node_num;
	
				dae.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	return vertices_size;
}
	
	
	/**
	 * Handles events as parseDAE does but reports progress by position vertices instead of element
	 * counts. is_cancelled is a copied value, so it stops parsing only if it is already true on
	 * entry; the Model then holds whatever parts this instance already has.
	 */
	public Model parseDAE_2(InputStream dae, Float percent, int total_Vertices_Size, String path, boolean is_cancelled) {
		int cur_vertices_size = 0;
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = factory.newPullParser();

            myparser.setInput(dae, null);

            int event = myparser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
            	if(is_cancelled)
            	{
            		event = XmlPullParser.END_DOCUMENT;
            		break;
            	}
                switch (event) {
				case XmlPullParser.START_TAG:
					
					// Library Effects
					if(myparser.getName().equals("library_effects"))
					{
						effects = new ArrayList<Library_Effects>();
					}
					if (myparser.getName().equals("effect")) {
						inEffect = true;
						effect = new Library_Effects();
						effect.id =  myparser.getAttributeValue(null, "id");
					}
					if(inEffect && myparser.getName().equals("diffuse"))
					{
						inDiffuse = true;
					}
					
					if(inEffect && myparser.getName().equals("transparent"))
					{
						inTransparent = true;
					}
					
					if(inEffect && inDiffuse && myparser.getName().equals("texture"))
					{
						effect.diffuse = myparser.getAttributeValue(null, "texture");
					}

					if(inEffect && inTransparent && myparser.getName().equals("texture"))
					{
						effect.transparent = myparser.getAttributeValue(null, "texture");
					}

					// Library Materials					
					if(myparser.getName().equals("library_materials"))
					{
						materials = new ArrayList<Library_Materials>();
					}
					if (myparser.getName().equals("material")) {
						material = new Library_Materials();
						material.name =  myparser.getAttributeValue(null, "name");
					}

					// Library Geometries
					if (myparser.getName().equals("geometry")) {
						g_name = myparser.getAttributeValue(null, "name");
						
					}
					if (myparser.getName().equals("float_array")) {
						if (myparser.getAttributeValue(null, "id").contains("-positions-array"))
							inVertices = true;
						if (myparser.getAttributeValue(null, "id").contains("-normals-array"))
							inNormals = true;
						if (myparser.getAttributeValue(null, "id").contains("-map1-array"))
							inUVs = true;
					}

					if (myparser.getName().equals("triangles")) {
						t_material = myparser.getAttributeValue(null, "material");
						inTriangles = true;
					}
					if (myparser.getName().equals("p")) {
						inP = true;
					}
					
					//Library Images
				
					if(myparser.getName().equals("image"))
					{
						inImage = true;
						image = new Library_Images();
						image.id = myparser.getAttributeValue(null, "id");
					}
					if(inImage && myparser.getName().equals("init_from"))
					{
						inInit_from = true;
					}
					
					break;
				case XmlPullParser.END_TAG:
					if(inEffect && myparser.getName().equals("diffuse"))
					{
						inDiffuse = false;
					}
					
					if(inEffect && myparser.getName().equals("transparent"))
					{
						inTransparent = false;
					}
					if(myparser.getName().equals("effect"))
					{
						inEffect = false;
						effects.add(effect);
					}

					if(myparser.getName().equals("material"))
					{
						for(int i = 0 ; i<effects.size();i++)
						{
							if(material.name.equals(effects.get(i).id))
								material.effect = effects.get(i);
						}
						materials.add(material);
					}
					
					if (myparser.getName().equals("float_array")) {
						if (inVertices)
							inVertices = false;
						if (inNormals)
							inNormals = false;
						if (inUVs)
							inUVs = false;
					}
					
					if (myparser.getName().equals("triangles")) {
						inTriangles = false;
					}
					if (myparser.getName().equals("p")) {
						inP = false;
					}
					
					if (myparser.getName().equals("geometry"))
					{
						if(VBOIndices.size() != 0){
							// For example, a base of 0 with 500 of 2000 vertices parsed and
							// percent 0.4 gives 0 + 0.25 * 0.4 * 100 = 10.
							cur_percent = precent_before + ((float) cur_vertices_size / total_Vertices_Size * percent * 100);
							// The Float is unboxed for this comparison, so a percent of exactly
							// 100 suppresses the report.
							if(percent != 100)
							{
								int p_percent = (int) cur_percent;
								this.mListner.LoadingProgress(p_percent);
							}
							ModelPart model_mesh = new ModelPart(this.context, path, g_name, t_material, vector3fListToFloatArray(VBOVertices),
									vector3fListToFloatArray(VBONormals), vector2fListToFloatArray(VBOTextureCoords), integerListToShortArray(VBOIndices));
							parts.add(model_mesh);
							vertices  = null;
							normals = null;
							textCoord = null;
							VBOVertices = null;
							VBONormals = null;
							VBOTextureCoords = null;
							VBOIndices = null;
						}
					}
					if(myparser.getName().equals("image"))
					{
						inImage = false;
						for(int i = 0 ; i<materials.size();i++)
						{
							if(image.id.equals(materials.get(i).effect.diffuse.replace("-sampler","")))
								materials.get(i).image = image;
						}	
					}
					if(myparser.getName().equals("init_from"))
					{
						inInit_from = false;	
					}
					break;
				case XmlPullParser.TEXT:
					if (inVertices) {
						processVertices(myparser.getText().trim());
						// Includes the current geometry's vertices, because positions are parsed
						// before that geometry closes.
						cur_vertices_size += vertices.size();
					}
					if (inNormals) {
						processNormals(myparser.getText().trim());
					}
					if (inUVs) {
						processUVcoords(myparser.getText().trim());
					}
					if (inTriangles && inP) {
						processIndices(myparser.getText().trim());
					}
					
					if(inImage && inInit_from)
					{
						// keep the path from "texture" on, relative to the current directory
						String r_text = myparser.getText().trim().toLowerCase(Locale.ENGLISH);
						// For example, "C:/Models/Texture/ball.png" becomes "./texture/ball.png";
						// without "texture", indexOf gives -1, substring throws and the parse
						// returns null.
						int index = r_text.indexOf("texture");
						r_text = "./" + r_text.substring(index);
						image.file = r_text;
					}
					break;
				}
                event = myparser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		// The next call's progress starts from where this one ended.
		precent_before = cur_percent;
        return new Model(this.context, parts, materials);
	}
	
}
