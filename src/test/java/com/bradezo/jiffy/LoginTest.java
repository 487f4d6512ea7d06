package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
