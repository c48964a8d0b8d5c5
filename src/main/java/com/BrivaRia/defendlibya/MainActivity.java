/*
 * A full-screen game on a fixed 800x480 virtual canvas. Creatures walk in from the right toward a
 * line at x=150, and the player throws a spear by lifting a finger. onCreate loads assets and
 * builds a surface view, and onResume/onPause start and join a thread that both advances and draws
 * the game. Game state lives in activity fields shared by the UI thread (onTouch sets the spear
 * path) and that thread. When health drops below 1 the thread shows an ending screen and saves the
 * best wave count and kill count in default shared preferences.
 */
package com.BrivaRia.defendlibya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;

public class MainActivity extends Activity implements OnTouchListener{

	MyBringBackSurface ourSurfaceView;
	LinearLayout layout;
	/**
	 * blood holds five 160x40 strips cut in rows from stains2, and blood2 holds nine 80x80 tiles
	 * from a 3x3 grid of the same image, indexed i*3+j.
	 */
	Bitmap[] blood,blood2;
	/**
	 * spear is what gets drawn at the spear position: the nulls image while idle, and a rotated
	 * copy of spear_bu while a throw is in flight.
	 */
	Bitmap spear,spear_bu,nulls,floor,danger,bloods,bloods2,ending;
	Paint paint, textPaint, bloodstain;
	Rect middleRec;
	/**
	 * Milliseconds since starttime; it is refreshed after the opening-wave check, so that check
	 * sees the previous frame's value.
	 */
	long millis;
	/**
	 * health is recomputed each frame as 100 - damage/4; respawn_interval, in ms, applies
	 * once all five opening waves are out.
	 */
	int wave,score,health=100,damage,wave_group,respawn_interval=2900;
	/**
	 * Positions are in 800x480 virtual units; scaleWidth and scaleHeight turn screen pixels into
	 * them, and arrow_movement_* is the per-frame spear step.
	 */
	float monster_speed=1, speed=20, arrow_x, arrow_y, scaleHeight, scaleWidth, arrow_movement_x, arrow_movement_y;
	float arrow_start_x=0, arrow_start_y=240, arrow_target_x, arrow_target_y, degree;
	/**
	 * Per-creature alpha for the attack stain, cycled from 125 down to 0 and then wrapped back to
	 * 125.
	 */
	byte[] monster_attacking_alph, monster_killed_alph;
	/**
	 * Twenty slots in five groups of four, where group g is slots 4g..4g+3; an x of exactly -500
	 * marks a slot as empty, and respawn tests that exact value.
	 */
	float[] monstersX, monstersY;
	/**
	 * Set on the UI thread when a throw starts and cleared on the render thread on a hit or
	 * overshoot; while it is true, releases throw nothing.
	 */
	volatile boolean firing;
	boolean snd;
	long starttime, attackers_timer, movement_timer;
	MediaPlayer mp;
	Paint barPaint;
	Matrix matrix, sMatrix;
	SoundPool sP;
	int sfx[];
	SharedPreferences app_preferences;
	String ending1,ending2,ending3,ending4;
	Matrix endingMatrix;
	AdView admobView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		matrix = new Matrix();
		initialize();
        	admobView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        			LayoutParams.WRAP_CONTENT);
        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	admobView.setLayoutParams(layoutParams);
        	RelativeLayout relative_Layout = new RelativeLayout(this);
        	relative_Layout.addView(ourSurfaceView);
        	relative_Layout.addView(admobView);
        	admobView.loadAd(new AdRequest());
        	setContentView(relative_Layout);
	}
	@Override
	public void onDestroy(){
		if (admobView != null){
			admobView.destroy();
		}
		mp.release();
		sP.release();
		super.onDestroy();
	}
	protected void onPause() {
		super.onPause( );
		// Blocks until the render thread has left its loop, so no frame is drawn once the activity
		// is paused.
		ourSurfaceView.pause( );
	}
	protected void onResume() {
		super.onResume( );
		ourSurfaceView.resume( );
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Every touch event holds the UI thread for 50 ms before it is handled.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN: 
			// After game over a press sets result 1 and raises firing, so the following release
			// throws no spear.
			if (health < 1) {
				setResult(1);
				firing=true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (firing == false){

				sP.play(sfx[0],1,1,1,0,1);
				arrow_x = arrow_start_x;
				arrow_y = arrow_start_y;
				// Touch pixels become virtual units; on a 1600x960 screen a touch at (800,480)
				// maps to (400,240).
				arrow_target_x = event.getX() / scaleWidth;
				arrow_target_y = event.getY() / scaleHeight;
				arrow_movement_x = arrow_target_x-arrow_start_x;
				arrow_movement_y = arrow_target_y-arrow_start_y;
				float distance = ((float) Math.pow (Math.pow(arrow_movement_x, 2)+Math.pow(arrow_movement_y, 2), 0.5));
				float intervals = distance / speed;
				// Dividing by the step count makes each step exactly speed long; for start (0,240)
				// and target (400,240), distance 400 / 20 = 20 steps of (20,0).
				arrow_movement_x = (arrow_target_x-arrow_start_x) / intervals;
				arrow_movement_y = (arrow_target_y-arrow_start_y) / intervals;

				// atan of dy/dx yields an angle from -90 to 90 degrees, and the 129x17 spear
				// source is rotated by it.
				degree=(float)(Math.atan(arrow_movement_y/arrow_movement_x)/Math.PI)*180;
				matrix.reset();		
				matrix.postRotate(degree);
				spear = Bitmap.createBitmap(spear_bu, 0, 0, 129, 17, matrix, true);
				firing=true;



			}
			break;
		}
		return true;
	}





	@SuppressLint("NewApi")
	private void initialize() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		attackers_timer=System.currentTimeMillis();

		/////////////sound realated part/////////
		sP=new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		sfx = new int[5];

		// Sound is on when the sndm preference is 1, its default; the effects are loaded only in
		// that case.
		if (app_preferences.getInt("sndm", 1) == 1) {
			snd = true;
		} else {
			snd = false;
		}
		// A lang value of 1 (the default) picks the first set of ending texts, and any other value
		// picks the English set.
		if (app_preferences.getInt("lang", 1) == 1) {
			ending1 = " لقد قتلت ";
			ending2 = "من الخطريين";
			ending3 = "ولكننا سيطرنا";
			ending4 = "على ليبيا";
		}else{
			ending1 = "You killed ";
			ending2 = "of us, But";
			ending3 = "we gained";
			ending4 = "control of Libya";
		}
		if (snd){
			sfx[0]=sP.load(this, R.raw.s0, 1);
			sfx[1]=sP.load(this, R.raw.s1, 1);
			sfx[2]=sP.load(this, R.raw.s2, 1);
			sfx[3]=sP.load(this, R.raw.s3, 1);
			sfx[4]=sP.load(this, R.raw.s4, 1);	
		}
		mp=MediaPlayer.create(this, R.raw.ak47);


		paint = new Paint();
		bloodstain = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);

		textPaint = new Paint();
		textPaint.setARGB(240, 255, 0, 0);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(50);
		textPaint.setColor(Color.WHITE);

		wave=0;		
		starttime=System.currentTimeMillis();

		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		// Before API 13 the size comes from the older getWidth/getHeight; later versions use
		// getSize.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
			size.set(display.getWidth(), display.getHeight());
		}else {
			getWindowManager().getDefaultDisplay().getSize(size);
		}
		float width=size.x;
		float height=size.y;
		// A 1280x720 screen gives scales 1.6 and 1.5; sMatrix applies them to the canvas so all
		// drawing can use 800x480 coordinates.
		scaleWidth = width / 800;
		scaleHeight = height / 480;
		// CREATE A MATRIX FOR THE MANIPULATION
		sMatrix = new Matrix();
		sMatrix.postScale(scaleWidth, scaleHeight);
		BitmapFactory.Options opts = new BitmapFactory.Options( );
		// With inScaled off, bitmaps keep their pixel size whatever the screen density, so the
		// fixed crop sizes below line up with the source images.
		opts.inScaled = false;
		middleRec = new Rect();
		middleRec.set(200, 455,600, 475);
		barPaint = new Paint();
		barPaint.setColor(Color.BLACK);
		blood = new Bitmap[5];
		blood2 = new Bitmap[9];

		monstersX = new float[20];
		monstersY = new float[20];
		monster_killed_alph = new byte[20];
		monster_attacking_alph = new byte[20];

		// The first decrement takes -1 to -2, which wraps the alpha to 125 when a creature first
		// reaches the line.
		Arrays.fill(monster_attacking_alph, (byte) -1);
		// Every slot starts empty until a wave places it.
		Arrays.fill(monstersX, -500);
		// Within each group of four, slot 0 sits in the top lane at y=20 and slot 3 in the bottom
		// lane at y=280.
		monstersY[0]=20;
		monstersY[4]=20;
		monstersY[8]=20;
		monstersY[12]=20;
		monstersY[16]=20;
		monstersY[3]=280;
		monstersY[7]=280;
		monstersY[11]=280;
		monstersY[15]=280;
		monstersY[19]=280;

		// Slots 1 and 2 of each group get y in 90..110 and 180..200 respectively.
		for (int x = 1; x < 3; x++) {
			monstersY[x] = (float) ((x * 90) + (Math.random() * 20));
			monstersY[x + 4] = (float) ((x * 90) + (Math.random() * 20));
			monstersY[x + 8] = (float) ((x * 90) + (Math.random() * 20));
			monstersY[x + 12] = (float) ((x * 90) + (Math.random() * 20));
			monstersY[x + 16] = (float) ((x * 90) + (Math.random() * 20));
		}

		ourSurfaceView = new MyBringBackSurface(this);
		ourSurfaceView.setOnTouchListener(this);
		floor = BitmapFactory.decodeResource(this.getResources(), R.drawable.floor,opts);
		endingMatrix = new Matrix();
		danger = BitmapFactory.decodeResource(this.getResources(), R.drawable.khatar,opts);	
		spear= BitmapFactory.decodeResource(this.getResources(), R.drawable.nulls,opts);
		spear_bu = BitmapFactory.decodeResource(this.getResources(), R.drawable.spear,opts);
		bloods=BitmapFactory.decodeResource(this.getResources(), R.drawable.stains2,opts);
		bloods2=BitmapFactory.decodeResource(this.getResources(), R.drawable.stains2,opts);
		ending=BitmapFactory.decodeResource(this.getResources(), R.drawable.ending,opts);

		endingMatrix.postScale(0.65f, 0.65f);
		// The 599x650 crop scaled by 0.65 comes out at about 389x422.
		ending = Bitmap.createBitmap(ending, 0, 0, 599, 650,endingMatrix,false);

		for (int i = 0; i < 5; i++)
			blood[i] =Bitmap.createBitmap(bloods, 0, i*40, 160, 40);	
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				blood2[i*3+j] =Bitmap.createBitmap(bloods2, i*80, j*80, 80, 80);
		nulls= BitmapFactory.decodeResource(this.getResources(), R.drawable.nulls,opts); 
	}




	public class MyBringBackSurface extends SurfaceView implements Runnable{




		Thread ourThread = null;
		volatile boolean isRunning = false;
		SurfaceHolder ourHolder;

		public MyBringBackSurface(Context context) {
			super(context);

			ourHolder = getHolder();
		}

		/**
		 * Must follow resume, since it joins and clears the thread that resume created.
		 */
		public void pause() {
			isRunning = false;
			while(true){
				try {
					ourThread.join( );
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				break;
			}
			ourThread = null;
		}

		/**
		 * Starts a new thread on each call; the previous one must already have been stopped by
		 * pause.
		 */
		public void resume() {
			isRunning = true;
			ourThread = new Thread(this);
			ourThread.start();
		}

		public void run() {
			while(isRunning){
				// Loops without sleeping until the surface exists.
				if(!ourHolder.getSurface().isValid()){
					continue;
				}
				Canvas canvas = ourHolder.lockCanvas();
				canvas.setMatrix(sMatrix);
				if (health > 0) {
					canvas.drawColor(Color.BLACK);
					canvas.drawARGB(0, 0, 255, 0);
					canvas.drawBitmap(floor, 0 ,0 ,null);
					canvas.drawBitmap(spear, arrow_x - spear.getWidth()/2, arrow_y - spear.getHeight()/2, null);					

					for (int x=0; x < 20; x++){
						canvas.drawBitmap(danger, monstersX[x], monstersY[x], null);
					}

					// Creatures move only when more than 10 ms have passed, so speed is per step
					// rather than per frame. A creature right of 150 moves left, a creature in
					// 0..150 stops and draws a fading stain, and an empty slot at -500 does
					// neither.
					if ((System.currentTimeMillis() - movement_timer) > 10){

						movement_timer=System.currentTimeMillis();
						for (int x=0; x < 20; x++){
							if (monstersX[x] > 150){
								monstersX[x]-=monster_speed;
							} else if(monstersX[x] > 0){

								monster_attacking_alph[x] -= 1;
								if (monster_attacking_alph[x] < 0){
									monster_attacking_alph[x] = 125;
								}
								bloodstain.setAlpha(monster_attacking_alph[x]);
								canvas.drawBitmap(blood2[0],monstersX[x]-35, monstersY[x], bloodstain);

							}
						}
						// After 10000 steps (at least 100 s) the speed has grown from 1 to 2.
						monster_speed += 0.0001;
					}
					if (firing){

						arrow_x+=arrow_movement_x;
						arrow_y+=arrow_movement_y;
						for (int x=0; x < 20; x++){
							// The hit box is centred 25 right of and 50 below the creature's drawn
							// origin, and both offsets must be under 50; break limits each throw
							// to one kill.
							if ((Math.abs(arrow_x-monstersX[x]-25)<50) && ((Math.abs(arrow_y-monstersY[x]-50)<50))){
								monstersX[x] =-500;
								score++;
								sP.play(sfx[(int)(1+(Math.random()*4))],1,1,1,0,1);
								firing = false;
								spear = nulls;
								break;
							}	
						}
						// The throw ends once the spear's x passes the target x.
						if (arrow_x > arrow_target_x){
							firing = false;
							spear = nulls;
						}
					}
					// Opening waves: every 3 s while wave < 5, group wave is placed at x 800..850,
					// so all five groups are out after about 15 s.
					if ((millis > 3000) && (wave <5)) {
						starttime=System.currentTimeMillis();
						for (int x=wave*4; x < (wave*4)+4;x ++){
							monstersX[x]=(float) (850-(Math.random()*50)) ;
						}
						wave++;
					}

					millis = System.currentTimeMillis()-  starttime;


					// Afterwards, every respawn_interval ms, group wave%5 refills only its empty
					// slots. The interval falls by 100 per respawn from 2900 and reaches its floor
					// of 200 after 27 respawns.
					if ((millis > respawn_interval) && (wave>4)) {
						starttime=System.currentTimeMillis();
						wave_group=wave%5;
						for (int x=wave_group*4; x < (wave_group*4)+4;x ++){
							if (monstersX[x] == -500){
								monstersX[x]=(float) (850-(Math.random()*50)) ;
							}
						}
						if (respawn_interval > 200){
							respawn_interval -=100;
						}
						wave++;
					}

					// Every 100 ms each creature standing in 0..150 adds 1 damage, so two
					// attackers for 1 s add 20 damage, which is 5 health.
					if ((System.currentTimeMillis() - attackers_timer) > 100){
						for (int x=0; x < 20; x++){
							if ((monstersX[x]<=150)&&(monstersX[x]>0)){
								damage++;
								if (snd){
									mp.start();
								}
							}
						}
						attackers_timer= System.currentTimeMillis();
					}				
					// The bar has a black frame, a 400 px green field and a red part damage pixels
					// wide; at 400 damage the bar is full and health reaches 0.
					middleRec.set(198, 0, 602, 19);
					barPaint.setColor(Color.BLACK);	
					canvas.drawRect(middleRec, barPaint);
					middleRec.set(200, 2, 600, 17);
					barPaint.setColor(Color.GREEN);	
					canvas.drawRect(middleRec, barPaint);
					middleRec.set(200, 2, damage + 200, 17);
					barPaint.setColor(Color.RED);	
					canvas.drawRect(middleRec, barPaint);
					// Integer division gives health 99 for damage 7.
					health=100- (damage/4);
					canvas.drawText(""+score,675,460, textPaint);

				} else {	

					// The ending screen is redrawn every frame, and each frame's commit only
					// raises DL_waves and DL_killed when they are beaten.
					canvas.drawBitmap(ending, 250, 0, null);
					canvas.drawText(ending1+score,260,35, paint);
					canvas.drawText(ending2,260,60, paint);
					canvas.drawText(ending3,260,85, paint);
					canvas.drawText(ending4,260,110, paint);
					Editor editor = app_preferences.edit();
					if (app_preferences.getInt("DL_waves", 0)< wave)
						editor.putInt("DL_waves", wave);
					if (app_preferences.getInt("DL_killed", 0)< score)
						editor.putInt("DL_killed", score);
					editor.commit();

				}
				ourHolder.unlockCanvasAndPost(canvas);
			}
		}
	}     
}
