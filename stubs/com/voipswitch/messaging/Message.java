// Stand-in for the SIP SDK's messaging store message (com.voipswitch.messaging.Message): the
// fields of one stored chat message.
package com.voipswitch.messaging;

import java.util.Date;

public class Message {
	private long id;
	private final int type;
	private final String address;
	private final String text;
	private final Date date;
	private final int status;
	private final long threadId;

	public Message(long id, int type, String address, String text, Date date, int status, long threadId) {
		this.id = id;
		this.type = type;
		this.address = address;
		this.text = text;
		this.date = date;
		this.status = status;
		this.threadId = threadId;
	}

	public long getId() {
		return id;
	}

	void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getText() {
		return text;
	}

	public Date getDate() {
		return date;
	}

	/** 0 incoming, 1 outgoing. */
	public int getStatus() {
		return status;
	}

	public long getThreadId() {
		return threadId;
	}

	@Override
	public String toString() {
		return String.format("%d %s: %s", id, address, text);
	}
}
