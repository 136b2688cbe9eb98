package com.zenvinor.cca.awt.media;

import com.zenvinor.shared.awt.AudioWorker;

/**
 * Sound and video of the pages: the audio worker that plays the media items' clips one after the
 * other on its own thread. init starts it, release stops what plays and ends it.
 */
public class MediaSupport {

	private static AudioWorker audio = null;

	public static synchronized void init() {
		if(audio == null) {
			audio = new AudioWorker();
			AudioWorker.startThread(500, "CCA audio", Thread.NORM_PRIORITY, audio);
		}
	}

	public static synchronized void release() {
		if(audio != null) {
			audio.shutdown();
			audio = null;
		}
	}
}
