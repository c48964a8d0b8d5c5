/*
 * Settings screen where the player picks the interface language and turns sound on or off, with
 * both choices kept in the default shared preferences. onCreate reads the stored "lang" and "sndm"
 * values to decide which image in each pair shows its selected variant. onClick writes new values
 * and swaps the images. A language change also stores the translated button texts, including the
 * "btn" label StartActivity puts on its start button. The OK button returns RESULT_OK to the
 * caller, and the back key is ignored, so OK is the way out.
 */
package com.BrivaRia.defendlibya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class SettingsA extends Activity implements OnClickListener {

	Button okButton;
	ImageView enButton;
	ImageView arButton;
	ImageView soundOnButton;
	ImageView soundOffButton;
	/**
	 * Opened once in onCreate and read again by every click handler; a fresh editor is taken from
	 * it for each change.
	 */
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);

		okButton = (Button) findViewById(R.id.settingsOK);
		enButton = (ImageView) findViewById(R.id.enbtn);
		arButton = (ImageView) findViewById(R.id.arbtn);
		soundOnButton = (ImageView) findViewById(R.id.sndonbtn);
		soundOffButton = (ImageView) findViewById(R.id.sndofbtn);

		enButton.setOnClickListener(this);
		arButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		soundOnButton.setOnClickListener(this);
		soundOffButton.setOnClickListener(this);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Before any language has been chosen there is no stored label, so the Arabic default is
		// used, matching the "lang" default of 1.
		okButton.setText(app_preferences.getString("stngbtn", "رجوع"));

		// "lang" 1 means Arabic and 2 means English. For example, a fresh install has no value,
		// getInt returns 1, and the Arabic image gets its selected variant.
		if (app_preferences.getInt("lang", 1) == 1) {
			enButton.setImageResource(R.drawable.en);
			arButton.setImageResource(R.drawable.arok);
		} else {
			enButton.setImageResource(R.drawable.enok);
			arButton.setImageResource(R.drawable.ar);
		}

		// "sndm" 1 means sound on and 2 means off. It defaults to on.
		if (app_preferences.getInt("sndm", 1) == 1) {
			soundOnButton.setImageResource(R.drawable.sndonok);
			soundOffButton.setImageResource(R.drawable.sndoff);
		} else {
			soundOnButton.setImageResource(R.drawable.sndon);
			soundOffButton.setImageResource(R.drawable.sndoffok);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.fb:
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
				startActivity(browse);
				break;
			case R.id.settingsOK:
				// RESULT_OK makes StartActivity restart itself, so its button and menu pick up a
				// new language.
				setResult(RESULT_OK, null);
				finish();
				break;
			case R.id.enbtn:
				// commit writes synchronously, so the new strings are stored before the caller
				// restarts and reads them.
				editor = app_preferences.edit();
				editor.putInt("lang", 2);
				editor.putString("stngbtn", "Back");
				editor.putString("btn", "Save Libya!");
				editor.putString("scoretxt", "Your highest scroe is");
				editor.commit();

				enButton.setImageResource(R.drawable.enok);
				arButton.setImageResource(R.drawable.ar);

				// onCreate reads the label only once, so it is set here by hand to show the switch
				// at once.
				okButton.setText("Back");

				break;
			case R.id.arbtn:
				editor = app_preferences.edit();
				editor.putInt("lang", 1);
				editor.putString("stngbtn", "رجوع");
				editor.putString("btn", "أنقذ ليبيا!");
				editor.putString("scoretxt", "أكبر عدد قتلته من الخطريين");
				editor.commit();
				okButton.setText("رجوع");

				enButton.setImageResource(R.drawable.en);
				arButton.setImageResource(R.drawable.arok);

				break;
			case R.id.sndonbtn:
				editor = app_preferences.edit();
				// Only the flag is stored here. Whatever plays sound has to read "sndm" itself.
				editor.putInt("sndm", 1);
				editor.commit();

				soundOnButton.setImageResource(R.drawable.sndonok);
				soundOffButton.setImageResource(R.drawable.sndoff);
				break;
			case R.id.sndofbtn:
				editor = app_preferences.edit();
				editor.putInt("sndm", 2);
				editor.commit();

				soundOnButton.setImageResource(R.drawable.sndon);
				soundOffButton.setImageResource(R.drawable.sndoffok);
				break;

		}
	}
	
	/**
	 * The empty body swallows the back key, so the screen closes only through the OK button and
	 * the caller always gets RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
	}

}
