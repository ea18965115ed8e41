package com.welbelix.childrens.cute.imajes.wallpapers;

import android.app.Activity;

/**
 * The screen that rotor's primary button opens when no store listing or referral link is due.
 */
public class corridor extends Activity 
{
}
