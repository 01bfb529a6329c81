/*
 * Launch test: with no stored user, the launcher activity must hand over to LoginActivity and
 * finish itself. The login screen it opens must contain the account, code, get-code and login
 * views.
 */
package com.meldalia.videochat2;

import android.content.Intent;

import com.meldalia.videochat2.activity.login.LoginActivity;
import com.meldalia.videochat2.tongxiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Extends AppTestCase for its cleared preference caches: a user stored by an earlier test must not leak in. */
public class LaunchTest extends AppTestCase {
    @Test
    public void launcherWithoutStoredUserOpensLogin() {
        // setup() runs the full create-start-resume sequence, and the launcher's redirect is
        // expected within it.
        SchemeControlActivity launcher = Robolectric.buildActivity(SchemeControlActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // The login screen is built from the launcher's own intent, as the system would deliver
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[]{R.id.etAccount, R.id.etVerifyCode, R.id.tvGetVerifyCode, R.id.btnLogin}) {
            assertNotNull(login.findViewById(id));
        }
    }
}
