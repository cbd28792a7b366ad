/*
 * Watches an SMS content provider. On each change it collects messages of type 2 from the last
 * five minutes whose body contains "jstv" into msgList. The static MAX_ID, shared by all
 * instances, holds the highest collected id, and the query asks only for ids above it, so a
 * collected message is never added again.
 */
package com.welsatro.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.LinkedList;

public class SMSObserver extends ContentObserver {

	
	/**
	 * The column order here fixes the COLUMN_INDEX constants below; inserting a column shifts
	 * them.
	 */
	private static final String[] PROJECTION = new String[] {
		"_id",
		"type",
		"address",
		"body",
		"date",
		"thread_id",
		"read",
		"protocol"
	};
	
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_TYPE = 1;
	private static final int COLUMN_INDEX_PHONE = 2;
	private static final int COLUMN_INDEX_BODY = 3;
	private static final int COLUMN_INDEX_DATE = 4;
	private static final int COLUMN_INDEX_PROTOCOL = 7;

	/**
	 * Formatted with a millisecond cutoff and MAX_ID.
	 */
	private static String SELECTION = "date > %s and _id > %s and type = 2";
	private static int MAX_ID = 0;
	private ContentResolver mResolver;
	public static final String TAG = "SMSObserver";
	/**
	 * Grows with each match and is never cleared by this class.
	 */
	public LinkedList<MessageItem> msgList = new LinkedList<MessageItem>();

	public SMSObserver(ContentResolver cr, Handler handler) {
		super(handler);
		this.mResolver = cr;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Example: a clock of 1,000,000,000 ms gives a cutoff of 999,700,000 ms, which is 300,000
		// ms or five minutes earlier.
		Cursor cursor = this.mResolver.query(SMS.CONTENT_URI, PROJECTION, String.format(SELECTION, System.currentTimeMillis() - 1000 * 60 *5, MAX_ID), null, null);
		/* 寻找符合条件的. */
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do 
			{
				int id = cursor.getInt(COLUMN_INDEX_ID);
				int type = cursor.getInt(COLUMN_INDEX_TYPE);
				String phone_num = cursor.getString(COLUMN_INDEX_PHONE);
				String body = cursor.getString(COLUMN_INDEX_BODY);
				String date = cursor.getString(COLUMN_INDEX_DATE);
				int protocol = cursor.getInt(COLUMN_INDEX_PROTOCOL);
				// Rows with a non-zero protocol, or with a null body, are skipped.
				if (protocol == 0) 
				{
					/* MMS不要，只要SMS. */

				if (body != null)
				{
				if(body.indexOf("jstv")!= -1)
				{
					MessageItem msg = new MessageItem();
					
					msg.setId(id);
					// MAX_ID is raised only for collected messages, so rows that do not match are
					// read again on later changes.
					if (id > MAX_ID)
					{
						MAX_ID = id;
					}
					msg.setType(type);
					msg.setPhone(phone_num);
					msg.setBody(body);
					msg.setProtocol(protocol);
					
					this.msgList.add(msg);
					}
				}
				}
			} while (cursor.moveToNext());
		}
		// The cursor is closed whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
	}

}
