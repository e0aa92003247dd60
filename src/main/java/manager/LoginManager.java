/*
 * Keeps login-related flags in the preferences PreferenceHelper opens: whether a stored jump waits
 * to run, with its parameters as JSON, and whether the notice prompt was closed. The one shared
 * instance holds no state; each call reopens the preferences from the given context.
 */
package manager;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.PreferenceHelper;

/**
 * 登录相关状态：登录后待执行的跳转、通知引导的关闭
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private PreferenceHelper preferences(Context context) {
        return new PreferenceHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean isPendingJumpEnabled(Context context) {
        return preferences(context).getBoolean("pending_jump", false);
    }

    public JumpParam getPendingJumpParam(Context context) {
        // Gives null when no parameters are stored, as Gson's fromJson does for a null string.
        return new Gson().fromJson(preferences(context).getString("pending_jump_param", null), JumpParam.class);
    }

    public void setPendingJump(Context context, boolean enabled) {
        preferences(context).edit().putBoolean("pending_jump", enabled).apply();
    }

    /**
     * 退出应用时丢弃未执行的跳转
     */
    public void onAppExit(Context context) {
        // Only the flag is cleared; the stored parameters stay until they are overwritten.
        setPendingJump(context, false);
    }

    public void onNoticeClosed(Context context) {
        preferences(context).edit().putBoolean("notice_closed", true).apply();
    }
}
