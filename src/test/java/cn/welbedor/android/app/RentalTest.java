/*
 * Tests the house rent and sale screens: the city and community lists, the layout, district and
 * price filters, the map of communities with houses, keyword search and the house detail page. The
 * house lists load 20 rows at a time, so pages checks the first page, taps "more" and expects
 * every remaining row on a second page. Switching to sales with filter reuses the same list view,
 * so each test waits for a known sale title before counting rows. Screen changes go through next,
 * and the marker, search and detail steps each start a further activity from the rental screen.
 */
package cn.welbedor.android.app;

import static cn.welbedor.android.app.MarketTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import cn.welbedor.android.app.model.ChuzuHouseModel;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/** House rent and sale (tile 4): lists, filters, map, search, detail. */
public class RentalTest extends AppTestBase {
	@Before
	public void community() {
		// home() runs before every test so that each one starts from the same user and community
		// state.
		home();
	}

	static Activity rental() {
		Activity a = Robolectric.buildActivity(IC_SunshineRentalActivity.class).setup().get();
		// Hands the rent list and 20, the first page size that pages also waits for, to list.
		list(a, R.id.list_sunrental, 20);
		return a;
	}

	/** Pages through a list of 20 + rest rows. */
	static void pages(ListView l, int all) {
		// Two waits are needed: the first proves only 20 rows came before "more" was tapped; the
		// second, for example for all = 23, proves the remaining 3 arrived. all must therefore
		// exceed 20 and fit in one further page.
		waitFor(() -> rows(l) == 20);
		more(l);
		waitFor(() -> rows(l) == all);
	}

	@Test
	public void cityRentAndSaleListsPage() {
		Activity a = rental();
		ListView l = (ListView) a.findViewById(R.id.list_sunrental);
		assertEquals("阳光花园两室一厅出租", row(l, 1, R.id.house_title));
		assertEquals("3500元/月", row(l, 1, R.id.house_moneypmo));
		assertEquals("两室一厅", row(l, 1, R.id.house_type));
		assertEquals("85㎡", row(l, 1, R.id.house_pm));
		// The city rent list holds 23 houses, the sale list below 22.
		pages(l, 23);
		filter(a, R.id.ygzs_chuzu, "房屋出售");
		waitFor(() -> row(l, 1, R.id.house_title).equals("阳光花园三室出售"));
		assertEquals("260万元", row(l, 1, R.id.house_moneypmo));
		pages(l, 22);
	}

	@Test
	public void communityTabListsTheCurrentCommunity() {
		Activity a = rental();
		a.findViewById(R.id.communityrlt).performClick();
		ListView l = (ListView) a.findViewById(R.id.list_sunrental);
		// The community tab shows the houses of the current community, recognised here by its
		// second row's title.
		waitFor(() -> row(l, 2, R.id.house_title).equals("单间出租"));
		pages(l, 22);
		filter(a, R.id.ygzs_chuzu, "房屋出售");
		waitFor(() -> row(l, 1, R.id.house_title).equals("阳光花园三室出售"));
		pages(l, 22);
	}

	@Test
	public void eachFilterNarrowsTheList() {
		Activity a = rental();
		// The filters are applied one after another on the same screen: layout leaves two houses,
		// the district one, and the price range none.
		filter(a, R.id.ygzs_huxing, "两室一厅");
		ListView l = list(a, R.id.list_sunrental, 2);
		assertEquals("海景公寓两室出租", row(l, 2, R.id.house_title));
		filter(a, R.id.ygzs_quyu, "南山区");
		assertEquals("海景公寓两室出租", row(list(a, R.id.list_sunrental, 1), 1, R.id.house_title));
		filter(a, R.id.ygzs_jiage, "2000-4000元");
		waitFor(() -> a.findViewById(R.id.nodataText).getVisibility() == View.VISIBLE);
	}

	static Marker house(BaiduMap m, String count) {
		// Exactly one marker is expected, one for the single community with houses; count is the
		// house count in the model stored on the marker under "mapModel".
		waitFor(() -> m.getMarkers().size() == 1);
		Marker k = m.getMarkers().get(0);
		assertEquals(count, ((ChuzuHouseModel) k.getExtraInfo().get("mapModel")).count);
		return k;
	}

	@Test
	public void mapMarkersOpenTheCommunitysHousesWithMorePages() {
		Activity a = rental();
		a.findViewById(R.id.maprlt).performClick();
		BaiduMap m = map(a);
		// The marker reports 22 houses, the same number the filter screen then lists over two
		// pages.
		m.performMarkerClick(house(m, "22"));
		Activity f = next(a, IC_SunshineRentalMapFilterActivity.class);
		ListView l = list(f, R.id.list_sunmapfilter, 20);
		assertEquals("阳光花园两室一厅出租", row(l, 1, R.id.house_title));
		pages(l, 22);
		filter(a, R.id.ygzs_chuzu, "房屋出售");
		// The sale marker also reports 22 houses, so the wait checks the title of the marker's
		// first house to tell it has switched from rent to sale.
		waitFor(() -> m.getMarkers().size() == 1 && ((ChuzuHouseModel) m.getMarkers().get(0).getExtraInfo().get("mapModel")).sunrentalList.get(0).title.equals("阳光花园三室出售"));
		m.performMarkerClick(house(m, "22"));
		pages((ListView) next(a, IC_SunshineRentalMapFilterActivity.class).findViewById(R.id.list_sunmapfilter), 22);
	}

	@Test
	public void searchByKeywordForRentAndSaleWithPages() {
		// The flag "ygzs" makes the shared search screen hand the keyword on to the house search
		// screen.
		Activity s = Robolectric.buildActivity(IC_SearchActivity.class, new Intent().putExtra("flag", "ygzs")).setup().get();
		((EditText) s.findViewById(R.id.editText_searchinfo)).setText("出");
		s.findViewById(R.id.button_searchinfo).performClick();
		Activity a = next(s, IC_SunshineRentalSearchActivity.class);
		ListView l = (ListView) a.findViewById(R.id.list_sunrental);
		pages(l, 23);
		filter(a, R.id.ygzs_chuzu, "房屋出售");
		// startsWith is used because only the title's beginning is fixed; the keyword matches both
		// rent and sale titles.
		waitFor(() -> row(l, 1, R.id.house_title).startsWith("一房出售"));
		pages(l, 22);
	}

	/** The house page the detail screen loaded. */
	static String page(Activity a, ListView l) throws Exception {
		// Opens the house at position 1 of the list on the detail activity.
		l.performItemClick(null, 1, 0);
		Activity d = next(a, IC_WelbedorAbout_PageActivity.class);
		WebView w = (WebView) d.findViewById(R.id.web_content);
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		return new String(Files.readAllBytes(new File(shadowOf(w).getLastLoadedUrl().substring(7)).toPath()), "UTF-8");
	}

	@Test
	public void detailShowsTheHousePage() throws Exception {
		Activity a = rental();
		ListView l = (ListView) a.findViewById(R.id.list_sunrental);
		String h = page(a, l);
		// Passing the page as the message prints the whole page when one of the checks fails.
		assertTrue(h, h.contains("阳光花园两室一厅出租") && h.contains("3500") && h.contains("house/room1.png"));
		filter(a, R.id.ygzs_chuzu, "房屋出售");
		waitFor(() -> row(l, 1, R.id.house_title).equals("阳光花园三室出售"));
		assertTrue(page(a, l).contains("260"));
	}
}
