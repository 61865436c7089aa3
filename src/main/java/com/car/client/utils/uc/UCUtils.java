/*
 * Holds login-session state, user settings and input checks, all backed by preference storage.
 * saveCookie clears the stored session through removeCookie, then writes each field present in a
 * login result. userValidate later reads those fields back and, through cookieValidate, checks the
 * stored expiry time and phone. Static methods validate username, password, verify code and amount
 * strings. The shared instance also holds a countdown that starts at TOTAL_CLOCK, is decremented
 * by subtractClock and is reset by initClock.
 */
package com.car.client.utils.uc;

import android.text.TextUtils;

import com.car.client.domain.response.LoginResult;
import com.car.client.utils.DataUtils;
import com.car.client.utils.DateTimeUtils;

import java.util.Calendar;

public class UCUtils {
    public static final int TOTAL_CLOCK = 30;

    /**
     * Created lazily on the first getInstance call; the countdown lives on this instance, so every
     * caller sharing it sees one counter.
     */
    private static UCUtils singleInstance = null;

    private int CLOCK = TOTAL_CLOCK;

    private UCUtils() {

    }

    public static UCUtils getInstance() {
        if (singleInstance == null) {
            singleInstance = new UCUtils();
        }
        return singleInstance;
    }

    public int getCurrentClock() {
        return CLOCK;
    }

    public int subtractClock() {
        // Pre-decrement returns the new value: from 30, the first call returns 29.
        return -- CLOCK;
    }

    public void initClock() {
        CLOCK = TOTAL_CLOCK;
    }

    public static boolean checkUsername(String username) {
        // Any non-empty name of at most 50 characters passes; there is no check on its characters.
        if (TextUtils.isEmpty(username) || username.length() > 50) {
            return false;
        }
        return true;
    }


    /**
     * 验证密码（4-50）
     *
     * @param pwd
     */
    public static boolean checkPwd(String pwd) {
        // Length 4 to 50 inclusive: "abc" fails, "abcd" passes.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 4 || pwd.length() > 50) {
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     *
     * @param verifyCode
     */
    public static boolean checkVerifyCode(String verifyCode) {
        // String.matches needs the whole string to match, so an empty string or any character
        // other than an ASCII letter or digit fails.
        String verifycodeReg = "[A-Za-z0-9]+";
        if (verifyCode.matches(verifycodeReg)) {
            return true;
        }
        return false;
    }

    /**
     * 验证金额
     *
     * @param amount
     */
    public static boolean checkAmount(String amount) {
        // The integer part is a single 0 or starts with 1-9, and an optional point takes up to two
        // decimals: "0.5" and "12.34" pass, "012" and "1.234" fail, and "12." passes because zero
        // decimal digits are allowed.
        String verifycodeReg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        if (amount.matches(verifycodeReg)) {
            return true;
        }
        return false;
    }

    /**
     * 保存cookie，用户存储到本地做登入状态 判断
     *
     * @param loginResult
     */
    public void saveCookie(LoginResult loginResult) {
        // Clearing first means a field missing from the new result stays empty instead of keeping
        // the previous user's value.
        removeCookie();
        if (loginResult != null && loginResult.data != null) {
            setShowLinkTip(true);

            if (!TextUtils.isEmpty(loginResult.data.loginIdentifier)) {
                saveLonginIdentifier(loginResult.data.loginIdentifier);
            }

            if (!TextUtils.isEmpty(loginResult.data.phone)) {
                savePhone(loginResult.data.phone);
            }

            if (loginResult.data.balance != null) {
                saveBalance(loginResult.data.balance);
            }

            if (!TextUtils.isEmpty(loginResult.data.expireTime)) {
                saveExpireTime(loginResult.data.expireTime);
            }
            // Non-positive userId and isActive values are skipped, so they keep the empty userid
            // and the -1 written by removeCookie.
            if (loginResult.data.userId > 0) {
                saveUserid("" + loginResult.data.userId);
            }

            if (loginResult.data.isActive > 0) {
                saveIsActive(loginResult.data.isActive);
            }
        }
    }

    /**
     * 获取手机号码
     */
    public String getPhone() {
        return DataUtils.getPreferences("phone", "");
    }

    /**
     * 存入手机号码
     *
     * @param phone
     */
    public void savePhone(String phone) {
        DataUtils.putPreferences("phone", phone);
    }

    /**
     * 存入userid
     *
     * @param userid
     */
    public void saveUserid(String userid) {
        DataUtils.putPreferences("userid", userid);
    }


    /**
     * 保存用户选择的城市
     *
     * @param cityName
     */
    public void saveCity(String cityName) {
        DataUtils.putPreferences("cityName", cityName);
    }

    /**
     * 获取用户选择的城市
     */
    public String getCity() {
        // Falls back to 北京 here, and getCityCode falls back to beijing_city, when no city has been
        // saved.
        return DataUtils.getPreferences("cityName", "北京");
    }



    /**
     * 保存用户选择的城市编码
     *
     * @param cityCode
     */
    public void saveCityCode(String cityCode) {
        DataUtils.putPreferences("cityCode", cityCode);
    }

    /**
     * 获取用户选择的城市编码
     */
    public String getCityCode() {
        return DataUtils.getPreferences("cityCode", "beijing_city");
    }

    /**
     * 获取userid
     */
    public String getUserid() {
        return DataUtils.getPreferences("userid", "");
    }


    /**
     * 获取用户LonginIdentifier
     */
    public String getLonginIdentifier() {
        return DataUtils.getPreferences("longinIdentifier", "");
    }

    /**
     * 存入LonginIdentifier
     *
     * @param longinIdentifier
     */
    public void saveLonginIdentifier(String longinIdentifier) {
        DataUtils.putPreferences("longinIdentifier", longinIdentifier);
    }

    /**
     * 获取balance，未保存时返回"0.0"
     */
    public String getBalance() {
        // An unset or empty value, including the empty string removeCookie writes, becomes "0.0".
        return DataUtils.getPreferences("balance", "").equals("") ?
                "0.0" : DataUtils.getPreferences("balance", "");
    }

    /**
     * 保存balance
     *
     * @param balance
     */
    public void saveBalance(String balance) {
        DataUtils.putPreferences("balance", balance);
    }


    /**
     * 验证新密码（6-50）
     *
     * @param pwd
     */
    public static boolean checkPwdNew(String pwd) {
        // Stricter than checkPwd: 6 to 50 characters, so "abcde" fails here but passes checkPwd.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 50) {
            return false;
        }
        return true;
    }

