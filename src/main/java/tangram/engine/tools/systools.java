/*
 * Connects a native game engine to Android: the static TGRM_ methods give it files, assets, sound,
 * a render timer, push and HTTP networking, payment, a text prompt and system-font text rendering,
 * and the native methods send results and events back. Touch points, prompt text, HTTP replies and
 * push messages are buffered in fixed-size static slot arrays, where null or -1 marks a free slot.
 * The TGRM_returnFun methods empty these slots and pass each entry to the native side through the
 * instance kept in sstl. Prompt, toast and download work is posted as Message codes 1 to 3 to
 * systools_Handler. initActivityInfo must run first, and a systools instance must exist before
 * anything is drained or posted.
 */
package tangram.engine.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import yayo.net.game.mobile.R;

/**
 * Implements the dialog click listener so that onShowPromptDialog can pass the shared sstl
 * instance as the listener for both of its buttons.
 */
public class systools implements DialogInterface.OnClickListener {
	
	public static Activity tt_activity;
	public static String tt_tfPath;
	public static LinearLayout tt_llout;
	public static SoundManager tt_sound;
	public static YayoOpenGl3D YayoAndroidSurface;
	/**
	 * The touch arrays are parallel and indexed by pointer position in the MotionEvent, not by
	 * pointer id: down (mdx/mdy), up (mux/muy), move (mmx/mmy) and the pointer id. An x value of
	 * -1 marks the slot as empty.
	 */
	static int[] mdx=new int[10];
	static int[] muy=new int[10];
	static int[] mdy=new int[10];
	static int[] mux=new int[10];
	static int[] mmx=new int[10];
	static int[] mmy=new int[10];
	static int[] mouseID=new int[10];
	/**
	 * Compile-time true, so every native callback guarded by this flag is always made.
	 */
	static final boolean isNetVersion = true;

   	/**
   	 * Ring of 100 pending push messages: a non-null topic marks a used slot, and payload_mqtt
   	 * holds that slot's bytes at the same index.
   	 */
   	private static String[] str_mqtt=new String[100];
   	private static byte[][] payload_mqtt=new byte[100][];
   	public static String[] lastinputstrex=new String[10];//确认输入的字符串
   	public static int[] lastinputtype=new int[10];//确认输入的类型
   	private static String[] msg_http=new String[10];//http回传
   	
   	public static String input_str;
   	public static int input_type;
   	public static int inputkuang_type;
   	/**
   	 * Sized 128*128 to hold every pixel of bmp_font, which is what TGRM_drawSysStr returns.
   	 */
   	public static int[] mArrayColor = new int[16384];// 像素临时指向绘图
   	
	/**
	 * fontminsys and fontwsys scale the requested size in TGRM_drawSysStr; fontwsys must be
	 * nonzero before that call, or the integer division throws.
	 */
	public static int fontwsys=0;//字库
	public static int fontminsys=0;
	private static FileOutputStream loadfos;
	public static String writefilename;
	public static boolean global_isdrawprec;
	public static String fileurl;
	public static Bitmap bmp_font; //位图
	public static Canvas canvasTemp; //绘图对象
	public static Typeface font_fontfu; //字体
	public static Paint p_font;//画笔
	public static final String familyName = "宋体";
	
