package com.pelbedor.golf.library.framework;

public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 other) {
		this(other.x, other.y, other.z);
	}

	/** a - b */
	public static Vector3 sub(Vector3 a, Vector3 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** Scales this vector to length 1; a zero vector stays as it is. */
	public Vector3 normalize() {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		if(len != 0) {
			x /= len;
			y /= len;
			z /= len;
		}
		return this;
	}
}
