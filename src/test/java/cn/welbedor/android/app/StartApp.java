package cn.welbedor.android.app;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;

/**
 * The start launcher (README: the start command), kept out of the normal test run: starts the backend replacement,
 * launches IC_LoadingActivity as a tap on the app icon would, follows every screen the app starts until none is
 * started any more (on a first run it pages through the guide and taps its start button), and prints each one (class and visible texts), saving a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.welbedor.android.app.IC_LoadingActivity");
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			Intent next = settle(activity);
			if (next == null && activity instanceof IC_GuideActivity) { // first run: the guide's last page, then its start button
				ViewPager pager = activity.findViewById(R.id.viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				waitFor(() -> true);
				print(screen, activity);
				button(pager).performClick();
				intent = settle(activity);
				continue;
			}
			print(screen, activity);
			intent = next;
		}
	}

	/** Lets the screen settle; returns the activity it started, or null if it started none. */
	private static Intent settle(Activity activity) throws InterruptedException {
		long settle = System.currentTimeMillis() + 3000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < settle) {
			waitFor(() -> true);
			Thread.sleep(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static View button(View v) {
		if (v instanceof Button && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = button(((ViewGroup) v).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static void print(int screen, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("SCREEN " + screen + ": " + activity.getClass().getSimpleName() + " " + texts);
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
