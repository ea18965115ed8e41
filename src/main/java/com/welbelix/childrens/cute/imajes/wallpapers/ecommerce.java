package com.welbelix.childrens.cute.imajes.wallpapers;

/**
 * One ad slot, read from a slot string of eight comma-separated values: network, ad unit, wait in
 * ms, today's caps on shows and on clicks, then startAfter, every and the cap for
 * choosing.frequencyAllows. "" gives a slot whose caps are 0, so no ad is asked for.
 */
public class ecommerce 
{
	public String protective;
	public String yadunandan;
	public long todos;
	public long struggle;
	public long americas;
	public long lasik;
	public long stamps;
	public long bruce;

	public ecommerce(String slot)
	{
		String[] values = slot.isEmpty() ? new String[] {"", "", "0", "0", "0", "0", "0", "0"} : slot.split(",", -1);
		protective = values[0];
		yadunandan = values[1];
		todos = Long.parseLong(values[2]);
		struggle = Long.parseLong(values[3]);
		americas = Long.parseLong(values[4]);
		lasik = Long.parseLong(values[5]);
		stamps = Long.parseLong(values[6]);
		bruce = Long.parseLong(values[7]);
	}
}
