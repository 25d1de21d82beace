/*
 * Hosts the native game engine in an Activity and passes Android events into it. onCreate cancels
 * pending push alarms and builds the engine helpers. It then hands the helpers the activity, a
 * storage path, the game view and the screen size, and registers a screen-state receiver. The
 * lifecycle callbacks start and stop the engine timer and sound, and key events are mapped to
 * engine key codes. Static fields are shared with the listener and receiver classes, so onCreate
 * must run before the toast, exit dialog or progress helpers are used.
 */
package yayo.net.game.mobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import tangram.engine.tools.PayManager;
import tangram.engine.tools.HttpSender;
import tangram.engine.tools.PushService;
import tangram.engine.tools.systools;
import tangram.engine.tools.systoolsex;

public class YayoGameMidlet extends Activity {
    protected static DisplayMetrics dm;
    public static Dialog mdialog;
    static Toast YayoToast;
    private static ProgressDialog mProgressDialog;
    public static YayoGameMidlet ygm;
    /**
     * ScreenStateReceiver sets this on screen off and clears it on unlock; onResume skips resuming
     * sound while it is true.
     */
    static boolean isscreenoff = false;
    /**
     * True between onResume and onPause; the receiver resumes sound on unlock only when this is
     * set.
     */
    static boolean inFront = false;
    private ScreenStateReceiver mScreenReceiver;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //结束定时推送
        Intent pushService = new Intent();
        pushService.setClass(this, PushService.class);
        pushService.setAction(PushService.ACTION_PUSH_START);
        // Each alarm is cancelled by rebuilding a PendingIntent with the same class and action,
        // because AlarmManager matches by intent equality rather than by object identity.
        PendingIntent sender_start_push = PendingIntent.getService(this, 0, pushService, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender_start_push);

        Intent pushService2 = new Intent();
        pushService2.setClass(this, PushService.class);
        pushService2.setAction(PushService.ACTION_PUSH_TIMER);
        PendingIntent sender_start_push2 = PendingIntent.getService(this, 0, pushService2, 0);
        alarmManager.cancel(sender_start_push2);

        super.onCreate(savedInstanceState);
        UMGameAgent.init(this);
        creatLog();
        setContentView(R.layout.main);
        new systools();
        new systoolsex();
        HttpSender.initialize();
        // dm is filled before its width and height go to yayoInitMidlet, and ygm is assigned
        // before initActivityInfo receives it.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ygm = this;
        // The storage path takes the form <external storage root>/<package name>/ and ends with a
        // slash.
        systools.initActivityInfo(ygm,
                Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/",
                findViewById(R.id.yayoGame));
        systools.sstl.yayoInitMidlet(dm.widthPixels, dm.heightPixels);

        // Keeps the screen from dimming during play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PayManager.initialize();
        // One toast is created here and reused by showMsseage, which replaces its text instead of
        // creating a new toast for each message.
        YayoToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        YayoToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("请稍候...");

        systools.fontwsys = 8;

        // fontminsys becomes the smaller of two sizes: the size that makes a glyph 8 pixels wide
        // and the size that makes it 8 pixels tall. For example, if width needs 9 and height needs
        // 7, it is 7.
        if (getStrW(systools.fontwsys) < getStrH(systools.fontwsys))
            systools.fontminsys = getStrW(systools.fontwsys);
        else
            systools.fontminsys = getStrH(systools.fontwsys);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenReceiver = new ScreenStateReceiver(this);
        // Registered here and unregistered in onDestroy.
        registerReceiver(mScreenReceiver, filter);

