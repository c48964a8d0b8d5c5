/*
 * Start screen of the game. Its start button runs a background check, and the game activity opens
 * only when the device is online and the remote version file does not answer 404. Otherwise a
 * toast explains why it did not start. Settings are opened for a result, and on RESULT_OK the
 * activity replaces itself with a new instance, so the button text is read again from the
 * preferences the settings screen wrote. Menu titles follow the "lang" preference each time the
 * menu is prepared.
 */
package com.BrivaRia.defendlibya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StartActivity extends Activity implements OnClickListener {
	Button newGame;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		// While this screen is in front, the volume keys adjust the music stream rather than the
		// ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView fb = (ImageView) findViewById(R.id.fb);
		ImageView settingsButton = (ImageView) findViewById(R.id.settingsActv);
		newGame = (Button) findViewById(R.id.nwgm);

		newGame.setOnClickListener(this);
		fb.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The default matches the Arabic text that SettingsA stores for "btn", so the label looks
		// the same before any setting is saved.
		newGame.setText(app_preferences.getString("btn", "أنقذ ليبيا!"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.Mscore:
			Intent scoreIntent = new Intent("com.BrivaRia.defendlibya.SCORE");
			startActivity(scoreIntent);
			break;
		case R.id.Msettings:
			Intent settingsIntent = new Intent("com.BrivaRia.defendlibya.SET");
			// This uses request code 1, like the settings button, although onActivityResult does
			// not check the code.
			startActivityForResult(settingsIntent, 1);

			break;
		case R.id.Mexit:
			finish();
			break;
		default:
			break;
		}

		return false;
	}
	
	@Override
	public void onBackPressed() {
	}

	/**
	 * Any RESULT_OK triggers the restart, whatever the request code, including code 0 from the
	 * game activity. Starting a new instance and finishing this one re-runs onCreate with the
	 * current preferences.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Intent refresh = new Intent(this, StartActivity.class);
			startActivity(refresh);
			this.finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nwgm:

			// The network and HTTP work has to run off the UI thread. The null URL is never read
			// by doInBackground.
			new DownloadFilesTask().execute((URL) null);

			break;
		case R.id.fb:
			Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
			startActivity(browse);
			break;
		case R.id.settingsActv:
			Intent intent = new Intent(this, SettingsA.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;

		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuScore = menu.findItem(R.id.Mscore);
		MenuItem menuExit = menu.findItem(R.id.Mexit);
		MenuItem menuSettings = menu.findItem(R.id.Msettings);

		// This runs before each menu display, so the titles follow the latest "lang" value without
		// a restart. 1 gives Arabic titles and any other value gives English.
		if (app_preferences.getInt("lang", 1) == 1) {
			menuScore.setTitle("النقاط");
			menuSettings.setTitle("اعدادات");
			menuExit.setTitle("خروج");
		} else {
			menuScore.setTitle("Score");
			menuSettings.setTitle("Setting");
			menuExit.setTitle("Exit");
		}

		return super.onPrepareOptionsMenu(menu);

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Result codes: 1 = start the game, 2 = version expired, 3 = no network.
	private class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {
		/**
		 * Runs on a worker thread. When the device is offline it returns 3 at once and skips the
		 * HTTP request. When online it returns 2 if checkvalidversion reports false and 1 if it
		 * reports true.
		 */
		protected Long doInBackground(URL... urls) {

			if (isNetworkAvailable()) {
				if (!checkvalidversion()) {
					return 2L;
				} else {
					return 1L;
				}

			} else {
				return 3L;
			}
		}

		// onpostexecute

		protected void onPostExecute(Long results) {
			// onPostExecute runs on the UI thread, so finished_net_check can show toasts and start
			// activities.
			finished_net_check(results);
		}

	}

	// A 404 for the remote version file marks this build as expired.
	boolean checkvalidversion() {

		URI myUri = URI.create("https://www.dropbox.com/s/examplefile/2.txt");

		// The request is made with a blocking HTTP client, so this must only be called from the
		// background task.
		HttpGet httpRequest = new HttpGet(myUri);

		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpRequest);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only a 404 marks the build as expired. Any other status, such as 200 or 500, counts as
		// valid.
		if (response.getStatusLine().getStatusCode() == 404) {
			return false;
		} else {
			return true;
		}

	}

	public void finished_net_check(Long results) {
		// The Long is unboxed for comparison with the int constants. Any value other than 1, 2 or
		// 3 does nothing.
		if (results == 1) {
			int requestCode = 0;
			Class<?> ourClass;
			try {
				// The game activity is looked up by name. If it is not found, the exception is
				// only logged and nothing starts.
				ourClass = Class.forName("com.BrivaRia.defendlibya.MainActivity");
				Intent ourIntent = new Intent(this, ourClass);
				startActivityForResult(ourIntent, requestCode);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();

			}

		} else if (results == 2) {

			// Shown for code 2, when the version file answered 404.
			Toast.makeText(this,
					"هذه النسخة فقدت الصلاحيةـ يرجى المراسلة للحصول على النسخة الجديدة", Toast.LENGTH_LONG)
					.show();

		} else if (results == 3) {
			// Shown for code 3, when no connected network was found.
			Toast.makeText(this, "الرجاء الاتصال بالانترنت لبدء اللعبة", Toast.LENGTH_LONG).show();
		}
	}

}
