package edu;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

class UrlConn {
	private final int MAX_THREAD_NUM = 20;
	private String Simulator = "WaoSym_";
	private String ServerStr;
	private String infoStr;
	Thread[] th = new Thread[MAX_THREAD_NUM];
	int threadCnt = 0;

	public UrlConn(URL baseUrl) {
		Date theDate = new Date();
		infoStr = "name=wao&started=".concat(URLEncoder.encode(String.valueOf(theDate), StandardCharsets.UTF_8)).concat("&client=unknown&operation=");
		ServerStr = baseUrl.toString();
	}

	public void log(String text) {
		// Wraps the index so the 20 slots are reused; an older thread in a reused slot keeps
		// running.
		if (threadCnt >= MAX_THREAD_NUM) {
			threadCnt %= MAX_THREAD_NUM;
		}
		// Each thread is handed its own text, so quick presses do not overwrite each other's.
		th[threadCnt] = new Thread(() -> run(text));
		th[threadCnt++].start();
	}

	// Sends the log entry as a GET request to the server; the response is not read.
	private void run(String text) {
		Date accessTime = new Date();
		DataInputStream inS = null;
		
		// Gives ServerStr +
		// "name=wao&started=<start>&client=unknown&operation=<text>&time=<now>&", with no
		// separator added after ServerStr; the dates and the text are URL-encoded.
		String urlStr = ServerStr.concat(infoStr).concat(URLEncoder.encode(text, StandardCharsets.UTF_8)).concat("&time=").concat(URLEncoder.encode(String.valueOf(accessTime), StandardCharsets.UTF_8)).concat("&");
		
		try {
			URL urlConn = new URL(urlStr);
			inS = new DataInputStream(urlConn.openStream());
		} catch (java.io.EOFException eof) {
		} catch (java.io.FileNotFoundException fno) {
		} catch (java.io.IOException io) {
		} catch (Exception e) {
		}
		
		try {
			// inS is null when the URL could not be opened; the NullPointerException catch covers
			// that.
			inS.close();
		} catch (java.lang.NullPointerException null_e) {
		} catch (Exception e) {
		}
	}
}
