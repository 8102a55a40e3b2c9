/*
 * Turns one queued IC_Message into a network request and fills the message with the outcome.
 * processMessage builds a J_HttpConnect according to httpType and stores the reply in a field. It
 * starts a SaveFile thread to cache longer replies, then matches the reply against known server
 * error strings to set the error code and return text, or hands it to parseRecvString. The result
 * is true only where parseRecvString returned true. When the app reports no connection, no request
 * is made and the message gets a failure code.
 */
package cn.welbedor.android.app.internet.control;

import cn.welbedor.android.app.IntelligentCommunityApplication;
import cn.welbedor.android.app.cachefile.FileManager;
import cn.welbedor.android.app.internet.J_HttpConnect;
import cn.welbedor.android.app.message.IC_Message;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 执行网络交互的实际类。
 * 从消息队列中获取消息，获取后转移到本类处理。在运行期新开对应的通讯类，执行通讯。
 * 
 */
public class J_NetworkService extends J_BaseService {
	/**
	 * When true, no request is sent; J_UnitTest builds a canned error reply from the send string
	 * instead.
	 */
	boolean isTest = false;
	private String returnParameter = null;// 解析后的JSON字符串
	@Override
	public boolean processMessage(IC_Message i_Msg) {
		boolean bProcessed = false;
		// A null send string ends processing with false, before any request is made or any error
		// code is set.
		String sendstr = i_Msg.toSendString();
		if( sendstr == null ) {
			bProcessed = false;
		}else {
			int httptype = i_Msg.httpType;// 获取网络请求类型
			int nlen = 0;
			if(isTest){
				//将本地获取的参数封装为JSON
				returnParameter = J_UnitTest.getParameter(sendstr);
			} else {

				J_HttpConnect http = null;
				if(IntelligentCommunityApplication.getInstance().isConnect()){
					if(httptype == 0){
						// Type 0 appends the send string to the URL; types 1, 4, 5 and 6 pass it
						// as a separate argument.
						http = new J_HttpConnect(i_Msg.mUrl + sendstr, "",httptype,i_Msg.mark);
					}
					else if(httptype == 1){
						// Type 1 sends the message's mlist when it has entries, and otherwise the
						// send string.
						if(i_Msg.mlist != null && i_Msg.mlist.size() > 0){
							http = new J_HttpConnect(i_Msg.mUrl, i_Msg.mlist,httptype,i_Msg.mark);
						}else {
							http = new J_HttpConnect(i_Msg.mUrl, sendstr,httptype,i_Msg.mark);
						}
					}
					else if(httptype == 4){
						http = new J_HttpConnect(i_Msg.mUrl, sendstr,httptype,i_Msg.mark);
					}
					else if(httptype == 5){
						http = new J_HttpConnect(i_Msg.mUrl, sendstr,httptype,i_Msg.mark);
					}else if (httptype == 6) {
						http = new J_HttpConnect(i_Msg.mUrl, sendstr,httptype,i_Msg.mark);
					}
					returnParameter = http.getStrResult();

					// Replies longer than 20 trimmed characters are cached on a background thread,
					// unless the cache name is "welbedor".
					if(!"welbedor".equals(i_Msg.chacheFileName)){
						if(returnParameter != null && returnParameter.trim().length() >20){
							new Thread(new SaveFile(returnParameter,i_Msg)).start();
						}
					}
				}else {//没有网络的情况下
					returnParameter = null;
					i_Msg.setrErrorCode("1111111111");
					i_Msg.setrReturnMessage("当前网络不可用");
				}
			}
			//将联网获取字符串封装为Message对象，并且传递给调用者。
			if(returnParameter != null && returnParameter.trim().length() != 0) {
				if(returnParameter!=null && returnParameter.equals("404")){
					i_Msg.setrErrorCode("0000000000");
					bProcessed = i_Msg.parseRecvString(returnParameter);
				}else if("[\"No entities found.\"]".equals(returnParameter.trim())){//暂无数据处理
					returnParameter = "[]";
					i_Msg.setrErrorCode("0000000000");
					bProcessed = i_Msg.parseRecvString(returnParameter);
				}else if(i_Msg.sBussCode.equals("2014080105") && returnParameter.length() > 11) {
					i_Msg.setrErrorCode("1111111111");
					i_Msg.setrReturnMessage("该用户已经注册！");
					bProcessed = false;
				}else if("[\"CSRF validation failed\"]".equals(returnParameter.trim())){
					i_Msg.setrErrorCode("1111111111");
					i_Msg.setrReturnMessage("CSRF validation failed！");
					bProcessed = false;
				}else if("[\"Access denied for user anonymous\"]".equals(returnParameter.trim())){
					i_Msg.setrErrorCode("2222222222");
					i_Msg.setrReturnMessage("您的登录已失效，请重新登录！");
					bProcessed = false;
				}else if("[\"Wrong username or password.\"]".equals(returnParameter.trim())){
					i_Msg.setrErrorCode("1111111111");
					i_Msg.setrReturnMessage("登录用户名或密码错误！");
					bProcessed = false;
				}else {
					nlen = returnParameter.length();
					// A reply of exactly five characters is passed to parseRecvString with the
					// success code.
					if(nlen == 5) {
						i_Msg.setrErrorCode("0000000000");
						bProcessed = i_Msg.parseRecvString(returnParameter);
					}else if(returnParameter.startsWith("[\"") && returnParameter.endsWith("\"]")){
						JSONArray array;
						i_Msg.setrErrorCode("1111111111");
						try {
							array = new JSONArray(returnParameter);
							i_Msg.setrReturnMessage((String) array.get(0));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						bProcessed = false;
					}else {
						i_Msg.setrErrorCode("0000000000");
						bProcessed = i_Msg.parseRecvString(returnParameter);
					}
				}
			}else {
				// Null or blank replies get the failure code, and so does the offline case.
				i_Msg.setrErrorCode("1111111111");
				bProcessed = false;
			}
		}

		return bProcessed;
	}
	
	
	/**
	 * 在本地，缓存联网获取后的数据字符串。其中，业务报文码为文件夹名，页数为文件名。
	 */
	class SaveFile implements Runnable {
		String returnParameter;
		IC_Message msg;

		public SaveFile(String returnParameter,IC_Message msg) {
			this.returnParameter = returnParameter;
			this.msg = msg;
		}
		@Override
		public void run() {
			//如果是第一页则清空本地数据库中对应业务编码下所有文件
			if(msg.chacheFileName.equals("page1")){
				// Page one clears every cached file under this business code's folder before
				// writing, so pages left from an earlier, longer result are dropped.
				FileManager.deleteAllFile(FileManager.FILEPATH+"/"+msg.getBusinessCode());
			}
			FileManager.saveJsonFileToSD(returnParameter,FileManager.FILEPATH+"/"+msg.getBusinessCode()+"/",msg.chacheFileName);
		}

	}
}
