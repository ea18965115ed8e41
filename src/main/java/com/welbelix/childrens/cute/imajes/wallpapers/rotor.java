/*
 * Runs a screen that offers a store-rating prompt and decides when the static helper choosing may
 * load, preload or show content for the open and exit events. onCreate reads strings and counters
 * from the "legends" preferences, picks the prompt image and layout, and may call loadAndShow for
 * openAdEvent and preload for exitAdEvent. Each call is gated by daily show and click limits from
 * an ecommerce built from hotwire31 or hotwire32. The "respective" preference is shared state: a
 * click writes a marker before leaving, and onResume reads it on return to keep the screen,
 * re-preload, or finish.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class rotor extends Activity{
	
	private InterstitialAd loader;

	String stayMarker;
	String openAdEvent;
	String exitAdEvent;
	String waitMarker;
	String adShownMarker;
	String referralMarker;
	String sharedEvent;
	String evenCountMatch;
	String alwaysMatch;
	String storePackage;
	String rifles;
	String assignsValue;
	String spencerValue;
	String lifelongValue;
	String safariValue;
	String diecastValue;
	String dinarValue;
	String scenariosValue;
	String marketPrefix;
	String webListingPrefix;
	String referralPrefix;
	String chinatownValue;
	String flagsFallback;
	SharedPreferences.Editor editor;
	String revealValue;



	Button primaryButton;
	Button answerButton;
	/**
	 * Counts onResume calls since onCreate reset it to 0; the first resume comes right after
	 * creation, so only later ones are checked.
	 */
	long resumeCount;

	inclusive defaults;

	SharedPreferences prefs ;

	long clicCount;
	long meditationCount;
	/**
	 * Mirrors the "titir" preference, and PrimaryListener raises it after each store opening.
	 */
	long storeOpenCount;
	long indrasutaCount;
	long scalarCount;
	long dupontCount;
	/**
	 * Mirrors "scorpio", the number of times the one-button prompt was counted; the prompt branch
	 * stops once this reaches 5.
	 */
	long rateCount;


	/**
	 * Flags added to the referral intent, parsed from "refinance" or, if that key is absent, from
	 * the "uttiya" string.
	 */
	int flags;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Writes the defaults from R.xml.legends into the "legends" file without overwriting
		// existing keys (readAgain is false), so the reads below find stored values.
		PreferenceManager.setDefaultValues(this, "legends", Context.MODE_PRIVATE, R.xml.legends, false);
		resumeCount = 0;
		
		defaults =  new inclusive();
		prefs  = getSharedPreferences("legends", Context.MODE_PRIVATE);
        stayMarker = prefs.getString("batter", "");
        openAdEvent = prefs.getString("cabling", "");
        exitAdEvent = prefs.getString("sexual", "");
        waitMarker = prefs.getString("coarse", "");
        adShownMarker = prefs.getString("miracles", "");
        referralMarker = prefs.getString("forever", "");
        sharedEvent = prefs.getString("compass", "");
        evenCountMatch = prefs.getString("indra", "");
        alwaysMatch = prefs.getString("purnendu", "");
        storePackage = prefs.getString("cumfiesta", "");
        rifles = "";
        assignsValue = prefs.getString("assigns", "");
        spencerValue = prefs.getString("spencer", "");
        lifelongValue = prefs.getString("lifelong", "");
        safariValue = prefs.getString("safari", "");
        diecastValue = prefs.getString("diecast", "");
        dinarValue = prefs.getString("dinar", "");
        scenariosValue = prefs.getString("scenarios", "");
        marketPrefix = prefs.getString("asshole", "");
        webListingPrefix = prefs.getString("searches", "");
        referralPrefix = prefs.getString("beijing", "");
        chinatownValue = prefs.getString("chinatown", "");
        flagsFallback = prefs.getString("uttiya", "");
        revealValue = prefs.getString("combustion", "");
        // Integer.parseInt throws NumberFormatException unless the chosen string is a decimal
        // integer.
        flags = Integer.parseInt(prefs.getString("refinance", flagsFallback));
        
        // onResume compares "respective" against the wait, ad-shown and stay markers, so it must
        // hold stayMarker before the first return.
        getSharedPreferences("legends", Context.MODE_PRIVATE).edit().putString("respective", stayMarker).apply();
        
		Gson gson = new Gson();
		// The JSON under "solution" is parsed into an inclusive; its hotwire31 and hotwire32
		// strings each configure one ecommerce slot.
		inclusive current =gson.fromJson(prefs.getString("solution", ""), inclusive.class);
		
		meditationCount = prefs.getLong("gifts", 0);
		clicCount = prefs.getLong("wardrobe", 0);
		indrasutaCount = prefs.getLong("indrasuta", 0);
		scalarCount = prefs.getLong("scalar", 0);
		dupontCount = prefs.getLong("dupont", 0);
		storeOpenCount = prefs.getLong("titir", 0);
		rateCount = prefs.getLong("scorpio", 0);


		setContentView(R.layout.manajith);
		primaryButton = findViewById(R.id.yoosuf);
		primaryButton.setText(prefs.getString("counts", ""));
	    
		answerButton = findViewById(R.id.mines);
		answerButton.setText(prefs.getString("delight", ""));
  
		primaryButton.setOnClickListener(new PrimaryListener(this));
		answerButton.setOnClickListener(new AnswerListener(this));
		ImageView rateImage = findViewById(R.id.rate_5star_img);
		Button btnYes = findViewById(R.id.oath);
		Button btnNo = findViewById(R.id.charmed);
		// The yes button starts hidden and appears only in the one-button layout; both buttons
		// just finish the activity.
		btnYes.setVisibility(View.GONE);
		btnYes.setOnClickListener(new CloseListener(this));
		btnNo.setOnClickListener(new CloseListener(this));

		
		if (current.hotwire31 == null)
			current.hotwire31 = "";
		
		choosing.init(this);
		// This first slot, from hotwire31, supplies the limits for the openAdEvent check.
		ecommerce adSlot = new ecommerce(current.hotwire31);
		
		
		boolean openAdDue = false;
		// openAdDue is true only when all five checks pass. A "titir" value of 1 or more
		// means the store listing was already opened from this screen.
		if (choosing.showsToday(this, openAdEvent) < adSlot.maxShowsToday &&
			choosing.clicksToday(this, openAdEvent) < adSlot.maxClicksToday &&
			prefs.getLong("titir", 0) <1 && 
			prefs.getBoolean("including", false)  && 
			choosing.frequencyAllows(this, openAdEvent,adSlot.startAfter,adSlot.every,adSlot.maxPerDay) )
		{
			openAdDue = true;
		}
		
  
		// The nacional image needs no sharedEvent shows today, no open-ad due, no store opening
		// and fewer than 5 counted prompts; otherwise berg is used.
		if (choosing.showsToday(this, sharedEvent) == 0 &&
			!openAdDue &&
			storeOpenCount < 1 &&
			rateCount < 5)
		{			
			rateImage.setImageResource(R.drawable.nacional);

			current = gson.fromJson(prefs.getString("solution", ""), inclusive.class);
			if (current.hotwire32 == null)
				current.hotwire32 = "";
			new ecommerce(current.hotwire32);

			// Hide the second button and center the first one, then count this showing
			if ((!prefs.getBoolean("including", false) || choosing.showsToday(this, sharedEvent) == 0) &&
				meditationCount + clicCount > current.vendors &&
				current.defect.equals(revealValue) ||
				indrasutaCount + scalarCount > 15 &&
				meditationCount + clicCount > 1)
			{
				// Because && binds tighter than ||, this runs when the first three tests all hold,
				// or when indrasuta + scalar exceeds 15 and meditation + clic exceeds 1, for
				// example 10 + 6 = 16 and 1 + 1 = 2.
				findViewById(R.id.mines).setVisibility(View.GONE);
				Button centerButton = findViewById(R.id.yoosuf);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerButton.getLayoutParams();
				// Passing 0 removes ALIGN_PARENT_RIGHT so CENTER_IN_PARENT can place the button in
				// the middle.
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				centerButton.setLayoutParams(params);
				btnYes.setVisibility(View.VISIBLE);

				editor = prefs.edit();
				editor.putLong("scorpio", prefs.getLong("scorpio", 0) + 1);
				editor.apply();
				prefs  = getSharedPreferences("legends", Context.MODE_PRIVATE);
				// Keeps the in-memory counter equal to the "scorpio" value just written.
				rateCount = rateCount + 1;
			}
		}
		else
		{
			rateImage.setImageResource(R.drawable.berg);
		}


		TextView langByDefault = findViewById(R.id.langley);
		langByDefault.setText(prefs.getString("bouncing", ""));


		if (openAdDue)
		{
			choosing.setNetwork(adSlot.network);
			choosing.loadAndShow(adSlot.adUnit, this, adSlot.waitMillis, openAdEvent);


		}

		if (current.hotwire32 == null)
			current.hotwire32 = "";
		// Rebuilt from hotwire32, because the second check uses other limits than the
		// openAdDue check.
		adSlot = new ecommerce(current.hotwire32);
	  
		// Unlike the open-ad check, this preload skips frequencyAllows, so an exit preload can
		// happen even when AnswerListener's frequency test later blocks showing it.
		if (choosing.showsToday(this, exitAdEvent) < adSlot.maxShowsToday &&
			choosing.clicksToday(this, exitAdEvent) < adSlot.maxClicksToday &&
			prefs.getLong("titir", 0) <1 && 
			prefs.getBoolean("including", false) )
		{
			choosing.setNetwork(adSlot.network);
			choosing.preload(adSlot.adUnit , this ,exitAdEvent);
		}			
	 

	}




	@Override
	protected void onDestroy() 
	{
		// Leaves stayMarker in "respective" so a later start of this screen does not see a marker
		// from an earlier click.
		getSharedPreferences("legends", Context.MODE_PRIVATE).edit().putString("respective", stayMarker).apply();
		super.onDestroy();  
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		resumeCount++;
		// Skips the resume that follows onCreate; only returns from another screen reach the
		// marker checks.
		if (resumeCount >1)
		{	 
			boolean reload = false;
			if (resumeCount > 1)
			{
				// Only the wait or stay markers, or the ad-shown marker while shownEvent equals
				// openAdEvent, keep the screen; any other stored value closes it.
				if (getSharedPreferences("legends", Context.MODE_PRIVATE).getString("respective", "").equals(waitMarker))
				{
					reload = true;
				}
				else if (getSharedPreferences("legends", Context.MODE_PRIVATE).getString("respective", "").equals(adShownMarker))
				{
					// An ad-shown marker keeps the screen only if the last shown event was the
					// open event; otherwise the screen closes.
					if (!choosing.shownEvent.equals(openAdEvent))
					{
						reload = false;

					}
					else
					{
						reload = true;
					}
				}
				else if (getSharedPreferences("legends", Context.MODE_PRIVATE).getString("respective", "").equals(stayMarker))
				{
					reload = true;
				}
				
			}
			
						
			if (reload)
			{
				Gson gson = new Gson();
				inclusive current =gson.fromJson(prefs.getString("solution", ""), inclusive.class);
				
				if (current.hotwire32 == null)
					current.hotwire32 = "";
				ecommerce adSlot = new ecommerce(current.hotwire32);		

   
				// Same four gates as in onCreate: daily shows, daily clicks, no store opening, and
				// "including" set.
				if (choosing.showsToday(this, exitAdEvent) < adSlot.maxShowsToday &&
					choosing.clicksToday(this, exitAdEvent) < adSlot.maxClicksToday &&
					prefs.getLong("titir", 0) < 1 &&
					prefs.getBoolean("including", false))				
				{

					// A ready ad is kept when it was preloaded for exitAdEvent; if it belongs to
					// another event it is released and replaced.
					if (choosing.isReady(this))		 
					{
    					if (!choosing.preloadEvent.equals(exitAdEvent))
					    {
					    	choosing.release(this);
    						choosing.setNetwork(adSlot.network);
						    choosing.preload(adSlot.adUnit, this, exitAdEvent);
					    } 
					}
					else
					{
						choosing.setNetwork(adSlot.network);
						choosing.preload(adSlot.adUnit, this,exitAdEvent);
					} 
				}
			}		
			
			// Both branches set "respective" back to stayMarker, so the next return keeps the
			// screen unless a click writes something else.
			if (!reload)
			{
				getSharedPreferences("legends", Context.MODE_PRIVATE).edit().putString("respective", stayMarker).apply();
				finish();
			}
			else
			{
				getSharedPreferences("legends", Context.MODE_PRIVATE).edit().putString("respective", stayMarker).apply();
			}
		}
	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Passes every activity result to choosing.
		choosing.onActivityResult(requestCode, resultCode, intent);

	}

	// Opens the listing in the preferred store app if it is installed, otherwise through the fallback link
	public void openStoreListing(Context ctx, String mPackageName)
	{
		// marketPrefix and webListingPrefix come from preferences, and the package name is
		// appended to each.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + mPackageName));


		boolean GooglePlayExist = false;

		PackageManager pm = ctx.getPackageManager();

		// With flags 0, this lists every activity that can handle the VIEW intent for the market
		// link.
		List<ResolveInfo> AppsList = pm.queryIntentActivities(intent, 0);
		for (int i = 0; i< AppsList.size(); i++)
		{
			ResolveInfo ri = AppsList.get(i);

			// Only the app whose package equals storePackage is launched explicitly; other apps
			// that resolve the same link are ignored.
			if (ri.activityInfo.applicationInfo.packageName.equals(storePackage))
			{
				ActivityInfo ai = ri.activityInfo;
				ComponentName name = new ComponentName(ai.applicationInfo.packageName, ai.name);
				// These flags start the store in its own task, reusing or resetting that task
				// instead of stacking it on this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);             
				intent.setComponent(name);

				ctx.startActivity(intent);
				GooglePlayExist = true;
				break;
			}

		}


		if (!GooglePlayExist)
		{
			// If no activity handles this link, startActivity throws ActivityNotFoundException,
			// which PrimaryListener catches by finishing the screen.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webListingPrefix + mPackageName)));
		}

	}


	/**
	 * Finishes the screen on click; both prompt buttons use it.
	 */
	class CloseListener implements android.view.View.OnClickListener
	{
		final rotor ctx;

		CloseListener(rotor ctx) { this.ctx = ctx; }		 


		@Override
		public void onClick(View v) 
		{
			ctx.finish();
		} 


	}


	/**
	 * Handles the second button: shows the preloaded exit content when all five gates pass and
	 * choosing reports it ready, and finishes the screen in every other case.
	 */
	class AnswerListener implements android.view.View.OnClickListener
	{
		final rotor ctx;

		AnswerListener(rotor ctx) { this.ctx = ctx; }		 


		@Override
		public void onClick(View v) 
		{
			Gson gson = new Gson();
			// Read again on each click, so changes to "solution" after onCreate are used here.
			inclusive current =gson.fromJson(prefs.getString("solution", ""), inclusive.class);
			if (current.hotwire32 == null)
				current.hotwire32 = "";

			ecommerce adSlot = new ecommerce(current.hotwire32);

			if (choosing.showsToday(ctx, exitAdEvent) < adSlot.maxShowsToday &&
				choosing.clicksToday(ctx, exitAdEvent) < adSlot.maxClicksToday &&
				prefs.getLong("titir", 0) <1 && 
				prefs.getBoolean("including", false) &&                                      
				choosing.frequencyAllows(ctx, exitAdEvent, adSlot.startAfter, adSlot.every,adSlot.maxPerDay )				 
			)
			{

				if (choosing.isReady(ctx))		 
				{
					choosing.showPreloaded(ctx, adSlot.waitMillis, exitAdEvent);
				} 

				else
				{
					ctx.finish();
				}
			}
			else
			{
				ctx.finish();
			}

		} 

	}


	/**
	 * Handles the first button: opens the store listing while the rating prompt is still active,
	 * and otherwise opens the referral link or the corridor screen, depending on perez.
	 */
	class PrimaryListener implements android.view.View.OnClickListener
	{

		final rotor ctx;

		PrimaryListener(rotor ctx) { this.ctx =ctx; } 
		/**
		 * Parsed once when the listener is built in onCreate, so later changes to "solution" are
		 * not seen by its clicks.
		 */
		inclusive current = new Gson().fromJson(prefs.getString("solution", ""), inclusive.class);


		@Override
		public void onClick(View v) 
		{
 
			
			// Same conditions as the prompt branch in onCreate, so this click goes to the store
			// exactly while that prompt applies.
			if (choosing.showsToday(ctx, sharedEvent)  == 0 &&
				ctx.storeOpenCount < 1 &&
				ctx.rateCount < 5)
			{
				try
				{
					openStoreListing(ctx,ctx.getPackageName());    
 
					ctx.editor = ctx.prefs.edit();
					// Once "titir" is 1 or more, every gate that tests titir < 1 fails from then
					// on, and so does this branch.
					ctx.editor.putLong("titir", ctx.prefs.getLong("titir", 0 ) + 1);
					ctx.editor.apply();
					prefs  = getSharedPreferences("legends", Context.MODE_PRIVATE);
					ctx.storeOpenCount = ctx.storeOpenCount +1;

				} 
				catch (android.content.ActivityNotFoundException anfe) 
				{ 
					ctx.finish();
				} 
			}
			else
			{ 
  
				// The evenCountMatch applies only when meditation + clic is even: 3 + 1 = 4 opens
				// the link, 3 + 2 = 5 opens corridor. An alwaysMatch always opens it.
				if (((ctx.meditationCount + ctx.clicCount) % 2 == 0 && 
					current.perez.toLowerCase().equals(evenCountMatch)) 
					|| 
					(current.perez.toLowerCase().equals(alwaysMatch)))
				{
					// The referral link is referralPrefix followed by the stored "champaign"
					// value.
					String RefLink = referralPrefix + ctx.prefs.getString("champaign", "");
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(RefLink));
					i.addFlags(flags);
				
					try
					{

						// Written before launching, so the onResume after the return sees
						// referralMarker, not stayMarker.
						getSharedPreferences("legends", Context.MODE_PRIVATE).edit().putString("respective", referralMarker).apply();
				
						ctx.startActivity(i);
					} 
					catch (android.content.ActivityNotFoundException anfe) 
					{
						ctx.finish();
					} 
				}
				else
				{
					// Opens corridor without finishing, so returning runs onResume, which then
					// reads whatever "respective" holds.
					Intent i = new Intent(ctx, corridor.class); 
					ctx.startActivity(i);


				}
			}
		}

	}


}
