/*
 * Displays the text passed in the "Message" intent extra under an app-name header, with tappable
 * links.
 */
package com.dorvaza.pelmeno;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

public class NotificationActivity extends BaseActivity {
	private TextView txtHeader,txtmessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		((MyApplication) getApplicationContext()).addActivity(this);
		ConstantCodes.current_class = NotificationActivity.class.getSimpleName();
		super.initComponents();
		super.addListener();
		setDefault();
		
		txtHeader = (TextView)findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.app_name));
		
		// The launching intent must carry extras that include a "Message" string.
		Bundle bundle = getIntent().getExtras();
		String message = bundle.getString("Message");
		txtmessage = (TextView)findViewById(R.id.txtNotificationMsg);
		// LinkMovementMethod is what makes link spans in the message respond to taps.
		txtmessage.setMovementMethod(LinkMovementMethod.getInstance());
		txtmessage.setText(message);
	}

}
