/*
 * Plain holder pairing an inclusive object, alfred, with a long hypermail.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

public class saurabh 
{
	public inclusive alfred;
	public long hypermail;
}
