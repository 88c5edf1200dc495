package com.pelbedor.golf.chipperwa4single.trainnig;

import com.pelbedor.golf.library.object.Target_Arrow20;

/**
 * The training target: a textured square of the given size, drawn as Target_Arrow20 draws its
 * square.
 */
public class Target extends Target_Arrow20 {
	
	public Target(float size) {
		super(size);
	}
	
	/**
	 * index is the caller's texture slot; only the texture name is kept.
	 */
	public void setTexture(int index, int texture){
		setTexture(texture);
	}
}
