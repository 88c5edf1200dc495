/*
 * Copies Java arrays into direct, native-byte-order NIO buffers, the form OpenGL calls read vertex
 * and index data from.
 */
package com.pelbedor.golf.library.framework;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtil {
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		// Four bytes per float, so 3 floats take 12 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		// Rewinds after writing so the reader starts at the first element.
		fb.position(0);
		return fb;
	}
	/**
	 * Writes from the buffer's current position, so the buffer needs at least arr.length free
	 * elements.
	 */
	public static void setFloatBuffer(float[] arr, FloatBuffer fb) {
		fb.put(arr);
		fb.position(0);
	}
	
	public static ByteBuffer makeByteBuffer(byte[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length);
		bb.order(ByteOrder.nativeOrder());
		bb.put(arr);
		bb.position(0);
		return bb;
	}

	public static ShortBuffer makeShortBuffer(short[] arr){
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		sb.put(arr);
		sb.position(0);
		return sb;
	}
}
