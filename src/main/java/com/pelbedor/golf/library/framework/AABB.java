/*
 * Holds an axis-aligned bounding box as two corner points and fits it to a set of vertices.
 */
package com.pelbedor.golf.library.framework;

import java.util.ArrayList;

public class AABB {
	public Vector2 max;
	public Vector2 min;
	
	public AABB() {
		max = new Vector2();
		min = new Vector2();
	}
	
	/**
	 * The first vertex seeds both corners, so the list must not be empty; each later vertex widens
	 * them.
	 */
	public void set_MaxMin(ArrayList<Vector2> vertices) {
		max.x = vertices.get(0).x;
		max.y = vertices.get(0).y;
		min.x = vertices.get(0).x;
		min.y = vertices.get(0).y;
		for(int i = 1; i < vertices.size(); i++) {
			if(vertices.get(i).x > max.x)
				max.x = vertices.get(i).x;
			if(vertices.get(i).x < min.x)
				min.x = vertices.get(i).x;
			if(vertices.get(i).y < min.y)
				min.y = vertices.get(i).y;
			if(vertices.get(i).y > max.y)
				max.y = vertices.get(i).y;
		}
	}
}
