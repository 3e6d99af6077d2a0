/*
 * Shows the disclaimer under the shared tab bar with More highlighted, rebinding the tab buttons
 * after setting its own layout; ConstantCodes.current_class keeps the previous screen's value.
 */
package com.dorvaza.pelmeno;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

public class DisclaimerActivity extends BaseActivity {

	private TextView txtHeader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer_layout);
		
		super.initComponents();
		super.addListener();
		setDefault();
		
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.disclaimer));
		
		btn_more.setBackgroundResource(R.drawable.morehover);
	}
	
	 @Override
	public boolean onOptionsItemSelected(MenuItem item)
	 {
		 // Returns false for the home item and id 0, true for others.
		 return item.getItemId() != android.R.id.home && item.getItemId() != 0;
	 }
}
