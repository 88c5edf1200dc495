/*
 * A data record for one photo background, filled by Gson from JSON and written back to JSON. The
 * list fields hold the values entered on the photo screen. print builds a one-line summary and
 * uses blanks in place of the null fields after filepath.
 */
package com.pelbedor.golf.chipperwa4single.photo_range;

import android.graphics.Point;

import com.pelbedor.golf.library.framework.Vector2;

import java.util.ArrayList;

public class Photo_Range {
    public int              id;
    public String           filepath;
    public Point            img_size;
    public ArrayList<Float> distances;
    public ArrayList<Float> heights;
    /**
     * Set from the Range_View when the entry is saved.
     */
    public ArrayList<Vector2> fair_ranges;
    public String           remarks;

    public String print() {
        String ret  = "" + this.id + " " + this.filepath + " ";
        ret += (this.img_size != null)? this.img_size.toString() + " " : " ";
        ret += (this.distances != null)? this.distances.toString() + " " : " ";
        ret += (this.heights != null)? this.heights.toString() + " " : " ";
        ret += (this.fair_ranges != null)? this.fair_ranges.toString() : " ";

        return ret;
    }
}
