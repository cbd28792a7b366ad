/*
 * Holds the content URI that names the system SMS store.
 */
package com.welsatro.sms;

import android.net.Uri;

/**
 * 短信库
 */
public class SMS {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
}
