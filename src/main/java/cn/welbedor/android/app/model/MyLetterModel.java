package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable record for a message thread. selected is an int, and every other field is a string.
 */
public class MyLetterModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public int selected;
	public String thread_id;
	public String subject;
	public String author;
	public String has_tokens;
	public String body;
	public String is_new;
	public String last_updated;
	public String participants;

	
}
