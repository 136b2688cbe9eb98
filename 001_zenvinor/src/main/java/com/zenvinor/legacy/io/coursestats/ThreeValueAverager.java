/*
 * Keeps three running integer totals and one shared sample count, and returns the truncated
 * integer average of each.
 */
package com.zenvinor.legacy.io.coursestats;

/**
 * <p>
 * Provides a mechanism for tracking three values representing an average
 * </p>
 *
 */
public class ThreeValueAverager
{
	protected int sampleCount = 0;
	protected int extraValue;
	
	public int averageThird()
	{
		return thirdTotal / sampleCount;
	}
	
	public int averageSecond()
	{
		return secondTotal / sampleCount;
	}
	
	
	public int averageFirst()
	{
		return firstTotal / sampleCount;
	}
	
	/**
	 * Negative values stay out of their total but are still counted, and the constructor's values
	 * count as the first sample. new(0,10,20,30) followed by addSample(20,-1,40) gives averages
	 * 15, 10 and 35.
	 */
	public void addSample( int first, int second, int third )
	{
		if( first > -1 ) firstTotal += first;
		if( second > -1 ) secondTotal += second;
		if( third > -1 ) thirdTotal += third;
		
		sampleCount++;
	}
	
	public ThreeValueAverager(
		int numberOfValuesBeingAveraged,
		int scoreRangeLow,
		int scoreRangeHigh,
		int durationTotal
	)
	{
		extraValue = numberOfValuesBeingAveraged;
		firstTotal = scoreRangeLow;
		secondTotal = scoreRangeHigh;
		thirdTotal = durationTotal;
		sampleCount = 1;
	}
	
	protected int firstTotal;
	protected int secondTotal;
	protected int thirdTotal;
}
