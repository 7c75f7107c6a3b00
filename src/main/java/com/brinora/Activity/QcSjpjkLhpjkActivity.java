/*
 * Runs a screen with an auto-advancing image gallery and two buttons that open list screens only
 * for users who are logged in and authorised, otherwise offering a login, registration or contact
 * dialog. Gallery URLs arrive through the request/update pair, which hands them to init to build
 * the gallery and its dot indicators. A TimerTask advances the gallery every five seconds, but
 * blocks while timeCondition is false. A separate wake thread sets timeCondition back to true
 * whenever timeFlag has been cleared, so lifecycle callbacks pause and resume the carousel by
 * flipping these two shared flags. A successful login also fetches the teacher list into the
 * application object when none is cached.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Adapter.ImageAdapter;
import com.brinora.Components.GuideGallery;
import com.brinora.Model.BaseList;
import com.brinora.Model.MemoryApplication;
import com.brinora.Model.Teacher;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the image provider for ImageAdapter and GuideGallery, handing out the bitmap cache,
 * screen size and URL list, and accepting the flag setters that pause the carousel.
 */
public class QcSjpjkLhpjkActivity extends QcBaseActivity implements ImageAdapter.ImgAdapterProvider,GuideGallery.ImgGalleryProvider {
    protected RelativeLayout relatGa;
    /**
     * Static and filled in onCreate from the display metrics; getViewWidth and getViewHeight
     * return these values, and init sizes the gallery to screenWidth.
     */
    public static int screenWidth=0,screenHeight=0;
    private Button m_return;// 返回按钮
    private Button m_bdk,m_pxk;

    private ImageAdapter imageAdapter;
    public GuideGallery images_ga;
    /**
     * Maps a key to a decoded bitmap; initImageCache seeds the placeholder entry, and onDestroy
     * recycles every value before clearing the map.
     */
    public HashMap<String , Bitmap> imagesCache = new HashMap<String, Bitmap>();

