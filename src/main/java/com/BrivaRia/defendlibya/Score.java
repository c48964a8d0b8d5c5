/*
 * Full-screen screen that shows the highest kill count the game has saved under DL_killed, or 0 if
 * none is saved, beneath a caption read from the scoretxt preference with a built-in default.
 */
package com.BrivaRia.defendlibya;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Score extends Activity {
    SharedPreferences app_preferences;
@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.score);
         TextView scoretxt=(TextView)findViewById(R.id.scoretxt);
         TextView score=(TextView)findViewById(R.id.score);
         app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
    
         scoretxt.setText(app_preferences.getString("scoretxt", "أكبر عدد قتلته من الخطريين"));
         // MainActivity writes DL_killed only when a game's score beats the stored value, so the
         // number shown is the best so far.
         score.setText(""+app_preferences.getInt("DL_killed", 0));
         
}   
}
