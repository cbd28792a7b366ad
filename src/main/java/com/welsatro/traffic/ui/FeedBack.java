/*
 * Shows a static feedback screen from feedback_layout. Its single back button and the hardware
 * back key both call exit(), which first clears the listener and the references in destoryRes and
 * then finishes the activity. The button can only be found after setContentView, and the listener
 * needs that button, so the three init calls keep their order.
 */
package com.welsatro.traffic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class FeedBack extends Activity 
{
	private MyApplication application = null;
    
	private Button feedback_back_btn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feedback_layout);
		init_params();
		init_view();
		init_listener();
	}
	
	private void init_params()
	{	
		application = (MyApplication)getApplication();
	}
	
	
	private void init_view()
	{
		feedback_back_btn = (Button)findViewById(R.id.feedback_back_btn);
	}
	
	private void init_listener()
	{
		feedback_back_btn.setOnClickListener(titleBtnClickListener);
	}
	
	private View.OnClickListener titleBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.feedback_back_btn:
					exit();
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only back is handled. Every key still returns false and super is not called, so the
		// default key handling never runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();	
	}
	
	@SuppressLint("NewApi")
	private void exit()
	{
		destoryRes();
		finish();
	}
	
	/**
	 * Public and repeatable: once the button is cleared, the null check skips detaching it again.
	 */
	public void destoryRes()
	{
		if(feedback_back_btn!=null)
		{
			feedback_back_btn.setOnClickListener(null);
			feedback_back_btn = null;
		}
		titleBtnClickListener = null;
		application=null;
	}
	
	
}
