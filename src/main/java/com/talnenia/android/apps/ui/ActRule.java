/*
 * Shows the rule overlay with a close image and a "don't show again" checkbox. Closing it with the
 * image or the Back key saves isshow=false in the showpricehelp preferences when the box is
 * ticked, sets result 111 and finishes. The finish override sets 111 again after finishing.
 */
package com.talnenia.android.apps.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talnenia.R;
import com.talnenia.android.apps.ui.base.ActivityFrame;

public class ActRule extends ActivityFrame implements View.OnClickListener{
	private ImageView imageView;
	private CheckBox checkshow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.act_rule);
		checkshow=(CheckBox)findViewById(R.id.checkshow);
		imageView=(ImageView)findViewById(R.id.imgClose);
		imageView.setOnClickListener(this);
	}


	@Override  
    public void onClick(View v) {  
        switch(v.getId()){  
            case R.id.imgClose:  
            	if(checkshow.isChecked()){
            		// Private preferences read back under the same file name "showpricehelp" and
            		// key "isshow".
            		SharedPreferences sp = getSharedPreferences("showpricehelp", MODE_PRIVATE);
            		SharedPreferences.Editor editor = sp.edit();
            		editor.putBoolean("isshow", false);
            		// commit writes synchronously before finish runs.
            		editor.commit();
            	}
            	setResult(111);
                finish();  
                break;  
        }  
    }  
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(checkshow.isChecked()){
        		SharedPreferences sp = getSharedPreferences("showpricehelp", MODE_PRIVATE);
        		SharedPreferences.Editor editor = sp.edit();
        		editor.putBoolean("isshow", false);
        		editor.commit();
        	}
        	setResult(111);
			finish();

		}
		// False is returned for every key, Back included, and no key is passed on to
		// super.onKeyDown.
		return false;
	}
	
	@Override
	public void finish() {
		super.finish();
		setResult(111);
	}


}
