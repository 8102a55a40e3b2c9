package cn.welbedor.android.app;

/** What the tests take from the backend replacement's seed data (stubs/server/data). */
public interface Seed {
	String USER = "13800000000";
	String PASSWORD = "123456";
	/** USER's one delivery address (profile 1) as the order screens show it: name and phone, then the place. */
	String SHIP_TO = "王小明     13800000000", SHIP_PLACE = "广东省深圳市福田区福华路88号阳光花园3栋501";
	/** The second seed user (uid 3, same password). */
	String OTHER_USER = "13900000000";
	/** A mobile number no seed user has. */
	String NEW_USER = "13700000000";
	String COMMUNITY = "10";
	String APPLES = "8502"; // shop category: display 200 (products 1, 2) and 21 青苹果 displays (product 4)
	long FLASH_SALE_END = 1893456000; // field_expired of product 3 (display 201, the running flash sale)
	String MALL_AD_URL = "http://app.example/app/html_content/layout.json?template=article&node=91"; // the sunshine mall's ads 68 and 6600
}
