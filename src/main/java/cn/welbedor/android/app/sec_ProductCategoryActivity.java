/*
 * Holds three list slots of NoticeModel that live for the whole process.
 */
package cn.welbedor.android.app;

import cn.welbedor.android.app.model.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/** The three page lists (本小区/本区/本市) secProductCategoryFragment fills and reads. */
public class sec_ProductCategoryActivity {

	public static class ProductListView {
		/**
		 * These are static, so every caller shares the same three list objects for as long as the
		 * process runs; nothing here clears or locks them.
		 */
		public static List<NoticeModel> listpage0 = new ArrayList<NoticeModel>();
		public static List<NoticeModel> listpage1 = new ArrayList<NoticeModel>();
		public static List<NoticeModel> listpage2 = new ArrayList<NoticeModel>();
	}
}
