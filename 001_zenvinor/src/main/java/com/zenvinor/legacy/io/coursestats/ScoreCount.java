package com.zenvinor.legacy.io.coursestats;

/**
* Holds a running total and a count.
*/
public class ScoreCount 
{
	public double total;
	public int count;

   public ScoreCount()
   {
   		total = 0;
   		count = 0;
   }
}
