package com.zendarix.helper;

/**
 * Holds only static string constants for YouTube playback; nothing is computed at run time.
 */
public class Config {
	// Youtube Developer's Key
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
    
    // Youtube video ID
	public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
}
