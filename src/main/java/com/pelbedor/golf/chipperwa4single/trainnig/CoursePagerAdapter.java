/*
 * Shows the holes of a Golf_Course in a ViewPager, one page per entry in its hole list. Each page
 * is a fresh play_course_row view whose thumbnail and description depend on myapp.practice_mode,
 * the number of holes, the locale language and the unit setting. Tapping a thumbnail passes the
 * page position to the listener set through SetOnPagerAdapterListner. That listener must be set
 * before any tap, because onClick calls it without a null check.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Course;

public class CoursePagerAdapter extends PagerAdapter {

    /**
     * Supplies both the page count (hole list size) and the Course prefix used to look up drawable
     * names.
     */
    private Golf_Course courses;
    private LayoutInflater inflater;
    private Context context;
    private Myapp myapp;
    private Util util;
    private FontUtil fontutil;

    public interface PagerAdapterListner {
        void Selected(int pos);
    }
    protected PagerAdapterListner mListner;
    public void SetOnPagerAdapterListner(PagerAdapterListner listner) {
        this.mListner = listner;
    }

    /**
     * The context's application must be Myapp, since the constructor casts it directly.
     */
    public CoursePagerAdapter(Context context, Golf_Course courses) {
        this.context = context;
        this.courses = courses;
        inflater = LayoutInflater.from(context);
        myapp = (Myapp)context.getApplicationContext();
        util = new Util(context);
        fontutil = new FontUtil(context);
    }
    
    @Override
    public int getCount() {
        return courses.hole.size();
    }
    

    @Override
    public boolean isViewFromObject(View view, Object key) {
        // Each page key returned by instantiateItem is the page view itself, so identity is the
        // right match.
        return view == key;
    }
        
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; it is attached to the container only at the end of this
        // method.
        View view = inflater.inflate(R.layout.play_course_row, null);
        ImageView bt_course = (ImageView)view.findViewById(R.id.course_thumb_iv);
        bt_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the page index captured when the page was built, not the pager's current
                // item.
                mListner.Selected(position);
            }
        });
        final TextView desc_tv = (TextView)view.findViewById(R.id.desc_tv);
        fontutil.setFontSize(desc_tv, 22.0f);
        // The description height scales with the stored screen height, e.g. 1000 px gives 160 px.
        int height = (int)(myapp.height*0.16f);
        desc_tv.setHeight(height);
        desc_tv.setShadowLayer(2, 1, 1, Color.BLACK);
        // Any practice mode other than 0 or 1 shows only a thumbnail and hides the description.
        if(myapp.practice_mode != 0 && myapp.practice_mode != 1) {
            // The name joins the course, a fixed "_0" and a 1-based index, e.g. "abc" at position
            // 0 gives "abc_01" and at position 9 gives "abc_010".
            String course_name = courses.Course+"_0"+(position+1);
            int courseResID = context.getResources().getIdentifier(course_name, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no such resource exists
            if(courseResID==0) {
                // With no matching drawable, the name is logged and the thumbnail keeps its layout
                // default.
                util.Debug_print(course_name);
            } else {
                bt_course.setImageResource(courseResID);
            }    
            desc_tv.setVisibility(View.GONE);
        } else {
            // A single-hole course uses that hole's own resid image and text chosen by language,
            // then by metres versus yards.
            if(courses.hole.size() == 1) {//One hole
                bt_course.setImageResource(courses.hole.get(position).resid);
                if(myapp.locale.getLanguage().equals("ja")) {//Japanese
                    if(myapp.use_meter_unit) {
                        desc_tv.setText(courses.hole.get(position).desc_ja);
                    } else {
                        desc_tv.setText(courses.hole.get(position).desc_ja_yard);
                    }        
                } 
                else if(myapp.locale.getLanguage().equals("ko")) {//Korean
                    if(myapp.use_meter_unit) {
                        desc_tv.setText(courses.hole.get(position).desc_ko);
                    } else {
                        desc_tv.setText(courses.hole.get(position).desc_ko_yard);
                    }
                }
                else if(myapp.locale.getLanguage().equals("zh")) {//chinese
                    if(myapp.use_meter_unit) {
                        desc_tv.setText(courses.hole.get(position).desc_zh_rCN);
                    } else {
                        desc_tv.setText(courses.hole.get(position).desc_zh_rCN_yard);
                    }
                } 
                else {//English
                    if(myapp.use_meter_unit) {
                        desc_tv.setText(courses.hole.get(position).desc_en);
                    } else {
                        desc_tv.setText(courses.hole.get(position).desc_en_yard);
                    }
                }
            } else {//All
                // Multi-hole courses use the same drawable naming rule as the branch above.
                String course_name = courses.Course+"_0"+(position+1);
                int courseResID = context.getResources().getIdentifier(course_name, "drawable", context.getPackageName());
                if(courseResID==0) {
                    util.Debug_print(course_name);
                } else {
                    bt_course.setImageResource(courseResID);
                }
                // Mode 0 uses the putting_sub_desc string and mode 1 the approach_sub_desc string;
                // no other mode reaches this branch.
                if(myapp.practice_mode == 0) {
                    String course_desc = context.getText(R.string.putting_sub_desc).toString();
                    desc_tv.setText(course_desc);
                }
                if(myapp.practice_mode == 1) {
                    String course_desc = context.getText(R.string.approach_sub_desc).toString();
                    desc_tv.setText(course_desc);
                }
                
            }
        }
        // Inserted at index 0; the pager locates pages through isViewFromObject rather than child
        // order.
        container.addView(view, 0);
        return view;
    }
    

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
