package cn.welbedor.android.app.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.welbedor.android.app.model.ServiceMingxModel;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Asks the voting API for a staff member's vote count: params are the URL, the TextView to fill,
 * the ServiceMingxModel whose number is set, and the JSON criteria. The reply is a list of
 * results, [{"function":"count","value":"N"}], or [] when nobody has voted.
 */
public class TotalPiaoTask extends AsyncTask<Object, Integer, String> {

	private TextView mTextView;
	private ServiceMingxModel mServiceMingxModel;

	@Override
	protected String doInBackground(Object... params) {
		mTextView = (TextView) params[1];
		mServiceMingxModel = (ServiceMingxModel) params[2];
		try {
			HttpPost httpPost = new HttpPost((String) params[0]);
			StringEntity entity = new StringEntity((String) params[3], "utf-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				String number = array.length() > 0 ? array.getJSONObject(0).getString("value") : "0";
				mServiceMingxModel.number = number;
				mTextView.setText(number);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
