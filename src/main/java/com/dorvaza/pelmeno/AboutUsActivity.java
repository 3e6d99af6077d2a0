/*
 * Shows the about screen with the installed app's version name under the shared bottom tab bar,
 * with the More tab highlighted. After swapping in its own layout it reruns the tab bar setup so
 * the buttons point at views in that layout, and if the package lookup fails the version text
 * stays empty.
 */
package com.dorvaza.pelmeno;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvaza.custome.ConstantCodes;

public class AboutUsActivity extends BaseActivity {

	TextView	txtHeader,txtAboutUs, txtversion;
	String		version = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aboutus_layout);
		// BaseActivity.onClick compares this with "More", so tapping More here still opens
		// MoreActivity.
		ConstantCodes.current_class = AboutUsActivity.class.getSimpleName();
		
		super.initComponents();
		super.addListener();
		setDefault();
		
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// Header
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.aboutus));
			
		// About Us
		txtAboutUs = (TextView) findViewById(R.id.txtaboutus);
		
		// version
		txtversion = (TextView) findViewById(R.id.txtversion);
		txtversion.setText(version);
		
		// Set tab Image
		btn_more.setBackgroundResource(R.drawable.morehover);
	}

}
