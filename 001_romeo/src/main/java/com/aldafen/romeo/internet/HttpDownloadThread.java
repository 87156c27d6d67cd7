/*
 * Runs getHttpFile on its own thread, away from the event thread.
 */
package com.aldafen.romeo.internet;

class HttpDownloadThread extends Thread {
	private final Downloader downloader;

	HttpDownloadThread(Downloader downloader) {
	    this.downloader = downloader;
	}

	public void run() {
		downloader.getHttpFile();
	}
}
