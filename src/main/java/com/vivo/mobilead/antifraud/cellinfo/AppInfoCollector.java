/*
 * Works out a name for the running app's uid and passes it to a DeviceInfoSink. getAppName first
 * parses a uid from a shell command's output, read through runCommand and readStream, then falls
 * back to the uid in the ApplicationInfo of AppContextHolder.context. formatAppName turns that uid
 * into a name, by a format string on newer releases or by reflection on older ones. collectAppInfo
 * and collectFallbackAppInfo each run a further command and report the name only when that command
 * printed something. Failures are swallowed, so callers get null or no report rather than an
 * exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfoSink;
import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.security.crypto.strings.decoder.StringDecoder;
import app.security.crypto.strings.decoder.StringDecoder2;

public final class AppInfoCollector {
   /**
    * Returns null when neither the command output nor the app context yields a non-zero uid; a
    * parsed uid of 0 counts the same as no uid.
    */
   private static String getAppName() {
	int uid = 0;
	try {
		String output = runCommand(StringDecoder
			.decode(new byte[]{41, 72, 60, 28, 51, 67, 49, 94, 61, 18, 97, 4, 104, 14, 33, 66, 37, 87, 56, 77, 61}, 74));
		if (!TextUtils.isEmpty(output)) {
			int start = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 78));
			int end = output.lastIndexOf(StringDecoder2
				.decode(new byte[]{}, 158));

			if (start >= 0) {
				// The uid text starts four characters past the last start marker and runs to the
				// last end marker, or to the end of the output when that marker is missing or sits
				// at index 0.
				String uidText = output.substring(start + 4, end > 0 ? end : output.length())
					.replaceAll(StringDecoder.decode(new byte[]{}, 74), "");

				// Only a non-empty, all-digit value is taken as the uid
				boolean matches = false;
				if (uidText != null && uidText.length() != 0) {
					int index = 0;
					while (true) {
						if (index >= uidText.length()) {
							matches = true;
							break;
						}
						if (!Character.isDigit(uidText.charAt(index))) {
							matches = false;
							break;
						}
						index++;
					}
				}

				// A digit run too long for an int makes Integer.valueOf throw; the outer catch
				// then leaves uid at 0 so the context fallback runs.
				if (matches)
					uid = Integer.valueOf(uidText);
			}
		}
	} catch (Exception e) {
	}

	// Fall back to the uid of the running application
	if (uid == 0) {
		try {
                     Context context = AppContextHolder.context;
			if (context != null)
				uid = context.getApplicationInfo().uid;
		} catch (Exception e) {
		}
	}

	if (uid == 0)
		return null;

	return formatAppName(uid);
}
    
   private static String formatAppName(int uid) {
		String name;
		// From API 28 up the name is built from the uid minus 10000, the first application uid, so
		// uid 10057 gives 57 in the format.
		if (Build.VERSION.SDK_INT > 27)
			name = String.format(Locale.CHINA,
					StringDecoder.decode(new byte[]{}, 6), uid - 10000);
		else
        {
			// On older releases the name is looked up reflectively for the uid
			try {
				Field field = Class.forName(
						StringDecoder2.decode(new byte[]{}, 138))
						.getDeclaredField(StringDecoder.decode(new byte[]{}, 244));
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				// A static field is read, so null is passed as the instance; a method of its value
				// that takes an int is called with the uid, and the name comes from a field of the
				// returned object.
				Object instance = field.get(null);
				if (instance != null) {
					Method method = instance.getClass().getMethod(
							StringDecoder2.decode(new byte[]{}, 184),
							Integer.TYPE);
					if (method != null) {
						if (!method.isAccessible()) {
							method.setAccessible(true);
						}
						Object result = method.invoke(instance, uid);
						if (result != null) {
							Field nameField = result.getClass()
									.getDeclaredField(
											StringDecoder.decode(new byte[]{}, 227));
							if (!nameField.isAccessible()) {
								nameField.setAccessible(true);
							}
							return (String) nameField.get(result);
						}
					}
				}
				// Reached when the static instance, the method or its result is null, so the
				// caller gets null rather than the formatted fallback.
				name = null;
			} catch (Exception e) {
				// Any reflective failure falls back to the same uid minus 10000 formatting used on
				// newer releases, with its own format string.
				name = String.format(Locale.CHINA,
						StringDecoder2.decode(new byte[]{}, 155), uid - 10000);
			}
		}
		return name;
	}
    
   private static String readStream(BufferedInputStream stream) {
	byte[] buffer = new byte[512];
	StringBuilder builder = new StringBuilder();
	try {
		int read;
		// Reads in 512-byte chunks and stops after the first chunk shorter than the buffer, or at
		// end of stream where read returns -1; an error returns whatever was gathered so far.
		do {
			read = stream.read(buffer);
			if (read > 0)
				builder.append(new String(buffer, 0, read));
		} while (read >= 512);
	} catch (Exception e) {
	}
	return builder.toString();
    }
    
   private static String runCommand(String command) {
	Process process = null;
	BufferedInputStream stream = null;
	try {
		process = Runtime.getRuntime().exec(command);
		stream = new BufferedInputStream(process.getInputStream());
		// Output is read only after the process exits; the finally block closes the stream and
		// destroys the process on every path, and null is returned when exec or reading throws.
		process.waitFor();
		return readStream(stream);
	} catch (Exception e) {
	} finally {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		if (process != null)
			process.destroy();
	}
	return null;
    }
    
   /**
    * Needs a non-empty app name and non-empty output from a second command before reporting the
    * name; the command output itself is not passed to the sink.
    */
   public static void collectAppInfo(DeviceInfoSink sink) {
	try {
		String appName = getAppName();
		if (TextUtils.isEmpty(appName))
			return;

		String output = runCommand(StringDecoder2
			.decode(new byte[]{}, 227));

		if (TextUtils.isEmpty(output))
			return;

		String[] parts = output.split(StringDecoder.decode(new byte[]{}, 105));

		if (parts.length <= 0)
			return;

		sink.reportAppName(appName);
	} catch (Exception e) {
	}
    }
    
   /**
    * Same steps as collectAppInfo, with a different command and separator.
    */
   private static void collectFallbackAppInfo(DeviceInfoSink sink) {
		try {
			String appName = getAppName();
			if (TextUtils.isEmpty(appName)) {
				return;
			}
			String result = runCommand(
					StringDecoder.decode(new byte[]{}, 206));
			if (TextUtils.isEmpty(result)) {
				return;
			}
			String[] parts = result
					.split(StringDecoder2.decode(new byte[]{}, 140));
			if(parts.length <= 0){
				return;
			}
			sink.reportAppName(appName);
		} catch (Exception e) {
		}
	}

   /**
    * True only for a non-null, non-empty string made entirely of digits, the same check getAppName
    * performs inline.
    */
   private static boolean isAllDigits(String text) {
		if (text != null && text.length() != 0) {
			for (int i = 0; i < text.length(); i++) {
				if (!Character.isDigit(text.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
