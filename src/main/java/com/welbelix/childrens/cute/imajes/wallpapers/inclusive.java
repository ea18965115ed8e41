package com.welbelix.childrens.cute.imajes.wallpapers;

/**
 * The ad settings that Gson reads from the "solution" preference; a string absent from the JSON
 * stays null.
 */
public class inclusive 
{
	public String hotwire31;
	public String hotwire32;
	public int vendors;
	public String defect;
	public String perez;
}
