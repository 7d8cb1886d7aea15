/*
 * Holds app-wide login and navigation state in static fields and keeps the logged-in user in step
 * with the database. updateTokenState and initTokenState are instance methods because they need
 * the DAO built from the Context: the first saves or clears the user on login or logout, the
 * second restores it at startup from the stored row. The static favorite helpers change
 * userInfoBean's article list in memory only, and InitColumnValues builds the title and id arrays
 * from parsed columns.
 */
package com.normelor.ixlatia.util;

import android.content.ContentValues;
import android.content.Context;

import com.normelor.ixlatia.db.StaticParamsDao;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.ColumnsBean;
import com.normelor.ixlatia.model.UserInfoBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class StaticVariable {
	public static int bookPageId = 0;//书目列表
	public static int collectPageId = 0;//收藏界面
	public static int subjectPageId = 0;//专题界面
	
	/**
	 * Parallel to subIds: index 0 is the fixed "全部" entry and index i+1 is column i; both stay
	 * null until InitColumnValues runs.
	 */
	public static String subTitles[];// 主页面title
	public static Integer subIds[]; // 主页面title对应ID
	/**
	 * Null means logged out; the favorite helpers below change nothing while it is null.
	 */
	public static UserInfoBean userInfoBean=null;//用户信息
	
	private StaticParamsDao staticParamsDao=null;
	private Context context;
	public StaticVariable(Context context){
		this.context=context;
		staticParamsDao=new StaticParamsDao(context);
	}
	
	/**
	 * 更新登录：tokenValue
	 * @param tokenValue
	 * @param userInfoJson
	 */
	public void updateTokenState(String tokenValue,String userInfoJson){
		if(tokenValue!=null){//更新，登陆
			// Parsing can yield null, yet the raw JSON is still saved below, so the next
			// initTokenState parses it again.
			userInfoBean = new JsonCommonUtil().getUserInfoBeanFromJson(userInfoJson,tokenValue);
			//将用户信息、tokenValue保存到数据库
			ContentValues contentValues = new ContentValues();
			contentValues.put("userinfojson", userInfoJson);
			contentValues.put("tokenvalue", tokenValue);
			// Deleting every row before inserting keeps at most one stored user, and
			// initTokenState reads only the first row.
			staticParamsDao.deleteStaticVariable(null, null);//删除原先的用户信息
			staticParamsDao.addStaticVariable(contentValues);//新增用户信息
		}else{
			//注销
			new UpArticleUtil(context).deleteUpArticle();
			// The logo value is used as a local file path; userInfoBean must be non-null on this
			// branch.
			File file=new File(userInfoBean.getLogo());
			if(file.exists()){
				file.delete();//删除头像
			}
			//数据库删除信息
			staticParamsDao.deleteStaticVariable(null, null);
			//将用户信息设置为null
			userInfoBean=null;
		}
	}

	/**
	 * APP启动初始化登录信息
	 */
	public void initTokenState(){
		List<Map<String,String>> list= staticParamsDao.listStaticVariableMaps(null, null);
		if(list!=null&&list.size()!=0){
			Map<String,String> map=list.get(0);
			// If the row's map is empty, this blank bean stays in place instead of null.
			userInfoBean=new UserInfoBean();
			if(map!=null&&map.size()!=0){
				String tokenValue=map.get("tokenvalue");
				userInfoBean = new JsonCommonUtil().getUserInfoBeanFromJson(map.get("userinfojson"),tokenValue);
			}
			
		}
	}
	/**
	 * 初始化主存title、id
	 * @param columnsList
	 */
	public static void InitColumnValues(List<ColumnsBean> columnsList) {
		if (columnsList != null && columnsList.size() != 0) {
			// Example: columns (5, "A") and (9, "B") give subTitles [全部, A, B] and subIds [0, 5,
			// 9].
			Integer arrayLength=columnsList.size() + 1;
			subTitles = new String[arrayLength];
			subIds = new Integer[arrayLength];
			subTitles[0] = "全部";
			subIds[0] = 0;
			for (int i = 0; i < columnsList.size(); i++) {
				subTitles[i + 1] = columnsList.get(i).getName();
				subIds[i + 1] = columnsList.get(i).getId();
			}
		}else{
			// Empty arrays rather than null, so length can be read without a null check.
			subTitles = new String[0];
			subIds = new Integer[0];
		}
	}
	
	/**
	 * 判断文章id是否在收藏文章集合中
	 * @param articleId
	 * @return
	 */
	public static boolean isFavoriteArticleId(Integer articleId){
	    boolean result=false;
	    if(userInfoBean!=null){
	        // The loop does not stop at a match, and every entry's id must be non-null because
	        // equals is called on it.
	        for(ArticleBean articleBean:userInfoBean.getArticleBeans()){
	            if(articleBean.getId().equals(articleId)){
	                result=true;
	            }
	        }
	    }else{
	        return false;
	    }
	    return result;
	}
	/**
	 * 新增收藏的文章id到静态文章中
	 * @param articleId
	 * @return
	 */
	public static boolean addFavoriteArticleId(Integer articleId){
	    // Returns true whenever no exception occurs, including when nobody is logged in and
	    // nothing was added; duplicate ids are not checked.
	    boolean result=false;
	    try{
	        if(userInfoBean!=null){
	            ArticleBean articleBean=new ArticleBean();
	            articleBean.setId(articleId);
	            userInfoBean.getArticleBeans().add(articleBean);
	        }
	        result=true;
	    }catch(Exception e){
	        
	    }
        return result;
	}
	/**
	 * 从集合中移除收藏的文章
	 * @param articleId
	 * @return
	 */
	public static boolean removeFavoriteArticleId(Integer articleId){
        boolean result=false;
        try{
            if(userInfoBean!=null){
            	ArticleBean removeArticleBean=null;
                // Keeps the last match; with duplicate ids each call removes one entry, and with
                // no match nothing is removed but true is still returned.
                for(ArticleBean articleBean:userInfoBean.getArticleBeans()){
                    if(articleBean.getId().equals(articleId)){
                        removeArticleBean=articleBean;
                    }
                }
                userInfoBean.getArticleBeans().remove(removeArticleBean);
            }
            result=true;
        }catch(Exception e){
            
        }
        return result;
    }
	
}
