/*
 * Holds one media entry twice: as public typed fields and as a string-keyed map, and `toString`
 * turns only the map into JSON. An item can be built from separate values or from an existing map.
 * Both constructors fill the fields first and then call `buildText`. That method works out `text`
 * from width, count and path and writes it back into the map. Setters are absent, and `setText`
 * touches only the field, so the map keeps the values stored during construction unless
 * `buildText` runs again.
 */
package app.cache.bridge;

import app.cache.media.type.ItemTypes;
import app.security.crypto.StringDecoder;
import app.lib.common.security.crypto.StringDecryptor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaItem {
  public String name;
  public String description;
  public String url;
  public int width;
  public int height;
  public String path;
  public String label;
  /**
   * Starts at 1. The first constructor replaces it with 0 when `islockdown` is true and 1
   * otherwise; the map constructor copies whatever int the map holds.
   */
  public int enabled = 1;
  public int count;
  public int level;
  public String title;
  public String text;

  /**
   * The map constructor replaces this default with the caller's own map, so the put in `buildText`
   * writes into that caller-held map.
   */
  public Map<String, Object> values = new HashMap<>();

  /**
   * Each argument goes into its field and then into the map under a key computed by
   * `StringDecoder.decode` or `StringDecryptor.decryptWithKey`.
   */
  public MediaItem(String name, int level, String title, String description, String url, String path, int width, int height, int count, String label, boolean islockdown) {
    this.name = name;
    this.level = level;
    this.title = title;
    this.description = description;
    this.url = url;
    this.path = path;
    this.width = width;
    this.height = height;
    this.count = count;
    this.label = label;
    this.enabled = islockdown ? 0 : 1;

    // Keys are computed on every call; if two calls give the same string, the later put overwrites
    // the earlier value.
    values.put(StringDecoder.decode(new byte[]{}, 48), this.name);
    values.put(StringDecoder.decode(new byte[]{}, 160), this.level);
    values.put(StringDecryptor.decryptWithKey(new byte[]{}, 194), this.title);
    values.put(StringDecoder.decode(new byte[]{}, 161), this.description);
    values.put(StringDecoder.decode(new byte[]{}, 236), this.url);
    values.put(StringDecoder.decode(new byte[]{}, 172), this.path);
    values.put(StringDecryptor.decryptWithKey(new byte[]{}, 60), this.width);
    values.put(StringDecoder.decode(new byte[]{}, 97), this.height);
    values.put(StringDecryptor.decryptWithKey(new byte[]{}, 144), this.count);
    values.put(StringDecryptor.decryptWithKey(new byte[]{}, 187), this.label);
    values.put(StringDecoder.decode(new byte[]{}, 188), this.enabled);

    // Must come after the fields are set, because it reads width, count and path and adds one more
    // map entry.
    buildText();
  }

  /**
   * Each field is read back with a cast. A missing key for level, width, height, count or enabled
   * gives null, and unboxing that to int throws `NullPointerException`; a value of another type,
   * such as a `Long`, throws `ClassCastException`.
   */
  public MediaItem(Map<String, Object> item) {
    this.values = item;
    this.name = (String) item.get(StringDecryptor.decryptWithKey(new byte[]{}, 239));
    this.level = (int) this.values.get(StringDecoder.decode(new byte[]{}, 105));
    this.title = (String) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 58));
    this.description = (String) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 160));
    this.url = (String) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 0));
    this.path = (String) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 43));
    this.width = (int) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 137));
    this.height = (int) this.values.get(StringDecoder.decode(new byte[]{}, 142));
    this.count = (int) this.values.get(StringDecoder.decode(new byte[]{}, 93));
    this.label = (String) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 65));
    this.enabled = (int) this.values.get(StringDecryptor.decryptWithKey(new byte[]{}, 132));

    buildText();
  }

  @Override
  public String toString() {
    // The JSON comes from the map, so it holds the entry added by `buildText` and any extra
    // entries a caller-supplied map already had.
    return (new JSONObject(values)).toString();
  }

  public String getName() {
    return name;
  }

  public int getEnabled() {
    return enabled;
  }

  /**
   * Changes only the field; the map keeps the text that `buildText` last stored.
   */
  public void setText(String text) {
    this.text = text;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public String getTitle() {
    return title;
  }

  public String getPath() {
    return path;
  }

  public int getLevel() {
    return level;
  }

  public String getLabel() {
    return label;
  }

  public String getDescription() {
    return description;
  }

  public String getUrl() {
    return url;
  }

  // Items without a width get a text chosen by count and wrapped according to their path.
  public void buildText() {
    // With a nonzero width this block is skipped and `text` keeps its current value, which is null
    // on first construction, before it is put in the map.
    if (this.width == 0) {
      // The base string is chosen by count alone: one value when count equals
      // `ItemTypes.DEFAULT_TYPE`, another for any other count.
      if (this.count == ItemTypes.DEFAULT_TYPE) {
        text = StringDecoder.decode(new byte[]{}, 154);
      } else {
        text = StringDecryptor.decryptWithKey(new byte[]{}, 248);
      }

      // With width 0, a null path throws `NullPointerException` here. The first matching branch
      // wraps the base text with a prefix and suffix, and a path that matches no branch leaves it
      // unwrapped.
      if (path.equals(StringDecoder.decode(new byte[]{}, 58))) {
        text = StringDecryptor.decryptWithKey(new byte[]{}, 162) + text + StringDecryptor.decryptWithKey(new byte[]{}, 192);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 172))) {
        text = StringDecoder.decode(new byte[]{}, 131) + text + StringDecoder.decode(new byte[]{}, 182);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 111))) {
        text = StringDecoder.decode(new byte[]{}, 192) + text + StringDecryptor.decryptWithKey(new byte[]{}, 77);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 145))) {
        text = StringDecoder.decode(new byte[]{}, 121) + text + StringDecryptor.decryptWithKey(new byte[]{}, 230);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 180))) {
        text = StringDecoder.decode(new byte[]{}, 139) + text + StringDecoder.decode(new byte[]{}, 204);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 3))) {
        text = StringDecoder.decode(new byte[]{}, 7) + text + StringDecoder.decode(new byte[]{}, 126);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 83))) {
        text = StringDecoder.decode(new byte[]{}, 197) + text + StringDecoder.decode(new byte[]{}, 183);
      } else if (path.equals(StringDecoder.decode(new byte[]{}, 251))) {
        text = StringDecryptor.decryptWithKey(new byte[]{}, 200) + text + StringDecryptor.decryptWithKey(new byte[]{}, 93);
      } else if (path.equals(StringDecoder.decode(new byte[]{}, 179))) {
        text = StringDecoder.decode(new byte[]{}, 183) + text + StringDecryptor.decryptWithKey(new byte[]{}, 57);
      } else if (path.equals(StringDecoder.decode(new byte[]{}, 172))) {
        text = StringDecoder.decode(new byte[]{}, 28) + text + StringDecryptor.decryptWithKey(new byte[]{}, 191);
      } else if (path.equals(StringDecryptor.decryptWithKey(new byte[]{}, 197))) {
        text = StringDecoder.decode(new byte[]{}, 33) + text + StringDecryptor.decryptWithKey(new byte[]{}, 210);
      }
    }

    // Runs for every width, so after construction the map always has this entry. Calling
    // `buildText` again recomputes it from the current fields and overwrites it.
    values.put(StringDecoder.decode(new byte[]{}, 102), text);
  }
}
