/*
 * Groups vertices into one face, kept in insertion order.
 */
package com.pelbedor.golf.library.framework;

import java.util.ArrayList;

public class Face {
	public ArrayList<Vertex> vertices;
	
	public Face() {
		vertices = new ArrayList<Vertex>();
	}
	
	public void addVertex(Vertex vertex) {
		vertices.add(vertex);
	}
}
