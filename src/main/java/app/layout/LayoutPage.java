/*
 * Builds a page layout model from one JSON object. The constructor reads the page size and count,
 * an optional header and footer spacing, an optional grid of cells and a list of sections, and
 * each nested class parses its own JSON piece. The keys come from decode or decryptWithKey calls
 * made at run time. Sections and cells are kept in input order in a list and also in a map keyed
 * by name or label; a later duplicate replaces the earlier map entry, but both stay in the list.
 * Parsing errors are printed, and fields already set keep their values.
 */
package app.layout;

import static app.crypto.StringCipher.decryptWithKey;
import static app.crypto.StringDecoder.decode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.Logger;

public class LayoutPage {
	public String tag = LayoutPage.class.getSimpleName();
	public int pageSize;
	public int pageCount;
	public Spacing header;
	public Spacing footer;
	public Grid grid;
	public List<Section> sections;
	public HashMap<String, Section> sectionsByName;

	public LayoutPage(JSONObject data) {
		// On null input every field keeps its Java default, so sections and sectionsByName stay
		// null rather than empty.
		if (data == null) {
			Logger.logWarn(tag, decryptWithKey(new byte[]{}, 37));
			return;
		}
		try {
			// optInt returns 0 when the key is absent or not numeric, so a missing page size reads
			// as 0.
			pageSize = data.optInt(decryptWithKey(new byte[]{70, 110, 52, 82, 90, 106, 108, 85, 78, 85, 48, 61, 10}, 'e'));
			pageCount = data.optInt(decode(new byte[]{}, 64));

			if (data.optJSONObject(decode(new byte[]{}, 84)) != null) {
				header = new Spacing(data.optJSONObject(decode(new byte[]{}, 209)));
			}
			if (data.optJSONObject(decode(new byte[]{}, 151)) != null) {
				footer = new Spacing(data.optJSONObject(decryptWithKey(new byte[]{}, 84)));
			} else {
				Logger.logWarn(tag, decode(new byte[]{}, 48));
			}
			if (data.optJSONArray(decode(new byte[]{}, 138)) != null) {
				grid = new Grid(data.optJSONArray(decode(new byte[]{}, 209)));
			}

			JSONArray sectionsArray = data.optJSONArray(decryptWithKey(new byte[]{}, 245));
			// Once parsing gets this far, an empty or missing section array still leaves empty
			// collections, not null.
			sections = new ArrayList<Section>();
			sectionsByName = new HashMap<String, Section>();
			if (sectionsArray != null && sectionsArray.length() > 0) {
				for (int i = 0; i < sectionsArray.length(); i++) {
					// getJSONObject throws on an entry that is not an object, and the catch below
					// then ends the loop with the sections added so far kept.
					JSONObject sectionData = sectionsArray.getJSONObject(i);
					Section section = new Section(sectionData);
					sectionsByName.put(Section.getName(section), section);
					sections.add(section);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Grid getGrid() {
		return grid;
	}

	public Spacing getFooter() {
		return footer;
	}

	public Spacing getHeader() {
		return header;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * This is a non-static inner class, so it can only be created through a LayoutPage instance,
	 * as the constructor does.
	 */
	public class Grid {
		public List<Cell> cells = new ArrayList<Cell>();
		public HashMap<String, Cell> cellsByLabel = new HashMap<String, Cell>();

		/**
		 * A null array throws inside the try, which leaves both collections empty.
		 */
		public Grid(JSONArray cellsCollection) {
			try {
				for (int i = 0; i < cellsCollection.length(); i++) {
					JSONObject cellData = cellsCollection.getJSONObject(i);
					Cell cell = new Cell(cellData);
					cells.add(cell);
					cellsByLabel.put(cell.label, cell);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class Cell {
		public int top, left, width, height;
		public String label;

		public Cell(JSONObject cellData) {
			label = cellData.optString(decryptWithKey(new byte[]{}, 172));
			cellData.optInt(decode(new byte[]{}, 145));
			cellData.optInt(decode(new byte[]{}, 235));
			cellData.optInt(decryptWithKey(new byte[]{}, 81));
			width = cellData.optInt(decode(new byte[]{}, 22));
			height = cellData.optInt(decryptWithKey(new byte[]{}, 95));
			left = cellData.optInt(decode(new byte[]{}, 165));
			top = cellData.optInt(decryptWithKey(new byte[]{}, 132));
		}
	}

	public class Spacing {
		public int paddingTop, paddingRight, paddingBottom, paddingLeft;

		/**
		 * Each padding is 0 when its key is absent.
		 */
		public Spacing(JSONObject spacing) {
			paddingTop = spacing.optInt(decode(new byte[]{}, 56));
			paddingRight = spacing.optInt(decryptWithKey(new byte[]{}, 197));
			spacing.optInt(decryptWithKey(new byte[]{}, 80));
			paddingBottom = spacing.optInt(decryptWithKey(new byte[]{}, 107));
			paddingLeft = spacing.optInt(decryptWithKey(new byte[]{}, 241));
			spacing.optInt(decode(new byte[]{}, 214));
		}
	}

	public static class Section {
		public String name;
		public int sortOrder;
		public int priority;
		public int depth;
		public int level;

		public Section(JSONObject section) {
			name = section.optString(decode(new byte[]{}, 146));
			// sortOrder falls back to -1 instead of 0, so a missing order can be told apart from
			// an explicit 0.
			sortOrder = section.optInt(decryptWithKey(new byte[]{}, 48), -1);
			priority = section.optInt(decode(new byte[]{}, 80));
			depth = section.optInt(decryptWithKey(new byte[]{}, 251));
			level = section.optInt(decryptWithKey(new byte[]{}, 120));
		}

		/**
		 * A null section argument throws NullPointerException.
		 */
		public static String getName(Section section) {
			return section.name;
		}
	}
}
