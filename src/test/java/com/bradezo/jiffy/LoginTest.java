/*
 * Checks the login screen against the local server and a plain web server: a successful login, a
 * wrong password, error answers, a malformed URL and a URL serving web pages, plus when the login
 * button is enabled. tryLogin fills the form and clicks without waiting, so each test awaits the
 * toast it expects.
 */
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

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LoginTest extends JobTest {

    @Test
    public void rightPasswordStoresTokenAndOpensHome() {
        HomeActivity home = login();
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        AppPrefes prefes = new AppPrefes(home);
        // A successful login saves both a token and a cookie.
        assertFalse(prefes.getData(PrefConstants.token).isEmpty());
        assertFalse(prefes.getData(PrefConstants.cookie).isEmpty());
    }

    /**
     * Returns right after the click, so callers wait for the outcome themselves.
     */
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
        // A refused login saves no token and stays on the screen.
        assertTrue(new AppPrefes(login).getData(PrefConstants.token).isEmpty());
        assertFalse(login.isFinishing());
        // A fresh launch prefills the URL that was tried last.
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
        // Checked without waiting: the URL is refused before any request is sent.
        assertEquals("Invalid Url, please check the login details provided", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void webPageAtTheUrlIsReportedNotCrashed() throws Exception {
        // No server of the app: a web site answering every path with a page, under /broken/ with
        // an error page.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            byte[] page = "<html><body>Welcome</body></html>".getBytes(StandardCharsets.UTF_8);
            // Every path gets the same HTML page, with status 500 under /broken/ and 200
            // elsewhere.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/broken/") ? 500 : 200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            LoginActivity login = tryLogin(url, "alice123");
            // A 200 answer that is a web page is reported as a bad URL, while a 500 is reported as
            // bad credentials.
            awaitToast("Invalid Url, please check the login details provided");
            assertFalse(login.isFinishing());
            tryLogin(url + "broken/", "alice123");
            awaitToast("Username or password incorrect!");
        } finally {
            // Stops at once, so the port is freed even when an assertion fails.
            site.stop(0);
        }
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
