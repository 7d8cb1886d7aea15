/*
 * Caches downloaded HTML pages and images as local files, tracked per column, and links each
 * article to the ids of its previous and next articles. On a lookup, the method checks the
 * column's URL set under the map's lock. On a hit it loads the local file; on a miss it queues a
 * download, records the URL, and posts the result to a Handler on the calling thread.
 * updateCacheMap and InitImageCacheFromSqlite keep the in-memory sets in step with the PicUrlDao
 * table, and removePicCache clears the sets, the table and the files together.
 */
package com.normelor.ixlatia.data;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.normelor.ixlatia.db.PicUrlDao;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.PageArticleBean;
import com.normelor.ixlatia.util.DownLoadFileUtil;
import com.normelor.ixlatia.util.StringTestUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @项目名称: 足球参考
 * @包名：	  com.normelor.ixlatia.data
 * @类名：    CacheImageUtil
 * @描述：    缓存图片（网址和图片）到map，从map里取
 **/
public class CacheImageUtil {

	/**
	 * Column name to the set of image or page URLs already downloaded. It is static, so every
	 * instance shares it. A URL in the set means its file sits at DownLoadFileUtil.getFullFileName
	 * of that URL. The download workers change it from their own threads, so the map and its sets
	 * are read and changed only while holding the map's lock.
	 */
	public static Map<String,Set<String>> columnImageCache=new HashMap<String,Set<String>>();
	
	/**
	 * Column name to article id to a PageArticleBean holding that article and its neighbours' ids,
	 * where 0 means no neighbour; filled by InitArticleHtml.
	 */
	public static Map<String, Map<Integer,PageArticleBean>> articleHtmlCache=new HashMap<String, Map<Integer,PageArticleBean>>();

	/**
	 * Scratch reference reused by lookups on the calling thread; download workers look up their
	 * own set instead of reading this field.
	 */
	private Set<String> imageCache;
	private BlockingQueue queue;
	private ThreadPoolExecutor executor;
	private PicUrlDao picUrlDao=null;
	
	
	public CacheImageUtil(Context context){
		picUrlDao=new PicUrlDao(context);
		queue=new LinkedBlockingQueue();
		// With an unbounded LinkedBlockingQueue the pool never grows past its single core thread,
		// because ThreadPoolExecutor adds threads only when the queue refuses a task; downloads
		// therefore run one at a time in submission order.
		executor=new ThreadPoolExecutor(1, 50, 180, TimeUnit.SECONDS,queue);
	}
	
	/**
	 * 判断文件名是否有效
	 */
	private boolean isFileNameValid(String fullFileName) {
		// Null or empty counts as invalid.
		return (fullFileName != null && !"".equals(fullFileName));
	}
	
