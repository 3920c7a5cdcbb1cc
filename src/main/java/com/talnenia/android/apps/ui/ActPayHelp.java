/*
 * Shows the pay-help image screen. Leaving it through the title bar or the Back key opens
 * ActPayConfirm and then finishes this screen. onCreate reads the ShowPayHelp extra, which
 * defaults to 0, finds the image view and sets the title. bindData has only a default case, so the
 * extra changes nothing shown.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnenia.R;
import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * 支付帮助
 */
public class ActPayHelp extends ActivityFrame {
	private ImageView imageView;
	private int showWhat; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_help);
	
		initVariable();
		initUI();
		bindData();
		setTitle();
	}


	// 初始化变量
	private void initVariable() {
		this.showWhat = this.getIntent().getIntExtra("ShowPayHelp",0);
	}
	
	// 填充数据
	private void bindData() {
		switch(showWhat){
		default:
			break;
		}
	}

	// 初始化UI控件
	private void initUI() {
		this.imageView=(ImageView)this.findViewById(R.id.ivPayHelp);
	}
	
	// Set Title
	private void setTitle() {
		this.setTopBarTitle("支付帮助",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	back();
            // Returning true stops the default Back handling, so back() is the only exit path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    // Back
    public void back(){
    	// Starts ActPayConfirm before finishing, so leaving help lands on the confirm screen
    	// whichever way it is closed.
    	Intent intent=new Intent();
    	intent.setClass(ActPayHelp.this, ActPayConfirm.class);
    	ActPayHelp.this.startActivity(intent);
    	ActPayHelp.this.finish();
    }
}
