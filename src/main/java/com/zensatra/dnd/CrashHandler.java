/*
 * Activity that receives a dump file path in the "dumpPath" extra. onCreate captures the current
 * logcat buffer as text and passes it, with the dump path, to tryEmailAuthor, which builds an
 * ACTION_SEND email intent. It then checks whether the dump file exists and clears the logcat
 * buffer. getVersion and readAllOf supply the version name and the report text.
 */
package com.zensatra.dnd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class CrashHandler extends Activity {
    /**
     * Any exception, such as the package not being found, leaves the result as "unknown".
     */
    static String getVersion(Context context){
    	String result = "unknown";
    	try{
    		result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (Exception e){
    	}
    	
    	return result;
    }
    
    /**
     * Reads line by line and ends each line with "\n", so a non-empty result always ends with
     * "\n". Closing the reader in finally also closes the underlying stream.
     */
    static String readAllOf(InputStream stream  ) throws IOException{
    	BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    	StringBuilder builder = new StringBuilder();
    	try{
    		for( String line = reader.readLine(); line != null; line = reader.readLine() ){
    			builder.append(line).append("\n");
    		}
    	} finally {
    		reader.close();
    	}
    	return builder.toString();
    }
    /**
     * Relaunches the app's launch activity with CLEAR_TOP, so activities above an existing
     * instance of it are removed.
     */
    private void restartApplication(){
    	Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());  
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);    
    }
    
    /**
     * Only logs whether the dump file exists at the path.
     */
    private void sendErrorToGMServer( String crashFilePath ){
    	Log.d("CRASHTEST", "sendErrorToGMServer" );
    	File crashFile = new File( crashFilePath );
    	if( crashFile.exists() ){
    		Log.d("CRASHTEST", "error file exist" );
    	} else {
    		Log.d("CRASHTEST", "error file not exist" );
    	}
    }

    
    //如果做错误信息收集，可以在CrashHandler这里发送邮件
    static boolean tryEmailAuthor(Context context, boolean success, String content, String dumpFilename) {
    	// The success argument is overwritten on both paths, so its incoming value never reaches
    	// the result. It is true only when the email intent starts directly, and false when the
    	// chooser fallback is used, even if the chooser opens.
    	Intent email = new Intent(Intent.ACTION_SEND);
    	String modversion = "";
    	
    	try {
    		// Reads the ro.modversion system property through getprop. A failure or empty output
    		// falls back to "original".
    		modversion = readAllOf(Runtime.getRuntime().exec(new String[] { "getprop", "ro.modversion" }).getInputStream()).trim();
    	} catch (Exception error) {
    		// Do nothing
    	}
    	
    	if (modversion.length() == 0)
    		modversion = "original";
    	
    	email.putExtra(Intent.EXTRA_EMAIL, new String[] { "crash-report@mail.example", "" });
    	// MessageFormat fills {0} to {3} with the version name, device model, mod version and
    	// build fingerprint.
    	email.putExtra(Intent.EXTRA_SUBJECT, MessageFormat.format("Crash: ppyz v{0} on {1} / {2} / {3}", getVersion(context), Build.MODEL, modversion, Build.FINGERPRINT));
    	email.setType("message/rfc822");
    	email.putExtra(Intent.EXTRA_TEXT, (content == null) ? "" : content);
    	email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + dumpFilename));
    	
    	try {
    		context.startActivity(email);
            success = true;
    	} catch (ActivityNotFoundException deep) {
    		try {
                context.startActivity(Intent.createChooser(email, null));
    	    } catch (Exception error) {
    		    error.printStackTrace();
    		    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
    	    }
            success = false;
    	}
    	
    	return success;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String errorPathname = intent.getStringExtra("dumpPath");
		Log.d("CRASHTEST", "onCreate" );
		
		try
		{
    		// "logcat -d" dumps the buffer and exits, in threadtime format. The buffer is read
    		// before "logcat -c" clears it, so the report keeps the log from before this activity
    		// ran. An IOException from exec is shown in a toast.
    		tryEmailAuthor(this, true, readAllOf(Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "threadtime" }).getInputStream()), errorPathname);
    		sendErrorToGMServer( errorPathname );
    		Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
		}
		catch (IOException error)
		{
			error.printStackTrace();
			Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
