package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bradezo.jiffy.auth.LoginActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.PrefConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends JobTest {

    @Test
    public void rightPasswordStoresTokenAndOpensHome() {
        HomeActivity home = login();
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        AppPrefes prefes = new AppPrefes(home);
        assertFalse(prefes.getData(PrefConstants.token).isEmpty());
        assertFalse(prefes.getData(PrefConstants.cookie).isEmpty());
    }

    private LoginActivity tryLogin(String url, String password) {
        LoginActivity login = launch();
        type(login, R.id.edUrl, url);
        type(login, R.id.edUserName, "alice");
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    @Test
    public void wrongPasswordIsRefusedAndUrlIsOfferedNextTime() {
        LoginActivity login = tryLogin(serverUrl(), "wrong");
        awaitToast("Invalid Login Credentials, please check the login details provided");
        assertTrue(new AppPrefes(login).getData(PrefConstants.token).isEmpty());
        assertFalse(login.isFinishing());
        assertEquals(serverUrl(), ((EditText) launch().findViewById(R.id.edUrl)).getText().toString());
    }

    @Test
    public void errorAnswerIsReportedAsIncorrectLogin() {
        // The stand-in serves no login under this path: it answers 401 with an error body.
        LoginActivity login = tryLogin(serverUrl() + "other/", "alice123");
        awaitToast("Username or password incorrect!");
        assertFalse(login.isFinishing());
    }

    @Test
    public void urlThatRetrofitRefusesGivesInvalidUrl() {
        // Retrofit wants the base URL to end with "/".
        LoginActivity login = tryLogin(serverUrl() + "other", "alice123");
        assertEquals("Invalid Url, please check the login details provided", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginIsEnabledOnlyWhileAllFieldsAreFilled() {
        LoginActivity login = launch();
        View button = login.findViewById(R.id.tvLogin);
        assertFalse(button.isEnabled());
        type(login, R.id.edUserName, "alice");
        type(login, R.id.edPassword, "alice123");
        assertTrue(button.isEnabled());
        type(login, R.id.edUrl, "");
        assertFalse(button.isEnabled());
        type(login, R.id.edUrl, "https://");
        type(login, R.id.edUserName, "");
        assertFalse(button.isEnabled());
    }
}
