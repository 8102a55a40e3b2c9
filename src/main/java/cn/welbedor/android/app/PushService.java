/*
 * Runs as a foreground service that polls the server for the current user's private-letter list on
 * a timer and turns growth in that list into status-bar notifications. The timer thread only sends
 * the request; replies pass through onCallback, which hands successful ones to a Handler, and the
 * Handler updates the unread flag and cached list held on the application object. A notification
 * appears only when the fetched list is longer than the cached one, and polling stops when
 * onDestroy cancels the timer.
 */
package cn.welbedor.android.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.IC_MyLettersMessage;
import cn.welbedor.android.app.model.MyLetterModel;
import cn.welbedor.android.app.utils.LogTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**消息推送服务
 */
public class PushService extends Service implements J_MessageCallback{

	/**
	 * Created and scheduled once in onCreate and cancelled in onDestroy, so repeated onStart calls
	 * never add more polling.
	 */
	private Timer mTimer = null;
	private LogTools log = new LogTools();
	private Context mContext;
	
	/**
	 * what codes for the messages onCallback posts to the handler.
	 */
	public static final int HTTP_SUCCUSS_PUSH_IN = 10000;
	public static final int HTTP_FAIL_FAIL_IN = 10001;
	private static final long VIBRATE_DURATION = 500;
	// 延迟1分钟，再启动定时任务
	public static final int LATER_TIME = 1 * 60 * 1000;
	// 每隔2分钟，启动定时任务
	public static final int PERIOD_TIME = 2 * 60 * 1000;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		if (mTimer == null)
			mTimer = new Timer();
		// Moves the service into the foreground before polling starts.
		improvePriority();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				sendMessage();
			}
		};
		// First poll at 60,000 ms, then every 120,000 ms (180,000, 300,000 and so on), each run on
		// the timer's own thread.
		mTimer.scheduleAtFixedRate(timerTask, LATER_TIME,PERIOD_TIME);
	}

	
	// 请求当前用户的私信列表
	private void sendMessage() {
		IC_MyLettersMessage mIC_MyLettersMessage = new IC_MyLettersMessage(this);
		mIC_MyLettersMessage.httpType = 0;
		// Relies on IC_MyInfoMessage.mMyInfoMessage already holding the current user when the
		// timer fires.
		mIC_MyLettersMessage.mUrl = "http://app.community.example/app/usermsg/"
				+ IC_MyInfoMessage.mMyInfoMessage.uid
				+ ".json";
		mIC_MyLettersMessage.mark = 1;
		mIC_MyLettersMessage.deliver();
	}

	//优先级级别提升Service进程的处理
	private void improvePriority() {
		NotificationManager nm = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);  
		Notification notification = new Notification(R.drawable.ic_launcher,"Foreground Service Started.", System.currentTimeMillis());  
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, IC_MyLettersActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);  
		notification.setLatestEventInfo(this, "Foreground Service", "Foreground Service Started.",  
		                                                       pendingIntent);  
		// Notification id 1 is tied to the foreground state and removed by stopForeground(true) in
		// onDestroy.
		startForeground(1, notification);  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		log.i("onDestroy-service---");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		stopForeground(true);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log.i("onStart-service---" + startId);
	}

	@Override
	public boolean onCallback(IC_Message msg) {
		String errorCode = msg.getErrorcode();
		String code = msg.getBusinessCode();
		log.i("push-----" + code);
		// Only replies with this business code are handled, and only error code "0000000000"
		// counts as success; the return value is false in every case.
		if("2014081411".equals(code)){
			IC_MyLettersMessage mIC_MyLettersMessage = (IC_MyLettersMessage)msg;
			if("0000000000".equals(errorCode)){
				// Passing the reply through the Handler moves the list and notification work onto
				// the Handler's thread.
				handler.obtainMessage(HTTP_SUCCUSS_PUSH_IN, mIC_MyLettersMessage).sendToTarget();
			}else{
				handler.sendEmptyMessage(HTTP_FAIL_FAIL_IN);
			}
		}
			
		return false;
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_SUCCUSS_PUSH_IN:
				IC_MyLettersMessage mIC_MyLettersMessage = (IC_MyLettersMessage) msg.obj;
				String number = mIC_MyLettersMessage.unread_count;
				// A null or empty count leaves the new-letters flag unchanged; otherwise the text
				// must be a plain integer for parseInt.
				if(number != null && number.length() > 0){
					int n = Integer.parseInt(number);
					if(n > 0){
						IntelligentCommunityApplication.getInstance().setNewLetters(true);
					}else{
						IntelligentCommunityApplication.getInstance().setNewLetters(false);
					}
				}
				
				ArrayList<MyLetterModel> mSiXinList = IntelligentCommunityApplication.getInstance().getmSiXinList();
				ArrayList<MyLetterModel> list = mIC_MyLettersMessage.mList;
				if(list != null && list.size() > 0){
					// The first non-empty reply only fills the cache, with no notification.
					if(mSiXinList == null){
						IntelligentCommunityApplication.getInstance().setmSiXinList(list);
					}else{
						int havelength = mSiXinList.size();
						MyLetterModel mMyLetterModel = list.get(0);
						int newlength = list.size();
						System.out.println("newlength:"+newlength);
						// New letters are detected by size alone: with 5 cached and 6 fetched the
						// first item's subject is shown, with 5 and 8 the text counts 3; equal or
						// shorter lists change nothing, not even the cache.
						if(newlength > havelength){
							if(newlength - havelength== 1){
								notification(mMyLetterModel.subject);
							}
							else if(newlength - havelength> 1){
								notification("您有" + (newlength - havelength)+"条私信");
							}
							
							boolean zhendong=J_SharePrefrenceManager.getPushZhend();
							if(zhendong){
								playVibrate();
							}
							IntelligentCommunityApplication.getInstance().setmSiXinList(list);
						}
					}
					
				}
				break;
			}

			super.handleMessage(msg);
		};
	};
	
	private void notification(String content) {  
		
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
        Notification n = new Notification();  
        n.icon=R.drawable.icon;  
        n.tickerText="阳光社区";  
        //设置为点击后自动删除Notification  
        n.flags=Notification.FLAG_AUTO_CANCEL;  
        //设置使用全部默认提醒效果  
        n.defaults=Notification.DEFAULT_ALL;  
        //设置呼吸灯颜色，绿色  
        n.ledARGB = Color.GREEN;  
        /*亮灭持续时间 */ 
        n.ledOffMS = 0;  
        // ledOnMS 1 with ledOffMS 0 keeps the green LED lit steadily instead of blinking.
        n.ledOnMS = 1;  
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        boolean sound=J_SharePrefrenceManager.getsetPushVoice();
       
        
        // With the sound preference on, defaults narrow from DEFAULT_ALL to DEFAULT_SOUND only;
        // with it off, DEFAULT_ALL stays.
        if(sound){
        	n.defaults=Notification.DEFAULT_SOUND; 
        }
          
        //创建响应的intent  
        Intent i = new Intent(mContext, IC_MyLettersActivity.class);  
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        // The same request code and notify id make each new notification replace the previous one,
        // and FLAG_UPDATE_CURRENT refreshes the existing PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, R.drawable.email, i, PendingIntent.FLAG_UPDATE_CURRENT);  
        n.contentIntent= contentIntent;


          
        //调用 setLatestEventInfo 方法设置 PendingIntent 进去，同时设置了通知栏的  
        //显示内容和通知栏标题  
        n.setLatestEventInfo(this,  
                 this.getString(R.string.app_name),content,contentIntent);  
        nm.notify(R.drawable.email, n); // 通知一下才会生效  
    }  
	private void playSound() {
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.tune);
		mediaPlayer.start();
	}
	
	//开启震动
	private void playVibrate(){
		 Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
		 // Vibrates once for VIBRATE_DURATION, 500 ms.
		 vibrator.vibrate(VIBRATE_DURATION);  
	}
}
