/*
 * Runs the FTP download on its own thread, passing getFtpFile the connection fields that
 * defineProtocolToUse parsed.
 */
package com.aldafen.romeo.internet;

class FtpDownloadThread extends Thread {
	private final Downloader downloader;

	FtpDownloadThread(Downloader downloader) {
	    this.downloader = downloader;
	}

	public void run() {
		downloader.getFtpFile(downloader.ftpServer, downloader.port, downloader.user, downloader.password, downloader.urlPath);
	}
}
