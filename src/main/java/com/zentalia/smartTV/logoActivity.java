/*
 * Plays a full-screen logo video at launch and then hands off to the next screen. onCreate checks
 * the string resources project, channelName and network to pick its branches. On channel "hw" it
 * first copies bundled raw videos to external storage through copyResToSdcard, and it falls back
 * to dialog() if that fails. With network enabled, UpdateManager may take over instead. Otherwise
 * it inflates the player layout, sizes it to the display, and starts the video through initPlayer,
 * either directly or after a SplashAd; the completion listener then finishes this activity and
 * opens playerActivity or starActivity.
 */
package com.zentalia.smartTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.db.android.api.listener.AdListener;
import com.db.android.api.type.SplashAd;
import com.zentalia.models.MiData;
import com.zentalia.test.UpdateManager;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yunos.paydemo.util.ExitApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class logoActivity extends Activity{
	/**
	 * Assigned in onCreate only after the "hw" storage copy succeeds; deleteDir reads resources
	 * through it, so onCreate must have reached that point first.
	 */
	public static logoActivity instance=null;
    MyVideoView vv;
    /**
     * External-storage root for copied videos, assigned only on channel "hw"; copyResToSdcard and
     * initPlayer build their paths from it.
     */
    String dajiPath;
    RelativeLayout layout;
    RelativeLayout.LayoutParams  layoutParams;
    RelativeLayout rl;
    UpdateManager manager;
    /**
     * Created only by initPlayer on channel "hw", started at the end of onCreate and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For project "cartoonTv" playerActivity is started, but the rest of onCreate still runs
        // afterwards.
        if(getResources().getString(R.string.project).equals("cartoonTv"))
        {
        	Intent intent=new Intent(this,playerActivity.class);
        	startActivity(intent);
        }
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        
        // Copies six videos; any exception registers this activity with ExitApplication, shows the
        // SD-card dialog and returns before instance, the layout and the player are set up.
        if (getResources().getString(R.string.channelName).equals("hw")){
        	dajiPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/daji";
        	try {
				copyResToSdcard("logo");
				copyResToSdcard("tr00");
				copyResToSdcard("tr11");
				copyResToSdcard("tr12");
				copyResToSdcard("tr21");
				copyResToSdcard("tr22");
			} catch (Exception e) {
				// The normal registration at the end of onCreate is skipped by the return below,
				// so it is done here.
				ExitApplication.getInstance().addActivity(this);
				System.out.println("e ================= "+e);
				dialog();
				return;
			}
        	
        }       
        instance=this;
        //获取桌面LayoutInflater   
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(getResources().getString(R.string.network).equals("network")){
	        //更新
	        manager=new UpdateManager(this);
	    	// When an update is pending, checkUpdate takes over and onCreate returns without a
	    	// layout, player or ExitApplication registration.
	    	if(manager.isUpDate()){
	    		manager.checkUpdate();
	    		return;
	    	}
        }
        
        layout=(RelativeLayout)inflater.inflate(
				MResource.getIdByName(getApplication(),
						"layout","player"), null);
        layout.setVisibility(View.VISIBLE);  
		vv = (MyVideoView)layout.findViewById(
				MResource.getIdByName(getApplication(), "id", "mvv"));
		  DisplayMetrics dm = new DisplayMetrics();  
	       getWindowManager().getDefaultDisplay().getMetrics(dm);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The layout is forced to the exact display size in pixels, for example 1920 by 1080 on a
		// full-HD screen.
		layoutParams.width=dm.widthPixels;
		layoutParams.height=dm.heightPixels;
		layout.setLayoutParams(layoutParams);
		if(getResources().getString(R.string.channelName).equals("tfgd"))		
			vv.changeVideoSize(1920, 1080);	
		// On completion this screen finishes, then project "smartTv" goes to playerActivity and
		// every other project goes to starActivity.
		vv.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
				if(getResources().getString(R.string.project).equals("smartTv")){
					Intent intent=new Intent(logoActivity.this,playerActivity.class);
		        	startActivity(intent);
				}else{
					Intent intent=new Intent(logoActivity.this,starActivity.class);
		        	startActivity(intent);
				}
	        	
			}
		});
		rl=(RelativeLayout)layout.findViewById(R.id.rl);
        // The rl overlay stays hidden while the logo plays.
        rl.setVisibility(View.INVISIBLE);
        setContentView(layout);
        // For channel "db" the splash ad is shown first, and the logo only starts when the ad
        // fails to open or is closed; every other channel starts it at once.
        if(getResources().getString(R.string.channelName).equals("db")){
        	SplashAd splashAd=new SplashAd(this);
        	splashAd.setmListener(new AdListener() {
				
				@Override
				public void onAdOpened(boolean isSuccess) {
					System.out.println("onAdOpened isSuccess =========== "+isSuccess);
					if(!isSuccess){
						initPlayer();
						vv.start();
					}
				}	
				@Override
				public void onAdCloseed() {
					initPlayer();
					vv.start();
				}	
		});
        	splashAd.open();
        }else{        	
        	initPlayer();
        	vv.start();
        }
        // On "hw" the else branch above has already run initPlayer, so mediaPlayer exists here; it
        // plays the logo_m raw resource next to the video.
        if(getResources().getString(R.string.channelName).equals("hw")){
        	mediaPlayer.start();
        }
        if(getResources().getString(R.string.channelName).equals("mi")){
        	Integer.parseInt(getResources().getString(MResource.getIdByName(getApplication(), "string", "set")));
        	
			 // Mi statistics use the first entries of the MiData appID and AppKey arrays.
			 MiStatInterface.initialize(getApplicationContext(), MiData.appID[0], MiData.AppKey[0], "default channel");
			 MiStatInterface.setUploadPolicy(0, 0L);

		}
        
        
        ExitApplication.getInstance().addActivity(this);
    }
    private static byte[] getRawKey(byte[] seed) {
        byte[] rawKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(seed);
            kgen.init(128, sr);
           
            SecretKey skey = kgen.generateKey();
            rawKey = skey.getEncoded();
        } catch (NoSuchAlgorithmException ex) {
        }
        return rawKey;
    }
    
    /**
     * Builds dajiPath/<set>/<video>.mp4; for example, video "tr00" with a set string of "1" gives
     * .../daji/1/tr00.mp4. mkdir creates one level at a time, so the storage root must exist. An
     * existing file is kept, and any I/O failure propagates to the catch in onCreate.
     */
    public void copyResToSdcard(String video) throws Exception{
    	
    	String setPath = dajiPath+"/"+getResources().getString(MResource.getIdByName(getApplication(), "string", "set"))+"/";
    	String videoPath =setPath+video+".mp4";
        File dir = new File(dajiPath);
        if(!dir.exists()){
            dir.mkdir();
        }
        File setDir = new File(dajiPath+"/"+getResources().getString(MResource.getIdByName(getApplication(), "string", "set")));
        if(!setDir.exists()){
            setDir.mkdir();
        }
        File videoFile=new File(videoPath);
        if(!videoFile.exists()){  //若视频文件不存在，则从raw资源复制到SD卡
              InputStream is =  getResources().openRawResource(MResource.getIdByName(getApplication(), "raw", video));
              // Data is written to a .part file and renamed only after a full copy, so an
              // interrupted copy never leaves a .mp4 that the exists check would treat as
              // complete.
              File part=new File(videoPath+".part");
              try{
                FileOutputStream fos = new FileOutputStream(part);  
                try{
                  byte buffer[] = new byte[8192];  
                  int count = 0;  
                  // read returns -1 at end of stream, which ends the loop.
                  while((count = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, count);  
                  }  
                }finally{
                  fos.close();
                }
              }finally{
                is.close();
              }
              // The rename runs only after both streams are closed by the finally blocks.
              part.renameTo(videoFile);
        }

    }
	/**
	 * Asks the user to insert an SD card and reopen the app; confirming dismisses the dialog and
	 * calls ExitApplication.exit.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请插SD卡重新打开本应用");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ExitApplication.getInstance().exit(logoActivity.this);
					}
				});
		builder.create().show();
	}
	//删除daji下的资源目录
	public static void deleteDir(){
		// Targets external storage /daji/<set>, using instance for resources; a missing or
		// non-directory path returns without deleting anything.
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/daji/"
				+ instance.getResources().getString(MResource.getIdByName(instance.getApplication(), "string", "set")));
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		deleteFiles(dir);
		System.out.println(" =================删除======================");
	}
	//递归删除目录及其中的文件
	private static void deleteFiles(File dir){
		// Children are removed depth-first because File.delete only removes a directory once it is
		// empty.
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteFiles(file);
		}
		dir.delete();
	}
    @Override
	protected void onPause() {
		super.onPause();
		if(getResources().getString(R.string.channelName).equals("mi")){
        	MiStatInterface.recordPageEnd();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// vv can still be null when onCreate returned early on a copy failure or an update;
		// otherwise this resumes the logo after a pause.
		if(vv!=null)
			vv.start();
		if(getResources().getString(R.string.channelName).equals("mi")){
        	MiStatInterface.recordPageStart(this, "logoActivity_logo界面");
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only channel "hw" creates mediaPlayer, hence the null check.
		if(mediaPlayer!=null)
			mediaPlayer.release();
	}
    
	 @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event){  
	        // Back and Home are consumed on key up as well as key down, so the default Back
	        // handling that finishes the activity never runs during the logo.
	        switch(keyCode){
	        case KeyEvent.KEYCODE_HOME:  
	              return true;
	        case KeyEvent.KEYCODE_BACK:    
	              return true;  
	  
	        }
			return super.onKeyUp(keyCode, event);  
	          
	    }  
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event){  
	        switch(keyCode){
	        case KeyEvent.KEYCODE_HOME:
	              return true;
	        case KeyEvent.KEYCODE_BACK:
	            return true;
	        }
			return super.onKeyDown(keyCode, event);  
	          
	    } 
	 
	 /**
	  * Must run before vv.start. "hw" plays the copied logo.mp4 from storage and creates
	  * mediaPlayer, "class" plays raw logoclass through an android.resource URI, and every other
	  * channel plays R.raw.logo.
	  */
	 public void initPlayer(){
			//设置本地logo视频
	        if(getResources().getString(R.string.channelName).equals("hw")){
				 vv.setVideoPath(dajiPath+"/"+getResources().getString(MResource.getIdByName(getApplication(), "string", "set"))+"/logo.mp4");
				 mediaPlayer = MediaPlayer.create(this,  MResource.getIdByName(getApplication(), "raw", "logo_m"));
			}else if(getResources().getString(R.string.channelName).equals("class")){
        		vv.setVideoPath("android.resource://"+getPackageName()+"/"+MResource.getIdByName(getApplication(), "raw", "logoclass"));
	    	}else{
	    		vv.setVideoPath("android.resource://"+getPackageName()+"/"+R.raw.logo);
	    	}
	        vv.requestFocus();
		}

}