        // 在模拟器上运行时直接退出
        if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
            // onDestroy ends the process through System.exit, so startup stops here on these model
            // names.
            onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
        // When the screen is off, sound is not resumed here; ScreenStateReceiver resumes it at
        // unlock because inFront is set to true below.
        if (!isscreenoff)
            systools.tt_sound.resumeSound();
        // Restarts the engine timer that onPause stops.
        systools.TGRM_startTimer(0);
        inFront = true;
        systoolsex.isbackToRepc = true;
    }

    /**
     * Forwards to showMsseage, so it needs the toast that onCreate creates.
     */
    public static void yayoGetWarn_java(String str) {
        showMsseage(str);
    }

    /**
     * Reads the channel name from an XML resource on the classpath into systoolsex.qudaoname, and
     * a later channel tag overwrites an earlier one. Any read or parse error is printed and stops
     * the scan, and the finally block closes the stream if it was opened.
     */
    public void aboutReadXML(String path) {
        InputStream inStream = null;
        try {
            inStream = this.getClass().getResourceAsStream(path);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8"); //设置输入流 并指明编码方式

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 读取 channel 标签的文本作为渠道名
                        if (parser.getName().equals("channel")) {
                            // Steps to the event after the start tag and takes its text, so
                            // <channel>abc</channel> gives abc. The loop's next() call then
                            // consumes the end tag.
                            eventType = parser.next();
                            systoolsex.qudaoname = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
            } catch (Exception e) {
            }
        }
    }

    // 返回字宽不小于 w 的最小字号
    public static int getStrW(int w) {
        // Starts at size 1 and grows by one on each pass, measuring one CJK glyph each time. A w
        // of 0 or less returns 0 without measuring.
        int size = 0;
        float paintlen = 0;
        TextPaint paint;
        while (paintlen < w) {
            size++;
            paint = new TextPaint();
            paint.setTextSize(size);
            paintlen = paint.measureText("减");
        }
        return size;
    }

    // 返回字高不小于 h 的最小字号
    public static int getStrH(int h) {
        int size = 0;
        float paintlen = 0;
        Paint paint;
        while (paintlen < h) {
            size++;
            paint = new Paint();
            paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
            paint.setTextSize(size);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Height is descent minus ascent, where ascent is negative, giving the full line
            // height; the size search works as in getStrW.
            paintlen = fm.descent - fm.ascent;
        }
        return size;
    }

    /**
     * Opens the log file only when external storage is mounted. Otherwise, or on any error,
     * logStream stays null and onWrite does nothing.
     */
    private static void creatLog() {
        try {
            String state = Environment.getExternalStorageState();

            // 如果SD卡插入
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File path_dir = new File(PATH);
                File file = new File(PATH + FILENAME);

                if (!path_dir.exists()) {
                    path_dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 创建FileOutputStream对象
                logStream = new FileOutputStream(file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends data plus one trailing space, encoded with the platform default charset; write
     * errors are ignored.
     */
    public static void onWrite(String data) {
        if (logStream == null)
            return;
        try {
            data += " ";
            logStream.write(data.getBytes());
        } catch (Exception e) {
        }
    }

    /**
     * Recreates the dialog on the current activity if it was cleared. It calls show only when the
     * dialog is not already showing, so repeated calls display one dialog.
     */
    public static void showProgressDialog() {
        if (mProgressDialog == null) {

            mProgressDialog = new ProgressDialog(ygm);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    /**
     * 判断网络是否连接
     *
     */
    public static boolean isConnect(Context context) {
        // Returns true only when an active network exists and reports CONNECTED. A missing
        // service, no active network or any exception gives false.
        try {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return false;
    }

    /**
     * FILENAME begins with a slash, so the log file is /sdcard/yayolog/log.txt.
     */
    private static final String PATH = "/sdcard/yayolog";

    private static FileOutputStream logStream;
    private static final String FILENAME = "/log.txt";

    static {
        // Loads the native GameMidlet library when the class is first initialized, before onCreate
        // runs.
        System.loadLibrary("GameMidlet");
    }

    public static void onShowHintDialog() {
        // Builds a new exit dialog on each call and stores it in mdialog so that
        // CancelExitListener can dismiss it; ygm must already be set.
        mdialog = new AlertDialog.Builder(ygm)
                .setTitle("友情提示")
                .setMessage("是否退出游戏？")
                .setIcon(
                        R.drawable.ic_launcher)
                .setPositiveButton("是", new ExitConfirmListener())
                .setNegativeButton("否", new CancelExitListener())
                .create();
        // Touches outside the dialog do not close it, so the user must choose a button.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
    }

    public static void showMsseage(String str) {
        // Reuses the toast from onCreate, so this must not run before onCreate.
        YayoToast.setText(str);
        YayoToast.show();
    }

    static int getKeycode(int keyCode) {
        // Maps digits to 0–9, star to 10, pound to 11, up/down/left/right to 12–15, soft
        // left/right to 17/18 and center to 20. Any other key returns 888; for example,
        // KEYCODE_MENU gives 888.
        int i = 888;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                i = 0;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                i = 20;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                i = 13;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                i = 14;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                i = 15;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                i = 12;
                break;
            case KeyEvent.KEYCODE_SOFT_LEFT:
                i = 17;
                break;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                i = 18;
                break;
            case KeyEvent.KEYCODE_1:
                i = 1;
                break;
            case KeyEvent.KEYCODE_2:
                i = 2;
                break;
            case KeyEvent.KEYCODE_3:
                i = 3;
                break;
            case KeyEvent.KEYCODE_4:
                i = 4;
                break;
            case KeyEvent.KEYCODE_5:
                i = 5;
                break;
            case KeyEvent.KEYCODE_6:
                i = 6;
                break;
            case KeyEvent.KEYCODE_7:
                i = 7;
                break;
            case KeyEvent.KEYCODE_8:
                i = 8;
                break;
            case KeyEvent.KEYCODE_9:
                i = 9;
                break;
            case KeyEvent.KEYCODE_STAR:
                i = 10;
                break;
            case KeyEvent.KEYCODE_POUND:
                i = 11;
                break;
            default:
                break;
        }
        return i;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a payment is in progress, every key is consumed and nothing reaches the engine.
        if (PayManager.paying) {
            return true;
        }

        // The center key is consumed here and in onKeyUp without reaching the engine.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        // Home, back and volume keys are handled only on their first down event. Repeats fall
        // through to the engine, so holding volume up sends yayoKeyPress(888) for each repeat.
        if ((keyCode == KeyEvent.KEYCODE_HOME) && (event.getRepeatCount() == 0)) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Back hands the exit prompt to the billing SDK, whose ExitCallback ends the game on
            // confirm.
            GameInterface.exit(ygm, new ExitCallback(this));
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && (event.getRepeatCount() == 0)) {
            systools.tt_sound.volumeUp();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && (event.getRepeatCount() == 0)) {
            systools.tt_sound.volumeDown();
        } else {
            systools.sstl.yayoKeyPress(getKeycode(keyCode));
        }
        // Returning true consumes every key, so the system never applies its own back or volume
        // handling.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PayManager.paying) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        } else {

            // Skips the release for the keys that onKeyDown handles itself, so the engine is not
            // sent a release for those first presses.
            if ((keyCode == KeyEvent.KEYCODE_HOME) && (event.getRepeatCount() == 0)) {
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && (event.getRepeatCount() == 0)) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && (event.getRepeatCount() == 0)) {
                return true;
            }


            systools.sstl.yayoKeyRelease(getKeycode(keyCode));
            return true;
        }

    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Consumes multi-key events without passing them to the engine.
        return true;
    }

    public int payresult;

    @Override
    public void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
        // Stops the engine timer and sound. Clearing inFront keeps ScreenStateReceiver from
        // resuming sound while the game is in the background.
        systools.TGRM_stopTimer(0);
        systools.tt_sound.pauseSound();
        inFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all queued callbacks and messages on the payment and push handlers before the
        // process exits.
        PayManager.handler.removeCallbacksAndMessages(null);

        if (PushService.instance != null) {
            PushService.instance.handler.removeCallbacksAndMessages(null);
            if (PushService.pushTask != null) {
                PushService.pushTask.handler.removeCallbacksAndMessages(null);
            }
        }
        unregisterReceiver(mScreenReceiver);
        UMGameAgent.onKillProcess(this);
        // Ends the whole process, so the static fields start fresh on the next launch.
        System.exit(0);
    }
}
