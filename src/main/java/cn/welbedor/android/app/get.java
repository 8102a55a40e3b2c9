/*
 * Static helpers that send HTTP GET, PUT and DELETE requests with Apache HttpClient and return the
 * response body as text, or null when the request fails. Every method builds its own request and
 * client, so no connection or request state is shared between calls. Most requests carry a session
 * cookie, and the PUT and DELETE calls add a CSRF token; both are read from
 * J_SharePrefrenceManager for the login name in IC_MyInfoMessage.mMyInfoMessage. getHttp and
 * getHttp2 pass the body to parseRecvString2, which returns the first image path and, as a side
 * effect, stores the static field_op_support. Callers must therefore read field_op_support after
 * one of these calls.
 */
package cn.welbedor.android.app;

import android.app.Activity;
import android.os.Bundle;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity whose onCreate only calls super; all request logic is in static methods, so callers
 * need no instance.
 */
public class get extends Activity {
	private static final String DEBUG_TAG = "Getmethod....";
	/**
	 * Read timeout of 30,000 ms, passed to setSoTimeout in getHttp and getHttp2.
	 */
	private static final int HTTP_TIMESOOUT = 30*1000; 
	/**
	 * Connect timeout of 30,000 ms, passed to setConnectionTimeout in getHttp and getHttp2.
	 */
	private static final int HTTP_TIMEOUTTIME = 30 * 1000; 
	/**
	 * Shared static result written by parseRecvString2. It holds "false" when the JSON value is
	 * null or parsing fails, and it is left unchanged when the body is null or "[]".
	 */
	public static String field_op_support;
	
	private String url;
	private String sendMessage;
	private String strResult = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * Sends a GET with a fixed Basic Authorization header and returns the body decoded as UTF-8
	 * for any status code. It returns null when the response has no entity or when an I/O or
	 * protocol exception is caught.
	 */
	public static String httpget(String httpurl) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(httpurl);
		httpget.setHeader("Authorization", " Basic <BASIC_AUTH_CREDENTIALS>");
		httpget.addHeader("Content-Type", "application/json");
		httpget.addHeader("Host", "app.example");
		
