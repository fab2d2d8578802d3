package com.quadelor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.tendcloud.tenddata.TalkingDataGA;
import com.wa.sdk.common.WACommonProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class QuadeLor extends Cocos2dxActivity {
	/**
	 * PlayMovieByFile uses this handler, which is only assigned in onCreate.
	 */
	private static Handler mHandler = null;
	public static String movieName = "";
	private static final int firstTimeExperience = 0,buy = 1,retension = 2;
	private static int iTime=1;
	public static String FATE_OBB_PATH = "";
	
	/**
	 * Builds "main.<versionCode>.<package>.obb". For example, versionCode 12 and package
	 * com.example.game give "main.12.com.example.game.obb". Returns "" if the package info lookup
	 * fails.
	 */
	public String getObbFileName(){
		String packageName = "";
		int versionCode = 1;
		PackageInfo info;
		try	{
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
			packageName = this.getPackageName();
			String fileName = "main." + versionCode + "." + packageName + ".obb";
			Log.e("===fileName===", fileName);
			return fileName;
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * When the file name is empty, the path ends in "/".
	 */
	public String getVirtualObbFileFullpath(){
		String _path = getObbDir().getPath() + "/" + getObbFileName();
		Log.e("===_path===", _path);
		return _path;
	}
	
    protected boolean mAutoLockScreen = false;
    protected PowerManager.WakeLock mWakeLock;

	static {
		System.loadLibrary("game");
	}
	private native static void nativeInit();
	/**
	 * Set in onCreate. The static entry points dereference it, so they assume onCreate has already
	 * run.
	 */
	static QuadeLor msGameMain;
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hideNavigationBar();
	}
	
	public void hideNavigationBar() { 
			int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			this.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate, so the static path already holds a value when the rest
		// of the startup below runs.
		FATE_OBB_PATH = getVirtualObbFileFullpath();
		

		super.onCreate(savedInstanceState);
		hideNavigationBar();
		mAutoLockScreen = true;
		msGameMain = this;
		
		// These defaults are used only if the package lookup throws.
		String appID = "0";
		String channelID = "未配置渠道";
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(  
			        this.getPackageName(), PackageManager.GET_META_DATA);
			appID = appInfo.metaData.getString("TDGA_APP_ID");
			channelID = appInfo.metaData.getString("TDGA_CHANNEL_ID");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TalkingDataGA.sPlatformType = 1;
		TalkingDataGA.init(this,appID,channelID);
		// Plugins receive this activity before nativeInit and PluginWrapper.OnCreate run.
		PluginWrapper.init(this);
		
		nativeInit();
		PluginWrapper.OnCreate();
		onNewIntent(getIntent());

		// This handler is created in onCreate on the main thread, so it runs there. If the movie
		// activity cannot be started, MediaPlayerActivity.nativeInit is called directly. That is
		// the same call the player makes when it finishes, so the game continues without the
		// movie.
		mHandler = new Handler()
		{
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 10:
						try {
							Intent intent = new Intent();
							intent.setClass(msGameMain,MediaPlayerActivity.class);
							msGameMain.startActivity(intent);
						} catch (Exception e) {
							MediaPlayerActivity.nativeInit();
						}
						break;
				}
			}
		};

	}

	@Override
	protected void onNewIntent(Intent intent) {        
		super.onNewIntent(intent);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    PluginWrapper.setGLSurfaceView(glSurfaceView);
	    return glSurfaceView;
	}
	
	@Override
	protected void onDestroy() {
		updatePowerManager(true);
		PluginWrapper.Destory();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		TalkingDataGA.onPause(this);
		PluginWrapper.Pause();
		// Passing true here means no wake lock is held while paused. onResume restores the lock
		// according to mAutoLockScreen.
		updatePowerManager(true);
		super.onPause();
		hideNavigationBar();
	}

	@Override
    protected void onResume() {
        PluginWrapper.Resume();
        updatePowerManager(mAutoLockScreen);
        TalkingDataGA.onResume(this);
        super.onResume();
        hideNavigationBar();
    }
	
    /**
     * Any held lock is released first, so at most one wake lock is ever held. Passing true lets
     * the screen lock. Passing false holds the screen bright until the next call.
     */
    private void updatePowerManager(boolean bAutoLockScreenOn) {
        if(mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if(bAutoLockScreenOn == false) {
            mWakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).
                newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
            mWakeLock.acquire();
        }
    }

    public static void DisableAutoLockScreen(){
    	msGameMain.mAutoLockScreen = false;
        msGameMain.updatePowerManager(msGameMain.mAutoLockScreen);
    }
    
    public static void EnableAutoLockScreen(){
    	msGameMain.mAutoLockScreen = true;
        msGameMain.updatePowerManager(msGameMain.mAutoLockScreen);
    }    
	
	/**
	 * Plugins are destroyed and the activity finished before the optional UserWing exitSDK hook
	 * runs. A missing class or method is only logged. System.exit ends the process in every case.
	 */
	public static void onCloseGame()
	{
		PluginWrapper.Destory();
		msGameMain.finish();
		
		try {
			Class<?> wing_class = Class.forName("org.cocos2dx.plugin.UserWing");
			if(wing_class != null)
			{
		    	Method method = wing_class.getMethod("exitSDK");
				// exitSDK is invoked as a static method; invoke ignores the receiver for static
				// methods.
				method.invoke(wing_class);	
			}
	    } catch (ClassNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	    	e.printStackTrace();
	    } catch (IllegalAccessException e) {
	    	e.printStackTrace();
	    } catch (InvocationTargetException e) {
	    	e.printStackTrace();
	    } catch (NoSuchMethodException e) {
	    	e.printStackTrace();
		}
		
		System.exit(0);
	}
	
	public void javaExitGame() {
		AlertDialog ad = new AlertDialog.Builder(msGameMain).setTitle("Quit game")
			.setMessage("Do you want to quit the game?")
			.setPositiveButton("Sure",
				new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog,int which) {
						onCloseGame();
					}})
			.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog,int which) {
					}
				}
			).create();
		ad.show();
	}	

	public static void startTutorial(){
		return ;
	}
	
	public static void endTutorial(){
		return ;
	}
	

	/**
	 * Posts to the UI thread so the dialog is built there. This lets the method be called from any
	 * thread.
	 */
	public static void exitGame() {
		msGameMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msGameMain.javaExitGame();
			}
		});		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super keeps the default back handling from running for
		// this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			AlertDialog ad = new AlertDialog.Builder(msGameMain).setTitle("Quit game")
					.setMessage("Do you want to quit the game?")
					.setPositiveButton("Sure", new android.content.DialogInterface.OnClickListener() {										
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onCloseGame();
						}
					})
					.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();
			ad.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Each call creates a fresh UserGoogle instance, which needs a public no-argument
			// constructor. A missing class is only logged.
			Class<?> googleClass = Class.forName("org.cocos2dx.plugin.UserGoogle");
			if(googleClass != null){
				Method method = googleClass.getMethod("onStop");
				method.invoke(googleClass.newInstance());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			Class<?> googleClass = Class.forName("org.cocos2dx.plugin.UserGoogle");
			if(googleClass != null){
				Method method = googleClass.getMethod("onStart");
				method.invoke(googleClass.newInstance());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() {
		
		try {
			// The UserVIVO hook is optional and its failures are silently ignored. The default
			// back behaviour always follows.
			Class<?> vivoClass = Class.forName("org.cocos2dx.plugin.UserVIVO");
			if(vivoClass != null){
				Method method = vivoClass.getMethod("onBackPressed");
				method.invoke(vivoClass);
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		super.onBackPressed();
	}
	
	public static void setIgaId(int id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// WACommonProxy sees every result first. The superclass only gets it when the proxy
		// returns false.
		if (!WACommonProxy.onActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissionArray, int[] resultArray) {
		if (!WACommonProxy.onRequestPermissionsResult(msGameMain, requestCode, permissionArray, resultArray))
		{
			super.onRequestPermissionsResult(requestCode, permissionArray, resultArray);
		}
	}

	/**
	 * "1.0.0" is returned when there is no activity yet or the lookup fails.
	 */
	public static String getVersion() {
		String ver = new String("1.0.0");
		if (msGameMain != null) {
			PackageManager pm = msGameMain.getPackageManager();
			if (pm != null) {
				try {
					PackageInfo pi = pm.getPackageInfo(msGameMain.getPackageName(), 0); 
					if (pi != null) {
						ver = pi.versionName;
					} 
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return ver;
	}
	/**
	 * Stores the asset name and then posts message 10, so MediaPlayerActivity is opened on
	 * mHandler's thread. The return value is always true, even if starting the activity fails
	 * later.
	 */
	public static boolean PlayMovieByFile(String name) {
		movieName = name;
		Message msg = mHandler.obtainMessage(10);
		mHandler.sendMessage(msg);
		return true;
	}
}
