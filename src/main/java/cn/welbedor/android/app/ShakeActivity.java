/*
 * Runs a shake-to-win lottery screen: at startup it asks the server for the user's remaining
 * draws, and each shake sends a random number from 1 to 30 to the server, animates the two halves
 * of the screen apart and plays a sound. Server replies reach onCallback, which sorts them by the
 * request tag nIndex and posts a code to the main handler, which runs the next step. The steps
 * form a chain: draw, award dialog, cart creation, line item, award dialog for the order, order
 * status, and finally closing the halves again. Award dialogs report back through the static
 * handler20, which is swapped for each dialog, and bResult blocks new shakes and the back button
 * while a draw is in progress.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welbedor.android.app.adapter.IC_ShareAdapter;
import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.fragment.ShakeListener;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_Message;
import cn.welbedor.android.app.message.ds_ShakeActivityMessage;
import cn.welbedor.android.app.view.CreateDialogFactory;
import cn.welbedor.android.app.view.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 摇摇页面
 */
public class ShakeActivity extends IC_BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, J_MessageCallback {

    private TextView txtlorrey_count;

    private RoundImageView main_image;

    private List<HashMap<String, Object>> list;

    ShakeListener mShakeListener = null;

    private RelativeLayout mImgUp;

    private RelativeLayout mImgDn;

    private ImageView Imgback;

    private SoundPool sndPool;

    private Intent localIntent;

    Vibrator mVibrator;

    private ImageView Imgshare;

    private ImageView letter_mark;

    /**
     * Remaining draws as the server's string; it stays empty until the startup reply arrives, and
     * the shake listener parses it with Integer.valueOf.
     */
    private String lorrey_count;

    /**
     * Maps keys 0 and 1 to SoundPool sample ids; it is filled on a background thread and read on
     * the UI thread, so every access locks on the map.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

    /**
     * True from a started draw until cancelWnd runs; while set, shakes are ignored and the back
     * key and back image do not finish the activity.
     */
    private boolean bResult = false;

    /**
     * Order id from the cart reply (tag 8), later sent with the line item and used in the
     * order-status request and the second award dialog.
     */
    private String OrderId = "";

    /**
     * Codes the main handler switches on; each reply in onCallback is turned into one of these.
     */
    public static final int HTTP_SUCCUSS_Code_in = 10000;

    public static final int HTTP_FAIL_Code_in = 10001;

    public static final int HTTP_CREATECARD_Code_in = 10002;

    public static final int HTTP_COMPLETE_Code_in = 10003;

    public static final int HTTP_GETGOODS_Code_in = 10004;

    public static final int HTTP_FIRSTTIME_Code_in = 10005;

    /**
     * Static so that Award_Dialog instances can report a choice through it; OpenDialog and
     * OpenZhifubao each replace it with a handler that reads the "flags" int from the message
     * data.
     */
    public static Handler handler20 = new Handler();

    /**
     * Prize level string from the latest draw reply; "4" skips copying the product fields, and
     * OpenDialog maps it to a dialog type.
     */
    private String field_lottery;

    int nIndexNumber;

    /**
     * Product details of the last prize, filled from the draw reply; AddGoodsToCar reads
     * product_id and nid from here, and because they are static they outlive this activity
     * instance.
     */
    public static String product_id;

    public static String Title;

    public static String ImgName;

    public static String commerce_price_formatted;

    public static String nid;

    /* ****摇摇分享定义区 ********* */
    private AnimationSet animup;

    private AnimationSet animdn;

    /**
     * Icon array handed to IC_ShareAdapter together with strArray; index i of one goes with index
     * i of the other.
     */
    private int[] drawable = new int[] { R.drawable.share_sina,
            R.drawable.share_tentent_weibo, R.drawable.share_weixin,
            R.drawable.share_friends, R.drawable.share_qq, R.drawable.share_zone, };

    private String[] strArray = new String[] { "新浪微博", "腾讯微博", "微信", "朋友圈", "QQ",
            "QQ空间" };

