/*
 * Connects the Cocos2d-x game layer with Android. Purchase results and shop prices arrive through
 * callLuaBuySuccess and callLuaToSetPrices, which only store the text and raise a flag.
 * runBuySuccessToLua and runSetPricesToLua later pass them once to native code as
 * "buyingSuccess|..." or "getPriceSuccess|..." and lower the flag. Instance commands come in
 * through callFun with numeric codes. setContext must run before exitGame, because exitGame uses
 * the activity that setContext stores. The other static flags are set here or by callers, and read
 * back through the is* getters.
 */
package com.zensatra.dnd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.zensatra.dnd.error.ErrorHelper;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidHelper {
    /**
     * Command codes that callFun dispatches on; the values must match the integers the caller
     * sends.
     */
    public static final int DELETE_OLD_RESOURCE = 10003;
    public static final int EXITGAME = 10001;
    public static final int EXITGAME_DIALOG_CANCEL = 10002;
    public static final int EXITGAME_DIALOG_SHOW = 10000;
    public static final int REMOVE_PLAYEFFECT_CHECK = 10007;
    public static final int SET_ERROR_COLLECT_API = 10005;
    public static final int SET_REMOVE_VIDEO_ON_RESUME = 10006;
    public static final int SHOW_LOG = 10004;
    /**
     * Preference key under which the generated UUID is stored through Cocos2dxHelper.
     */
    private static String SELF_UUID_KEY = "SELF_UUID_KEY";
    private static boolean buySuccess = false;
    private static String buySuccessResult = null;
    private static boolean callExitDialog = false;
    private static boolean callGameLoginDialog = false;
    public static int PERMISSION_REQUEST_CODE = 17004;
    private static int permissionRequestTime = 0;
    private static boolean removePlayEffectCheck = false;
    private static boolean removeVideoView = true;
    private static boolean requestPermissionFail = false;
    private static boolean setPrices = false;
    private static String shopPrices = null;
    private static boolean showBoundAccountDialog = false;
    private Activity activity;
    private Context context;

    /**
     * A null argument clears the stored result but leaves buySuccess unchanged. Because
     * runBuySuccessToLua checks both, that still blocks a pending send: after ("A") then (null),
     * nothing is sent until a non-null result arrives.
     */
    public static void callLuaBuySuccess(String result ){
        buySuccessResult = null;
        if( result != null ){
            buySuccessResult = result;
            buySuccess = true;
        }
    }

    /**
     * Same store-and-flag scheme as callLuaBuySuccess, applied to the prices string.
     */
    public static void callLuaToSetPrices(String pricesString) {
        shopPrices = null;
        if( pricesString != null ){
            shopPrices = pricesString;
            setPrices = true;
        }
    }

    /**
     * Deletes depth-first: files go first, subdirectories are handled recursively, and the
     * directory itself is deleted last. Only that final delete decides the result, so a leftover
     * child makes the directory delete fail and the method return false. A null or missing file
     * also returns false.
     */
    private boolean delete(File file ){
        boolean deleteOk = false;;
        if( file != null && file.exists() ){
            if( file.isDirectory() ){
                File[] files = file.listFiles();
                for( File f : files ){
                    if( f.isFile() ){
                        f.delete();
                    } else if( f.isDirectory() ){
                        delete( f );
                    }
                }
            }

            deleteOk =  file.delete();
        }

        return deleteOk;
    }


    /**
     * Creates the ID lazily. If the stored value is missing or blank, a random UUID with the
     * suffix "java" is saved and returned. Later calls return the same saved string.
     */
    public static String getSelfUUID(){
        String ret = Cocos2dxHelper.getStringForKey( SELF_UUID_KEY, "");
        if(ret == null || ret.trim().equals("") ){
            ret = UUID.randomUUID().toString().trim() + "java";
            Cocos2dxHelper.setStringForKey( SELF_UUID_KEY, ret );
        }

        return ret;
    }

    /**
     * Below API 23, permissions are granted at install time, so the method returns true. From API
     * 23 on, it returns false when no context is set or the permission is not granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hadPermission( String permission ){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){

            dnd app = (dnd) Cocos2dxHelper.getsContext();
            if( app  == null ) return false;

            if(app.checkSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }

        return true;
    }

    /**
     * Checks for a non-blank stored ID without creating one, unlike getSelfUUID.
     */
    public static boolean hadSelfUUID(){
        String ret = Cocos2dxHelper.getStringForKey(SELF_UUID_KEY, "");
        return ret != null && !ret.trim().equals("");
    }

    public static boolean isCallExitDialog() {
        return callExitDialog;
    }

    public static boolean isCallGameLoginDialog() {
        return callGameLoginDialog;
    }

    public static boolean isRemovePlayEffectCheck() {
        return removePlayEffectCheck;
    }

    public static boolean isRemoveVideoView() {
        return removeVideoView;
    }

    public static boolean isRequestPermissionFail() {
        return requestPermissionFail;
    }

    public static boolean isShowBoundAccountDialog() {
        return showBoundAccountDialog;
    }

    public static void removeGameLoginDialog(){
        Cocos2dxHelper.nativeCallCFunc("removeGameLoginDialog");
    }

    /**
     * Sends once per stored result: the flag is lowered after sending, but the string is kept. A
     * repeat call sends nothing until callLuaBuySuccess runs again.
     */
    public static void runBuySuccessToLua(){
        if( buySuccessResult != null && buySuccess ){
            Log.d("QUE", "AndroidHelper.runBuySuccessToLua()" );
            Cocos2dxHelper.nativeCallCFunc("buyingSuccess|" + buySuccessResult );
            buySuccess = false;
        }
    }

    /**
     * Same one-shot behaviour for prices.
     */
    public static void runSetPricesToLua() {
        if( shopPrices != null && setPrices ){
            Log.d("QUE", "AndroidHelper.runSetPricesToLua()" );
            Cocos2dxHelper.nativeCallCFunc("getPriceSuccess|" + shopPrices );
            setPrices = false;
        }

    }

    public static void saveSelfUUID(String uuid ){
        Cocos2dxHelper.setStringForKey( SELF_UUID_KEY, uuid);
    }

    public static void setCallExitDialog(boolean callExitDialog) {
        AndroidHelper.callExitDialog = callExitDialog;
    }

    public static void setCallGameLoginDialog(boolean callGameLoginDialog) {
        AndroidHelper.callGameLoginDialog = callGameLoginDialog;
    }

    public static void setRequestPermissionFail(boolean requestPermissionFail) {
        AndroidHelper.requestPermissionFail = requestPermissionFail;
    }

    public static void setShowBoundAccountDialog(boolean showBoundAccountDialog) {
        AndroidHelper.showBoundAccountDialog = showBoundAccountDialog;
    }

    /**
     * Unknown codes are ignored. msg is trimmed for codes 10006 and 10007, so those need a
     * non-null msg. Those two codes only move their flag in one direction (removeVideoView to
     * false, removePlayEffectCheck to true), and nothing here resets them.
     */
    public void callFun(int type, String msg ){
        Log.d("SDKTEST", "AndroidHelper type = " + type);
        switch( type ){
            case EXITGAME_DIALOG_SHOW:
                showExitGameDialog();
                break;
            case EXITGAME:
                exitGame();
                break;
            case EXITGAME_DIALOG_CANCEL:
                exitGameDialogCancel();
                break;
            case DELETE_OLD_RESOURCE:
                deleteOldResource( msg );
                break;
            case SHOW_LOG:
                showLog( msg );
                break;
            case SET_ERROR_COLLECT_API: {
                ErrorHelper.setErrorCollectApi(msg);
                break;
            }
            case SET_REMOVE_VIDEO_ON_RESUME:
                if( msg.trim().equals( "NOT_REMOVE" )){
                    removeVideoView = false;
                }
                break;
            case REMOVE_PLAYEFFECT_CHECK:
                if( msg.trim().equals("REMOVE_PLAYEFFECT_CHECK")){
                    removePlayEffectCheck = true;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Logs whether the path existed and whether the recursive delete of it succeeded.
     */
    public void deleteOldResource( String path ){
        Log.d( "SHOW_LOG", "deleteOldResource path : " + path );
        File oldFile = new File( path );
        if( oldFile.exists() ){
            Log.d( "SHOW_LOG", "deleteOldResource file Exist ! " );
            if( delete( oldFile ) ){
                Log.d( "SHOW_LOG", "deleteOldResource file delete success  ! " );
            } else {
                Log.d( "SHOW_LOG", "deleteOldResource file delete fail  ! " );
            }
        } else {
            Log.d( "SHOW_LOG", "deleteOldResource file not Exist ! " );
        }

    }
    
    /**
     * Finishes the activity and then kills the process, which ends all of the app's threads.
     * setContext must already have stored the activity.
     */
    public void exitGame(){
        activity.finish();
        android.os.Process.killProcess( android.os.Process.myPid() );
    }

    public void exitGameDialogCancel(){
        Log.d("SDKTEST", "exitGameDialogCancel");
        
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The window is kept
     * on, and the Android release string is stored under "sys_version" for the game layer to read.
     */
    public void setContext(Context context ){
        this.context = context;
        this.activity = (Activity)this.context;
        this.activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Cocos2dxHelper.setStringForKey( "sys_version", Build.VERSION.RELEASE );
    }
    
    /**
     * Only raises the flag; whoever polls isCallExitDialog is expected to show the dialog.
     */
    public void showExitGameDialog(){
        callExitDialog = true;
    }
    
    public void showLog(String msg ){
        Log.d( "SHOW_LOG", msg );
    }

}
