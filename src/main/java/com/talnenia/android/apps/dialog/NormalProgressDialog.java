/*
 * Shows a cancelable loading dialog. When messages are given, its text view shows one of them,
 * picked at random, with a fixed label in front. cancelDialog closes the last dialog shown.
 */
package com.talnenia.android.apps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnenia.R;

import java.util.Random;

/**
 * 通用进度条对话框
 * */
public class NormalProgressDialog {

	private Context context;
	private Dialog mProgressDialog= null;
	
	
	public NormalProgressDialog(Context context) {
		super();
		this.context = context;
	}
	

	public void accountDialog(String[] message){
		
		mProgressDialog= new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);
        TextView loadingMessage= (TextView) view.findViewById(R.id.loadingMessage);
        String mString = getShowMessage(message);
        // getShowMessage returns an empty string unless the picked message has more than one
        // character. For example, {"ab"} sets the tip background and text, while null, an empty
        // array or {"a"} leave the layout's own text unchanged.
        if (mString != null && mString.length() > 1) {
        	loadingMessage.setBackgroundResource(R.drawable.img_tip);
        	loadingMessage.setText(mString);
        }

        mProgressDialog.setContentView(view);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        
	}
	
	
	public void cancelDialog(){
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}
	
	private String getShowMessage(String[] strings){
		String s = "";
		// Every element has the same chance of being picked. If a null element is picked,
		// string.length() throws.
		if (strings != null && strings.length > 0) {
			Random r = new Random();
			String string = strings[r.nextInt(strings.length)];
			if (string.length() > 1) {
				s = "小提示:" + string;
			}
		}
		
		return s;
	}
}
