/*
 * A mutable pair of 2D floats. The third constructor copies the values, so the two vectors stay
 * independent.
 */
package com.pelbedor.golf.library.framework;

public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 other) {
		this(other.x, other.y);
	}
}