	public static systools sstl;
	public static TimerTask mTimerTask;
    public static Timer mTimer;
    /**
     * The what codes used with this handler (1 prompt, 2 toast, 3 download) match the cases in
     * SystoolsHandler.
     */
    protected Handler systools_Handler = new SysMessageHandler(this);
	
   	
   	/**
   	 * Must be called before any other static method, since they all reach the activity, the
   	 * layout, the sound manager or tt_tfPath through the fields set here.
   	 */
   	public static void initActivityInfo(Activity activity,String tfPath,LinearLayout layout){
   		tt_activity=activity;
   		tt_tfPath=tfPath;
   		tt_llout=layout;
   		File file = new File(tt_tfPath );
   		if(!file.exists())
   			file.mkdirs();
   		//创建version文件夹
   		tt_tfPath+="version0/";
   		File file1 = new File(tt_tfPath );
   		if(!file1.exists())
   			file1.mkdirs();
   		
   		// Marks all ten touch slots empty, so the first touch of each pointer can be recorded.
   		for(int i=0;i<10;i++){
   			mdx[i]=-1;
   			muy[i]=-1;
   			mdy[i]=-1;
   			mux[i]=-1;
   			mmx[i]=-1;
   			mmy[i]=-1;
   			mouseID[i]=-1;
   		}

   		YayoAndroidSurface=new YayoOpenGl3D(tt_activity);
   		YayoAndroidSurface.setRenderer(new NdkGLRenderer());
   		// Frames are drawn only on request; the renderer does not redraw on its own.
   		YayoAndroidSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
   		tt_llout.addView(YayoAndroidSurface);
	    YayoAndroidSurface.setFocusable(true); 
	    YayoAndroidSurface.setFocusableInTouchMode(true); 
	    
   		tt_sound=new SoundManager(tt_activity);
   		
		// A reusable 128x128 canvas for TGRM_drawSysStr; text that falls outside it is cut off.
		bmp_font = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		canvasTemp = new Canvas(bmp_font);
		canvasTemp.drawColor(Color.WHITE);
		p_font = new Paint();
		font_fontfu = Typeface.create(familyName, Typeface.NORMAL);
   	}
   	
	
   	public systools(){
   		// The latest instance becomes the target of all native callbacks and handler posts, so it
   		// must exist before those are used.
   		sstl=this;
   	}
   	
   	/**
   	 * Queues an HTTP reply in the first free of ten slots for TGRM_returnFunNet. If all ten are
   	 * full, the reply is dropped.
   	 */
   	public static void returnHttp(String str_read){
   		for(int i=0;i<10;i++){
   			if(msg_http[i]==null){
   				msg_http[i]=str_read;
   				break;
   			}
   		}
   	}
   	
   	public static void TGRM_HttpGet(String url,String par){
   		HttpSender.postRequest(par, url);
   	}
   	
   	public static void TGRM_debugInfo(String str){
   	}
   	
	/**
	 * Copies the payload byte by byte into the first free of 100 slots, so later changes to the
	 * caller's array do not affect the queued copy. If every slot is taken, the message is
	 * dropped. A null payload throws at payload.length.
	 */
	public static void TGRM_NetMessage(String topic,byte[] payload){
		int len=payload.length;
		int i=0;
   		for(i=0;i<100;i++){
   			if(str_mqtt[i]==null){
   				payload_mqtt[i]=new byte[len];
   				for(int i2=0;i2<len;i2++){
   					payload_mqtt[i][i2]=payload[i2];
   				}
   				str_mqtt[i]=topic;
   				break;
   			}
   		}
	}
   	
	/**
	 * Delivers each queued push message and then each queued HTTP reply to the native side,
	 * freeing each slot after delivery. Messages are delivered in slot order, which is not always
	 * arrival order.
	 */
	public static void TGRM_returnFunNet(){
   		for(int i=0;i<100;i++){
   	   		if(str_mqtt[i]!=null){
   				if(isNetVersion){
   					sstl.yayoNetMessage(str_mqtt[i],payload_mqtt[i]);
   				}
   				str_mqtt[i]=null;
   				payload_mqtt[i]=null;
   			}
   		}
   		for(int i=0;i<10;i++){
   			if(msg_http[i]!=null){
   				sstl.yayoHttpOut(msg_http[i]);
   				msg_http[i]=null;
   			}
   		}
	}
   	
