/*
 * Loads the home index on a worker thread and hands it to a callback on the caller's thread. A
 * thread fetches the index JSON through CacheJsonListUtil, parses it into a map, seeds
 * StaticVariable's column values from its "Columns" entry and posts the map back through a
 * Handler. The columns are set before the callback runs, so the callback can read them.
 */
package com.normelor.ixlatia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.JsonCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadIndexContent {
	private Context context;

	public LoadIndexContent(Context context)
	{
		this.context = context;
	}

	public void downLoad(final boolean isRefresh, final DownLoadCallBack callback)
	{
		// new Handler() binds to the calling thread's Looper, so downLoad needs a thread that has
		// one; anything loadContent throws is caught here and not reported.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				try{
					Map result = (Map) msg.obj;
					callback.loadContent(result);
				}catch (Exception e){

				}
			}
		};
		class MyThread implements Runnable
		{
			@Override
			public void run()
			{
				try {
					Integer isUpRefresh = 0;
					if (isRefresh)
						isUpRefresh = 1;
					CacheJsonListUtil cacheJsonListUtil = new CacheJsonListUtil(context);
					String indexJson = cacheJsonListUtil.getIndexJsonContent(isRefresh,isUpRefresh,ContantVariable.INDEX_CACHE_NAME,ContantVariable.INDEX_URL);
					JsonCommonUtil jsonCommonUtil = new JsonCommonUtil();
					Map map = jsonCommonUtil.getAdAndColumnsListFromJson(indexJson);
					// A null map from the parser throws here and reaches the catch; an empty map
					// still passes an empty list to InitColumnValues.
					if(map.size() != 0)
						StaticVariable.InitColumnValues((List) map.get("Columns"));
					else {
						map = new HashMap();
						StaticVariable.InitColumnValues((new ArrayList<>()));
					}
					Message message = Message.obtain();
					message.obj = map;
					// what is set to 1, but handleMessage never reads it.
					message.what = 1;
					handler.sendMessage(message);
				}catch (Exception e){
					// The callback still gets an empty map, as for an empty reply.
					Log.e("function:", "LoadIndexContent-----》", e);
					handler.sendMessage(handler.obtainMessage(1, new HashMap()));
				}
			}
		}
		// An exception inside run is logged, and callback then gets an empty map.
		new Thread(new MyThread()).start();
	}

	public interface DownLoadCallBack
	{
		void loadContent(Map result);
	}
}
