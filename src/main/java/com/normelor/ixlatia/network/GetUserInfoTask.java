/*
 * Logs a user in off the main thread and closes the login screen when a token comes back. execute
 * takes the account and the password. doInBackground posts them through refreshLoginContent and
 * passes the reply's token to onPostExecute, which shows a toast and finishes the
 * UserLoginActivity given to the constructor. A null result means failure, whether from being
 * offline or from any exception.
 */
package com.normelor.ixlatia.network;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.HttpCommonUtil;
import com.normelor.ixlatia.util.StringTestUtil;
import com.ixlatia.R;
import com.ixlatia.baodian.ui.UserLoginActivity;

import java.util.List;

import org.json.JSONObject;

//获取用户个人信息
public class GetUserInfoTask extends AsyncTask<String, Void, String> {

    /**
     * Read on the background thread for its application context, and on the main thread for the
     * toasts and finish().
     */
    private UserLoginActivity userLoginActivity;
    private List<ArticleBean> list;
    public GetUserInfoTask(UserLoginActivity userLoginActivity) {
        this.userLoginActivity = userLoginActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null unless every step succeeds. A null or malformed reply throws while parsing,
        // and a token, u_id or auth_code that is missing or of another type throws at its get or
        // cast; all of these land in the catch.
        String isSuccess = null;
        try {
            // 这里通过网络判断、登陆验证后返回token，不成功时返回null
            if(CheckNetWorkUtil.isNetworkAvailable(this.userLoginActivity.getApplicationContext())) {
                String userName = params[0];
                String password = params[1];
                // 这里处理登陆的逻辑
                String jsonContent = refreshLoginContent(userName,password);
                JSONObject jsonObject = new JSONObject(jsonContent);
                String token = (String) jsonObject.get("token");
                Integer userId = (Integer) jsonObject.get("u_id");
                String authCode = (String) jsonObject.get("auth_code");
                isSuccess = token;
            }
        } catch (Exception e) {
            Log.e("function:","GetUserInfoTask---doInBackground--》",e);
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (StringTestUtil.IsNotNullOrEmpty(result)) {
                Toast.makeText(this.userLoginActivity, "登陆成功了！！！！", Toast.LENGTH_SHORT).show();
                // 登陆成功后结束登陆页面进入主界面
                this.userLoginActivity.finish();
                // Called right after finish() so the closing screen leaves with slide_out_up,
                // while 0 gives no enter animation.
                this.userLoginActivity.overridePendingTransition(0, R.anim.slide_out_up);
            } else {
                Toast.makeText(this.userLoginActivity, "登陆失败了！！！！", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Log.e("function:","GetUserInfoTask---onPostExecute--》",e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String refreshLoginContent(String userName, String password)
    {

        // For account u1 and password pw the body is {"account":"u1","code":"pw","phone_type":1};
        // null is returned if building or sending it throws.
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

}