		try {
			HttpResponse response = httpclient.execute(httpget);
			
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				
				String result = EntityUtils.toString(entity, "utf-8");
				// Echoes the body to standard output before returning it.
				System.out.println("result:" + result);
				return result;
				
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	//get
	public static String httpget1(String httpurl) {
		// Sends a GET that carries the session cookie instead of Basic auth and returns the UTF-8
		// body for any status, or null on no entity or a caught exception.
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(httpurl);
		
		// Cookie is "sessionName=sessionId" for the current login name; for example, name "S1" and
		// id "abc" give "S1=abc". IC_MyInfoMessage.mMyInfoMessage must be set before this line,
		// because only protocol and I/O exceptions are caught.
		String cookie = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
		httpget.addHeader("Cookie", cookie); 
		httpget.addHeader("Content-Type", "application/json");
		httpget.addHeader("Host", "app.example");
		try {
			HttpResponse response = httpclient.execute(httpget);
			
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				
				String result = EntityUtils.toString(entity, "utf-8");
				
				return result;
				
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
			
	/**
	 * Sends a GET with explicit timeouts, Basic auth and the session cookie. Only a 200 response
	 * with an entity is parsed, so any other status returns null.
	 */
	public static String getHttp(String url,String nID){
		String result = null;
		HttpGet mHttpRequest = new HttpGet(url); 
		BasicHttpParams localBasicHttpParams = new BasicHttpParams(); 
		// Stale checking tests a reused connection before sending; the socket buffer is 16384
		// bytes.
		HttpConnectionParams.setStaleCheckingEnabled(localBasicHttpParams, true); 
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,HTTP_TIMEOUTTIME); 
		HttpConnectionParams.setSoTimeout(localBasicHttpParams,HTTP_TIMESOOUT); 
		HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 16384); 
		DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams); 
		mHttpRequest.setHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword,application/json,application/x-www-form-urlencoded, */*"); 
        mHttpRequest.addHeader("User-Agent", IntelligentCommunityApplication.getInstance().getUserAgentInfo());
        mHttpRequest.addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
        String cookie = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
    	mHttpRequest.addHeader("Cookie", cookie); 
		try 
		{
			HttpResponse mHttpResponse = mDefaultHttpClient.execute(mHttpRequest); 
			//将服务器返回的信息直接转换成String
			if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{ 
				HttpEntity mHttpEntity = mHttpResponse.getEntity(); 
				if (mHttpEntity != null)
				{
					String ReturnPlainText = EntityUtils.toString(mHttpEntity,"utf-8");
					// The returned image path depends on nID, which selects the top-level JSON
					// member; this call also updates field_op_support.
					result = parseRecvString2(ReturnPlainText,nID);
                     
				}
			}
		}
		catch (ClientProtocolException e)
		{ 
           e.printStackTrace();
		} 
		catch (IOException e)
		{ 
            e.printStackTrace();
		} 

		return result;
	}

	/**
	 * Works the same as getHttp, but sends no Authorization or Cookie header, only Accept and
	 * User-Agent.
	 */
	public static String getHttp2(String url,String nID){
		String result = null;
		HttpGet mHttpRequest = new HttpGet(url); 
		BasicHttpParams localBasicHttpParams = new BasicHttpParams(); 
		HttpConnectionParams.setStaleCheckingEnabled(localBasicHttpParams, true); 
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,HTTP_TIMEOUTTIME); 
		HttpConnectionParams.setSoTimeout(localBasicHttpParams,HTTP_TIMESOOUT); 
		HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 16384); 
		DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams); 
		mHttpRequest.setHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword,application/json,application/x-www-form-urlencoded, */*"); 
        mHttpRequest.addHeader("User-Agent", IntelligentCommunityApplication.getInstance().getUserAgentInfo());
		try 
		{
			HttpResponse mHttpResponse = mDefaultHttpClient.execute(mHttpRequest); 
			//将服务器返回的信息直接转换成String
			if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{ 
				HttpEntity mHttpEntity = mHttpResponse.getEntity(); 
				if (mHttpEntity != null)
				{
					String ReturnPlainText = EntityUtils.toString(mHttpEntity,"utf-8");
					result = parseRecvString2(ReturnPlainText,nID);
                     
				}
			}
		}
		catch (ClientProtocolException e)
		{ 
           e.printStackTrace();
		} 
		catch (IOException e)
		{ 
            e.printStackTrace();
		} 

		return result;
	}
	
	/**
	 * Expects a top-level JSON object keyed by nID. A null body or the literal "[]" skips parsing
	 * and returns null without touching field_op_support. A missing key throws JSONException,
	 * which sets field_op_support to "false"; the image path stays null unless it was already
	 * assigned.
	 */
	public static String parseRecvString2(String rtnStr,String nID){
		String field_c_image = null;
		if(rtnStr != null && !rtnStr.equals("[]"))
		{
			try 
			{
				JSONObject jsonFather = new JSONObject(rtnStr);
				JSONObject item_3 = jsonFather.getJSONObject(nID);
				field_op_support = item_3.getString("field_op_support");
				// A JSON null read with getString arrives as the text "null", so it is mapped to
				// "false".
				if(field_op_support.equals("null")){
					field_op_support = "false";
				}
				//field_c_image
				JSONArray commerce_line_items = item_3.getJSONArray("field_images");
				// The loop breaks after the first element, so only the first image counts; an
				// empty array leaves the result null.
				for(int i=0,n=commerce_line_items.length();i<n;i++)
				{
					JSONObject jsonChild = (JSONObject) commerce_line_items.get(i);
					field_c_image = jsonChild.getString("uri");
					int nlen = field_c_image.length();
					// Drops the first 9 characters of the uri; for example, "abcdefghiimg.png"
					// (length 16) becomes substring(9, 16) = "img.png". A uri shorter than 9
					// characters throws StringIndexOutOfBoundsException, which is not caught here.
					field_c_image = field_c_image.substring(9, nlen);
					break;
				}

			} catch (JSONException e) 
			{
				field_op_support = "false";
				e.printStackTrace();
			}

		}
		return field_c_image;
	}

	/**
	 * Sends a PUT with body {"quantity": quantity}, plus the session cookie and CSRF token. It
	 * returns the body for any 2xx status and null otherwise or on a caught exception.
	 */
	public static String httppost_buycar(String httpurl,String quantity) {
		JSONObject obj = new JSONObject();
		try {

			// Quantity is stored as a JSON string, so "3" yields {"quantity":"3"}.
			obj.put("quantity",quantity);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String resultString = null;
        try {
        	HttpPut mHttpRequest = new HttpPut(httpurl);
        	new DefaultHttpClient();
        	mHttpRequest.addHeader("Content-Type", "application/json");
        	mHttpRequest.addHeader("User-Agent", IntelligentCommunityApplication.getInstance().getUserAgentInfo());
        	mHttpRequest.addHeader("Host", "app.example");
        	String cookie = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
        	mHttpRequest.addHeader("Cookie", cookie); 
        	// The CSRF token comes from the same per-login store as the cookie.
        	mHttpRequest.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
        	// The body is encoded as UTF-8 to match the JSON Content-Type header.
        	StringEntity entity = new StringEntity(obj.toString(),"UTF-8"); 
        	mHttpRequest.setEntity(entity); 
        	HttpClient client = new DefaultHttpClient();
        	HttpResponse response = client.execute(mHttpRequest);
        	int statuCode= response.getStatusLine().getStatusCode(); 
        	// Integer division accepts 200–299; for example, 201/100 = 2 passes, while 302/100 = 3
        	// is rejected.
        	if (statuCode / 100 == 2) {
        	  resultString=EntityUtils.toString(response.getEntity());
        	}
        	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
        return resultString ;

	}
	
	//delete

			public static String httpDelete_buycar(String httpurl) {
		        // Sends a DELETE with the session cookie and CSRF token. It returns "" on any 2xx
		        // status and null otherwise, so callers test for null rather than content.
		        String resultString=null;
				try {
					HttpDelete mHttpRequest = new HttpDelete(httpurl);
					new DefaultHttpClient();
					mHttpRequest.addHeader("Content-Type", "application/json");
					mHttpRequest.addHeader("Host", "app.example");
					String cookie = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
					mHttpRequest.addHeader("Cookie", cookie); 
					mHttpRequest.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
					HttpClient client = new DefaultHttpClient();
					HttpResponse response;
					response = client.execute(mHttpRequest);
					int statuCode= response.getStatusLine().getStatusCode(); 
					if (statuCode / 100 == 2) {
						// An empty string marks success because no response body is read here.
						resultString = "";
					}
					
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
		        return resultString ;

			}
			
			///order/215
			public static String httppost_buycar2(String httpurl) {
				 
				 // Sends a PUT with body {"status":"checkout_checkout"}, plus the session cookie
				 // and CSRF token. It returns null only when an exception is caught.
				 String resultString=null;
				    String url = httpurl;
				    try {
				        JSONObject ClientKey = new JSONObject();
				        try {
				        	ClientKey.put("status", "checkout_checkout");
				            
				         
				        } catch (JSONException e1) {
				            e1.printStackTrace();
				        }

				        HttpPut mHttpRequest = new HttpPut(url);
				        new DefaultHttpClient();
				        mHttpRequest.addHeader("Content-Type", "application/json");
				        mHttpRequest.addHeader("Host", "app.example");
				    	
				    	String cookie = J_SharePrefrenceManager.getSessionName(IC_MyInfoMessage.mMyInfoMessage.loginName)+"="+J_SharePrefrenceManager.getSessionId(IC_MyInfoMessage.mMyInfoMessage.loginName);
				    	mHttpRequest.addHeader("Cookie", cookie); 
				    	mHttpRequest.addHeader("X-CSRF-Token", J_SharePrefrenceManager.getToken(IC_MyInfoMessage.mMyInfoMessage.loginName));
				    	StringEntity entity = new StringEntity(ClientKey.toString(), "UTF-8"); 
				    	mHttpRequest.setEntity(entity); 
				    	HttpClient client = new DefaultHttpClient();
				    	HttpResponse response = client.execute(mHttpRequest); 
				    	int statuCode= response.getStatusLine().getStatusCode(); 
				    	// The body is read whatever the status code is, so error responses also
				    	// come back as non-null text.
				    	resultString=EntityUtils.toString(response.getEntity());
				    	
				    } catch (UnsupportedEncodingException e) {
				        e.printStackTrace();
				    } catch (ClientProtocolException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    } 
				    return resultString ;
		
			}


			 
}