	public static void TGRM_initMqtt(String id,String host,int port,int connectType){
		PushService.host=host;
		PushService.port=port;
		PushService.connectType=connectType;
		PushService.deviceId=id;
		
		// Saves the device id in the private "YayoService" preferences under "deviceID" before the
		// push service is started.
		SharedPreferences prefs=tt_activity.getSharedPreferences("YayoService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString("deviceID",PushService.deviceId);
		editor.commit();
		
		PushService.start(tt_activity);
	}
	
	/**
	 * The toast is shown by the handler as "topic message". Posting it lets callers on any thread
	 * ask for it.
	 */
	public static void TGRM_sendMessage(String topic,String msg){
		Message msg1 = new Message();
		msg1.what=2;
		Bundle bundle = new Bundle();
		bundle.putString("type", topic);
		bundle.putString("message", msg);
		msg1.setData(bundle);
		sstl.systools_Handler.sendMessage(msg1);
	}
	
	/**
	 * Each slot can have a down, a move and an up event pending at once, and they are delivered in
	 * that order. Pointer id 0 goes to the plain callbacks and any other id to the "2" variants.
	 * Only a delivered up event clears the slot's pointer id.
	 */
	public static void TGRM_returnFunMouse(){
		for(int i=0;i<10;i++){
			if(mdx[i]!=-1){
				if(isNetVersion){
					if(mouseID[i]==0)
						sstl.yayoMouseDown(mdx[i],mdy[i]);
					else
						sstl.yayoMouseDown2(mdx[i],mdy[i]);
				}
				mdx[i]=-1;
			}
			if(mmx[i]!=-1){
				if(isNetVersion){
					if(mouseID[i]==0)
						sstl.yayoMouseMove(mmx[i], mmy[i]);
					else
						sstl.yayoMouseMove2(mmx[i], mmy[i]);
				}
				mmx[i]=-1;
			}
			if(mux[i]!=-1){
				if(isNetVersion){
					if(mouseID[i]==0)
						sstl.yayoMouseUp(mux[i], muy[i]);
					else
						sstl.yayoMouseUp2(mux[i], muy[i]);
				}
				mux[i]=-1;
				mouseID[i]=-1;
			}
		}
	}

	public static void TGRM_returnFunInput(){//传递输入框内容和对应的类型回底层
		for(int i=0;i<10;i++){
			if(lastinputstrex[i]!=null){
				if(isNetVersion)
					sstl.yayoInput(lastinputstrex[i], lastinputtype[i]);
				lastinputstrex[i]=null;
			}
		}
	}
	

	/**
	 * Starts RenderTask right away and repeats it every 30 ms. If a task is already running, the
	 * call does nothing.
	 */
	public static void TGRM_startTimer(int millis) {
		if(mTimerTask==null){
			if(mTimer==null){
		        mTimerTask = new RenderTask();
		        mTimer = new Timer();
		        mTimer.schedule(mTimerTask, 0, 30);
		    }
		}
	}
	/**
	 * Cancels the task and the timer, then clears both so that a later TGRM_startTimer can create
	 * fresh ones.
	 */
	public static void TGRM_stopTimer(int millis) {
	    if(mTimerTask!=null){//if not null then the timer task is started
	        mTimerTask.cancel();
	    }
	    if(mTimer!=null){//if not null then the timer is started
	        mTimer.cancel();
	    }

	    mTimerTask = null;
	    mTimer = null;
	}	
	
	public static void TGRM_initSounds(String filename,byte loopSound,short index){
	    tt_sound.load(filename, loopSound, index);
	}
	
	public static void TGRM_playSounds(int index,int offset){
		tt_sound.playSound(index, offset);
	}
	
	public static void TGRM_stopSounds(int index){
		tt_sound.pauseSound(index);
	}
	
	public static void TGRM_releaseSounds(int index){
		tt_sound.releaseAll();
	}
	
	/**
	 * Releases sounds, disconnects and stops the push service if a connection exists, then
	 * finishes the activity.
	 */
	public static void TGRM_ExitGame(int i0){
       	tt_sound.releaseAll();
       	
		if(PushService.connection!=null){
			PushService.connection.disconnect();
			PushService.stop();
		}
		
		tt_activity.finish();
	}
	
	/**
	 * A clen of zero or less reads what available() reports, otherwise clen bytes after skipping
	 * skip bytes. Any failure, such as a missing asset, returns null.
	 */
	public static byte[] TGRM_ReadAssets(String filewname,int skip,int clen){
		int len;
		byte[] ccb = null;
		try {
			InputStream ios=null;
			ios = tt_activity.getResources().getAssets().open(filewname);
			if(clen<=0)
				len=ios.available();
			else
				len=clen;
			ccb=new byte[len];
			ios.skip(skip);
			ios.read(ccb);
			ios.close();
			ios = null;
		} catch (Exception e) {
			e.printStackTrace();
			ccb = null;
		}
		return ccb;
	}
	
	/**
	 * Returns true when the asset cannot be opened, false when it exists.
	 */
	public static boolean TGRM_noFileForAsset(String filewname){
		boolean b=true;
		try {
			InputStream ios=null;
			ios = tt_activity.getResources().getAssets().open(filewname);
			ios.close();
			ios = null;
			b=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;		
	}
	
	/**
	 * Returns 0 both for an empty asset and for one that cannot be opened.
	 */
	public static int TGRM_GetAssetsLen(String filewname){
		int len=0;
		try {
			InputStream ios=null;
			ios = tt_activity.getResources().getAssets().open(filewname);
			len=ios.available();
			ios.close();
			ios = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return len;		
	}
	
	/**
	 * Names ending in ".png" are read from the ".ex" copy under tt_tfPath, matching how the write
	 * and download methods save them. Without mounted storage, or on any error, the result is
	 * null. Names shorter than four characters throw in substring and also give null.
	 */
	public static byte[] TGRM_ReadTF(String filewname,int skip,int clen){
		int len;
		byte[] bb=null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	int lenfile=filewname.length();
				String tt_filename="";
				if(filewname.substring(lenfile-4, lenfile).equals(".png"))
					tt_filename=filewname+".ex";
				else
					tt_filename=filewname;
				InputStream fips=null;
				fips = new FileInputStream( tt_tfPath+tt_filename);
				if(clen<=0)
					len=fips.available();
				else
					len=clen;
				bb=new byte[len];
				fips.skip(skip);
				fips.read(bb); //从文件中读取
				fips.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bb=null;
		}
		return bb;
	}
	
	/**
	 * Returns true (missing) unless every parent folder and then the file exist. The name must
	 * contain '/', since substring(0, -1) throws otherwise and the result stays true.
	 */
	public static boolean TGRM_noFileForTF(String filewname1){
		boolean b=true;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	int lenfile=filewname1.length();
				if(filewname1.substring(lenfile-4, lenfile).equals(".png"))
					filewname1=filewname1+".ex";
				String dirs1=filewname1.substring(0, filewname1.indexOf("/"));
				String filewname=filewname1;
				boolean dirsExist=true;
				// Walks the path one folder at a time. For "a/b/c.png", renamed to "a/b/c.png.ex",
				// it checks "a", then dirs1 becomes substring(0, 1+1+1) = "a/b" and is checked. It
				// ends once the remainder "c.png.ex" has no '/'.
				while(filewname.indexOf("/")>0){
					File destSaveDir=new File( tt_tfPath+dirs1);
				    if(destSaveDir.exists()==false){
				    	dirsExist=false;
				    	break;
				    }
					filewname=filewname.substring(filewname.indexOf("/")+1);
					dirs1=filewname1.substring(0, dirs1.length()+filewname.indexOf("/")+1);
				}
				if(dirsExist){
					File destSaveFile=new File(tt_tfPath+filewname1);
					if(destSaveFile.exists())
						b=false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;		
	}
	
	/**
	 * Uses endsWith, so unlike the other TF methods a name shorter than four characters does not
	 * throw. Any failure returns 0.
	 */
	public static int TGRM_GetTFLen(String filewname){
		int len=0;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				if(filewname.endsWith(".png"))
					filewname=filewname+".ex";
				InputStream ios=null;
				ios = new FileInputStream( tt_tfPath+filewname );
				len=ios.available();
				ios.close();
				ios = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return len;		
	}
	
	
	/**
	 * Reads a whole file from app-private storage, sized by available(). Returns null if it cannot
	 * be opened.
	 */
	public static byte[] TGRM_ReadFILE(String filename){
		byte[] rb=null;
		FileInputStream fis=null;
		try {
			fis = tt_activity.openFileInput(filename);
			rb = new byte[fis.available()];
			fis.read(rb); 
			fis.close(); 
			fis = null; 
		} catch (Exception ex) {
			ex.printStackTrace();
			rb=null;
		}
		return rb;
	}
	
	/**
	 * Returns 1 when the private file cannot be opened and 0 when it exists.
	 */
	public static byte TGRM_noFile(String filename){
		byte b=0;
		FileInputStream fis=null;
		try {
			fis = tt_activity.openFileInput(filename); 
			fis.close(); 
			fis = null; 
		} catch (Exception ex) {
			ex.printStackTrace();
			b=1;
		}
		return b;
	}
	
	public static int TGRM_GetTime(){
		// The cast keeps only the low 32 bits of the millisecond clock, so the value wraps and can
		// be negative. Differences between two calls still come out right in int arithmetic.
		return (int)System.currentTimeMillis();
	}
	
	
	public static void TGRM_WriteFILE(byte[] data,String filename){
		try{
			FileOutputStream fos=null;
			// MODE_PRIVATE replaces any existing content. Errors are only printed.
			fos = tt_activity.openFileOutput( filename,Context.MODE_PRIVATE );  
			fos.write(data);	//写入
			fos.close(); 
			fos = null; 
		}catch(Exception ex){
			ex.printStackTrace();	
		}
		return ;
	}
	
	/**
	 * Creates each missing parent folder with the same walk as TGRM_noFileForTF, then overwrites
	 * the file. Names without '/' throw in substring, and the exception is caught, so nothing is
	 * written.
	 */
	public static void TGRM_WriteFileToTF(byte[] data,String filewname1){
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	int lenfile=filewname1.length();
				if(filewname1.substring(lenfile-4, lenfile).equals(".png"))
					filewname1=filewname1+".ex";
				String dirs1=filewname1.substring(0, filewname1.indexOf("/"));
				String filewname=filewname1;
				while(filewname.indexOf("/")>0){
					File destSaveDir=new File(tt_tfPath+dirs1);
					if(destSaveDir.exists()==false){
						destSaveDir.mkdirs();
					}
					filewname=filewname.substring(filewname.indexOf("/")+1);
					dirs1=filewname1.substring(0, dirs1.length()+filewname.indexOf("/")+1);
				}
				File destSaveFile=new File(tt_tfPath+filewname1);
				if(destSaveFile.exists()==false){
					destSaveFile.createNewFile();
				}
				FileOutputStream fos=new FileOutputStream(destSaveFile);
				fos.write(data);	//写入
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean TGRM_isNetworkConnected() {
	    Context context=tt_activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	    if (connectivity == null) {
	        return false;
	    } else {
	        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isAvailable())
		        return true;
	    }
	    return false;
	}
	
	/**
	 * Returns true only when this app's own process is listed with background importance. A
	 * process missing from the list also gives false.
	 */
	public static boolean TGRM_isBackground(){
        ActivityManager am = (ActivityManager) tt_activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(tt_activity.getPackageName())) {
                if (processInfo.importance ==
                          ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
                    Log.i("后台", processInfo.processName);
                    return true;
                }else {
                    Log.i("前台", processInfo.processName);
                    return false;
                }
            }
        }
        return false;
	}
	
	public static void TGRM_openUrl(String url){
		Intent	intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		tt_activity.startActivity(intent1);
	}
	
	public static void TGRM_setWarn(String msgpp){
	}
	
	public static void TGRM_Pay(int id){
		PayManager.pay(id);
	}
	
	/**
	 * Stores the URL, the target name (".png" becomes ".png.ex") and the progress flag in static
	 * fields, then posts code 3 so the handler runs mwlDownload. A second call before that run
	 * replaces these fields.
	 */
	public static void TGRM_DownLoad(String urls,String writeName,boolean isdrawprec){ 
        int lenfile=writeName.length();
		if(writeName.substring(lenfile-4, lenfile).equals(".png"))
			writeName=writeName+".ex";
		systools.fileurl = urls;
		systools.writefilename=writeName;
		systools.global_isdrawprec=isdrawprec;
			
		Message msg = new Message();
		msg.what=3;
		sstl.systools_Handler.sendMessage(msg);
		return;
	}
	
	/**
	 * Opens the target through getSdPath, copies the stream in 1 KB chunks and reports true or
	 * false to the native side. A missing or unknown content length (-1 or 0) reports false
	 * without reading.
	 */
	public void mwlDownload(){
		InputStream is = null;
		try
		{
		  URL myfileurl = new URL(fileurl);
		  URLConnection conn = myfileurl.openConnection();
		  conn.connect();
		  is = conn.getInputStream();
		  int length = conn.getContentLength();
		  if (length <= 0) {
			    yayoDownloadResult(false);
		  }
		  else {
		    if (is != null)
		    {
		      getSdPath(writefilename);
		 
		      byte[] fbuf = new byte[1024];
		      int len = 0;
		      int itemp=0;
		      int count = 0;
		      while ((len = is.read(fbuf)) != -1){ 
		    	  loadfos.write(fbuf, 0, len);
		    	  count += len;
		    	  // Computed in long so that count*100 cannot overflow on large files. For
		    	  // example, 512 of 2048 bytes gives 25.
		    	  itemp=(int)(count*100L/length);
		    	  if(systools.global_isdrawprec)
		    		  yayoGetFileprec(itemp);
		      }
		      loadfos.close();
		      yayoDownloadResult(true);
		    }
		    else {
		      yayoDownloadResult(false);
		    }
		  }
		} catch (Exception e) {
		  yayoDownloadResult(false);
		  e.printStackTrace();
		} finally {
		  try {
		    if (is != null)
		      is.close();
		    if (loadfos != null)
		      loadfos.close();
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		}
	}
	
    /**
     * Waits 100 ms before showing or hiding the soft keyboard, so the request runs after the
     * dialog's window has had time to appear. The Handler posts to the looper of the calling
     * thread.
     */
    private void onFocusChange(boolean hasFocus, final EditText et) {
        final boolean isFocus = hasFocus;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) tt_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    et.requestFocus();
                    //调用系统输入法
                    imm.showSoftInput(et, 0);
                } else {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘 
                }
            }
        }, 100); 
    }
	/**
	 * Stores the prompt settings in static fields and posts code 1 so the handler builds the
	 * dialog. The str value must not be null, because onShowPromptDialog calls length() on it.
	 */
	public static void TGRM_getInput(int errInputkuang,int intype,String str) {
		systools.input_type=intype;
		systools.input_str=str;
		systools.inputkuang_type=errInputkuang;
		
		Message msg = new Message();
		msg.what=1;
		sstl.systools_Handler.sendMessage(msg); 
	}
	
	public static void onShowPromptDialog() {
      	LayoutInflater factory = LayoutInflater.from(tt_activity);
      	final View textEntryView = factory.inflate(R.layout.prompt_view, null);
      	EditText prompt_editText = textEntryView.findViewById(R.id.editText_prompt);

       	Builder dialog = new Builder(tt_activity);
       	dialog.setPositiveButton("确定", sstl);
       	dialog.setNegativeButton("取消", sstl);
       	dialog.setView(textEntryView);
       	Dialog promptDialog=dialog.create();
       	promptDialog.show();
       	
       	prompt_editText.setFocusable(true);
       	prompt_editText.requestFocus();
      	// Type 0 sets plain text and type 2 a phone keypad. Type 1 and any other value keep the
      	// input type from the layout.
      	if(inputkuang_type==0)
      		prompt_editText.setInputType(InputType.TYPE_CLASS_TEXT);
      	else if(inputkuang_type==1)
      		; //输入密码 暂用 普通文字替代
      	else if(inputkuang_type==2)
      		prompt_editText.setInputType(InputType.TYPE_CLASS_PHONE);
   	 
       	if(input_str.length()>0)
       		prompt_editText.setText(input_str);

	    sstl.onFocusChange(prompt_editText.isFocused(), prompt_editText);
	}
	
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		if(which==DialogInterface.BUTTON_POSITIVE){
			EditText prompt_editText2=((AlertDialog) dialog).findViewById(R.id.editText_prompt);
			InputMethodManager imm = (InputMethodManager) tt_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(prompt_editText2.getWindowToken(), 0); //强制隐藏键盘 

			for(int i=0;i<10;i++){
				if(lastinputstrex[i]==null){
					lastinputstrex[i]=prompt_editText2.getText().toString();
					lastinputtype[i]=input_type;
					break;
				}
			}
		}
		if(which==DialogInterface.BUTTON_NEUTRAL||which==DialogInterface.BUTTON_NEGATIVE) {
			InputMethodManager imm = (InputMethodManager) tt_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			EditText promptEditText = ((AlertDialog) dialog).findViewById(R.id.editText_prompt);
			imm.hideSoftInputFromWindow(promptEditText.getWindowToken(), 0); //强制隐藏键盘 
		}
	} 
	
	/**
	 * Clears the canvas with CLEAR and then switches back to SRC, so each call starts from a fully
	 * transparent bitmap. The returned array is the shared mArrayColor, which the next call
	 * overwrites.
	 */
	public static int[] TGRM_drawSysStr(String text,int size,int color,byte bold){
		p_font.setTypeface(font_fontfu);
		// 清空画布
		p_font.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvasTemp.drawPaint(p_font);
		p_font.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		int font_color = color;
		// A color of -1 becomes light grey. Any color then has its alpha forced to opaque by the
		// OR below.
		if(font_color==-1)
			font_color=0xf0f0f0;

		// For example, fontminsys 24, fontwsys 48 and size 32 give 24*32/48 = 16.
		int fontsize=(fontminsys*size)/fontwsys;

		p_font.setTextSize(fontsize);
		p_font.setColor(font_color|0xFF000000);
		p_font.setAntiAlias(true);
		p_font.setFilterBitmap(true);

	    // Drawn at baseline fontsize-1, so the tops of most glyphs sit near row 0.
	    canvasTemp.drawText(text,0, fontsize - 1, p_font);

	    bmp_font.getPixels(mArrayColor, 0, 128, 0, 0, 128, 128);
	    return mArrayColor;
	}
	
	/**
	 * Creates any missing folders and the file, then opens loadfos on it for mwlDownload. Without
	 * mounted storage, or on an error, loadfos is left as it was.
	 */
	public static void getSdPath(String filewname1){
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String dirs1=filewname1.substring(0, filewname1.indexOf("/"));
				String filewname=filewname1;
				while(filewname.indexOf("/")>0){
					File destSaveDir=new File(tt_tfPath+dirs1);
					if(destSaveDir.exists()==false){
						destSaveDir.mkdirs();
					}
					
					filewname=filewname.substring(filewname.indexOf("/")+1);
					dirs1=filewname1.substring(0, dirs1.length()+filewname.indexOf("/")+1);
				}
				File destSaveFile=new File(tt_tfPath+filewname1);
				if(destSaveFile.exists()==false){
					destSaveFile.createNewFile();
				}
				loadfos=new FileOutputStream(destSaveFile);		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	class SystoolsHandler extends Handler {  
		  
		private systools owner;
		  
		public SystoolsHandler(systools owner) {  
			super();  
			this.owner = owner;  
		}  
		  
		/**
		 * Runs dialog, toast and download work on this handler's looper thread in response to the
		 * codes posted by TGRM_getInput, TGRM_sendMessage and TGRM_DownLoad.
		 */
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case 1: 
				onShowPromptDialog();
				break;
			case 2:	
				Bundle bundle = msg.getData();
				String ss=bundle.getString("type")+" "+bundle.getString("message");
				Toast toast = Toast.makeText(tt_activity, ss,Toast.LENGTH_LONG);  
			    toast.show();
				
				break;
			case 3:
				mwlDownload();
				break;
			default: 
				break;  
			}  
		}  
	}  

	public static class YayoOpenGl3D extends GLSurfaceView {  
	
		public YayoOpenGl3D(Context context) {
			super(context);
			// Requests an OpenGL ES 2 context; this must be set before the renderer is attached in
			// initActivityInfo.
			this.setEGLContextClientVersion(2);
		}

		@Override  
	    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  
	        // Sends keyboard input to ImeInputConnection instead of the default connection.
	        return new ImeInputConnection(this,this);  
	    }  

	
		@Override
		public boolean onTouchEvent(MotionEvent event){
			final int action=event.getAction();
			final int action2=action&MotionEvent.ACTION_MASK;
			int pointmax=event.getPointerCount();
			int maxPointers=10;
			// While a payment is in progress, touches are consumed and nothing is recorded.
			if(PayManager.paying)
				return true;
		
			if(pointmax>maxPointers)
				pointmax=maxPointers;
			for(int i=0;i<pointmax;i++){
				final int x=(int) event.getX(i);
				final int y=(int) event.getY(i);
				final int pointid=event.getPointerId(i);
				switch (action2) {
		            // 屏幕初次触摸
				    case MotionEvent.ACTION_DOWN:  
				    case MotionEvent.ACTION_POINTER_DOWN: 
				    	// Only the pointer that caused this down event is recorded, and only if
				    	// its slot is empty. A second tap on the same slot before the next drain
				    	// is lost.
				    	if(i==event.getActionIndex()&&systools.mdx[i]==-1){
				    		systools.mdx[i]=x;
				    		systools.mdy[i]=y;
				    		systools.mouseID[i]=pointid;
				    	}
				        break; 
	            // 离开屏幕
		        case MotionEvent.ACTION_UP:  
		        case MotionEvent.ACTION_POINTER_UP:    
			    	if(i==event.getActionIndex()&&systools.mux[i]==-1){
			    		systools.mux[i]=x;
			    		systools.muy[i]=y;
			    		systools.mouseID[i]=pointid;
			    	}
		        	break; 
	            // 触摸移动
		        case MotionEvent.ACTION_MOVE:
			    	// Move events record every pointer, but only the first position since the last
			    	// drain. For example, moves to (10,10) and then (20,20) before a drain deliver
			    	// only (10,10).
			    	if(systools.mmx[i]==-1){
			    		systools.mmx[i]=x;
			    		systools.mmy[i]=y;
			    		systools.mouseID[i]=pointid;
			    	}
		        	break;
				}
			}

	        return true;
		}
	}
    
    public native void yayoCallback(int result);
	public native void yayoInitMidlet(int w,int h);
	public native void yayoKeyPress(int keycode);
	public native void yayoKeyRelease(int keycode);
	public native void yayoMouseDown(int x,int y);
	public native void yayoMouseUp(int x,int y);
	public native void yayoMouseMove(int x,int y);
	public native void yayoResume();
   	public native void yayoInput(String text,int type);
	public native void yayoHttpOut(String reply);
   	public native void yayoExitGame();
   	public native void yayoNetMessage(String topic,byte[] payload);
   	public native void yayoDownloadResult(boolean isDone);
   	public native void yayoGetFileprec(int percent);
   	/**
   	 * Used by TGRM_returnFunMouse for pointers whose id is not 0.
   	 */
   	public native void yayoMouseDown2(int x,int y);
	public native void yayoMouseUp2(int x,int y);
	public native void yayoMouseMove2(int x,int y);
}
