package com.zenbelio.mua.myphotokeyboard.utils;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds a URL, its connection and an output buffer. All three stay null after construction.
 */
public class UrlFetcher {
	
	private int bufferSize = 64;
	private URL url = null;
	private URLConnection connection = null;
	ByteArrayOutputStream output = null;
	

	public UrlFetcher() {
		
	}
}
