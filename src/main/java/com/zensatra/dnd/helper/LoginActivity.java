package com.zensatra.dnd.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garsalix.genki.R;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The login screen of the SDK without Google: account and password go to the game as
 * "account,password", and the screen closes. With a field empty it stays open.
 */
public class LoginActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		final EditText account = (EditText) findViewById(R.id.login_account);
		final EditText password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountText = account.getText().toString();
				String passwordText = password.getText().toString();
				if (!accountText.isEmpty() && !passwordText.isEmpty()) {
					Cocos2dxHelper.nativeOnLogin(accountText + "," + passwordText);
					finish();
				}
			}
		});
	}
}
