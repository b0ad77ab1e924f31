/*
 * Android service that saves an image from a URL into the app's image folder on external storage.
 * Each start command reads the imgUrl extra and takes the file name from the URL's last path
 * segment. Only when that file is not already there does it start an asynchronous xUtils download.
 * The download callbacks log progress and show a toast with the folder on success. onBind returns
 * null, so clients can start the service but cannot bind to it.
 */
package com.renvedex.student.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.renvedex.student.app.InitApplication;
import com.renvedex.student.utils.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 
 * 类功能描述：文件下载服务类
 * 
 */
public class DownloadImgService extends Service {
	private final int NotificationID = 0x00010000;
	private Notification.Builder builder;
	private NotificationManager mNotificationManager = null;
	/**
	 * Overwritten on every start command, so it holds only the most recently requested URL.
	 */
	private String imgUrl;
	/**
	 * Handle of the latest download; a later start replaces it, so only the newest transfer stays
	 * reachable here.
	 */
	private HttpHandler<File> mDownLoadHelper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");

		// The start intent must carry an extras bundle with imgUrl; without the bundle this line
		// throws.
		imgUrl = intent.getExtras().getString("imgUrl");

		downloadImage(imgUrl);

		// If the process is killed, the system restarts the service and delivers this same intent
		// again, so the image request is retried.
		return START_REDELIVER_INTENT;
	}
	
	private void downloadImage(String imgUrl) {// 下载图片
		String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
		File filePath=new File(InitApplication.SdCardImagePath,fileName);
		String cachePath=filePath.getAbsolutePath();
		
		//如果文件不存在，再进行下载
		if(!FileUtil.isFileExist(InitApplication.SdCardImagePath, fileName)){
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
			// In this xUtils call the two booleans are autoResume (true) and autoRename (false),
			// so the file keeps the URL-derived name at cachePath.
			mDownLoadHelper = http.download(imgUrl,cachePath,true,false,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							super.onStart();
							System.out.println("开始下载文件");
						}
		
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							super.onLoading(total, current, isUploading);
							System.out.println("文件下载中");
						}
		
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							System.out.println("文件下载完成");

							Toast.makeText(getApplicationContext(), "图片保存到：" + InitApplication.SdCardImagePath, Toast.LENGTH_SHORT).show();
						}
		
						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("文件下载失败");
						}
						@Override
						public void onCancelled() {
							super.onCancelled();
							System.out.println("文件下载结束，停止下载器");
						}
					});
		}else{
			// When the file exists, no request is made and the user is only told it is already
			// saved.
			Toast.makeText(getApplicationContext(), "图片已存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 方法描述：取下载百分比
	 * 
	 * @return
	 * 
	 *         方法名：getPercent
	 * 
	 *         参数：
	 * 
	 *         返回类型： String
	 * 
	 */

	private String getPercent(int x, int total) {
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		// Example: x=3 and total=8 give 0.375, which the pattern formats as 37.50%; a total of 0
		// yields a non-finite double rather than an exception.
		double tempresult = x_double / total;
		// 百分比格式，后面不足2位的用0补齐
		DecimalFormat df1 = new DecimalFormat("0.00%");
		result = df1.format(tempresult);
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

}
