/*
 * Holds one record's key, title, author and summary from construction, plus label, source, url and
 * level set later through update, and serializes them into a JSON string.
 */
package ads.platform.base;

import app.security.crypto.StringDecoder;
import app.common.core.security.crypto.TextDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordEntry
{
	public String source;
	public String url;
	public String key;
	public String title;
	public String author;
	public String summary;
	public int level;
	public String label;

	/**
	 * Label, source and url stay null and level stays 0 until update is called.
	 */
	public RecordEntry(String key, String title, String author, String summary)
	{
		this.key = key;
		this.title = title;
		this.author = author;
		this.summary = summary;
	}

	/**
	 * Each JSON field name is produced by a decoder call at put time; any JSONException discards
	 * the partial object and yields an empty string.
	 */
	public String toJson()
	{
		JSONObject record = new JSONObject();
		try
		{
			record.put(StringDecoder.decode(new byte[]{}, 80), level);
			record.put(TextDecoder.decode(new byte[]{}, 63), label);
			record.put(StringDecoder.decode(new byte[]{}, 70), source);
			record.put(TextDecoder.decode(new byte[]{}, 236), url);
			record.put(StringDecoder.decode(new byte[]{}, 72), key);
			record.put(TextDecoder.decode(new byte[]{}, 63), title);
			record.put(StringDecoder.decode(new byte[]{}, 248), author);
			record.put(TextDecoder.decode(new byte[]{}, 1), summary);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return record.toString();
	}

	public void update(String label, String source, String url, int level)
	{
		this.label = label;
		this.source = source;
		this.url = url;
		this.level = level;
	}

	public String getTitle()
	{
		return title;
	}
}
