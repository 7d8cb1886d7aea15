/*
 * Downloads a URL to a file in a shared external-storage folder, named after the URL's last path
 * segment, and reuses that file on later calls. It can also empty the folder or drop zero-length
 * files from it. getFullFileName derives the same path that downloadFile writes, which lets
 * callers locate and clean up a failed file. downloadPath is static and can be replaced through
 * setDownloadPath. That moves downloads and cleanup, but not the .nomedia marker path, which is
 * fixed when the class loads.
 */
package com.normelor.ixlatia.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtil {
	
	private static String downloadPath = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ ContantVariable.Download_File_Src;

	// 屏蔽媒体库隐私相关
	private static String systemPicFileNameString = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ ContantVariable.Download_File_Src + File.separator
			+ "baodiansystem.nomedia";

	private static final int BUF_SIZE = 4096;

	public static void setDownloadPath(String downloadPath) {
		DownLoadFileUtil.downloadPath = downloadPath;
	}

	//截取url最后一个分隔符之后的文件名
	private static String getShortFileName(String downloadUrl) {
		// The URL is split on the platform separator, '/' on Android, so "img/a/b.jpg" gives
		// "b.jpg". A URL with no '/' gives "", which the callers treat as an invalid address.
		int idx = 0;
		try {
			idx = downloadUrl.lastIndexOf(File.separator);
			if (-1 == idx) {
				return "";
			}
		} catch (Exception except) {
		}
		return downloadUrl.substring(idx + 1);
	}

	//获取下载图片的完整路径--参照的下载路径，以及下载的图片url组装路径
	public static String getFullFileName(String downloadUrl) {
		String shortFileName = null;
		try {
			shortFileName = getShortFileName(downloadUrl);
			if ("".equals(shortFileName)) {
				return "";
			}
		} catch (Exception except) {
		}
		return downloadPath + File.separator + shortFileName;
	}

	//下载图片
	public static String downloadFile(String downloadUrl) throws IOException {
		String fullFileName = getFullFileName(downloadUrl);
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			//如果文件名为空，直接抛出错误
			if ("".equals(fullFileName)) {
				throw new IOException("下载地址错误");
			}
			
			// Builds the whole directory chain if it is missing. If a plain file already has this
			// path, mkdirs fails and the download aborts.
			File downloadDir = new File(downloadPath);
			// 目录创建失败
			if (!downloadDir.exists() || !downloadDir.isDirectory()) {
				if (!downloadDir.mkdirs()) {
					throw new IOException("目录创建失败！");
				}
			}

			// 屏蔽媒体库隐私相关start
			File systemFile = new File(systemPicFileNameString);
			if (!systemFile.exists()) {
				if (!systemFile.createNewFile()) {
					throw new IOException(".nomedia文件创建失败！");
				}
			}
			// 屏蔽媒体库隐私相关end

			// 指定了文件名--如果文件存在，直接返回
			File downloadFile = new File(fullFileName);
			// Any file of that name counts as cached and is returned with no network request.
			if (downloadFile.exists()) {
				return fullFileName;
			}else if (!downloadFile.exists()) {
			//如果文件不存在，创建当前文件
				if (!downloadFile.createNewFile()) {
					throw new IOException("文件创建失败！");
				}
			}
				//开启链接，获取相应文件信息流，然后写入到文件流中，返回成功则下载完成
				URL url = new URL(downloadUrl);
				// The empty file is created before connecting. Every failure from here on lands in
				// the catch, which deletes it so the existence check above cannot return it later.
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestMethod("GET");
				int respondCode = httpConnection.getResponseCode();
				if (HttpURLConnection.HTTP_OK != respondCode) {
					//返回错误提示，直接删除当前文件
					File fileOnError = new File(fullFileName);
					if (fileOnError.exists()) {
						fileOnError.delete();
					}
					throw new IOException("获取内容错误，错误代码：" + respondCode);
				}
				inputStream = httpConnection.getInputStream();
				if (inputStream == null) {
					throw new IOException("下载流为空！");
				}
				fileOutputStream = new FileOutputStream(downloadFile);
				byte[] readByte = new byte[BUF_SIZE];
				int readsize = 0;
				// Copies in 4096-byte chunks until read returns -1. If an exception interrupts the
				// copy, the catch deletes the partly written file.
				while ((readsize = inputStream.read(readByte)) != -1) {
					fileOutputStream.write(readByte, 0, readsize);
				}
		} catch (Exception except) {
			//对于异常直接删除当前文件信息
			File fileOnError = new File(fullFileName);
			if (fileOnError.exists()) {
				fileOnError.delete();
			}
			// The caller gets the failure, not the path of the file just deleted.
			throw except instanceof IOException ? (IOException) except : new IOException(except);
		//关闭所有使用的过的接口	
		} finally {
			if (null != fileOutputStream) {
				fileOutputStream.close();
			}
			
			if (null != inputStream) {
				inputStream.close();
			}
			
			if (null != httpConnection) {
				httpConnection.disconnect();
			}
		}

		// Reached only after status 200 and a complete copy.
		return fullFileName;
	}

	//删除系统下载缓存图片库--
	public static boolean deleteFileCache() {
		String delFilePath = downloadPath + File.separator;
		File file = new File(delFilePath);
		if (!deleteFile(file)) {
			return false;
		}
		return true;

	}

	//删除所有系统下载缓存--递归
	private static boolean deleteFile(File file) {
		try {
			// 逐个删除目录下的文件，子目录递归处理
			File[] childs = file.listFiles();
			// Descends into subdirectories but deletes only files, leaving the directories in
			// place. The first failed delete stops the walk and returns false.
			for (int i = 0; i < childs.length; i++) {
				if (childs[i].isDirectory()) {
					if (!deleteFile(childs[i])) {
						return false;
					}
				} else {
					if (!childs[i].delete()) {
						return false;
					}
				}
			}

		} catch (Exception except) {
			return true;
		}

		return true;
	}

	//删除长度为0的文件
	public static boolean deleteNoSizeFile() {
		String delFilePath = downloadPath + File.separator;
		//逐个打开下载目录下的文件，读取不到内容的文件直接删除
		FileInputStream fis = null;
		try {
			File file = new File(delFilePath);
			// 遍历下载文件所在目录
			File[] childs = file.listFiles();
			// Each file is opened only to ask available(). A zero result deletes the file unless
			// its name contains .nomedia, which keeps the empty marker in place.
			for (int i = 0; i < childs.length; i++) {
				try {
					fis = new FileInputStream(childs[i]);
					// 屏蔽媒体库隐私相关
					if (!childs[i].getName().contains(".nomedia")
							&& fis.available() == 0) {
						childs[i].delete();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}
		} catch (Exception except) {
			return true;
		}

		return true;
	}
}
