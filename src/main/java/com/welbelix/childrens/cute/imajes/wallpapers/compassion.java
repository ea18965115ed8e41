/*
 * Full-screen waiting screen that shows white text from the "ordinance" extra in its centre. After
 * the "secunia" delay it finishes with RESULT_OK, which choosing.onActivityResult turns into
 * showing the ad. With no positive delay it stays open until the user leaves, and that returns no
 * OK result.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class compassion extends Activity {

   Bundle extras;
   String message;
   long waitMillis;
   SharedPreferences prefs;
   /**
    * Extra name read from "workplace"; the returned intent carries it with an empty value.
    */
   String resultExtraKey;
   CountDownTimer timer;


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Without extras the wait is 0 and no timer runs, so the screen stays until the user leaves
      // it, which yields RESULT_CANCELED.
      extras = getIntent().getExtras();
      if(extras == null) {
         waitMillis = 0L;
         message = "";
      }
      else {
         // getLong gives 0 when "secunia" is missing, which also leaves the timer off.
         waitMillis = extras.getLong("secunia");
         message = extras.getString("ordinance");
      }

      prefs = getSharedPreferences("legends", Context.MODE_PRIVATE);
      resultExtraKey = prefs.getString("workplace",  "");
      String word = prefs.getString("coarse", "");
      // The same "coarse" value that showLoaded writes, stored again here so it is also set on the
      // showPreloaded path.
      prefs.edit().putString("respective", word).apply();

      // Must come before setContentView, because Android rejects window features requested after
      // content is added.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);

      RelativeLayout rl = new RelativeLayout(this);
      TextView tv = new TextView(this);

      RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rl.setLayoutParams(rlParams);

      tv.setText(message);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
      tv.setTextColor(Color.WHITE);


      RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      );
      tvParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

      rl.addView(tv,tvParams);
      setContentView(rl);

      // Timer is only started for a positive wait time
      if(waitMillis > 0L) {
         // The interval equals the total, so onTick does no useful work and onFinish fires once
         // after waitMillis; 3000 gives one call after about 3 seconds.
         timer = new CountDownTimer(waitMillis, waitMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
               return;
            }
            @Override
            public void onFinish() {
               Intent returnIntent = new Intent();
               returnIntent.putExtra(resultExtraKey, "");
               // RESULT_OK is the only result for which choosing.onActivityResult shows the ad.
               setResult(Activity.RESULT_OK, returnIntent);
               finish();
            }
         }.start();
      }
   }

   @Override
   protected void onDestroy() {
      // A screen left or rotated before the wait ends must not be finished later.
      if(timer != null) timer.cancel();
      super.onDestroy();
   }
   @Override
   protected void onResume() {
      super.onResume();
   }
}
