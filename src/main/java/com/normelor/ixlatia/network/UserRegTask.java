/*
 * Signs a user in from a token passed to execute and opens the main screen. doInBackground fetches
 * the profile for that token through getUserLogo and stores it with
 * StaticVariable.updateTokenState. onPostExecute then fills the side menu from
 * StaticVariable.userInfoBean and the static views of ColorMenuFragment and Setting_Fragment,
 * starts MainActivity and finishes the UserRegInfoActivity. No account check comes first; success
 * depends only on a user being in StaticVariable after the update.
 */
package com.normelor.ixlatia.network;

import android.content.Intent;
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
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.UserRegInfoActivity;

import java.util.List;

import org.json.JSONObject;

public class UserRegTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Gives the application context for the network check and StaticVariable, and is the screen
     * that starts MainActivity and is finished.
     */
    private UserRegInfoActivity userRegActivity;
    private List<ArticleBean> list;
    public UserRegTask(UserRegInfoActivity userRegActivity) {
        this.userRegActivity = userRegActivity;
    }

    @Override

    protected Boolean doInBackground(String... params) {
        // Returns true only when the profile was fetched and read into StaticVariable.userInfoBean;
        // no network, a failed profile fetch or any exception gives false.
        Boolean isSuccess = false;
        try {
            // 无网络或获取用户信息失败时返回FALSE
            // params[1] is used directly as the token for the profile request.
            String userToken = params[1];
            // Returns straight out of the try, skipping the request; fewer than two params has
            // already thrown above and given false.
            if(!CheckNetWorkUtil.isNetworkAvailable(this.userRegActivity.getApplicationContext())) {
                return false;
            }
            // 这里处理获取用户信息的逻辑
            String userInfoContent = getUserLogo(userToken,"1");
            // Token state is updated only for a non-null reply, and the task succeeds only when
            // that reply gave a user.
            if (userInfoContent != null) {
                StaticVariable staticVariable = new StaticVariable(this.userRegActivity);
                staticVariable.updateTokenState(userToken, userInfoContent);
                // Checks the static userInfoBean rather than the reply, so this holds whatever
                // updateTokenState left in that field.
                isSuccess = StaticVariable.userInfoBean != null;
            }
        } catch (Exception e) {
            Log.e("function:","UserLoginTask---doInBackground--》",e);
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            if (result) {
                Toast.makeText(this.userRegActivity, "登陆成功！", Toast.LENGTH_SHORT).show();
                // A null header view throws here; the catch logs it, MainActivity does not start,
                // this screen stays open, and no failure toast appears.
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
                // MainActivity is started before this screen finishes, then slide_out_up animates
                // this screen out with no enter animation.
                Intent main_intent = new Intent(userRegActivity, MainActivity.class);
                this.userRegActivity.startActivity(main_intent);
                // 登陆成功后结束登陆页面进入主界面
                this.userRegActivity.finish();
                this.userRegActivity.overridePendingTransition(0, R.anim.slide_out_up);
            } else {
                // Reached when offline or when the profile could not be fetched.
                Toast.makeText(this.userRegActivity, "网络异常！", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Log.e("function:","UserLoginTask---onPostExecute--》",e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String getUserLogo(String tokenValue,String favorite)
    {
        // Posts {"token":tokenValue,"favorite":favorite} to GET_USER_INFO and returns the raw
        // profile JSON. It returns null if building or sending throws, which doInBackground treats
        // as failure.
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
