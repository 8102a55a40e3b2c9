/*
 * Fetches a JSON array over HTTP in the background and, on the UI thread, copies the first
 * element's "title" into a TextView and into whichever model was passed. doInBackground takes
 * params in the order URL, TextView, model and stores them in fields that onPostExecute reads
 * later, so those fields carry state between the two threads. When the device is offline, the URL
 * is not plain http, the status is not 200 or the request throws, the result is null and nothing
 * is updated.
 */
package cn.welbedor.android.app.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.model.ChuzuHouseModel;
import cn.welbedor.android.app.model.ZhaopianModel;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNameTask extends AsyncTask<Object, Integer, String> {

	private String mImageUrl;
	private ZhaopianModel mZhaopianModel;
	private ChuzuHouseModel mChuzuHouseModel;
	private TextView mTextView;

	protected LogTools log = new LogTools();

	@Override
	protected String doInBackground(Object... params) {
		mImageUrl = (String) params[0];
		mTextView = (TextView) params[1];
		// Only ZhaopianModel and ChuzuHouseModel are recognised; any other type leaves both fields
		// null, so only the TextView gets the title.
		if (params[2] instanceof ZhaopianModel) {
			mZhaopianModel = (ZhaopianModel) params[2];
		} else if (params[2] instanceof ChuzuHouseModel) {
			mChuzuHouseModel = (ChuzuHouseModel) params[2];
		}
		
		log.i("mImageUrl----------down--" + mImageUrl);
		if (mImageUrl != null && !"".equals(mImageUrl)) {
			boolean isConnect = Utils.isConnect(IntelligentCommunityApplication
					.getInstance());
			if (!isConnect) {
				return null;
			}

			if (!mImageUrl.startsWith("http://")) {
				return null;
			}
			
			HttpGet httpRequest = new HttpGet(mImageUrl);
			HttpClient httpClient = new DefaultHttpClient();

			try {
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(httpResponse.getEntity(),
							"utf-8");
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mImageUrl != null && result != null) {
			try {
				JSONArray jsonObjs = new JSONArray(result);
				// Only the first array element is read; an empty array makes get throw a
				// JSONException, which is printed and leaves everything unchanged.
				JSONObject jsonObj = (JSONObject) jsonObjs.get(0);

				if (jsonObj.has("title")) {
					String title = jsonObj.getString("title");
					if (title != null) {
						if (mZhaopianModel != null) {
							// A ZhaopianModel takes the title as its company, while a
							// ChuzuHouseModel takes it as field_kind_value.
							mZhaopianModel.company = title;
						} else if (mChuzuHouseModel != null) {
							mChuzuHouseModel.field_kind_value = title;
						}
						mTextView.setText(title);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		super.onPostExecute(result);
	}

}
