/*
 * Acts as a static bridge between the game and the platform, holding user numbers, a channel name
 * and upload parameters in static fields. The constructor stores the instance in sstl_ex, and
 * GAME_HttpGet_ex and GAME_sysExitGame post messages through that instance's handler, so an
 * instance must exist before either is called. It also deletes the game's cached resource folders
 * and exposes a flag that reports true once per setting. Several SDK entry points are empty or
 * return null or the stored name.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import java.io.File;

import yayo.net.game.mobile.YayoGameMidlet;

public class systoolsex {
	public native void yayoSetInitSdk(boolean enabled);
	public native int yayoGetDingdanNum();
	public native void ucsendPhpLogin(String value);
	public native void ucPaycheck();
	/**
	 * Static senders reach this handler only through sstl_ex, so messages run on the thread that
	 * owns the handler.
	 */
	protected Handler systools_ex_Handler = new SystoolsexHandler(this);
	public static systoolsex sstl_ex;
	public static int userID;
	public static int dingnum;
	static String httpUrl_ex;
	static String putXml_ex;
	public static String qudaoname;
	public systoolsex(){
		// Each new instance replaces the previous one as the target of all posted messages.
		sstl_ex =this;
	}
	
	public static boolean GAME_IsMusicEnabled() {
		// 判断是否静音
		return GameInterface.isMusicEnabled();
	}
	public static void SDK_Init(int fuwuState) {
	}
	public static void SDK_Login(int fuwuState) {
		// 玩家登入
	}
	public static void SDK_Float(boolean inGame) {
	}
	public static void SDK_ExitGame_ex() {
		// Exit is delegated to GameInterface, with YayoGameMidlet.ygm as the activity and an
		// ExitCallback for the result.
		GameInterface.exit(YayoGameMidlet.ygm, new ExitCallback());

	}
	public static void GAME_inMoregame() {
	}
	public static String GAME_GetQudao(int dingID) {
		return qudaoname;
	}
	public static void GAME_InitUserData(int userIDk,int dingNumk){
		userID = userIDk;
		dingnum = dingNumk ;
	}
	private static void deleteDir_ex(File dir){
		if(dir.exists()){
			if (dir.isFile())
				dir.delete();
			else if (dir.isDirectory() ) {  
				File[] files = dir.listFiles();  
				for (int i = 0; i < files.length; i++) {  
					deleteDir_ex(files[i]);  
				}  
			}
			dir.delete();
		}
	}
	public static boolean isbackToRepc = false;
	/**
	 * One-shot read: a true flag is cleared here, so only the first call after it is set returns
	 * true.
	 */
	public static boolean GAME_isBackstageToRece_ex() {
		if(isbackToRepc){
			isbackToRepc = false;
			return true;
		}else{
			return false;
		}

	}
	public static void GAME_deleteDir(){
		File wenjian = new File(systools.tt_tfPath + "resource");
		if(wenjian.exists()){
			// The three subfolders are removed, but the resource folder itself is kept.
			deleteDir_ex(new File(systools.tt_tfPath + "resource/resource"));
			deleteDir_ex(new File(systools.tt_tfPath + "resource/img"));
			deleteDir_ex(new File(systools.tt_tfPath + "resource/dat"));
		}
	}
	public static void GAME_HttpGet_ex(String httpUrlp,String putXmlp){
		// Parameters go into static fields before the message is posted; a second call before
		// message 10 is handled overwrites them.
		httpUrl_ex = httpUrlp;
		putXml_ex = putXmlp;
		Message msg = new Message();
		msg.what = 10;
		sstl_ex.systools_ex_Handler.sendMessage(msg);
	}
	public static void GAME_sysExitGame() {
		// 游戏退出
		Message msg = new Message();
		msg.what = 11;
		sstl_ex.systools_ex_Handler.sendMessage(msg);
	}
	public static String SDK_GetUser(int dingID) {
		return null;
	}
	public static void GAME_GetUserMessage(String dingcode,int dingPid,int ta2,String ta3) {
	}

}
