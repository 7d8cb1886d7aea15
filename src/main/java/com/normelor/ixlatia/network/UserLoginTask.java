/*
 * Logs a user in and fills the side menu with their profile. doInBackground posts the account and
 * password through loginUser. On res_code "0" it fetches the profile with the returned token
 * through getUserLogo and gives the token and profile JSON to StaticVariable.updateTokenState.
 * onPostExecute then reads StaticVariable.userInfoBean and the static views of ColorMenuFragment
 * and Setting_Fragment to show name, account and avatar, and finishes the UserLoginActivity. The
 * two steps share state only through those static fields, so the menu fragment has to have set its
 * header view before a successful login ends.
 */
package com.normelor.ixlatia.network;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.UserInfoBean;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.fragment.Setting_Fragment;
import com.ixlatia.baodian.ui.UserLoginActivity;

import java.util.List;

import org.json.JSONObject;

//用户登陆
public class UserLoginTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Supplies the application context for the network check and StaticVariable, and is the screen
     * toasted on and finished.
     */
    private UserLoginActivity userLoginActivity;
    private List<ArticleBean> list;
    public UserLoginTask(UserLoginActivity userLoginActivity) {
        this.userLoginActivity = userLoginActivity;
    }

    @Override

    protected Boolean doInBackground(String... params) {
        // true only when res_code is "0", sent as a string or a number. token must be a String and
        // u_id an Integer, or the cast fails and the catch turns that into false.
        Boolean isSuccess = false;
        try {
            // 这里通过网络判断、登陆验证后返回是否成功，返回TRUE表示成功，返回FALSE表示不成功
            String userName = params[0];
            String password = params[1];
            if(!CheckNetWorkUtil.isNetworkAvailable(this.userLoginActivity.getApplicationContext())) {
                isSuccess = false;
            }
            else{
                // 这里处理登陆的逻辑
                String jsonContent = loginUser(userName, password);
                JSONObject jsonObject = new JSONObject(jsonContent);
                String resCode = jsonObject.getString("res_code");
                if(resCode.equals("0")){
                    // Success is set before the profile fetch, so a null profile reply still
                    // returns true; only a later exception reverts it.
                    isSuccess = true;
                    String token = (String) jsonObject.get("token");
                    Integer userId = (Integer) jsonObject.get("u_id");
                    String authCode = (String) jsonObject.get("auth_code");
                    String userInfoContent = getUserLogo(token,"1");
                    Log.v("content is :", String.valueOf(userInfoContent));
                    // Without a reply the token state is not updated, so onPostExecute reads
                    // whatever userInfoBean already held.
                    if (userInfoContent != null) {
                        StaticVariable staticVariable = new StaticVariable(this.userLoginActivity);
                        staticVariable.updateTokenState(token, userInfoContent);
                    }
                }
                else{
                    Log.i("login----", "登陆失败！");
                }
            }
        } catch (Exception e) {
            Log.e("function:","UserLoginTask---doInBackground--》",e);
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            // result is never null, since doInBackground only assigns true or false.
            if (result) {
                Toast.makeText(this.userLoginActivity, "登陆成功！", Toast.LENGTH_SHORT).show();
                // A null header view or userInfoBean makes a line below throw; the catch logs it,
                // and the login screen stays open with no failure toast.
                View headerView = ColorMenuFragment.headerView;
                ImageView user_avatar = (ImageView) headerView.findViewById(R.id.menu_userAvatar);
                TextView username = (TextView) headerView.findViewById(R.id.menu_username);
                TextView user_email = (TextView) headerView.findViewById(R.id.menu_useremail);
                CacheImageUtil cacheImageUtil = new CacheImageUtil(ColorMenuFragment.context);
                UserInfoBean userInfoBean = StaticVariable.userInfoBean;
                user_email.setText(userInfoBean.getAccount().toString());
                username.setText(userInfoBean.getNickName());
                if (Setting_Fragment.logText != null)
                    Setting_Fragment.logText.setText("退出登录");
                cacheImageUtil.setImageDownloadable(userInfoBean.getLogo(), user_avatar, ContantVariable.LOGO_CACHE_NAME);
                // 登陆成功后结束登陆页面进入主界面
                this.userLoginActivity.finish();
                // Follows finish() so the login screen exits with slide_out_up and nothing
                // animates in.
                this.userLoginActivity.overridePendingTransition(0, R.anim.slide_out_up);
            } else {
                Toast.makeText(this.userLoginActivity, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Log.e("function:","UserLoginTask---onPostExecute--》",e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String loginUser(String userName, String password)
    {

        // Returns the raw login reply, or null if building the body or sending it throws.
        String jsonListContent = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("account", userName);
            obj.put("code", password);
            obj.put("phone_type", 1);
            jsonListContent = HttpCommonUtil.getContent("post", ContantVariable.USER_LOGIN_URL, obj.toString());
        }
        catch (Exception e)
        {
            Log.e("function:" + "refreshListviewContent-->", e.toString());
        }
        return jsonListContent;
    }

    public String getUserLogo(String tokenValue,String favorite)
    {
        // Posts {"token":tokenValue,"favorite":favorite} to GET_USER_INFO; doInBackground always
        // passes "1" as favorite. The reply is the profile JSON later handed to updateTokenState,
        // or null if the request throws.
        String jsonListContent = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("token", tokenValue);
            obj.put("favorite", favorite);
            jsonListContent = HttpCommonUtil.getContent("post", ContantVariable.GET_USER_INFO, obj.toString());
        }
        catch (Exception e)
        {
            Log.e("function:" + "refreshListviewContent-->", e.toString());
        }
        return jsonListContent;
    }
}
