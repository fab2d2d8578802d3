package com.quadelor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.proficientcity.alertofwar.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Plays the asset named by QuadeLor.movieName on a surface. It returns to the game through
 * nativeInit when playback ends or the button is pressed.
 */
public class MediaPlayerActivity extends Activity implements SurfaceHolder.Callback {
	MediaPlayer player = null;
	Context context;
	SurfaceView surView,surView2;
	SurfaceHolder surHolder;
	Spinner playListSpinner;
	AssetManager am;
	Bundle bd=new Bundle();
	Intent it=new Intent();
	Thread delayedStart;
	public static native void nativeInit();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("cocos2d-x debug info", "-----------CCL--------MediaPlayerActivity-----onCreate-------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		surView = findViewById(R.id.surView);
		context = this;
		am = context.getAssets();
		surHolder = surView.getHolder();
		surHolder.addCallback(this);
		Button play = this.findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				transformToMain();
			}
		});
		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each vendor exit hook is tried in turn by reflection. A class that loads but lacks its
		// method still counts as present.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/*************91****************/
			Class<?> nd91Class = null;
			try {
				nd91Class = Class.forName("org.cocos2dx.plugin.UserNd91");
				if(nd91Class != null){
					Method method = nd91Class.getMethod("ndExit");
			    	method.invoke(nd91Class);
				}
				
		    } catch (ClassNotFoundException e) {
		    } catch (IllegalArgumentException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) {
		    } catch (NoSuchMethodException e) {
			}
			/*************91****************/
			
			
			/*************360****************/
			Class<?> qh360Class = null;
			try {
				qh360Class = Class.forName("org.cocos2dx.plugin.UserQH360");
				if(qh360Class != null){
					Method method = qh360Class.getMethod("doSdkQuit");
					method.invoke(qh360Class);
				}
				
		    } catch (ClassNotFoundException e) {
		    } catch (IllegalArgumentException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) {
		    } catch (NoSuchMethodException e) {
			}
			/*************360****************/
			
			/*************UC****************/
			Class<?> cl_uc = null;
			try {
				cl_uc = Class.forName("org.cocos2dx.plugin.UserUC");
				if(cl_uc != null){
					Method method = cl_uc.getMethod("exitSDK");
					method.invoke(cl_uc);
				}
				
		    } catch (ClassNotFoundException e) {
		    } catch (IllegalArgumentException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) {
		    } catch (NoSuchMethodException e) {
			}
			/*************UC****************/
			
			/*************others****************/
			if(qh360Class == null && nd91Class == null && cl_uc == null){  
				AlertDialog ad = new AlertDialog.Builder(context).setTitle("退出游戏")
					.setMessage("指挥官真的想退出游戏吗？")
					.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {			
							public void onClick(DialogInterface dialog,int which) {
								QuadeLor.onCloseGame();
							}})
					.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {			
							public void onClick(DialogInterface dialog,int which) {
							}
						}
					).create();
				ad.show();
			}
			/*************others****************/
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * Playback begins about 500 ms after onCreate, on a background thread. An interrupt during the
	 * sleep, as onDestroy gives, skips playback entirely.
	 */
	public void init() {
		delayedStart = new Thread() {
			@Override
			public void run() {
				try {
					this.sleep(500);
					startReplayTh();
				} catch (InterruptedException e) {
				}
			}
		};
		delayedStart.start();
	}
	
	public void startReplayTh() {
		Thread th = new Thread() {
			@Override
			public void run() {
					replay();
			}
		};
		th.start();		
	}

	private void play() {
		try {
			player.setDisplay(surHolder);
			player.reset();
			// openFd requires the asset to be stored uncompressed in the APK. Otherwise the
			// IOException is only printed and nothing plays.
			AssetFileDescriptor assetFileDescriptor = getAssets().openFd(QuadeLor.movieName);
			// The offset and length select the movie's bytes inside the APK file.
			player.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			// Playback is started from this listener once preparation finishes.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					player.start();
				}
			});
			player.prepare();
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
					System.out.println(arg1);
				}
			});

			// The end of the movie hands control back to the game, the same as pressing the
			// button.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					transformToMain();
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any earlier player is released before a new one is created, so only one player holds media
	 * resources at a time.
	 */
	private void replay() {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		play();
	}
	Handler handler2=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, "release", Toast.LENGTH_SHORT).show();
		}
		
	};
	/**
	 * finish runs before nativeInit, so the game resumes as this activity closes.
	 */
	private void transformToMain() {
		// the player is only created after a delay, so it may still be missing here
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		finish();
		nativeInit();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("cocos2d-x debug info", "-----------CCL------surfaceChanged--------------------");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("cocos2d-x debug info", "-----------CCL------surfaceCreated--------------------");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("cocos2d-x debug info", "-----------CCL------surfaceDestroyed--------------------");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The player exists only once the delayed thread has run, so it can still be null here.
		delayedStart.interrupt();
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}	
	
	
}
