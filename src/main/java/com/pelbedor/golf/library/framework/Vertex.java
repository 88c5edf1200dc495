/*
 * Bundles a vertex's position, normal and texture coordinate, keeping the given vectors themselves
 * rather than copies.
 */
package com.pelbedor.golf.library.framework;

public class Vertex {
	public Vector3 position;
	public Vector3 normal;
	public Vector2 textureCoord;

	public Vertex(Vector3 position, Vector3 normal, Vector2 textureCoord) {
		this.position = position;
		this.normal = normal;
		this.textureCoord = textureCoord;
	}
}
