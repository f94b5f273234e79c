/*
 * Shows a time from SystemTime in a text view. onCreate inflates the layout and passes
 * getServerTime a callback that logs the returned long and writes it into the view. The options
 * menu is inflated from the timetest1 menu resource.
 */
package com.example.timetest1;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import com.zentalia.FruitSkin_DB.R;
import com.jalroria.aios.SSO.SystemTime;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose);
		
		// Declared final so the anonymous callback below can capture it.
		final TextView textView=(TextView) findViewById(R.id.time);
		SystemTime systemTime = new SystemTime(MainActivity.this);
		systemTime.getServerTime(new SystemTime.AsynTaskListener() {
			
			@Override
			public void done(long time) {
				Log.e("TEST", time+"1111");
				textView.setText(time+"");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timetest1, menu);
		return true;
	}

}
