/*
 * Wraps one SharedPreferences file named "load" behind a process-wide instance, with a setter and
 * getter pair for each stored value: token, login flag, user ids, language and others. getSpfUtils
 * creates the instance on its first call and returns that same instance afterwards. Every setter
 * writes through the single shared Editor and commits at once, on the calling thread. Getters read
 * straight from the preferences and return a fixed default when the key is absent.
 */
package com.garlatro.xwt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SpfUtils {
    private SharedPreferences spf;
    /**
     * Lazily created shared instance that getSpfUtils returns.
     */
    private static SpfUtils spfUtils;
    /**
     * Created once in the constructor from spf; every setter below reuses this one Editor.
     */
    private SharedPreferences.Editor editor;
    private Context mContext;

    /**
     * Silences the lint check on the raw mode value passed to getSharedPreferences below.
     */
    @SuppressLint("WrongConstant")
    public SpfUtils(Context context) {
        mContext = context;
        spf = mContext.getSharedPreferences("load", 8);
        editor = spf.edit();
    }

    /**
     * Double-checked creation means only the first call builds the instance. The Context from that
     * call is the one kept, and contexts passed on later calls are ignored.
     */
    public static SpfUtils getSpfUtils(Context context) {
        if (spfUtils == null) {
            synchronized (SpfUtils.class) {
                if (spfUtils == null) {
                    spfUtils = new SpfUtils(context);
                }
            }
        }
        return spfUtils;
    }


    /**
     * 存储当前APP应用语言
     * @param lanuage 语言类型
     */
    public  void  setLanuage(String lanuage){
        // The key is spelled "langue"; any reader of this value must use that exact string.
        editor.putString("langue",lanuage);
        // commit() writes synchronously before returning, and its success flag is not checked;
        // every other setter here works the same way.
        editor.commit();
    }
    /**
     * 获取当前应用语言
     * @return 语言类型
     */
    public  String getLanuage(){
        // Falls back to "zh_CN" until setLanuage has been called once.
        return spf.getString("langue", "zh_CN");
    }

    /**
     * token
     * @param token
     */
    public void setToken(String token){
        editor.putString("token", token);
        editor.commit();
    }

    public String getToken(){
        // Returns "" rather than null when no token has been saved.
        return spf.getString("token", "");
    }

    /**
     * 保存IM的toekn
     */
    public void setImToken(String imToken){
        editor.putString("imToken", imToken);
        editor.commit();
    }

    public String getImToken(){
        return spf.getString("imToken", "");
    }

    public  void  setlanuageCountry(String country){
        editor.putString("country",country);
        editor.commit();
    }
    public  String getcountry(){
        return spf.getString("country","");
    }


    public void setLogin(boolean state){
        editor.putBoolean("login", state);
        editor.commit();
    }

    public boolean getLoginStatuas(){
        // Stays false until setLogin(true) has been committed.
        return spf.getBoolean("login", false);
    }

    /**
     * 设备的系统类型
     */
    public void setDeviceInfo(String deviceInfo){
        editor.putString("deviceInfo", deviceInfo);
        editor.commit();
    }
    public String getDeviceInfo(){
        return spf.getString("deviceInfo", "");
    }


    public void setImel(String imel){
        editor.putString("imel", imel);
        editor.commit();
    }

    public String getImel(){
        return spf.getString("imel", "");
    }

    public void setUserPwd(String pwd){
        //此处密码使用DES进行本地的存储，后期进行解密使用
        editor.putString("pwd", DESHelper.encrypt(pwd));
        editor.commit();
    }


    public String getPwd(){
        // When no password was saved, the "" default is still passed to decrypt.
        String pwd = spf.getString("pwd", "");
        try {
            return DESHelper.decrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setUserEmail(String email){
        editor.putString("email",email);
        editor.commit();
    }

    public String getUserEmail(){
        return spf.getString("email", "");
    }

    public void setCurrency_symbol(String symbol){
        editor.putString("symbol",symbol);
        editor.commit();
    }

    public String getSymbol(){
        // Defaults to "$" when no currency symbol has been stored.
        return spf.getString("symbol", "$");
    }



    /**
     * Stored as an int under "num"; the getter hands it back as text.
     */
    public void setFavioesNum(int num){
        editor.putInt("num",num);
        editor.commit();
    }

    public String getFavioesNum(){
        // String concatenation converts the int: a stored 12 gives "12", and an unsaved value
        // gives "0".
        return spf.getInt("num", 0)+"";
    }

    public void setisOneOpen(boolean isone){
        // The "one" key is separate from the "isfirst" key used by setFirstOpen, so the two flags
        // change independently.
        editor.putBoolean("one",isone);
        editor.commit();
    }

    public boolean getOneOpen(){
        return spf.getBoolean("one", false);
    }


    public void setNickName(String nickname){
        editor.putString("nickname", nickname);
        editor.commit();
    }

    public String getNickName(){
        return spf.getString("nickname", "");
    }
    public void setUserId(int userId){
        editor.putInt("userId", userId);
        editor.commit();
    }
    public int getUserId(){
        // Returns 0 both when nothing has been saved and when 0 itself was saved.
        return spf.getInt("userId", 0);
    }


    /**
     * 保存IM的userid
     */
    public void setImUserId(int imid){
        editor.putInt("imid", imid);
        editor.commit();
    }

    public int getImUserId(){
        return spf.getInt("imid", 0);
    }

    public void setAvatar(String avatar){
        editor.putString("avatar", avatar);
        editor.commit();
    }
    public String getAvatar(){
        return spf.getString("avatar", "");
    }
    public void setUserName(String userName){
        editor.putString("userName", userName);
        editor.commit();
    }
    public String getUserName(){
        return spf.getString("userName", "");
    }
    public void setFirstOpen(boolean isFirst){
        editor.putBoolean("isfirst", isFirst);
        editor.commit();
    }
    public boolean getFirstOpne(){
        // Reads "isfirst" with a default of false, so it reports false until setFirstOpen(true)
        // runs.
        return spf.getBoolean("isfirst", false);
    }

}
