package com.zenvinor.legacy.uae;

/**
 * Counts seconds on its own thread: elapsed grows by one per interval while not paused.
 */
public class StopwatchTimer implements Runnable {
	Thread thread;
	int interval = 1000;
	private volatile long elapsed;
	private volatile boolean paused;
	
		
	public void stopTimer() {
		if (thread != null){
			thread.stop();
		}
		thread = null;
	}
	
	public void startTimer(){
		if (thread == null){
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public void stopIfRunning(){
		if(thread != null && thread.isAlive()){
			thread.stop();
			thread = null;
		}
	}
	
	//@return Return a string representation of the elapsed time which is converted to hr:min:sec
	public String getElapsedTime(){
		String result = new String();
		// 3725 seconds gives 01:02:05. Hours wrap at 24, so 90000 seconds shows 01:00:00.
		int hr = (int)elapsed / 3600;
		int min = (int)(elapsed - hr*3600) / 60;
		int sec = (int)(elapsed - (hr*3600+min*60));
		
		result = "" + twoDigits(hr%24) + ":" + twoDigits(min%60) + ":"+ twoDigits(sec%60);	
		return result;	
	}
	
	
	//Ensures that the result will have at least 2 characters
	private String twoDigits(int in){
		if(in < 10){
			return "0"+in;
		}
		else{
			return ""+in;
		}
	}
	
	public void reset(){
		elapsed = 0;
	}
	
	public void resume(){
		paused = false;
	}
	
	public void pause(){
		paused = true;
	}
	
	public void setElapsed(long elap){
		elapsed = elap;
	}
	
	public long getElapsed(){
		return elapsed;
	}
	
	//Stops the thread and then releases it from memory.
	public void stopAndRelease(){
		if (thread != null){
			thread.stop();
			thread = null;
		}
	}

	
	public StopwatchTimer(){
		paused = false;
	}
	
	
	//Keeps track of time by sleeping for interval and then incrementing elapsed
	public void run() {
		// Runs until the thread is stopped. An interrupt is logged and counting continues.
		while (true) {
			try {Thread.sleep(interval);}
			catch(InterruptedException e){
				Log.log(Log.LEVEL_ERROR,"Sleep interrupted: "+e);
			}
			if(!paused) elapsed+=1;
		}
	}
	
	//@param start is the time (in seconds)that elapsed has
	public void startFrom(long start){
		// If a thread is already running, only the count is replaced.
		if (thread == null){
			thread = new Thread(this);
			setElapsed(start);
			thread.start();
		}else{
			setElapsed(start);
		}
	}
	
	/**
	 * Starts the counting thread if none is running.
	 */
	public void startThread(){
		if (thread == null){
			thread = new Thread(this);
			thread.start();
		}
	}
}
