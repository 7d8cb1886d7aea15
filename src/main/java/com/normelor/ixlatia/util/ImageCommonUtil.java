/*
 * Loads an image into an ImageView off the calling thread. A pooled worker downloads the file or
 * reuses the cached copy through DownLoadFileUtil, decodes it, and passes the Drawable to a
 * Handler that sets it on the view. The Handler binds to the Looper of the thread that calls
 * setImageDownloadable, so that thread must have one, normally the UI thread.
 */
package com.normelor.ixlatia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.normelor.ixlatia.db.PicUrlDao;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCommonUtil {
	private PicUrlDao picUrlDao = null;
	private ThreadPoolExecutor executor;
	private BlockingQueue queue;

	public ImageCommonUtil(Context context) {
		picUrlDao = new PicUrlDao(context);
		queue = new LinkedBlockingQueue<Runnable>();
		// With an unbounded queue the pool never grows past its core size of one, so downloads run
		// one at a time in submission order. The maximum of 50 threads and the 180 s keep-alive
		// never come into play.
		executor = new ThreadPoolExecutor(1, 50, 180,
				TimeUnit.SECONDS, queue);
	}

	//检测文件名是否有效
	private boolean isFileNameValid(String fullFileName) {
		return null != fullFileName && !"".equals(fullFileName);
	}

	/**
	 * 异步下载图片，多线程控制
	 * @param downloadUrl 图片的完整URL地址
	 * @param imageView 需要显示的图片控件
	 */
	public void setImageDownloadable(final String downloadUrl,
			final ImageView imageView) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Drawable drawable = (Drawable)msg.obj;
				imageView.setImageDrawable(drawable);
			}
		};

		executor.execute(new Runnable() {
			@Override
			public void run() {
				String fullFileName = null;
				try {
					// Computed first so the catch still knows the target path when downloadFile
					// throws before returning.
					fullFileName = DownLoadFileUtil.getFullFileName(downloadUrl);
					fullFileName = DownLoadFileUtil.downloadFile(downloadUrl);
					if (isFileNameValid(fullFileName)) {
						// createFromPath yields null for a file it cannot decode, and setting null
						// clears the view.
						Drawable drawable = Drawable.createFromPath(fullFileName);
						Message msg = handler.obtainMessage(0, drawable);
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					Log.e("function:setImageDownloadable-->", "异常：", e);
					//当下载发生错误的时候，将下载报错信息删除
					if (isFileNameValid(fullFileName)) {
						File file = new File(fullFileName);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
		});
	}
}
