package com.welbelix.childrens.cute.imajes.wallpapers;

/**
 * One ad slot, read from a slot string of eight comma-separated values: network, ad unit, wait in
 * ms, today's caps on shows and on clicks, then startAfter, every and the cap for
 * choosing.frequencyAllows. "" gives a slot whose caps are 0, so no ad is asked for.
 */
public class ecommerce 
{
	public String network;
	public String adUnit;
	public long waitMillis;
	public long maxShowsToday;
	public long maxClicksToday;
	public long startAfter;
	public long every;
	public long maxPerDay;

	public ecommerce(String slot)
	{
		String[] values = slot.isEmpty() ? new String[] {"", "", "0", "0", "0", "0", "0", "0"} : slot.split(",", -1);
		network = values[0];
		adUnit = values[1];
		waitMillis = Long.parseLong(values[2]);
		maxShowsToday = Long.parseLong(values[3]);
		maxClicksToday = Long.parseLong(values[4]);
		startAfter = Long.parseLong(values[5]);
		every = Long.parseLong(values[6]);
		maxPerDay = Long.parseLong(values[7]);
	}
}
