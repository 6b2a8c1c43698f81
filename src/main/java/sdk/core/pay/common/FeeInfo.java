/*
 * Loads a price list from a JSON array in the app's assets into FeeItem objects, kept in file
 * order. load returns null on any failure: a missing file, bad JSON, or an item without payCode,
 * name or price. A single broken item therefore drops the whole list.
 */
package sdk.core.pay.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** A pay channel's price list, read from a JSON array asset of {payCode, name, desc, price (cents)}. */
public class FeeInfo {
    private final List<FeeItem> feeItems = new ArrayList<>();

    public static FeeInfo load(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token. An empty
            // file throws NoSuchElementException, so load returns null.
            JSONArray items = new JSONArray(scanner.useDelimiter("\\A").next());
            FeeInfo info = new FeeInfo();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                info.feeItems.add(new FeeItem(item.getString("payCode"), item.getString("name"),
                        item.optString("desc"), item.getInt("price")));
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public List<FeeItem> getFeeItems() {
        // The list itself is returned, not a copy, so a caller's changes show up in this FeeInfo.
        return feeItems;
    }

    public static class FeeItem {
        private final String payCode;
        private final String name;
        private final String desc;
        /**
         * The price is in cents, so 600 stands for 6.00.
         */
        private final int price;

        FeeItem(String payCode, String name, String desc, int price) {
            this.payCode = payCode;
            this.name = name;
            this.desc = desc;
            this.price = price;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getPrice() {
            return price;
        }
    }
}
