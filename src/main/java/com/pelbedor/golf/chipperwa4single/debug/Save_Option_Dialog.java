/*
 * A menu dialog without a title that shows three text entries, each set to size 26 through
 * FontUtil. Each entry is wired through OnSingleClickListener to one listener method. The listener
 * must be set before any entry is tapped, and nothing here dismisses the dialog.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.OnSingleClickListener;

public class Save_Option_Dialog extends Dialog {
	
    private Save_Option_DialogListner mListner;
 
    public void setOnSave_Option_DialogListner(Save_Option_DialogListner listner) {
        mListner = listner;
    }
 
    public interface Save_Option_DialogListner {
        void Order_Changed();
        void Not_Analysis();
        void ETC();
    }
    
    public Save_Option_Dialog(Context context) {
        super(context);
 
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		try
		{ 
			// The FontUtil instance is created before the layout but used only on views found
			// after setContentView.
			FontUtil fontutil = new FontUtil(context);

			setContentView(R.layout.save_option_dialog);
		
			TextView order_change_tv = (TextView) findViewById(R.id.order_change_tv);
			fontutil.setFontSize(order_change_tv, 26);
			// A tap calls Order_Changed on the listener and leaves the dialog showing.
			order_change_tv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					mListner.Order_Changed();
				}
			});
	
			TextView not_analysis_tv = (TextView) findViewById(R.id.not_analysis_tv);
			fontutil.setFontSize(not_analysis_tv, 26);
			not_analysis_tv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					mListner.Not_Analysis();
				}
			});
			
			TextView etc_tv = (TextView) findViewById(R.id.etc_tv);
			fontutil.setFontSize(etc_tv, 26);
			etc_tv.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					mListner.ETC();
				}
			});
		}
		catch(Exception e)
		{
			// A failure while inflating the layout or finding an entry is printed, and the dialog
			// stays partly wired.
			e.printStackTrace();
		}
    }
}
