package cn.welbedor.android.app;

import android.graphics.drawable.Drawable;

/** Tag of a list image: row position, image url, and the drawable once loaded. */
public class TagInfo {
	private int position;
	private String url;
	private Drawable drawable;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
