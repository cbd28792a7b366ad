/*
 * Shows a static about screen from aboutus_layout with one back button. The button and the
 * hardware back key both lead to exit(), which detaches the click listener, drops the field
 * references and then finishes the activity. The init steps must run after setContentView, since
 * init_view looks the button up in that layout and init_listener needs it found.
 */
package com.welsatro.traffic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AboutUs extends Activity 
{
	private MyApplication application = null;
     
	private Button aboutus_back_btn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aboutus_layout);
		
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
		aboutus_back_btn = (Button)findViewById(R.id.aboutus_back_btn);
	}
	
	private void init_listener()
	{
		aboutus_back_btn.setOnClickListener(titleBtnClickListener);
	}
	
	private View.OnClickListener titleBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.aboutus_back_btn:
					exit();
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key returns false and super is never called, so the activity's own default key
		// handling is skipped; only back is acted on.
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
	 * Can run more than once: the null check on the button skips detaching when it has already
	 * been cleared.
	 */
	public void destoryRes()
	{
		if(aboutus_back_btn!=null)
		{
			aboutus_back_btn.setOnClickListener(null);
			aboutus_back_btn = null;
		}
		titleBtnClickListener = null;
		application=null;
	}
	
}
