package com.pelbedor.golf.chipperwa4single.trainnig;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * List adapter for the debug panel's shot sheet, one row per sheet line. Columns are File Detect
 * B_spd C_spd Launch B_Dir Carry Real Diff; Real and Diff (7 and 8) exist only in "Distance" and
 * "Height" sheets, so other sheets show those two cells empty. The list passed in is kept by
 * reference, so sorting also reorders the caller's list.
 */
public class Sheet_Adapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater inflater;
    private ArrayList<ArrayList<String>> sheet_data;
    private String real_sheet;
    public FontUtil fontutil;
    /**
     * Row being recalculated, drawn highlighted. -1 means none.
     */
    private int current_position = -1;
    private int sort_no = -1;
    private boolean sort_up = false;

    private SheetAdapterListner mListner;

    public void setOnSheetAdapterListner(SheetAdapterListner listner) {
        mListner = listner;
    }

    public interface SheetAdapterListner {
        void shoot_the_ball(String f_name, float ChipperWa_dist, float real_dist);
        void sort_key(int sort_no, boolean up);
    }

    public Sheet_Adapter(Context context, ArrayList<ArrayList<String>> sheet_data, String real_sheet)
    {
        this.context = context;
        this.sheet_data = sheet_data;
        this.real_sheet = real_sheet;
        inflater = LayoutInflater.from(context);
        fontutil = new FontUtil(context);
    }

    @Override
    public int getCount() {
        return sheet_data.size();
    }

    @Override
    public Object getItem(int position) {
        return sheet_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        View sheet_row;
        TextView[] sheet_tv;

        public ViewHolder(View v) {
            sheet_row = v.findViewById(R.id.sheet_row);
            sheet_tv = new TextView[9];
            for(int i=0; i<sheet_tv.length; i++) {
                // sheet_tv_1..sheet_tv_9 are looked up by name, as the sheet titles are.
                int id = context.getResources().getIdentifier("sheet_tv_" + (i + 1), "id", context.getPackageName());
                sheet_tv[i] = (TextView)v.findViewById(id);
                fontutil.setFontSize(sheet_tv[i], 24f);
                sheet_tv[i].setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final ArrayList<String> item = sheet_data.get(position);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.sheet_analysis_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        for(int i=0; i<holder.sheet_tv.length; i++) {
            // Sheets without Real/Diff leave the last two cells empty, like their titles.
            if(i < item.size() && (i < holder.sheet_tv.length - 2 || real_sheet.equals("Distance") || real_sheet.equals("Height"))) {
                holder.sheet_tv[i].setText(item.get(i));
            } else {
                holder.sheet_tv[i].setText("");
            }
        }
        holder.sheet_row.setBackgroundColor(position == current_position ? 0x60ffff00 : Color.TRANSPARENT);

        // A tap plays the row's shot file: column 0 is the file name without ".txt", column 6 the
        // carry and column 7 the real value (0 for sheets without it).
        holder.sheet_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    float carry = Float.parseFloat(item.get(6));
                    float real_dist = 0;
                    if(real_sheet.equals("Distance") || real_sheet.equals("Height")) {
                        real_dist = Float.parseFloat(item.get(7));
                    }
                    mListner.shoot_the_ball(item.get(0), carry, real_dist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * The rows in their displayed order.
     */
    public ArrayList<ArrayList<String>> get_Sheetdata() {
        return sheet_data;
    }

    public ArrayList<String> get_Sheet_Data(int position) {
        return sheet_data.get(position);
    }

    /**
     * Replaces one row with its recalculated values and redraws the list.
     */
    public void set_Re_Culcu_Data(int position, ArrayList<String> data) {
        sheet_data.set(position, data);
        this.notifyDataSetChanged();
    }

    /**
     * Highlights the row at position; -1 clears the highlight.
     */
    public void set_Current_Position(int position) {
        current_position = position;
        this.notifyDataSetChanged();
    }

    /**
     * Sorts the rows by column col, ascending on the first tap of a column and reversing on each
     * further tap of the same column. Numbers compare by value, other text (the file names) as
     * text; a row without the column counts as empty text.
     */
    public void Sort_Data(final int col) {
        if(col == sort_no) {
            sort_up = !sort_up;
        } else {
            sort_no = col;
            sort_up = true;
        }
        Collections.sort(sheet_data, new Comparator<ArrayList<String>>() {
            @Override
            public int compare(ArrayList<String> arg0, ArrayList<String> arg1) {
                int result = compare_Value(arg0.size() > col ? arg0.get(col) : "", arg1.size() > col ? arg1.get(col) : "");
                return sort_up ? result : -result;
            }
        });
        this.notifyDataSetChanged();
        mListner.sort_key(sort_no, sort_up);
    }

    private int compare_Value(String v0, String v1) {
        Float f0 = null;
        Float f1 = null;
        try {
            f0 = Float.parseFloat(v0);
        } catch (Exception e) {
        }
        try {
            f1 = Float.parseFloat(v1);
        } catch (Exception e) {
        }
        if(f0 != null && f1 != null) {
            return Float.compare(f0, f1);
        }
        // Text sorts before numbers.
        if(f0 != null) {
            return 1;
        }
        if(f1 != null) {
            return -1;
        }
        return v0.compareTo(v1);
    }

    /**
     * Counts rows by |Diff| (column 8) against Real (column 7): {within 10%, over 10%, over 20%,
     * over 30%}. With a real value of 50, a difference of 4 is within, 7 over 10%, 12 over 20% and
     * 16 over 30%.
     */
    public int[] get_check_num() {
        int[] check = new int[4];
        try {
            for(int i=0; i<sheet_data.size(); i++) {
                float real_distance = Float.parseFloat(sheet_data.get(i).get(7));
                float difference = Float.parseFloat(sheet_data.get(i).get(8));
                if(Math.abs(difference) > (real_distance * 0.3)) {
                    check[3] ++;
                } else if(Math.abs(difference) > (real_distance * 0.2)) {
                    check[2] ++;
                } else if(Math.abs(difference) > (real_distance * 0.1)) {
                    check[1] ++;
                } else {
                    check[0] ++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }
}
