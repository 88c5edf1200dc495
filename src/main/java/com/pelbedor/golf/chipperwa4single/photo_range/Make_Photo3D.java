/*
 * Lets the user pick one of several photo backgrounds bundled in the app's assets, enter a
 * distance and a height for it, and start a practice round on it. onCreate picks the putting list
 * or the range list from myapp.practice_mode, loads it from JSON, and restores the last selected
 * index from SharedPreferences. DrawUI then builds the large view, the thumbnail list and the
 * listeners. Tapping a thumbnail changes selected_pos and the shared myapp.photo_range, and the
 * text watchers keep the parsed values in fields. The practice button copies those values into the
 * entry, saves the index, sets up myapp in start_Course_Test, writes the list to a file and opens
 * Course_Test.
 */
package com.pelbedor.golf.chipperwa4single.photo_range;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.trainnig.Course_Test;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.Position;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Make_Photo3D extends Activity {
    /**
     * Prints at most one decimal, so 12.34 becomes "12.3" and 5.0 becomes "5".
     */
    private final DecimalFormat fmt_1   = new DecimalFormat("0.#");
    private Myapp               myapp;
    private Util                util;
    private FontUtil            fontutil;

    private Range_View  range_view;
    private EditText    dist_value_et, height_value_et;
    private Button      range_save_bt;
    /**
     * Entries loaded in onCreate. selected_pos indexes this list, which the adapter, the save path
     * and the practice path all share.
     */
    private ArrayList<Photo_Range> ranges_data;
    private Integer selected_pos;
    /**
     * -1 means no value has been parsed yet, and the save button checks for it.
     */
    private float   photo_distance      = -1;
    private float   photo_height        = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        util.Debug_print("Make_Photo3D onBackPressed ----------");
        // Runs after super.onBackPressed has finished the activity, so the close uses the custom
        // exit animation.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ranges_data        = new ArrayList<>();
        this.selected_pos       = 0;

        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            this.myapp              = (Myapp)this.getApplicationContext();
            this.util               = new Util(this);
            this.fontutil           = new FontUtil(this);
            this.myapp.currentActivity = this.getClass().getSimpleName();
            this.util.printnowWhere("Make_Photo3D");

            setContentView(R.layout.make_photo_3d);

            SharedPreferences sprefs_ranges_data;
            sprefs_ranges_data  = getSharedPreferences("Photo_Range", MODE_PRIVATE);

            String path = "";
            // Mode 0 uses the putting photos and any other mode uses the range photos. Each list
            // stores its selection under its own key, so switching modes does not mix indexes.
            if (this.myapp.practice_mode == 0) {
                path            = "photo_putting.json";
                this.selected_pos   = sprefs_ranges_data.getInt("selected_putting_pos", 0);
            } else {
                path            = "photo_range.json";
                this.selected_pos   = sprefs_ranges_data.getInt("selected_range_pos", 0);
            }

            // path now holds the JSON text. If it is null, ranges_data stays the empty list
            // created above.
            path = this.util.loadJSONFromAsset(getApplicationContext(), path);
            if (path != null) {
                Gson g = new Gson();
                // The anonymous TypeToken keeps the generic element type, so each element is built
                // as a Photo_Range.
                this.ranges_data = g.fromJson(path, new TypeToken<List<Photo_Range>>(){}.getType());

                for (int i=0; i<ranges_data.size(); i++)
                    this.util.Debug_print(this.ranges_data.get(i).print());
            }

            DrawUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the Range_View and the listeners. Several listeners use fields assigned further down
     * in this method, which works because they only run after it returns.
     */
    private void DrawUI() {
        try {
            RelativeLayout range_view_rl;
            range_view_rl   = findViewById(R.id.range_view);
            this.range_view = new Range_View(this.getApplicationContext());
            RelativeLayout.LayoutParams range_view_lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    ,ViewGroup.LayoutParams.MATCH_PARENT
            );
            this.range_view.setLayoutParams(range_view_lp);
            range_view_rl.addView(range_view);

            final RelativeLayout range_view_rl_ = range_view_rl;
            // The container has no size until layout has run. The listener removes itself first,
            // so initialize runs only once.
            ViewTreeObserver observer = range_view_rl.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    range_view_rl_.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    range_view.initialize(range_view_rl_.getWidth(), range_view_rl_.getHeight());
                    // This needs selected_pos to be a valid index into ranges_data, including an
                    // index restored from preferences.
                    util.Debug_print("path: " + ranges_data.get(selected_pos).filepath
                            + " img_size: " + ranges_data.get(selected_pos).img_size.toString());

                    myapp.photo_range   = ranges_data.get(selected_pos);
                    String path = "photo_range" + File.separator + myapp.photo_range.filepath;
                    util.Debug_print("path: " + path + " img_size: " + myapp.photo_range.img_size.toString());
                    // Decodes at the app-wide width and height held in myapp, not at the
                    // container's size.
                    int reqWidth        = myapp.width;
                    int reqHeight       = myapp.height;
                    Bitmap bm = decodeStreamFromAssets(path, reqWidth, reqHeight);
                    range_view.set_ImageBitmap(bm);
                    // Only the first stored value is shown. setText fires the text watchers, which
                    // parse it into photo_distance or photo_height. Empty text leaves the previous
                    // value in place.
                    if (myapp.photo_range.distances != null)
                        dist_value_et.setText(myapp.photo_range.distances.get(0).toString());
                    else
                        dist_value_et.setText("");

                    if (myapp.photo_range.heights != null)
                        height_value_et.setText(myapp.photo_range.heights.get(0).toString());
                    else
                        height_value_et.setText("");
                    range_save_bt.setFocusable(true);
                }
            });

            dist_value_et   = findViewById(R.id.dist_value_et);
            dist_value_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is skipped, so clearing the field keeps the last parsed number.
                    // Text that cannot be parsed, such as "1.2.3", prints a trace and also leaves
                    // the number unchanged.
                    if (dist_value_et.getText().toString().length() > 0) {
                        try {
                            photo_distance = Float.parseFloat(dist_value_et.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            height_value_et = findViewById(R.id.height_value_et);
            height_value_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rules as the distance field, applied to photo_height.
                    if (height_value_et.getText().toString().length() > 0) {
                        try {
                            photo_height = Float.parseFloat(height_value_et.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            range_save_bt   = findViewById(R.id.range_save_bt);
            range_save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values must have been parsed. Saving only changes the entry in memory,
                    // and nothing is written to disk until the practice button runs.
                    if (photo_distance == -1 || photo_height == -1)
                        Toast.makeText(getApplicationContext(), "Please input distance & height", Toast.LENGTH_LONG).show();
                    else
                        Save_Photo_Data();
                }
            });

            // The adapter is given the same list object, so rows show the entries held in
            // ranges_data.
            RangeListAdapter adapter = new RangeListAdapter(this, R.layout.range_listview_row, this.ranges_data);
            ListView range_lv = findViewById(R.id.range_lv);
            range_lv.setAdapter(adapter);

            Button practice_bt  = findViewById(R.id.practice_bt);
            fontutil.setFontSize(practice_bt, 32);
            practice_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the save button, this path has no -1 check, so the entry receives
                    // whatever values the fields hold.
                    Save_Photo_Data();
                    myapp.photo_range   = ranges_data.get(selected_pos);

                    // Stores the index under the current mode's key so that onCreate selects the
                    // same photo next time. apply writes in the background.
                    SharedPreferences spref_photo_range = getSharedPreferences("Photo_Range", MODE_PRIVATE);
                    SharedPreferences.Editor editor = spref_photo_range.edit();
                    if (myapp.practice_mode == 0)
                        editor.putInt("selected_putting_pos", selected_pos);
                    else
                        editor.putInt("selected_range_pos", selected_pos);
                    editor.apply();

                    start_Course_Test();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces distances and heights with one-element lists and takes fair_ranges from the view.
     * The entry is changed in place, so myapp.photo_range sees the change when it refers to the
     * same object.
     */
    private void Save_Photo_Data() {
        try {
            Photo_Range range = ranges_data.get(selected_pos);
            this.util.Debug_print("img_size: " + range.img_size.toString());

            ArrayList<Float> dist_a = new ArrayList<>();
            dist_a.add(photo_distance);
            range.distances = dist_a;

            ArrayList<Float> height_a = new ArrayList<>();
            height_a.add(photo_height);
            range.heights   = height_a;
            range.fair_ranges   = range_view.get_FairRanges();

            this.util.Debug_print("fair_ranges: " + range.fair_ranges.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points myapp at the photo_range course, loads its asset JSON and sets the moving distance
     * for the mode. It then computes the start state, resets player 0 and the session lists, and
     * saves the list to a file before opening Course_Test. It returns quietly if the course JSON
     * cannot be loaded.
     */
    protected void start_Course_Test() {
        try {
            this.myapp.sel_course   = -1;
            this.myapp.course_folder= "course";
            this.myapp.golf_course  = "photo_range";
            this.myapp.use_photo_range = true;

            // Gives "photo_range/photo_range.json", which becomes
            // "course/photo_range/photo_range.json" on the next line, since Android's separator is
            // "/".
            String h_code       = this.myapp.golf_course + File.separator + this.myapp.golf_course + ".json";
            String path;
            path = this.util.loadJSONFromAsset(getApplicationContext(), this.myapp.course_folder + File.separator + h_code);
            if (path == null)
                return;
            this.util.Debug_print("start_Course_Test: " + path);

            if (this.myapp.practice_mode == 0 ) {   // putting
                SharedPreferences spref_putting_03 = this.getSharedPreferences("Putting_Distance_03", MODE_PRIVATE);
                // The default is 10, and the value is clamped to 1..30. A stored 45 becomes 30 and
                // 0.5 becomes 1.
                this.myapp.moving_dist   = spref_putting_03.getFloat("putting_dist", 10f);
                if (this.myapp.moving_dist > 30) this.myapp.moving_dist = 30f;
                if (this.myapp.moving_dist < 1) this.myapp.moving_dist = 1f;

                this.util.Debug_print("Training_Center > " + "myapp.putting_dist: " + this.myapp.moving_dist);

                Gson gson = new Gson();
                this.myapp.position = gson.fromJson(path, Position.class);
                Set_Course set_course   = new Set_Course(this);
                set_course.set_Photo_Putting();
            } else {
                SharedPreferences spref_approach_03 = this.getSharedPreferences("Approach_Distance_03", MODE_PRIVATE);
                // The default is 30. Only a stored 0 is replaced, and there is no upper or lower
                // clamp.
                this.myapp.moving_dist   = spref_approach_03.getFloat("approach_dist", 30f);
                this.util.Debug_print("Training_Center > " + "myapp.approach_dist: " + this.myapp.moving_dist);
                if (this.myapp.moving_dist == 0) this.myapp.moving_dist = 30;

                Gson gson = new Gson();
                this.myapp.position = gson.fromJson(path, Position.class);
                Set_Course set_course   = new Set_Course(this);
                set_course.set_Photo_Range();
            }

            this.myapp.current_hole     = 0;
            this.myapp.practice_repeat_mode = 0;
            this.myapp.move_hole        = true;
            this.myapp.par3_mode        = false;
            // cur_pos refers to the same object as hit_pos, since this is a reference assignment.
            this.myapp.cur_pos          = this.myapp.hit_pos;
            // practice_mode must be a valid index into training_course.
            this.myapp.hit_mode         = this.myapp.training_course[this.myapp.practice_mode];
            this.myapp.distance         = this.util.getDistance(this.util.getHoldePos(), this.myapp.cur_pos);
            // The hole's y minus the current y. For example, a hole at y 120 and a start at y 300
            // give -180.
            this.myapp.hole_gap         = this.util.getHoldePos().y - this.myapp.cur_pos.y;
            this.util.set_GraphicnImage_values();

            if (this.myapp.move_hole) {
                this.myapp.hole2_pt = this.util.GraphictoImagePos(this.myapp.hole2_pos);
                this.util.Debug_print("myapp.hole2_pt: " + fmt_1.format(this.myapp.hole2_pt.x) + " " + fmt_1.format(this.myapp.hole2_pt.y));
            }

            // A default player is created only when the list is empty, so existing players are
            // kept and only player 0 is reset below. The list itself must not be null.
            if (this.myapp.player.size() == 0) {
                this.myapp.player   = new ArrayList<>();
                Golf_Player player = new Golf_Player();
                player.ID           = 0;
                player.name         = "1_Player";
                player.type         = 0;
                player.bgcolor      = player.bgcolors[0];
                player.textcolor    = player.textcolors[0];
                player.score        = 0;
                player.ttl_score    = 0;
                this.myapp.player.add(player);
            }

            this.myapp.player.get(0).shot       = 0;
            this.myapp.player.get(0).to_hole    = this.myapp.distance;
            // Both fields end up referring to myapp.hit_pos, because cur_pos was assigned from it
            // above.
            this.myapp.player.get(0).hit_pos    = this.myapp.cur_pos;
            this.myapp.player.get(0).cur_pos    = this.myapp.hit_pos;
            // Mode 0 plays from the green with the pole hidden. Mode 1 sets the fairway on both
            // myapp and player 0. Mode 2 sets it on the player only. Any other mode keeps the
            // previous hit_area.
            if (this.myapp.practice_mode == 0) {
                this.myapp.pole_hide        = true;
                this.myapp.hit_area         = "Green";
                this.myapp.player.get(0).hit_area   = "Green";
            }
            if (this.myapp.practice_mode == 1) {
                this.myapp.hit_area         = "Fair";
                this.myapp.player.get(0).hit_area   = "Fair";
            }
            if (this.myapp.practice_mode == 2)
                this.myapp.player.get(0).hit_area   = "Fair";
            this.myapp.player.get(0).land_area  = "";

            this.util.Debug_print("myapp.distance: " + fmt_1.format(this.myapp.distance) + "m");
            this.util.Debug_print("myapp.hole_pos: " + this.myapp.hole_pos.toString());
            this.util.Debug_print("myapp.hole2_pos: " + this.myapp.hole2_pos.toString());
            this.util.Debug_print("myapp.hit_pos: " + this.myapp.hit_pos.toString());
            this.util.Debug_print("myapp.hit_area: " + this.myapp.player.get(0).hit_area);

            // Fresh lists, so records from an earlier session are not carried into this one.
            this.myapp.loop_hit_tohole  = new ArrayList<>();
            this.myapp.loop_shot        = new ArrayList<>();
            this.myapp.user_hits        = new ArrayList<>();

            // The format is year, month, day, an underscore, then hour, minute and second.
            // Locale.ENGLISH keeps the digits in ASCII.
            SimpleDateFormat sdf    = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
            this.myapp.timeStamp    = sdf.format(new Date());

            // Written before Course_Test starts, so the file holds the values saved just before.
            Save_JsonFile();

            Intent i = new Intent(getApplicationContext(), Course_Test.class);
            startActivity(i);
            overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the mode's file in myapp.ChipperWaPath with the whole ranges_data list as
     * pretty-printed JSON. It uses the same putting or range file name that onCreate used for the
     * assets.
     */
    private void Save_JsonFile() {
        File file;
        if (this.myapp.practice_mode == 0)
            file    = new File(myapp.ChipperWaPath, "photo_putting.json");
        else
            file    = new File(myapp.ChipperWaPath, "photo_range.json");

        FileOutputStream fos    = null;
        Gson gson   = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();
        try {
            fos = new FileOutputStream(file);

            BufferedWriter bw;
            // Both branches write UTF-8. Before API 19 the charset is named by string because
            // StandardCharsets is not available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bw  = new BufferedWriter(
                        new OutputStreamWriter(fos, StandardCharsets.UTF_8));
            } else {
                bw  = new BufferedWriter(
                        new OutputStreamWriter(fos, "UTF-8"));
            }

            gson.toJson(this.ranges_data, new TypeToken<List<Photo_Range>>(){}.getType(), bw);
            // Closing the writer flushes it and closes fos. The finally block closes fos as well,
            // for the case where the writer was never built or the write threw.
            bw.close();
            this.util.Debug_print("Save_JsonFile: " + file.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Reads the asset twice. The first pass only measures the image, and the second decodes it
     * with the computed sample size. It returns null on an IOException.
     */
    private Bitmap decodeStreamFromAssets(String path, int reqWidth, int reqHeight) {
        InputStream stream  = null;
        try {
            stream  = this.getAssets().open(path);
            // Decode only the image bounds first
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds  = true;
            BitmapFactory.decodeStream(stream, null, options);

            // Calculate inSampleSize from the raw height and width of the image
            options.inSampleSize        = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds  = false;

            // The first decode has used up the stream, so the asset is opened again for the real
            // decode.
            stream.close();
            stream  = this.getAssets().open(path);
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns the largest power of two that keeps both halved sides at least the requested size.
     * For a 4000x3000 image and a 1000x750 request: halves are 2000x1500; at 1 both fit, so 2; at
     * 2 (1000, 750) both fit, so 4; at 4, 375 < 750, so the result is 4 and the image decodes at
     * 1000x750.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height  = options.outHeight;
        int width   = options.outWidth;
        int inSampleSize    = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight  = height / 2;
            int halfWidth   = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
                inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * One thumbnail row per entry. Tapping a thumbnail selects it and loads it into the large
     * view.
     */
    public class RangeListAdapter extends ArrayAdapter<Photo_Range> {
        private final LayoutInflater inflater;
        private final ArrayList<Photo_Range> items;
        Photo_Range fInfo;
        /**
         * Read once, when the adapter is built, so thumbnails decode at the full app size even
         * though they are shown at a tenth of its height.
         */
        int reqWidth    = myapp.width, reqHeight = myapp.height;

        public RangeListAdapter(Context context, int textViewResourceId, ArrayList<Photo_Range> items) {
            super(context, textViewResourceId, items);
            this.items      = items;
            this.inflater   = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Overwritten on every call. The click handler reads the position from the view's tag
            // instead.
            fInfo= this.items.get(position);

            ViewHolder holder;
            if (convertView == null) {
                convertView     = inflater.inflate(R.layout.range_listview_row, null);
                holder= new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder              = (ViewHolder)convertView.getTag();

            // The bitmap is decoded on every getView call, including when a recycled row is
            // reused.
            Bitmap bm           = decodeStreamFromAssets("photo_range" + File.separator + fInfo.filepath, reqWidth, reqHeight);
            holder.img_iv.setImageBitmap(bm);
            // Row views are reused for other positions, so the current position is stored on the
            // image for the click handler to read.
            holder.img_iv.setTag(position);
            holder.img_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the selection and the large image, and fills both fields, which
                    // fires the watchers. The index is saved to preferences only by the practice
                    // button.
                    selected_pos    = (Integer)v.getTag();
                    myapp.photo_range   = ranges_data.get(selected_pos);
                    util.Debug_print(ranges_data.get(selected_pos).print());

                    String path         = "photo_range" + File.separator + myapp.photo_range.filepath;
                    Bitmap bm = decodeStreamFromAssets(path, reqWidth, reqHeight);
                    range_view.set_ImageBitmap(bm);
                    if (myapp.photo_range.distances != null)
                        dist_value_et.setText(myapp.photo_range.distances.get(0).toString());
                    else
                        dist_value_et.setText("");

                    if (myapp.photo_range.heights != null)
                        height_value_et.setText(myapp.photo_range.heights.get(0).toString());
                    else
                        height_value_et.setText("");
                }
            });

            return convertView;
        }

        class ViewHolder {
            final ImageView img_iv;

            public ViewHolder(View item) {
                this.img_iv             = item.findViewById(R.id.img);
                RelativeLayout.LayoutParams img_iv_lp = (RelativeLayout.LayoutParams) this.img_iv.getLayoutParams();
                // Thumbnail height is 10% of myapp.height, truncated, so 1920 gives 192.
                int img_height      = (int) (myapp.height * 0.1f);
                img_iv_lp.height    = img_height;
                this.img_iv.setLayoutParams(img_iv_lp);
            }
        }
    }
}
