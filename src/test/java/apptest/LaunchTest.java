/*
 * Robolectric tests of the launch and login flow: the main screen redirects to login when no
 * account is cached, the tab bar opens one screen per button, login rejects wrong or blank input
 * and caches the account on success, and logout from the personal center clears the cache and
 * restarts login. Tests share state through the UserDataCache singleton and the backend store.
 * Tests that need a logged-out start clear the cache first.
 */
package apptest;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.beltara.activity.PersonalCenterActivity;
import com.business.activity.BannerImageActivity;
import com.business.activity.LatestActivitiesActivity;
import com.quaderia.activity.QuadeRiaActivity;
import com.renbeno.activity.RenbeNoListActivity;
import com.jiameng.R;
import com.jiameng.activity.MainActivity;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LaunchTest extends AppTest {
    @Test
    public void noAccountOpensLogin() {
        UserDataCache.getSingle().clearAll();
        MainActivity main = start(MainActivity.class);
        // The redirect is read from the intent the main screen started, and the main screen must
        // also be finishing, so back does not return to it.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shopTabLoads() {
        MainActivity main = start(MainActivity.class);
        // The shop tab reports its load with a toast, so waiting for any toast marks the end of
        // the request before the grid is checked.
        waitFor(() -> toast() != null);
        assertTrue(toast(), toast().startsWith("今日更新"));
        int likes = ((GridView) main.findViewById(R.id.like_list)).getAdapter().getCount();
        assertTrue(likes > 0);
        System.out.println("Shop tab: " + text(main, R.id.led_name) + " " + text(main, R.id.led_text)
                + " | toast " + toast() + " | " + likes + " items in the like grid");
    }

    @Test
    public void tabsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.tabBar);
        Class<?>[] screens = {QuadeRiaActivity.class, RenbeNoListActivity.class, BannerImageActivity.class,
                LatestActivitiesActivity.class, PersonalCenterActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Child 0 of the tab bar is skipped, and children 1 to 5 map in order to the five
            // screens in the array, so adding a tab means realigning this table.
            bar.getChildAt(i + 1).performClick();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    /**
     * Resets the toast record before clicking, so toast() afterwards shows only this attempt's
     * message.
     */
    private static void tryLogin(LoginActivity a, String user, String pass) {
        ((EditText) a.findViewById(R.id.accountInput)).setText(user);
        ((EditText) a.findViewById(R.id.passwordInput)).setText(pass);
        ShadowToast.reset();
        click(a, R.id.loginBtn);
    }

    @Test
    public void loginRefusesThenCachesAccount() {
        UserDataCache.getSingle().clearAll();
        // Login is started with the intent the main screen launched after the cache was cleared,
        // so it gets the same extras as a real redirect.
        LoginActivity a = start(LoginActivity.class, started(start(MainActivity.class)));
        // The first password is refused: after the error toast the cached account must still be
        // empty.
        tryLogin(a, "13900000000", "123456");
        waitFor(() -> toast() != null);
        assertEquals("用户名或密码错误", toast());
        assertEquals("", UserDataCache.getSingle().getAccount());
        // The second password is accepted: the screen finishes, starts the main screen and caches
        // the account, the password and user info whose dial_open is "0".
        tryLogin(a, "13900000000", "654321");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals("13900000000", UserDataCache.getSingle().getAccount());
        assertEquals("654321", UserDataCache.getSingle().getPassword());
        assertEquals("0", UserDataCache.getSingle().getUserInfo().dial_open);
    }

    @Test
    public void loginNeedsBothFields() {
        LoginActivity a = start(LoginActivity.class);
        // A one-space account is rejected like an empty one, and the account is checked before the
        // password; neither refusal finishes the screen.
        tryLogin(a, " ", "654321");
        assertEquals("请输入账号", toast());
        tryLogin(a, "13900000000", "");
        assertEquals("请输入密码", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void logOutClearsAccount() {
        // open seeds the gold value and waits for the refresh, so logout acts on a fully loaded
        // screen.
        PersonalCenterActivity a = PersonalCenterTest.open(backend.store());
        click(a, R.id.loginOut);
        Intent i = started(a);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK so login replaces the whole back stack;
        // any extra flag fails this equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertTrue(a.isFinishing());
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertNull(UserDataCache.getSingle().getUserInfo());
    }
}