    /**
     * Set on the first match of one share package in initData, so at most one activity from that
     * package is added to the share list.
     */
    private String qqPackage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_activity);
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        Imgback = (ImageView) findViewById(R.id.Imgback_01);
        Imgshare = (ImageView) findViewById(R.id.img_share_01);
        // A colour of 0 is fully transparent, which clears any background the layout gave the two
        // halves.
        mImgUp.setBackgroundColor(0);
        mImgDn.setBackgroundColor(0);
        mVibrator = (Vibrator)
         getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        lorrey_count = "";
        // Screen setup is deferred: InitActivity_award runs only after this request's reply
        // arrives through HTTP_FIRSTTIME_Code_in, so shakes are not detected before the draw count
        // is known.
        FirstTimeAwardSend();
    }

    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            initData();
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化界面
     */
    private void InitActivity_award() {
        // Builds the share list before the share image gets its click listener, so createDialog
        // has a list to show.
        initData();
        txtlorrey_count = (TextView) findViewById(R.id.textView_01_01);
        Imgback.setOnClickListener(this);
        Imgshare.setOnClickListener(this);
        String szFrm = "您今天还有" + lorrey_count + "次机会";
        txtlorrey_count.setText(szFrm);
        // The sounds load asynchronously; a shake before loading finishes plays nothing, because
        // playSound skips keys that are not yet in the map.
        loadSound();
        mShakeListener = new ShakeListener(this);

        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @SuppressLint("NewApi")
            public void onShake() {
                // With no draws left the label is only refreshed and no request is sent.
                int nVal = Integer.valueOf(lorrey_count);
                if (nVal == 0) {
                    String szFrm = "您今天还有" + lorrey_count + "次机会";
                    txtlorrey_count.setText(szFrm);
                } else {
                    // Only one draw can be in flight; bResult is cleared again by cancelWnd,
                    // either on failure or when the award flow ends.
                    if (!bResult) {
                        if (!bResult) {
                            bResult = true;
                        }
                        // nextInt(30) gives 0 to 29, so the number sent is 1 to 30.
                        nIndexNumber = new Random().nextInt(30) + 1;
                        sendMessage(nIndexNumber);

                        // lorrey_count has not changed yet at this point, because the reply
                        // arrives later; with a nonzero count this takes the animation branch.
                        if (!lorrey_count.isEmpty()
                                && Integer.valueOf(lorrey_count) == 0) {
                            String szFrm = "您今天还有" + lorrey_count + "次机会";
                            txtlorrey_count.setText(szFrm);
                        } else {
                            ShakeActivity.this.startAnim();
                            // Shake detection is paused during the animation and resumes in the
                            // handler when the reply succeeds or fails.
                            mShakeListener.stop();
                            // Key 0 is the shake sound, played at 1.2 times normal speed.
                            playSound(0, 1.2f);
                        }
                    }
                }
            }
        });
        mImgUp.setBackgroundColor(0);
        mImgDn.setBackgroundColor(0);
    }

    private void FirstTimeAwardSend() {
        ds_ShakeActivityMessage mIc_ShakeActivityMessage = new ds_ShakeActivityMessage(
                this);
        // The path segment is Base64 of "userId-draw-communityNid-flag"; here draw is 0 and flag
        // is 1. For example, user 42 and nid 5 give "42-0-5-1" before encoding.
        String nID = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
        String UserID = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
        mIc_ShakeActivityMessage.httpType = 0;
        mIc_ShakeActivityMessage.mark = 1;
        String base64String = "";
        try {
            base64String = Base64.encodeToString((UserID + "-" + 0 + "-" + nID + "-"
                    + 1).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {

        }
        // Tag 11 makes onCallback store the draw count and start screen setup instead of treating
        // the reply as a draw.
        mIc_ShakeActivityMessage.nIndex = 11;
        mIc_ShakeActivityMessage.mUrl = "http://app.shop.example/app/product-lottery/"
                + base64String + ".json";
        mIc_ShakeActivityMessage.deliver();
    }

    private void loadSound() {
        // Allows at most two streams at once, which is enough for the shake sound and the match
        // sound to overlap.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            public void run() {
                try {
                    // key 0 is the shake sound, key 1 the match sound
                    String[] sounds = { "sound/shake_sound_male.mp3", "sound/shake_match.mp3" };
                    // The array index becomes the map key, so moving the files around changes
                    // which sound playSound(0) and playSound(1) play.
                    for (int i = 0; i < sounds.length; i++) {
                        AssetFileDescriptor afd = ShakeActivity.this.getAssets().openFd(sounds[i]);
                        try {
                            int soundId = sndPool.load(afd, 1);
                            synchronized (soundPoolMap) {
                                soundPoolMap.put(i, soundId);
                            }
                        } finally {
                            // The descriptor is closed in finally after load, whether or not load
                            // or the map update throws.
                            afd.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /** Plays a loaded sound; one the loader thread has not put in soundPoolMap yet is skipped. */
    private void playSound(int key, float rate) {
        Integer soundId;
        synchronized (soundPoolMap) {
            soundId = soundPoolMap.get(key);
        }
        if (soundId != null) {
            sndPool.play(soundId, 1, 1, 0, 0, rate);
        }
    }

    public void startAnim() {
        // Moves the top half up and the bottom half down by 20% of each view's own height over
        // 1000 ms; fill-after keeps them apart until cancelWnd animates them back.
        animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.2f);
        mytranslateanimup0.setDuration(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.setFillAfter(true);
        mImgUp.startAnimation(animup);

        animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.2f);
        mytranslateanimdn0.setDuration(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.setFillAfter(true);
        mImgDn.startAnimation(animdn);
    }

    public void startVibrato() {
        // In the Android pattern, the first value is a delay and the rest alternate between on and
        // off, so this takes 1400 ms; a repeat index of -1 plays it once.
        mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 停止 开启 停止 开启
    }

    public void shake_activity_back(View v) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The listener exists only once the startup reply has arrived, so it may still be null
        // here.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if (sndPool != null) {
            sndPool.release();
        }
        // A plain Handler ignores messages, so dialog results that arrive after destruction no
        // longer reach the handler that refers to this activity.
        handler20 = new Handler();
    }

    /**
     * 初始化 分享内容
     */
    public void initData() {
        // Each call starts a fresh list and a fresh send intent; onItemClick later reuses this
        // same localIntent instance.
        list = new ArrayList<HashMap<String, Object>>();
        localIntent = new Intent(Intent.ACTION_SEND);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setType("text/plain");
        PackageManager pm = mContext.getPackageManager();
        // Lists the activities that accept a plain-text ACTION_SEND; the branches below keep only
        // those from a fixed set of packages and attach an icon and a label to each.
        List<ResolveInfo> listInfo = pm.queryIntentActivities(localIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (listInfo != null && listInfo.size() > 0) {
            for (ResolveInfo info : listInfo) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String packageName = info.activityInfo.applicationInfo.packageName;
                map.put("app", packageName);
                String name = info.activityInfo.name;
                map.put("name", name);
                String sendcontent = mContext.getString(R.string.share_content_shakeinfo);
                map.put("sendcontent", sendcontent);
                Drawable drawable;
                CharSequence localCharSequence;
                // Each kept entry holds "app" (package), "name" (activity class), "sendcontent",
                // "icons" and "label"; onItemClick reads the first three.
                if (packageName.equals("com.sina.weibo")) {
                    drawable = getResources().getDrawable(
                            R.drawable.share_sina);
                    localCharSequence = getResources().getString(
                            R.string.share_sina);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                } else if (qqPackage == null
                        && packageName.equals("com.tencent.mobileqq")) {
                    // Recording the package makes later activities from it fail the qqPackage ==
                    // null test, so only its first activity is kept.
                    qqPackage = packageName;
                    localCharSequence = getResources().getString(
                            R.string.share_qq);
                    drawable = getResources().getDrawable(R.drawable.share_qq);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                } else if (packageName.equals("com.android.email")) {
                    drawable = getResources().getDrawable(
                            R.drawable.share_message);
                    localCharSequence = getResources().getString(
                            R.string.share_email);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                } else if (packageName.equals("com.android.mms")) {
                    drawable = getResources()
                            .getDrawable(R.drawable.share_mi);
                    localCharSequence = getResources().getString(
                            R.string.share_message);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                } else if (packageName.equals("com.tencent.mm")) {
                    // This package can appear more than once; the activity with this class name is
                    // left out and the others are kept.
                    if (!name.equals("com.tencent.mm.ui.tools.AddFavoriteUI")) {
                        drawable = getResources().getDrawable(
                                R.drawable.share_weixin);
                        localCharSequence = getResources().getString(
                                R.string.share_wx);
                        map.put("icons", drawable);
                        map.put("label", localCharSequence);
                        list.add(map);
                    }
                } else if (packageName.equals("com.tencent.WBlog")) {
                    drawable = getResources().getDrawable(
                            R.drawable.share_tentent_weibo);
                    localCharSequence = getResources().getString(
                            R.string.share_tx_wb);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                } else if (packageName.equals("com.qzone")) {
                    drawable = getResources()
                            .getDrawable(R.drawable.share_zone);
                    localCharSequence = getResources().getString(
                            R.string.share_zone);
                    map.put("icons", drawable);
                    map.put("label", localCharSequence);
                    list.add(map);
                }
            }
        }
    }

    /**
     * 分享对话框
     */
    public Dialog createDialog() {
        // The dialog shows the share grid; the instance is stored in mNoticeDialog by onClick, and
        // onItemClick dismisses it.
        Dialog dialog = new Dialog(mContext, R.style.TANCStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ic_share_dialog, null);
        GridView mGridView = (GridView) view.findViewById(R.id.home_gridView);

        IC_ShareAdapter mIC_ShareAdapter = new IC_ShareAdapter(
                mContext, drawable, strArray, list);
        mGridView.setAdapter(mIC_ShareAdapter);
        mGridView.setOnItemClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The dialog width is 90% of the display width; for example, a 1080 px wide display gives
        // 972 px.
        float f = 0.9F;
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                (int) (getWindowManager().getDefaultDisplay().getWidth() * f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View arg0) {
        // The cancel and confirm ids belong to the notice dialog built in OpenDialg, which is
        // passed this activity as its click listener.
        switch (arg0.getId()) {
        case R.id.canceldialog:
            // 取消
            if (mNoticeDialog != null) {
                mNoticeDialog.dismiss();
                mNoticeDialog = null;
            }
            // The cancel button in that dialog continues the purchase flow by creating a cart.
            CreateCard();
            break;
        case R.id.suredialog:
            // 确定
            if (mNoticeDialog != null) {
                mNoticeDialog.dismiss();
                mNoticeDialog = null;
            }
            // The confirm button ends the award flow by closing the halves, which also clears
            // bResult.
            cancelWnd();
            break;
        case R.id.img_share_01:
            mNoticeDialog = createDialog();
            break;
        case R.id.Imgback_01:
            // Leaving is blocked while a draw is in progress, the same rule as in onKeyDown.
            if (!bResult) {
                finish();
            }
            break;
        }
    }

    private void CreateCard() {
        ds_ShakeActivityMessage mIc_ShakeActivityMessage = new ds_ShakeActivityMessage(
                this);
        // Tag 8 routes the reply to the branch that stores order_id and then calls AddGoodsToCar.
        mIc_ShakeActivityMessage.httpType = 1;
        mIc_ShakeActivityMessage.mUrl = "http://app.shop.example/app/cart.json";
        mIc_ShakeActivityMessage.nIndex = 8;
        mIc_ShakeActivityMessage.mark = 3;
        mIc_ShakeActivityMessage.deliver();

    }

    private void AddGoodsToCar() {
        // 提交购物车
        ds_ShakeActivityMessage mIc_ShakeActivityMessage = new ds_ShakeActivityMessage(
                this);
        // Needs OrderId from the cart reply and the product_id and nid statics from the last draw
        // reply; tag 2 leads to OpenZhifubao.
        mIc_ShakeActivityMessage.httpType = 1;
        mIc_ShakeActivityMessage.mUrl = "http://app.shop.example/app/line-item.json";
        mIc_ShakeActivityMessage.nIndex = 2;
        mIc_ShakeActivityMessage.order_id = OrderId;
        mIc_ShakeActivityMessage.product_id = product_id;
        mIc_ShakeActivityMessage.nid = nid;
        mIc_ShakeActivityMessage.mark = 3;
        mIc_ShakeActivityMessage.deliver();
    }

    private void sendMessage(int nRandom) {
        ds_ShakeActivityMessage mIc_ShakeActivityMessage = new ds_ShakeActivityMessage(
                this);
        String nID = IC_MyInfoMessage.mMyInfoMessage.mXiaoquModel.nid;
        String UserID = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);
        mIc_ShakeActivityMessage.httpType = 0;
        mIc_ShakeActivityMessage.mark = 1;
        String base64String = "";
        try {
            // Same layout as the startup request, but with the drawn number and a flag of 0; for
            // example, user 42, draw 7 and nid 5 give "42-7-5-0".
            base64String = Base64.encodeToString((UserID + "-" + nRandom + "-" + nID
                    + "-" + 0).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {

        }

        Toast.makeText(getApplicationContext(), "抽取的数字=" + nRandom, 10);
        // Tag 1 does not match any specific branch in onCallback, so its reply is handled as a
        // draw result.
        mIc_ShakeActivityMessage.nIndex = 1;
        mIc_ShakeActivityMessage.mUrl = "http://app.shop.example/app/product-lottery/"
                + base64String + ".json";
        mIc_ShakeActivityMessage.deliver();
    }

    @Override
    public boolean onCallback(IC_Message msg) {
        // The subclass logic runs only when the base class accepts the message and the business
        // code matches; otherwise this method does nothing.
        boolean bool = super.onCallback(msg);
        if (bool) {
            String code = msg.getBusinessCode();
            String errorCode = msg.getErrorcode();
            // Only this business code is handled here; within it, an error code equal to the
            // all-zero string counts as success and anything else goes to the failure case.
            if ("2014102513".equals(code)) {
                ds_ShakeActivityMessage mIC_ShakeActivityMessage = (ds_ShakeActivityMessage) msg;
                if ("0000000000".equals(errorCode)) {
                    // nIndex is the tag set when the request was built: 11 startup, 8 cart, 2 line
                    // item, 9 order status, and any other value (1) a draw.
                    if (mIC_ShakeActivityMessage.nIndex == 11) {
                        lorrey_count = mIC_ShakeActivityMessage.lorrey_count;
                        handler.sendEmptyMessage(HTTP_FIRSTTIME_Code_in);
                    } else if (mIC_ShakeActivityMessage.nIndex == 8) {
                        // 拿OrderID去提交订单
                        OrderId = mIC_ShakeActivityMessage.order_id;
                        handler.sendEmptyMessage(HTTP_CREATECARD_Code_in);
                    } else if (mIC_ShakeActivityMessage.nIndex == 2) {
                        handler.sendEmptyMessage(HTTP_COMPLETE_Code_in);
                    } else if (mIC_ShakeActivityMessage.nIndex == 9) {
                        handler.sendEmptyMessage(HTTP_GETGOODS_Code_in);
                    } else {
                        // The draw reply updates the remaining count, which OpenDialog displays
                        // later.
                        lorrey_count = mIC_ShakeActivityMessage.lorrey_count;
                        field_lottery = mIC_ShakeActivityMessage.field_lottery;
                        // Both branches post the success code; the difference is that only a level
                        // other than "4" copies the product fields into the statics.
                        if (field_lottery.equals("4")) {
                            handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
                        } else {
                            product_id = mIC_ShakeActivityMessage.product_id;
                            Title = mIC_ShakeActivityMessage.Title;
                            ImgName = mIC_ShakeActivityMessage.ImgName;
                            commerce_price_formatted = mIC_ShakeActivityMessage.commerce_price_formatted;
                            nid = mIC_ShakeActivityMessage.nid;
                            handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);
                        }
                    }
                } else {
                    // The server's message travels in msg.obj, and the failure case shows it as a
                    // toast when it is not empty.
                    handler.obtainMessage(HTTP_FAIL_Code_in,
                            mIC_ShakeActivityMessage.getReturnMessage())
                            .sendToTarget();
                }
            }
        }

        // Returns false in every case, including messages that were handled.
        return false;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler, so the dialog, animation and view work
            // triggered by onCallback happens here.
            switch (msg.what) {
            case HTTP_FAIL_Code_in:
                String szVal = (String) msg.obj;
                if (szVal != null && szVal.length() > 0) {
                    Toast.makeText(mContext, szVal, Toast.LENGTH_LONG).show();
                }
                // After a failure during a draw, the halves are closed and shaking resumes, so the
                // user can try again.
                if (bResult) {
                    cancelWnd();
                    mShakeListener.start();
                }
                break;
            case HTTP_SUCCUSS_Code_in:
                // Key 1 is the match sound, at normal speed; shaking resumes before the award
                // dialog opens.
                playSound(1, 1.0f);
                mVibrator.cancel();
                mShakeListener.start();
                OpenDialog();
                break;
            // Continues the chain: cart created, then the line item is added.
            case HTTP_CREATECARD_Code_in:
                AddGoodsToCar();
                break;
            case HTTP_COMPLETE_Code_in:
                OpenZhifubao();
                break;
            case HTTP_GETGOODS_Code_in:
                cancelWnd();
                break;
            // Startup reply received, so the screen and the shake listener are set up now.
            case HTTP_FIRSTTIME_Code_in:
                InitActivity_award();
                break;
            }
            super.handleMessage(msg);
        }
    };

    private void OpenDialg() {
        // This activity serves as both button listeners, so the dialog's cancel and confirm clicks
        // arrive in onClick.
        mNoticeDialog = CreateDialogFactory.createDialog(this,
                getString(R.string.awardIdsfscgsx), this, this,
                getString(R.string.dialog_toast));
    }

    public void OpenDialog() {
        try {
            String szFrm = "您今天还有" + lorrey_count + "次机会";
            txtlorrey_count.setText(szFrm);
            // Maps prize level 1, 2 and 3 to dialog types 10, 20 and 30, and any other value to
            // 40; for example, "2" gives 20.
            int nIndexVal = Integer.valueOf(field_lottery);
            if (nIndexVal == 1) {
                nIndexVal = 10;
            } else if (nIndexVal == 2) {
                nIndexVal = 20;
            } else if (nIndexVal == 3) {
                nIndexVal = 30;
            } else {
                nIndexVal = 40;
            }
            // Any exception from parsing or showing the dialog is caught below, in which case
            // handler20 is not replaced.
            Award_Dialog dialog = new Award_Dialog(this, nIndexVal, "20141027");
            dialog.show();
            // The dialog reports a choice through handler20: flag 1 opens the notice dialog, 2
            // starts the cart chain, 3 closes the halves.
            handler20 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int resultFlag = msg.getData().getInt("flags");
                    if (resultFlag == 1) {
                        OpenDialg();
                    } else if (resultFlag == 2) {
                        CreateCard();
                    } else if (resultFlag == 3) {
                        ShakeActivity.this.cancelWnd();
                    }
                }

            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelWnd() {
        // Clearing the flag first re-enables shakes and the back key as soon as the close starts.
        bResult = false;
        // These local sets hide the fields; they move each half from 20% out back to 0 after a
        // 1000 ms delay, and because fill-after is not set, the views end at their layout
        // positions.
        AnimationSet animup = new AnimationSet(true);

        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF,
                0f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup1);

        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF,
                -0.0f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn1);

        mImgDn.startAnimation(animdn);
    }

    private void OpenZhifubao() {
        // Type 2 with the order id; only flag 3 from this dialog is acted on, and it sends the
        // order-status request.
        Award_Dialog dialog = new Award_Dialog(this, 2, OrderId);
        dialog.show();
        handler20 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int resultFlag = msg.getData().getInt("flags");
                if (resultFlag == 3) {
                    SendMessageStatus();
                }
            }
        };
    }

    private void SendMessageStatus() {
        ds_ShakeActivityMessage mIc_ShakeActivityMessage = new ds_ShakeActivityMessage(
                this);
        // Tag 9 routes the reply to HTTP_GETGOODS_Code_in, which closes the halves and ends the
        // flow.
        mIc_ShakeActivityMessage.httpType = 4;
        mIc_ShakeActivityMessage.nIndex = 9;
        mIc_ShakeActivityMessage.mark = 3;
        mIc_ShakeActivityMessage.mUrl = "http://app.shop.example/app/order/" + OrderId;
        mIc_ShakeActivityMessage.deliver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position must index list; because the adapter also receives the icon and label arrays,
        // this bounds check stops a tap past the end of list.
        if (list != null && list.size() > position) {
            if (mNoticeDialog != null) {
                mNoticeDialog.dismiss();
                mNoticeDialog = null;
            }
            // The shared localIntent is changed in place: each tap sets a new target class and new
            // text before starting the activity.
            Intent mSendIntent = localIntent;
            String pacakageName = list.get(position).get("app").toString();
            String appName = list.get(position).get("name").toString();
            mSendIntent.setClassName(pacakageName, appName);
            String sendcontent = list.get(position).get("sendcontent")
                    .toString();
            mSendIntent.putExtra(Intent.EXTRA_TEXT, sendcontent);
            startActivity(mSendIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        // Back is consumed either way; it only finishes the activity when no draw is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!bResult) {
                finish();
            }
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }
}
