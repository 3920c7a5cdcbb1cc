/*
 * Builds and shows a cancelable dialog from a layout holding three image views. The views are
 * public fields so the caller can attach click handlers after showDialog returns, and cancelDialog
 * closes the dialog.
 */
package com.talnenia.android.apps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talnenia.R;

public class ChoiceDialog {
	
	private Context context;
	private Dialog choiceDialog= null;
	
	public ImageView imgExit;
	public ImageView imgPhone;
	public ImageView imgPc;

	
	public ChoiceDialog(Context context) {
		super();
		this.context = context;
	}
	
	public void showDialog(){
		
		// Each call builds a fresh dialog and rebinds the three fields. cancelDialog therefore
		// only closes the most recent dialog, and the fields stay null until the first call.
		choiceDialog= new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_choice_dialog, null);
        imgPhone= (ImageView) view.findViewById(R.id.imgPhone);
        imgPc= (ImageView) view.findViewById(R.id.imgPc);
        imgExit= (ImageView) view.findViewById(R.id.imgExit);

        choiceDialog.setContentView(view);
        choiceDialog.setCancelable(true);
        choiceDialog.show();
        
	}
	
	public void cancelDialog(){
		if (choiceDialog != null)
			choiceDialog.dismiss();
	}
}
