package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bradezo.jiffy.auth.LoginActivity;

import org.junit.Test;

public class StartTest extends JobTest {

    @Test
    public void splashOpensLoginWithDefaultUrl() {
        LoginActivity login = launch();
        // Another second on the main looper lets any later queued work run before the checks.
        idleFor(1000);
        assertEquals("https://", ((EditText) login.findViewById(R.id.edUrl)).getText().toString());
        assertTrue(main.isFinishing());
    }
}