    /**
     * Stays null until a type-58 response parses to a non-null list, and init runs only then.
     */
    public BaseList urls = null;
    public ImageNewTimerTask timeTaks=null;
    /**
     * Index of the dot currently drawn as selected; changePointView reads it to un-highlight the
     * old dot and then stores the new index.
     */
    private int positon = 0;
    private Thread timeThread=null;
    /**
     * False means a resume is pending: the wake thread then sets timeCondition to true and sets
     * this back to true, so each clear triggers one resume.
     */
    public boolean timeFlag = true;
    /**
     * Checked by the wake thread on each 1.5 s tick, so that thread ends within one tick after
     * onDestroy sets this.
     */
    private boolean isExit = false;
    /**
     * Runs timeTaks on its own background thread, so the task must post to autoGalleryHandler
     * rather than touch the gallery itself.
     */
    private Timer autoGallery = new Timer();
    private final int LOADYQYTEACHERLISTDATA = 1101;
    /**
     * Remembers which button started an authority check, so loginHandler can open that screen
     * after a login succeeds.
     */
    private m_Buttons curBtn;
    protected MemoryApplication yiqyapp;
    /**
     * Static, so it outlives this activity; it is written only by LoadHandler and mirrors what is
     * stored in the application.
     */
    private static ArrayList<Teacher> yqyteachers = null;
    protected String m_strUser;
    protected String m_strPwd;
    /**
     * Receives the teacher-list load started by loadyiqy; it expects the raw response string in
     * msg.obj and stores the parsed list both here and in the application.
     */
    private Handler LoadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(LOADYQYTEACHERLISTDATA == msg.what){
                String strResult = (String)msg.obj;
                yqyteachers = QcDataHelper.extractTeacherListData(strResult);
                yiqyapp.setYqyteachers(yqyteachers);
            }

        }
    };

    /**
     * Runs on the main thread so the gallery selection can be changed safely; what 1 carries the
     * target index under the key pos, sent by ImageNewTimerTask.
     */
    final Handler autoGalleryHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    int i = message.getData().getInt("pos");
                    images_ga.setSelection(i);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar must be removed before setContentView, because window features cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sjpjk_lhpjk_layout);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        yiqyapp = (MemoryApplication)getApplication();
        m_return = (Button)findViewById(R.id.ib_return);
        m_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_bdk = (Button)findViewById(R.id.ib_bdk);
        m_bdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuthority(m_Buttons.BDK_5);
        }
        });
        m_pxk = (Button)findViewById(R.id.ib_pxk);
        m_pxk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAuthority(m_Buttons.PXK_5);
            }
        });
        // Starts the ad-image request; the gallery is only built later, when onUpdateData gets the
        // result, so images_ga stays null until then.
        requestData();
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setSuper(this);
        relatGa = (RelativeLayout) findViewById(R.id.image_news_relative);
        timeTaks = new ImageNewTimerTask();
        // Runs the first time with no delay, then every 5000 ms; any tick that fires before init
        // has set images_ga fails inside the task's try block and is only printed.
        autoGallery.scheduleAtFixedRate(timeTaks, 0, 5000);

        // 定时唤醒自动轮播任务
        timeThread = new Thread(){
            @Override
            public void run() {
                // Every 1500 ms it checks timeFlag under the timer task's lock, the same monitor
                // the task waits on, so notifyAll reaches a task blocked in wait().
                while(!isExit){
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (timeTaks) {
                        if (!timeFlag) {
                            timeCondition = true;
                            timeTaks.notifyAll();
                            timeFlag = true;
                        }
                    }
                }
            }
        };
        timeThread.start();
    }

    /**
     * 清空图片缓存
     */
    private void clearImageCache() {
        // Recycles each bitmap to free its pixel memory at once before dropping the map entries.
        Iterator<Map.Entry<String, Bitmap>> iterator = imagesCache.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Bitmap> item = iterator.next();
            Bitmap bmp = item.getValue();
            bmp.recycle();
        }
        imagesCache.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing timeFlag asks the wake thread to re-enable auto-advance on its next tick, up to
        // 1.5 s later, rather than at once.
        timeFlag = false;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next timer run block in wait() until onResume or onActivityResult clears
        // timeFlag and the wake thread releases it.
        timeCondition = false;
        MobclickAgent.onPause(this);
    }
    
    /**
     * Adds the ad-image list request with type 58, which is the type onUpdateData matches; null
     * lists are left untouched, and an empty or null request string is skipped.
     */
    @Override
    public void getRequestData(ArrayList<String> ayRequestURL,ArrayList<Integer> ayRequestType) {
        super.getRequestData(ayRequestURL,ayRequestType);
        
        if(ayRequestURL == null || ayRequestType == null){
            return;
        }
        String strRequest = null;
        
        //行情轮换图片
        strRequest = QcRequestHelper.getAdImageNewsListRequest(2);
        if(strRequest != null && strRequest.length() > 0){
            ayRequestURL.add(strRequest);
            ayRequestType.add(58);
        }
        
    }

    //实现网络更新接口函数
    @Override
    public void onUpdateData(Object data, int nRequestType) {
        // Type 58 is the ad-image response; a null parse result leaves urls null and does not
        // build the gallery.
        switch (nRequestType) {
            case 58:
                urls = QcDataHelper.extractNewMarketImageNewsData((String)data);
                if(urls != null)
                    init();
                break;
            default:
                break;
        }
    }
    /**
     * Blocks on the network, so it is called from a worker thread. It returns an empty string on
     * success and a message otherwise, such as the extractor's text or the fixed network/password
     * message.
     */
    protected String doLogin(String username,String pass){
        String useName = username;
        String password = pass;
        // A password equal to the last stored one is sent unchanged; any other value is MD5-hashed
        // first, so the stored and sent forms match.
        if(!pass.equals(QcConfigHelper.getLastPassword())){
            password =  QcArithHelper.getMD5Str(pass);
        }

        String strLogin = QcRequestHelper.getLoginRequest(useName,password,this);
        String strResult =  QcRequestHelper.requestWithNet(strLogin,QcRequestHelper.REQUEST_GZIP);
        StringBuffer msg = new StringBuffer();
        String s="";
        if(strResult != null && strResult.length() > 0){
            if(!QcDataHelper.extractUserInfo(this,strResult,msg)){
                s = msg.toString();
            }else{
                QcRequestHelper.m_strUsername = useName;
                QcRequestHelper.m_strPassword = password;
                // Starts the teacher-list fetch only after the credentials are accepted, and
                // before they are saved locally.
                loadyiqy();
                if (!QcConfigHelper.saveUserInfo(useName, password)){
                    // This method runs off the main thread, so the toast is posted through
                    // loginHandler, which was created on the main thread.
                    loginHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(QcSjpjkLhpjkActivity.this, "保存用户信息失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }else{
            s="帐号密码有误或者网络连接失败";
        }
        return s;
    }
    /**
     * Skips the fetch when the application already holds a non-empty list; otherwise
     * LoadDataThread loads the URL and delivers tempMsg (what 1101) to LoadHandler.
     */
    public void loadyiqy(){
        if(yiqyapp.getYqyteachers() == null || yiqyapp.getYqyteachers().size() <= 0){
            String yiqyUrl = QcRequestHelper.getYijyTeacherRequest();
            LoadHandler.obtainMessage();
            Message tempMsg = LoadHandler.obtainMessage();
            tempMsg.what = LOADYQYTEACHERLISTDATA;
            initDate(yiqyUrl,LoadHandler,tempMsg);
        }
    }
    /**
     * Each call starts a new LoadDataThread that is not tracked anywhere in this class.
     */
    private void initDate(String url,Handler stockHandler,Message msg){
        LoadDataThread loadThread = new LoadDataThread(url,stockHandler,msg);
        loadThread.start();
    }

    /**
     * Result channel for the login worker thread: what 0 shows the failure text stored under
     * strResult, and what 1 confirms the login and continues to the button saved in curBtn.
     */
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg == null)
                return;

            switch (msg.what) {
                case 0:
                      Toast.makeText(QcSjpjkLhpjkActivity.this, msg.getData().getString("strResult"), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(QcSjpjkLhpjkActivity.this,"您已成功登录" , Toast.LENGTH_SHORT).show();
                    refreshView(curBtn);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * isLogin true means the user is logged in but lacks authority, so only the contact and cancel
     * options remain. False wires login and registration. The buy button is hidden in both cases.
     */
    protected void showAuthAlert(boolean isLogin) {
        final Dialog dialog = new Dialog(this, R.style.auth_alert_bg);

        dialog.setContentView(R.layout.authalert_layout);

        TextView title = (TextView) dialog
                .findViewById(R.id.text_auth_title);
        title.setText("量化评级库");

        TextView content = (TextView) dialog
                .findViewById(R.id.text_auth_content);
        content.setText("");
        if (isLogin) {
            Button buy = (Button) dialog
                    .findViewById(R.id.button_buy);
            buy.setVisibility(View.GONE);

            Button login = (Button) dialog.findViewById(R.id.button_login);
            Button register = (Button) dialog
                    .findViewById(R.id.button_register);

            login.setVisibility(View.GONE);
            register.setVisibility(View.GONE);

            content.setText("请点击联系我们开通此功能");
        } else {
            Button buy = (Button) dialog
                    .findViewById(R.id.button_buy);
            buy.setVisibility(View.GONE);

            Button login = (Button) dialog.findViewById(R.id.button_login);
            // Closes the auth dialog and opens a username/password dialog, whose OK button
            // validates the input and runs doLogin on a background thread.
            login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QcSjpjkLhpjkActivity.this,"login");
                    dialog.cancel();

                    LayoutInflater factory = LayoutInflater.from(QcSjpjkLhpjkActivity.this);
                    final View loginView = factory.inflate(R.layout.login_dialog_layout, null);
                    final EditText editUser = (EditText) loginView.findViewById(R.id.edit_username);
                    final EditText editPass = (EditText) loginView.findViewById(R.id.edit_password);
                    new AlertDialog.Builder(QcSjpjkLhpjkActivity.this)
                            .setView(loginView)
                            .setTitle("用户登录")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                    String user = editUser.getText().toString();
                                    String password = editPass.getText().toString();
                                    // One character class of ASCII and full-width punctuation; a
                                    // single match anywhere in the username or password rejects
                                    // it.
                                    String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                                    Pattern p = Pattern.compile(regEx);
                                    Pattern p2 = Pattern.compile(regEx);
                                    Matcher m = p.matcher(user);
                                    Matcher m2 = p2.matcher(password);
                                    // Checks run in order: illegal characters in the username,
                                    // then in the password, then a blank username, then a blank
                                    // password. The first failure shows its toast and moves focus
                                    // to the field at fault.
                                    if (m.find()){
                                        QcConfigHelper.setDialogShow(dialog, false);
                                        Toast.makeText(QcSjpjkLhpjkActivity.this, "您输入的账号有误", Toast.LENGTH_SHORT).show();
                                        editUser.requestFocus();
                                    }else if(m2.find()){
                                        QcConfigHelper.setDialogShow(dialog, false);
                                        Toast.makeText(QcSjpjkLhpjkActivity.this, "您输入的密码有误", Toast.LENGTH_SHORT).show();
                                        editPass.requestFocus();
                                    }else if(user.trim().equals("")){
                                        QcConfigHelper.setDialogShow(dialog, false);
                                        Toast.makeText(QcSjpjkLhpjkActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                                        editUser.requestFocus();
                                    }else if(password.trim().equals("")){
                                        QcConfigHelper.setDialogShow(dialog, false);
                                        Toast.makeText(QcSjpjkLhpjkActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                                        editPass.requestFocus();
                                    }else{
                                        // Copied into fields so the worker thread reads them; a
                                        // later login overwrites them.
                                        m_strUser = user;
                                        m_strPwd = password;
                                        Thread t = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String result = doLogin(m_strUser,m_strPwd);
                                                // doLogin returns "" only on success, so any other
                                                // text is the error message sent back with what 0.
                                                if(result.equals("")){
                                                    Message msgHandle = Message.obtain();
                                                    msgHandle.what = 1;//1 表示登录成功
                                                    loginHandler.sendMessage(msgHandle);
                                                    QcConfigHelper.setDialogShow(dialog, true);
                                                }else{
                                                    Bundle data = new Bundle();
                                                    data.putString("strResult", result);
                                                    Message msgHandle = Message.obtain();
                                                    msgHandle.setData(data);
                                                    msgHandle.what = 0;
                                                    loginHandler.sendMessage(msgHandle);
                                                    QcConfigHelper.setDialogShow(dialog, false);
                                                }
                                            }
                                        });
                                        t.start();
                                    }

                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                    QcConfigHelper.setDialogShow(dialog, true);
                                }
                            })
                            .show();
                }
            });
            Button register = (Button) dialog.findViewById(R.id.button_register);
            // Opens a registration prompt whose OK button starts an SMS compose intent with a
            // preset body and recipient.
            register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(QcSjpjkLhpjkActivity.this,"registerHint");
                    dialog.cancel();

                    new AlertDialog.Builder(QcSjpjkLhpjkActivity.this).setTitle("软件注册")
                            .setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MobclickAgent.onEvent(QcSjpjkLhpjkActivity.this,"register");
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("sms:12114"));
                                    sendIntent.putExtra("sms_body", "8866#8");
                                    sendIntent.putExtra("address", "12114");
                                    sendIntent.setType("vnd.android-dir/mms-sms");
                                    startActivity(sendIntent);
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int whichButton) {
                                    QcConfigHelper.setDialogShow(dialog, true);
                                }
                            }).show();
                }
            });
        }
        Button service = (Button) dialog.findViewById(R.id.button_service);
        // Places a direct call; if starting the call throws, for example on a device that cannot
        // dial, it shows a toast instead.
        service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:4000000000"));
                    startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(QcSjpjkLhpjkActivity.this, "您的设备无法呼出电话",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    /**
     * Identifies which list screen a tap asked for, so the choice can be carried through the login
     * round-trip.
     */
    private enum m_Buttons{
        BDK_5,
        PXK_5
    }
    /**
     * Three outcomes: not logged in shows the login dialog, logged in with m_authCode[0] not equal
     * to 1 shows the no-authority dialog, and otherwise the chosen screen opens.
     */
    private void checkAuthority(m_Buttons b) {
        this.curBtn = b;
        if(!QcRequestHelper.isLogined()){
            showAuthAlert(false);
        }else if(QcRequestHelper.m_authCode[0] != 1){
            showAuthAlert(true);
        }else{
            refreshView(b);
        }
    }
    /**
     * Checks authority again because loginHandler calls this right after a login, when the new
     * account may still lack it.
     */
    protected void refreshView(m_Buttons b) {
        if(QcRequestHelper.m_authCode[0] != 1){
            showAuthAlert(true);
        }else{
            switch (b) {
                case BDK_5:
                    showBdk5Act();
                    break;
                case PXK_5:
                    showPxk5Act();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Logs an analytics event and opens the list activity in Bdk5Act mode, passed as a
     * serializable extra under actType.
     */
    protected void showBdk5Act() {
        MobclickAgent.onEvent(this, "sjpjk_lhpjk_bdk5");
        Intent intent = new Intent();
        Bundle bdle = new Bundle();
        bdle.putSerializable("actType", QcSjpjkActivity.QcActivityType.Bdk5Act);
        intent.putExtras(bdle);
        intent.setClass(this, QcSjpjkListActivity.class);
        startActivity(intent);
    }
    /**
     * Same as showBdk5Act except for the event name and the Pxk5Act mode.
     */
    protected void showPxk5Act() {
        MobclickAgent.onEvent(this, "sjpjk_lhpjk_pxk5");
        Intent intent = new Intent();
        Bundle bdle = new Bundle();
        bdle.putSerializable("actType", QcSjpjkActivity.QcActivityType.Pxk5Act);
        intent.putExtras(bdle);
        intent.setClass(this, QcSjpjkListActivity.class);
        startActivity(intent);
    }
    /**
     * Shutdown order: end the wake loop, stop future timer runs, release any run blocked in
     * wait(), then recycle bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExit = true;
        autoGallery.cancel();
        // Without this notify, a run already blocked in wait() would never wake once the wake
        // thread has exited.
        synchronized (timeTaks) {
            timeCondition = true;
            timeTaks.notifyAll();
        }
        clearImageCache();
    }

    /**
     * Hands the adapter and gallery the same live map, not a copy, so entries they add are
     * recycled in onDestroy.
     */
    @Override
    public HashMap<String, Bitmap> getImagesCache() {
        return imagesCache;
    }

    @Override
    public int getViewHeight() {
        return screenHeight;
    }

    @Override
    public int getViewWidth() {
        return screenWidth;
    }

    /**
     * Moves the highlight only when both the old and new indices have a child view. Example:
     * positon 0, cur 2 turns dot 0 normal, highlights dot 2 and stores 2; an index with no dot
     * changes nothing.
     */
    @Override
    public void changePointView(int cur) {
        LinearLayout pointLinear = (LinearLayout)findViewById(R.id.gallery_point_linear);
        View view = pointLinear.getChildAt(positon);
        View curView = pointLinear.getChildAt(cur);
        if(view != null && curView != null){
            ImageView pointView = (ImageView)view;
            ImageView curPoinrView = (ImageView)curView;
            pointView.setBackgroundResource(R.drawable.feature_point);
            curPoinrView.setBackgroundResource(R.drawable.feature_point_cur);
            positon = cur;
        }
    }
    /**
     * Called from onUpdateData once urls is non-null; it assigns images_ga, which the timer task
     * needs before it can advance the gallery.
     */
    private void init() {
        initImageCache();
        images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
        images_ga.setSuperView(QcSjpjkLhpjkActivity.this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) images_ga.getLayoutParams();
        layoutParams.width = screenWidth;
        images_ga.setLayoutParams(layoutParams);

        imageAdapter.setImageUrls(urls);
        images_ga.setAdapter(imageAdapter);
        LinearLayout pointLinear = (LinearLayout)findViewById(R.id.gallery_point_linear);
        // The dots are rebuilt from scratch on each call, one per URL, so their count matches
        // urls.size().
        pointLinear.removeAllViews();
        pointLinear.setBackgroundColor(Color.argb(200,97, 97, 111));
        // Only the first dot starts highlighted, matching positon's initial value of 0.
        for(int i=0; i<urls.size(); i++){
            ImageView pointView = new ImageView(this);
            if(i == 0){
                pointView.setBackgroundResource(R.drawable.feature_point_cur);
            }else{
                pointView.setBackgroundResource(R.drawable.feature_point);
            }
            pointLinear.addView(pointView);
        }
    }
    /**
     * Seeds the cache with the placeholder bitmap under the key background_non_load before the
     * adapter is given any URLs.
     */
    private void initImageCache() {
        // 图片预加载
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.background_non_load);
        imagesCache.put("background_non_load", image);
    }
    /**
     * Lets the gallery side clear this flag to request a resume through the wake thread.
     */
    @Override
    public void setTimeFlag(boolean timeFlag) {
        this.timeFlag = timeFlag;
    }

    @Override
    public BaseList getUrls() {
        return urls;
    }
    /**
     * Clearing timeFlag when a started activity returns makes the wake thread resume the carousel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        timeFlag = false;
    }

    /**
     * Each run first waits for permission, then reads the gallery's selected index, adds one and
     * posts it. Example: selection 3 posts pos 4, and autoGalleryHandler then selects item 4.
     */
    class ImageNewTimerTask extends TimerTask {
        int galleryposition = 0;
        @Override
        public void run() {
            // Holds the task's monitor, which the wake thread also locks. The 100 ms sleep keeps
            // that lock, and wait() releases it until notifyAll.
            synchronized (this){
                while(!timeCondition){
                    try {
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException e) {
                        Thread.interrupted();
                    }
                }
            }
            // The try block catches exceptions from reading the gallery, such as images_ga still
            // being null before init, so a failed run only prints a stack trace.
            try{
                galleryposition   = images_ga.getSelectedItemPosition();
                galleryposition++;

                Message msg = new Message();
                Bundle date = new Bundle();
                date.putInt("pos", galleryposition);
                msg.setData(date);
                msg.what = 1;
                autoGalleryHandler.sendMessage(msg);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * True lets timer runs advance the gallery. It starts true, so advancing begins before any
     * pause; onPause sets it false and the wake thread sets it true.
     */
    public boolean timeCondition = true;

    /**
     * Lets the gallery side pause or release the timer task directly; setting it true alone does
     * not wake a run already blocked in wait().
     */
    @Override
    public void setTimeCondition(boolean timeCondition) {
        this.timeCondition = timeCondition;
    }
}