    /**
     * 保存修改的手机号码
     *
     * @param modifyPhone
     */
    public void saveModifyPhone(String modifyPhone) {
        DataUtils.putPreferences("modifyPhone", modifyPhone);
    }

    /**
     * 获取修改的手机号码
     */
    public String getModifyPhone() {
        return DataUtils.getPreferences("modifyPhone", "");
    }

    /**
     * 获取过期时间
     */
    public String getExpireTime() {
        return DataUtils.getPreferences("expireTime", "");
    }


    /**
     * 保存过期时间
     *
     * @param expireTime
     */
    public void saveExpireTime(String expireTime) {
        DataUtils.putPreferences("expireTime", expireTime);
    }

    /**
     * 保存回头车是否可用
     *
     * @param isActive
     */
    public void saveIsActive(int isActive) {
        DataUtils.putPreferences("isActive", isActive + "");
    }

    /**
     * 获取回头车是否可用，未保存时返回-1
     */
    public int getIsActive() {
        String temp = DataUtils.getPreferences("isActive", "");
        if (temp != null && temp.length() > 0) {
            // After removeCookie the stored text is "-1", so this parse also yields -1, the same
            // result as the unset case.
            return Integer.parseInt(temp);
        } else {
            return -1;
        }
    }

    public boolean isShowLinkTip() {
        return DataUtils.getPreferences("show_link_tip", true);
    }

    public void setShowLinkTip(boolean showLinkTip) {
        DataUtils.putPreferences("show_link_tip", showLinkTip);
    }

    /**
     * 验证用户信息是否正确
     **/
    public boolean userValidate() {
        // A blank userid or login identifier fails at once; the expiry is checked only when both
        // are present.
        if (this.getUserid() == null || "".equals(this.getUserid().trim()) || this.getLonginIdentifier() == null || "".equals(this.getLonginIdentifier().trim())){
            return false;
        } else {
            return cookieValidate();
        }
    }

    /**
     * 验证cookie状态
     */
    private boolean cookieValidate() {
        boolean flag = true;
        String expireTimeStr = this.getExpireTime();
        if (!TextUtils.isEmpty(expireTimeStr)) {
            long expireTime = Long.parseLong(expireTimeStr);
            Calendar now = null;
            Calendar login = Calendar.getInstance();
            login.setTimeInMillis(expireTime);
            now = Calendar.getInstance();

            // Valid only when the Calendar that DateTimeUtils.getDateAdd returns for now and 1 is
            // not after the stored expiry (read as epoch milliseconds), and a phone is also
            // stored.
            if (DateTimeUtils.getDateAdd(now, 1).compareTo(login) <= 0) {
                if ("".equals(UCUtils.getInstance().getPhone())) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            // A missing expiry, such as the empty value left by removeCookie, counts as invalid.
            flag = false;
        }

        return flag;
    }

    /**
     * 验证生日与身份证是否一致
     *
     * @param birthday
     * @param cardNo
     */
    public boolean cpmpareBirthdayWithIdCard(String birthday, String cardNo) {
        boolean flag = false;
        String birDay = getBirthdayFromIdCard(cardNo);
        // A card of any other length yields an empty birthday and so counts as matching.
        if (birDay == null || birDay.length() == 0 || birDay.equals(birthday)) {
            flag = true;
        }

        return flag;
    }
    /**
     * 从身份证中解析生日
     *
     * @param cardNo
     */
    public String getBirthdayFromIdCard(String cardNo) {
        String birDay = "";
        // For an 18-character card, characters 6 to 13 hold the year, month and day, so
        // xxxxxx19900102xxxx gives 1990-01-02. A 15-character card has a two-digit year at 6 to 7
        // that is prefixed with 19, so xxxxxx900102xxx gives the same date.
        if (cardNo.length() == 18) {
            birDay = cardNo.substring(6, 10) + "-" + cardNo.substring(10, 12) + "-" + cardNo.substring(12, 14);
        } else if (cardNo.length() == 15) {
            birDay = "19" + cardNo.substring(6, 8) + "-" + cardNo.substring(8, 10) + "-" + cardNo.substring(10, 12);
        }
        return birDay;
    }

    /**
     * Overwrites the session keys with empty strings and isActive with -1 rather than deleting
     * them; city, city code, modifyPhone and show_link_tip keep their values.
     */
    public void removeCookie() {
        saveExpireTime("");
        savePhone("");
        saveUserid("");
        saveLonginIdentifier("");
        saveBalance("");
        saveIsActive(-1);
    }
}
