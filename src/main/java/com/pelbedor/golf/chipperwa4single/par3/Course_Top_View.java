/*
 * Shows a hole's top-view bitmap zoomed so the green fills the view, with a flag image drawn over
 * the hole. setImageBitmap builds the image matrix from the measured view size and the green
 * rectangle, copies it to savedMatrix, then calls calculateViewPosition. That method maps the hole
 * point through savedMatrix into screen pixels and fills hole_dst, which onDraw uses to draw the
 * flag after the image. onMeasure must have run before setImageBitmap, because the zoom is
 * computed from display_width and display_height.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;

public class Course_Top_View extends ImageView {

    private Context context;
    private Myapp myapp;
    private Util util;

    private Paint paint = new Paint();

    private int display_width;
    private int display_height;

    /**
     * green_rect and hole_pt are in the top-view bitmap's own pixel coordinates; only hole_dst and
     * hole_scrn_pos are in screen pixels.
     */
    private Bitmap hole_bitmap;
    private Rect green_rect;
    private Vector2 hole_pt;
    private float flag_ratio;
    private float flag_size;
    private Bitmap bitmap;
    // 평면도 변환 행렬
    private final Matrix matrix = new Matrix();//zoom, move
    /**
     * calculateViewPosition reads the scale and translation from this copy, not from matrix.
     */
    private final Matrix savedMatrix = new Matrix(); // 적용된 행렬 저장
    // 깃발그려질 소스조소와 목적지 좌표
    private final Rect hole_src = new Rect();
    private final RectF hole_dst = new RectF();
    private Vector2 hole_scrn_pos = new Vector2();    // 깃발은 스크린 좌표로 , 그린은 객체 좌표로 그린다.


    public Course_Top_View(Context context) {
        this(context, null);
        if (!isInEditMode())
            initializeViews(context);
    }

    public Course_Top_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            initializeViews(context);
    }

    /**
     * Recycles both the bitmap held by the view's drawable and the flag bitmap; hole_bitmap is set
     * to null so a repeat call skips it.
     */
    public void Destroy() {
        try {
            Drawable d = this.getDrawable();
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                bitmapDrawable.getBitmap().recycle();
            }
            if (hole_bitmap != null) {
                hole_bitmap.recycle();

                hole_bitmap = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored for setImageBitmap's zoom; until the first measure both stay 0, which would give
        // a zoom of 0.
        display_width = MeasureSpec.getSize(widthMeasureSpec);
        display_height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initializeViews(Context context) {
        this.context = context;
        // setWillNotDraw(false) lets onDraw run, and the MATRIX scale type makes setImageMatrix
        // take effect. Skipped in the layout editor, where the Myapp cast could not succeed.
        setWillNotDraw(false);
        setScaleType(ScaleType.MATRIX);
        myapp = (Myapp) context.getApplicationContext();
        util = new Util(context);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFFFFFFFF);
        invalidate();
    }
    // 평면도에 그린과 깃발을 그린다.
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // hole_bitmap and hole_dst are only filled by the three-argument setImageBitmap, so
            // nothing is drawn before an image is set.
            if (this.getDrawable() != null) {
                canvas.drawBitmap(hole_bitmap, hole_src, hole_dst, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 평면도의 중심을 그린중심으로 변경하고 , 그린을 최대 크기로 그린다.
    public void setImageBitmap(Bitmap bitmap, Vector2 _hole_pt, Rect rect) {
        super.setImageBitmap(bitmap);

        this.bitmap = bitmap;
        hole_pt = _hole_pt; // hole position
        green_rect = rect;

        try {
            hole_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.golf_flag);
            hole_src.set(0, 0, hole_bitmap.getWidth(), hole_bitmap.getHeight());    // 성능을 높이기 위한 멤버필드
            flag_ratio = (float) hole_bitmap.getHeight() / (float) hole_bitmap.getWidth();// 깃발의 종횡비
            // 그린영역을 최대화 해서 모니터 크기에 가득찬다.
            float[] value = new float[9];
            matrix.getValues(value);
            // Scales the larger side of the green to the larger side of the view, so the green can
            // spill past the shorter view side. Example: a 1080x1920 view and a 200x150 green give
            // 1920 / 200 = 9.6, making the green 1920 px wide on a 1080 px view.
            value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float) Math.max(display_width, display_height) / (float) Math.max(rect.width(), rect.height());
            // Moves the scaled green centre to the view centre. With the green centred at
            // (500,400) and scale 9.6: tx = 540 - 4800 = -4260 and ty = 960 - 3840 = -2880.
            value[Matrix.MTRANS_X] = display_width / 2.f - rect.centerX() * value[Matrix.MSCALE_X];
            value[Matrix.MTRANS_Y] = display_height / 2.f - rect.centerY() * value[Matrix.MSCALE_Y];
            matrix.setValues(value);
            setImageMatrix(matrix);

            // Must be copied before calculateViewPosition, which reads savedMatrix.
            savedMatrix.set(matrix);
            // 깃발(타겟) 홀의 위치를 지정
            calculateViewPosition();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 깃발(타겟) 지정 그린의 좌표를 이용해서 스크린의 좌표를 구함
    private void calculateViewPosition() {
        try {
            float[] value = new float[9];
            savedMatrix.getValues( value );
            // Applies only scale and translation, so this holds while the matrix has no rotation
            // or skew. Example: the hole at (520,410) with scale 9.6 and translation (-4260,-2880)
            // lands at (732,1056).
            float tx = (hole_pt.x * value[Matrix.MSCALE_X]) + value[Matrix.MTRANS_X];
            float ty = (hole_pt.y * value[Matrix.MSCALE_Y]) + value[Matrix.MTRANS_Y];
            hole_scrn_pos  = new Vector2( tx , ty);
            // flag_size is a tenth of the flag's screen width, taken from the green's unscaled
            // bitmap width. Example: a 200 px green gives 40, so the flag is 80 px wide and 80 ×
            // flag_ratio high, centred on the hole.
            flag_size = green_rect.width() * 0.2f;
            float left = hole_scrn_pos.x - flag_size;
            float top = hole_scrn_pos.y - (flag_size * flag_ratio);
            float right = hole_scrn_pos.x + flag_size;
            float bottom = hole_scrn_pos.y + (flag_size * flag_ratio);
            hole_dst.set(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
