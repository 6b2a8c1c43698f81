/*
 * Checks the host app's manifest and resources against a reference manifest stored in the app's
 * assets, collects every mismatch as a text message, and then logs them all and fails. doTask
 * drives the work: it parses the expected ManifestData from the asset through ManifestParser and
 * builds the actual one through ManifestReader. It then runs the component, forbidden-service,
 * forbidden-component, required-service and meta-data checks, the channel-config check and the
 * resource check, in that order. All checks append to the shared problems list, and reportProblems
 * runs last.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.unionsdk.manifest.ComponentInfo;
import app.runtime.core.common.util.StringDecoder;
import app.runtime.core.common.util.TextDecoder;

public class ConfigChecker extends SafetyTask {

	/**
	 * 所有问题表现为字符串
	 */
	private ArrayList<String> problems = new ArrayList<String>();

	private Context context;

	public ConfigChecker(Context context) {
		// The application context is kept rather than the caller's context, and it serves both
		// asset reads and resource lookups.
		this.context = context.getApplicationContext();
	}

	/**
	 * 报告问题
	 */
	private void reportProblems() {
		// Each problem gets a separator appended after it, so two problems p1 and p2 give p1,
		// separator, p2, separator.
		StringBuilder sb = new StringBuilder();
		for (String problem : problems) {
			sb.append(problem + TextDecoder.decode(new byte[]{}, 207));
		}
		// With no problems, the builder holds fallback text, so the log line still carries a body.
		if (TextUtils.isEmpty(sb.toString())) {
			sb.append(StringDecoder.decode(new byte[]{}, 122));
		}
		String message = StringDecoder.decode(new byte[]{}, 206) + sb.toString()
				+ StringDecoder.decode(new byte[]{}, 54);
		LOG.i(StringDecoder.decode(new byte[]{}, 33), message);

		// The message is always logged, but the exception is thrown only when at least one problem
		// was recorded, so a clean check finishes silently after logging.
		if (!problems.isEmpty()) {
			throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 243)
					+ sb.toString() + TextDecoder.decode(new byte[]{}, 37));
		}
	}

	/**
	 * 校验Meta-Data
	 */
	private void checkMetaData(ManifestData expectedManifestData,
							   ManifestData actualManifestData) {
		ArrayList<ExpectedExtra> expected = expectedManifestData.getMetaDataItems();
		Bundle actual = actualManifestData.getMetaData();
		// With no expected meta-data there is nothing to check, even if the actual bundle is null.
		if (expected.isEmpty()) {
			return;
		}
		// A missing bundle records every expected key as a problem, one message per key.
		if (actual == null) {
			for (ExpectedExtra item : expected) {
				problems.add(TextDecoder.decode(new byte[]{}, 254) + item.getKey());
			}
		} else {
			for (ExpectedExtra expectedItem : expected) {
				String key = expectedItem.getKey();
				String expectedItemValue = expectedItem.getValue();
				String actualValue = actual.getString(key);
				// An absent or empty actual value is a problem whatever the expected value is.
				if (TextUtils.isEmpty(actualValue)) {
					problems.add(StringDecoder.decode(new byte[]{}, 105) + key);
				} else if (!TextUtils.isEmpty(expectedItemValue)) {
					if (!expectedItemValue.equals(actualValue)) {
						problems.add(TextDecoder.decode(new byte[]{}, 148) + key);
					}

				}
			}
		}

	}

	/**
	 * 校验service
	 */
	private void checkRequiredServices(ManifestData expectedManifestData,
									   ManifestData actualManifestData) {
		Map<String, ComponentInfo2> actualServices = actualManifestData.getServiceMap();
		ArrayList<ComponentInfo2> expectedServices = expectedManifestData.getRequiredServices();

		// Only presence is checked: a required service counts as satisfied as soon as its name is
		// a key in the actual service map.
		for (ComponentInfo2 service : expectedServices) {
			String name = service.getName();
			ComponentInfo2 actualService = actualServices.get(name);

			if (actualService == null) {
				problems.add(TextDecoder.decode(new byte[]{}, 154) + name);
			}

		}
	}

	/**
	 * 校验组件
	 */
	private void checkComponents(ManifestData expectedManifestData,
								 ManifestData actualManifestData) {
		ArrayList<ComponentInfo> expectedList = expectedManifestData.getComponents();
		ArrayList<ComponentInfo> unWantList = expectedManifestData.getExcludedComponents();
		Map<String, ComponentInfo> actuals = actualManifestData.getComponentMap();
		for (ComponentInfo expect : expectedList) {
			String name = expect.getName();
			ComponentInfo actual = actuals.get(name);
			// A missing component records one problem and skips the theme and filter checks for
			// that name.
			if (actual == null) {
				problems.add(TextDecoder.decode(new byte[]{}, 104) + name);
				continue;
			}
			int exceptTheme = expect.getTheme();
			int actualTheme = actual.getTheme();
			// A theme mismatch likewise stops further checks, so a component reports at most one
			// of missing, wrong theme or filter mismatch.
			if (exceptTheme != actualTheme) {
				problems.add(StringDecoder.decode(new byte[]{}, 128) + name);
				continue;
			}
			ArrayList<IntentFilter> exceptIntentFilters = expect.getIntentFilters();
			ArrayList<IntentFilter> actualIntentFilters = actual.getIntentFilters();
			compareFilterLists(exceptIntentFilters, actualIntentFilters, name);
		}

		// Excluded components are problems when present, the reverse of the expected list.
		for (ComponentInfo unwanted : unWantList) {
			String name = unwanted.getName();
			ComponentInfo actual = actuals.get(name);
			if (actual != null) {
				problems.add(StringDecoder.decode(new byte[]{}, 94) + name);
			}
		}
	}

	/**
	 * 校验禁止服务
	 */
	private void checkForbiddenServices(ManifestData expectedManifest,
			ManifestData actualManifest) {
		// The actual side comes from a separate forbidden-service map, so the lookup is by name
		// within that map only.
		Map<String, ComponentInfo2> actuals = actualManifest.getForbiddenServiceMap();
		ArrayList<ComponentInfo2> unWantList = expectedManifest.getForbiddenServices();
		for (ComponentInfo2 unwanted : unWantList) {
			String name = unwanted.getName();
			ComponentInfo2 actual = actuals.get(name);
			if (actual != null) {
				problems.add(StringDecoder.decode(new byte[]{}, 118) + name);
			}
		}
	}

	/**
	 * 校验渠道配置
	 */
	private void checkOutwardConfig() {
		// The channel check runs only when MiitHelper.isOutward() is true.
		if (!MiitHelper.isOutward()) {
			return;
		}
		// 读取assets下文件
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(
					TextDecoder.decode(new byte[]{}, 137));
			if (inputStream == null) {
				problems.add(TextDecoder.decode(new byte[]{}, 50));
				return;
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder all = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				all.append(line);
			}
			// 判断json
			JSONObject json = new JSONObject(all.toString());
			// The JSON is walked three levels deep, and each level is a string holding another
			// JSON object. The only way to pass is a non-empty nested package name that differs
			// from the fixed compared value. Every other path, including any missing or empty
			// level, falls through to the problem at 213.
			String outchannelObjectString = JsonParser.getString(json, TextDecoder.decode(new byte[]{}, 212));
			if (!TextUtils.isEmpty(outchannelObjectString)) {
				JSONObject outchannelObject = new JSONObject(
						outchannelObjectString);

				String sourcePackageName = JsonParser.getString(outchannelObject,
						TextDecoder.decode(new byte[]{}, 198));
				if (!TextUtils.isEmpty(sourcePackageName)) {
					JSONObject sourcePackageNameObject = new JSONObject(
							sourcePackageName);
					String packageName = JsonParser.getString(sourcePackageNameObject,
							StringDecoder.decode(new byte[]{}, 118));
					if (!TextUtils.isEmpty(packageName)) {
						if (!packageName.equals(StringDecoder.decode(new byte[]{}, 110))) {
							return;
						}
					}
				}
			}

			problems.add(StringDecoder.decode(new byte[]{}, 144));

		} catch (IOException e) {
			// An IOException adds a problem only if the asset never opened; a read failure after
			// opening is only logged.
			LOG.e(TextDecoder.decode(new byte[]{}, 192), TextDecoder.decode(new byte[]{}, 248),
					e);
			if (inputStream == null) {
				problems.add(TextDecoder.decode(new byte[]{}, 76));
			}
		} catch (JSONException e) {
			// Malformed JSON is logged but records no problem, so the check passes in that case.
			LOG.e(StringDecoder.decode(new byte[]{}, 9), TextDecoder.decode(new byte[]{}, 253),
					e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 校验禁止起用的组件
	 */
	private void checkForbiddenComponents(ManifestData expectedManifest,
			ManifestData actualManifest) {
		// Works like checkForbiddenServices, but for components in the forbidden-component map.
		Map<String, ComponentInfo> actuals = actualManifest.getForbiddenComponentMap();
		ArrayList<ComponentInfo> unWantList = expectedManifest.getForbiddenComponents();
		for (ComponentInfo unwanted : unWantList) {
			String name = unwanted.getName();
			ComponentInfo actual = actuals.get(name);
			if (actual != null) {
				problems.add(StringDecoder.decode(new byte[]{}, 96) + name);
			}
		}
	}

	@Override
	public void doTask() {
		InputStream inputStream = null;
		ManifestData manifest = null;
		// The outer try exists so the finally block closes the asset stream on every early return
		// below.
		try {
			try {
				inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 239));
			} catch (IOException e) {
				LOG.e(StringDecoder.decode(new byte[]{}, 47), TextDecoder.decode(new byte[]{}, 202), e);
			}
			if (inputStream == null) {
				problems.add(StringDecoder.decode(new byte[]{}, 237));
				return;
			}
			byte[] data = null;
			try {
				data = readStream(inputStream);
			} catch (IOException e) {
				LOG.e(TextDecoder.decode(new byte[]{}, 58),
						StringDecoder.decode(new byte[]{}, 22), e);
			}
			// A failed read is only logged; unlike the other early exits, it adds nothing to
			// problems.
			if (data == null) {
				LOG.e(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 179));
				return;
			}
			manifest = ManifestParser.parseManifest(context, new ByteArrayInputStream(data));
			if (manifest == null) {
				problems.add(TextDecoder.decode(new byte[]{}, 60));
				return;
			}
			ManifestData actualManifest = ManifestReader.buildManifestData(context);
			if (actualManifest == null) {
				problems.add(StringDecoder.decode(new byte[]{}, 64));
				return;
			}

			// The checks are independent and append in this order, which fixes the order of
			// messages in the final report.
			checkComponents(manifest, actualManifest);
			checkForbiddenServices(manifest, actualManifest);
			checkForbiddenComponents(manifest, actualManifest);
			checkRequiredServices(manifest, actualManifest);
			checkMetaData(manifest, actualManifest);

			// 专门校验渠道配置
			checkOutwardConfig();

			checkResources(manifest);
		} finally {
			FileUtils.closeQuietly(inputStream);
		}

		// 至此检查已经完成
		reportProblems();

	}

	/**
	 * 是否对比等价
	 */
	private boolean filtersMatch(IntentFilter filter, IntentFilter actualFilter) {

		// Actions, categories, schemes, authorities and paths are compared in that order, and the
		// first field that differs ends the comparison with false.
		boolean match = false;

		match = filterFieldMatches(filter, actualFilter, 0);

		if (!match) {
			return match;
		}

		match = filterFieldMatches(filter, actualFilter, 1);

		if (!match) {
			return match;
		}
		match = filterFieldMatches(filter, actualFilter, 2);

		if (!match) {
			return match;
		}

		match = filterFieldMatches(filter, actualFilter, 3);

		if (!match) {
			return match;
		}

		match = filterFieldMatches(filter, actualFilter, 4);

		if (!match) {
			return match;
		}

		return true;
	}

	/**
	 * filter对比
	 */
	private boolean filterFieldMatches(IntentFilter filter,
			IntentFilter filter2, int index) {
		int count1 = 0;
		int count2 = 0;
		// The index picks the IntentFilter field; for any index outside 0 to 4 both counts stay 0,
		// and the method returns true.
		if (index == 0) { // action
			count1 = filter.countActions();
			count2 = filter2.countActions();
		} else if (index == 1) { // category
			count1 = filter.countCategories();
			count2 = filter2.countCategories();
		} else if (index == 2) { // data scheme
			count1 = filter.countDataSchemes();
			count2 = filter2.countDataSchemes();
		} else if (index == 3) { // data authorities
			count1 = filter.countDataAuthorities();
			count2 = filter2.countDataAuthorities();
		} else if (index == 4) {// data path
			count1 = filter.countDataPaths();
			count2 = filter2.countDataPaths();
		}
		// Equal counts are required first. For example, actions {A, B} against {B, A} pass this
		// step and then match element by element, while {A} against {A, A} fail here.
		if (count1 != count2) {
			return false;
		}
		// Each value of the first filter must equal some value of the second; position does not
		// matter.
		for (int i = 0; i < count1; i++) {
			boolean match = false;
			for (int j = 0; j < count2; j++) {
				String v1 = null, v2 = null;
				if (index == 0) { // action
					v1 = filter.getAction(i);
					v2 = filter2.getAction(j);
				} else if (index == 1) { // category
					v1 = filter.getCategory(i);
					v2 = filter2.getCategory(j);
				} else if (index == 2) { // data scheme
					v1 = filter.getDataScheme(i);
					v2 = filter2.getDataScheme(j);
				} else if (index == 3) { // data authorities
					// Authorities are compared by host alone and paths by path string alone, so
					// ports and path match types do not affect the result.
					v1 = filter.getDataAuthority(i).getHost();
					v2 = filter2.getDataAuthority(j).getHost();
				} else if (index == 4) {// data path
					v1 = filter.getDataPath(i).getPath();
					v2 = filter2.getDataPath(j).getPath();
				}
				if (v1.equals(v2)) {
					match = true;
				}
			}
			if (!match) {
				return match;
			}
		}

		return true;
	}

	/**
	 * 将filter列表逐个对比
	 */
	private void compareFilterLists(ArrayList<IntentFilter> expectedFitlers,
			ArrayList<IntentFilter> actualFilters, String source) {

		// intentFilters starts as a copy of the actual filters and actualIntentFilters as a copy
		// of the expected filters. Matched filters are removed from both, so any leftover on
		// either side means a mismatch.
		ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

		ArrayList<IntentFilter> actualIntentFilters = new ArrayList<IntentFilter>();

		int listSize = expectedFitlers.size();
		int listSize2 = actualFilters.size();
		// If one side is empty, the other side's filters remain as leftovers. For example, no
		// expected filters and one actual filter give one problem, while two empty lists give
		// none.
		if (listSize == 0) {
			intentFilters.addAll(actualFilters);
		} else if (listSize2 == 0) {
			actualIntentFilters.addAll(expectedFitlers);
		} else {
			actualIntentFilters.addAll(expectedFitlers);
			intentFilters.addAll(actualFilters);
			boolean needBreak = false;
			for (int k = 0; k < listSize; k++) {
				IntentFilter expected = expectedFitlers.get(k);
				needBreak = false;
				for (int l = 0; l < listSize2; l++) {
					IntentFilter actual = actualFilters.get(l);
					boolean same = filtersMatch(expected, actual);
					if (same) {
						needBreak = true;
					}
					if (needBreak) {
						intentFilters.remove(actual);
					}
				}
				if (needBreak) {
					actualIntentFilters.remove(expected);
				}
			}
		}

		// A single problem is recorded per component, however many filters are unmatched.
		if (intentFilters.size() > 0 || actualIntentFilters.size() > 0) {
			problems.add(TextDecoder.decode(new byte[]{}, 43) + source);
		}

	}

	/**
	 * Reads the whole stream into memory in 4 KiB chunks until read returns -1. It does not close
	 * the stream; doTask's finally block does that.
	 */
	private static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int len;
		byte[] bytes = new byte[4 * 1024];
		while ((len = in.read(bytes)) != -1) {
			out.write(bytes, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * 检查资源，已存在的资源记为问题
	 */
	private void checkResources(ManifestData manifestData) {
		// The reference manifest lists names that must not exist in the app. Any name that
		// getIdentifier resolves to a positive id in the app's own package is recorded.
		ArrayList<String> layouts = manifestData.getLayoutNames();
		ArrayList<String> drawables = manifestData.getDrawableNames();
		ArrayList<String> values = manifestData.getValueNames();

		for (String layout : layouts) {
			int id = context.getResources().getIdentifier(layout, StringDecoder.decode(new byte[]{}, 239), context.getPackageName());
			if (id > 0) {
				problems.add(TextDecoder.decode(new byte[]{}, 93) + layout);
			}
		}

		for (String drawable : drawables) {
			int id = context.getResources().getIdentifier(drawable, TextDecoder.decode(new byte[]{}, 168), context.getPackageName());
			if (id > 0) {
				problems.add(StringDecoder.decode(new byte[]{}, 104) + drawable);
			}
		}

		for (String value : values) {
			int id = context.getResources().getIdentifier(value, TextDecoder.decode(new byte[]{}, 229), context.getPackageName());
			if (id > 0) {
				problems.add(TextDecoder.decode(new byte[]{}, 204) + value);
			}
		}
	}
}