	/**
	 * Shows downloadUrl in the WebView, from the local file if the column already lists it,
	 * otherwise once a worker has downloaded it.
	 */
	public void getHtmlUrl(final String downloadUrl,
			final WebView book_detail_webview,
			final String columnName) {
		try {
			//从缓存中判断是否存在，如果有，从缓存中取
			boolean isCached;
			synchronized (columnImageCache) {
				imageCache = columnImageCache.get(columnName);
				isCached = imageCache!=null && imageCache.contains(downloadUrl);
			}
			if (isCached) {
				// 从SDcard中获取
				String fullFileName = DownLoadFileUtil.getFullFileName(downloadUrl);
				String htmlUrl = "file://" + fullFileName;
				book_detail_webview.loadUrl(htmlUrl);
			} else {
				// A Handler built with no Looper argument binds to the calling thread, so this
				// method must run on a thread with a Looper, and the WebView is touched only
				// there.
				final Handler handler = new Handler()// 刷新相对应的listview条目
				{ // 在主线程执行的
					public void handleMessage(Message msg) {

						String htmlUrl = (String) msg.obj;
						book_detail_webview.loadUrl(htmlUrl);// 从SDcard中获取
					}
				};
				executor.execute(new Runnable() {
					
					public void run() {
						String fullFileName=null;
						try {
							// Set before downloading so that, if downloadFile throws, the catch
							// block still knows which partial file to delete.
							fullFileName = DownLoadFileUtil.getFullFileName(downloadUrl);
							fullFileName = DownLoadFileUtil.downloadFile(downloadUrl);
							fullFileName = "file://" + fullFileName;
							if (isFileNameValid(fullFileName)) {
								// The column's set is looked up here and not taken from the field,
								// which a later call for another column may have changed meanwhile.
								synchronized (columnImageCache) {
									Set<String> imageCache = columnImageCache.get(columnName);
									if (imageCache == null) {
										imageCache = new HashSet<String>();
									}
									imageCache.add(downloadUrl);
									// Putting the set back matters only when it was just created;
									// re-putting an existing set changes nothing.
									columnImageCache.put(columnName, imageCache);
								}
								Message msg = handler.obtainMessage(0,fullFileName);
								handler.sendMessage(msg);
							}

						} catch (IOException e) {
							Log.e("function:setImageDownloadable-->", "异常：", e);
							if (isFileNameValid(fullFileName)) {
								File file = new File(fullFileName);
								if (file.exists()) {
									file.delete();
								}
							}
							// Dropping the URL makes the next call download it again instead of
							// pointing at a file that was deleted.
							synchronized (columnImageCache) {
								Set<String> imageCache = columnImageCache.get(columnName);
								if (imageCache != null && imageCache.contains(downloadUrl)) {
									imageCache.remove(downloadUrl);
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
			Log.e("异常", "getHtmlUrl", e);
		}
	}
	
	/**
	 * 设置图片
	 * 
	 * @param downloadUrl
	 * @param imageView
	 * @param columnName
	 */
	public void setImageDownloadable(final String downloadUrl,
			final ImageView imageView,
			final String columnName) {
		try {
			//从缓存中判断是否存在，如果有，从缓存中取
			boolean isCached;
			synchronized (columnImageCache) {
				imageCache = columnImageCache.get(columnName);
				isCached = imageCache!=null && imageCache.contains(downloadUrl);
			}
			if (isCached) {
				// 从SDcard中获取图片
				String fullFileName = DownLoadFileUtil
						.getFullFileName(downloadUrl);
				Drawable drawable = Drawable.createFromPath(fullFileName);
				// If the cached file no longer decodes, execution falls through and the image is
				// downloaded again.
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
					return;
				}
			}  // 刷新相对应的listview条目
			final Handler handler = new Handler()
			{ // 在主线程执行的
				public void handleMessage(Message msg) {

					Drawable drawable = (Drawable) msg.obj;
					imageView.setImageDrawable(drawable);// 从SDcard中获取
				}
			};
			executor.execute(new Runnable() {
				
				public void run() {
					String fullFileName=null;
					try {
						fullFileName = DownLoadFileUtil.getFullFileName(downloadUrl);
						fullFileName = DownLoadFileUtil.downloadFile(downloadUrl);
						if (isFileNameValid(fullFileName)) {
							// Decoded on the worker thread so the Handler's thread only has to set
							// the drawable.
							final Drawable drawable = Drawable.createFromPath(fullFileName);
							// Recorded under this call's column, as in getHtmlUrl.
							synchronized (columnImageCache) {
								Set<String> imageCache = columnImageCache.get(columnName);
								if (imageCache == null) {
									imageCache = new HashSet<String>();
								}
								imageCache.add(downloadUrl);
								columnImageCache.put(columnName, imageCache);
							}
							Message msg = handler.obtainMessage(0,drawable);
							handler.sendMessage(msg);
						}

					} catch (IOException e) {
						Log.e("function:setImageDownloadable-->", "异常：", e);
						if (isFileNameValid(fullFileName)) {
							File file = new File(fullFileName);
							if (file.exists()) {
								file.delete();
							}
						}
						synchronized (columnImageCache) {
							Set<String> imageCache = columnImageCache.get(columnName);
							if (imageCache != null && imageCache.contains(downloadUrl)) {
								imageCache.remove(downloadUrl);
							}
						}
					}
				}
			});
				
		} catch (Exception e) {
			Log.e("异常", "setImageDownloadable", e);
		}
	}


	
	/**
	 * 更新缓存
	 */
	public void updateCacheMap(Set<String> articleList,String columnName) {
		try {
			
			DownLoadFileUtil.deleteNoSizeFile();

			// Held for the whole sync, so no download worker changes the set while it is walked.
			synchronized (columnImageCache) {
				Set<String> imageCache = columnImageCache.get(columnName);

				if (imageCache == null) {
					Set<String> newImageCache = new HashSet<String>();
					for (String articleUrl : articleList) {
						if (StringTestUtil.IsNotNullOrEmpty(articleUrl)) {
							newImageCache.add(articleUrl);
							// Put only once a non-empty URL is seen, so a list of only empty URLs
							// leaves the column absent.
							columnImageCache.put(columnName, newImageCache);
							// 保存图片地址到数据库
							ContentValues values = new ContentValues();
							values.put("columnName", columnName);
							values.put("picUrl", articleUrl);
							// Update first, then insert when no row was updated, so each picUrl
							// keeps one row.
							boolean flag = picUrlDao.updatePicUrl(values, " picUrl = ? ",
									new String[] { articleUrl });
							if (!flag) {
								picUrlDao.addPicUrl(values);
							}
						}
					}
				} else {
					// 先把大map里不存在articleList的url在map中删除，再把map里存在articleList的保存到数据库中
					Set<String> removeImageSet = new HashSet<String>();// 要删除的数组
					// Each cached URL is compared with every list entry; with 3 cached and 2
					// listed that is up to 6 comparisons.
					for (String softImageUrl : imageCache) {
						boolean isOldUrl = true;// 是否是过旧的图片

						for (String articleUrl : articleList) {
							if (softImageUrl.equals(articleUrl)) {
								isOldUrl = false;
								break;
							}
						}
						if (isOldUrl) {// 找到保存在缓存的url在图片中没有
							// Collected and removed after the loop, since removing from a HashSet
							// while iterating it throws ConcurrentModificationException.
							removeImageSet.add(softImageUrl);
							// Same path the download workers write to, so the stale file is found.
							File file = new File(DownLoadFileUtil.getFullFileName(softImageUrl));
							if (file.exists()) {
								file.delete();
							}
							picUrlDao.deletePicUrl(" picUrl = ? ",
									new String[] { softImageUrl });
						} else {
							// 把最新的图片地址保存到数据库中
							ContentValues values = new ContentValues();
							values.put("columnName", columnName);
							values.put("picUrl", softImageUrl);
							boolean flag = picUrlDao.updatePicUrl(values, " picUrl = ? ",
									new String[] { softImageUrl });
							if (!flag) {
								picUrlDao.addPicUrl(values);
							}

						}
					}
					// 循环删除缓存中的旧map
					for (String removeUrl : removeImageSet) {
						imageCache.remove(removeUrl);
					}
				}
			}
		} catch (Exception e) {
			Log.e("function:updateCacheMap-->", "异常：", e);
		}
	}
	
	/**
	 * 初始化图片缓存数据
	 */
	public void InitImageCacheFromSqlite(){
		try {
			List<Map<String,String>> list = picUrlDao.listPicUrlMaps(null, null);
			for(Map<String,String> map : list){
				// A row missing either column throws here; the outer catch then skips the
				// remaining rows.
				String picUrl=map.get("picUrl").toString();
				String columnName=map.get("columnName").toString();
				
				synchronized (columnImageCache) {
					imageCache = columnImageCache.get(columnName);

					if (imageCache == null) {
						imageCache = new HashSet<String>();
					}
					//把当前url存入map
					imageCache.add(picUrl);
					columnImageCache.put(columnName, imageCache);
				}
				
			}
		} catch (Exception e) {
			Log.e("function:InitCacheFromSqlite-->", "异常：", e);
		}
	}
	
	/**
	 * 清除图片缓存
	 */
	public void removePicCache() {
		try {
			synchronized (columnImageCache) {
				columnImageCache.clear();
			}
			picUrlDao.deletePicUrl(null, null);
			DownLoadFileUtil.deleteFileCache();
		} catch (Exception e) {
			Log.e("异常", "removePicCache", e);
		}
	}
	
	/**
	 * 目录页html与上一页下一页关系关联
	 * @param columnNameString
	 * @param list
	 * @param lastListLastId
	 */
	public static void InitArticleHtml(String columnNameString,List<ArticleBean> list, Integer lastListLastId) {
		try {
			Map<Integer,PageArticleBean> htmlMap = articleHtmlCache.get(columnNameString);
			if(htmlMap==null){
				htmlMap= new HashMap<Integer,PageArticleBean>();
			}
			Integer lastIdInteger=0;
			Integer nextIdInteger=0;
			for(int i=0;i<list.size();i++){
				//第一条上一条id=列表页最后一条id
				 lastIdInteger=i==0?0:list.get(i-1).getId();
				 nextIdInteger=i==(list.size()-1)?0:list.get(i+1).getId();
				// Needs an entry for lastListLastId already stored under this column; without it
				// this throws, is logged, and the page is not stored.
				if(lastListLastId!=0 && lastIdInteger==0){
					lastIdInteger=lastListLastId;

					Map<Integer,PageArticleBean> map = articleHtmlCache.get(columnNameString);
					PageArticleBean pageArticleBean=map.get(lastIdInteger);
					pageArticleBean.setNextArticleId(list.get(i).getId());//lastlistCatalog的下一页=list(i)
					map.put(lastIdInteger, pageArticleBean);
				}

				PageArticleBean pageArticleBean = new PageArticleBean();
				pageArticleBean.setArticleBean(list.get(i));
				pageArticleBean.setLastArticleId(lastIdInteger);
				pageArticleBean.setNextArticleId(nextIdInteger);
				htmlMap.put(list.get(i).getId(), pageArticleBean);
			}
			articleHtmlCache.put(columnNameString, htmlMap);
		} catch (Exception e) {
			Log.e("异常", "InitArticleHtml", e);
		}
	}
}
