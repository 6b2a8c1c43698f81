package ads.platform.base;

import app.util.PreferenceUtil;
import app.security.crypto.StringDecoder;
import java.util.HashMap;

public class SettingsStore
{
	public HashMap<String, String> values = null;

	public String getSetting()
	{
		return get(StringDecoder.decode(new byte[]{}, 51));
	}

	// Keeps the parsed map only if it contains the required key.
	public boolean load(String jsonText)
	{
		HashMap<String, String> result = PreferenceUtil.parseMap(jsonText);
		if (result.containsKey(StringDecoder.decode(new byte[]{}, 203)))
		{
			values = result;
			return true;
		}
		return false;
	}

	public String getToken()
	{
		return get(StringDecoder.decode(new byte[]{}, 69));
	}

	// Returns an empty string when nothing is loaded or the key is missing.
	public String get(String key)
	{
		String result = null;
		if (values != null)
		{
			result = values.get(key);
		}
		if (result != null)
		{
			return result;
		}
		return "";
	}
}
