/*
 * Checks both login entry points: DefaultSDK's LOGIN code, which opens LoginActivity, and
 * DNDHelper's login and trace before init. LoginActivity must send "account,password" through
 * nativeOnLogin and must close only when both fields are filled.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.garsalix.genki.R;
import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.helper.LoginActivity;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefaultSDK;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LoginScreenTest extends GameHarness {
    @Test
    public void defaultSdkLoginOpensTheLoginScreenWhichSendsBothFields() {
        dnd activity = launch();
        DefaultSDK sdk = defaultSdk(activity);

        sdk.callFun(AbstractSdk.LOGIN, "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText account = (EditText) login.findViewById(R.id.login_account);
        EditText password = (EditText) login.findViewById(R.id.login_password);

        // With the password still empty, the click sends nothing and the screen stays open.
        account.setText("player1");
        login.findViewById(R.id.login_button).performClick();
        assertFalse(login.isFinishing());
        assertTrue(logs("nativeOnLogin").isEmpty());

        password.setText("secret");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(Arrays.asList("player1,secret"), logs("nativeOnLogin"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void dndHelperLoginBeforeInitOnlyTracesAndTraceLogsAtTheAskedLevel() {
        dnd activity = launch();
        // init(null) leaves DNDHelper without an activity, so login starts nothing and only writes
        // an error-level log.
        DNDHelper.init(null);

        DNDHelper.login();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("DNDHelper").get(0).type);

        // Level 1 logs at INFO, 3 at DEBUG and 0 not at all, which leaves two GAME entries.
        DNDHelper.trace(1, "info", "GAME");
        DNDHelper.trace(3, "debug", "GAME");
        DNDHelper.trace(0, "off", "GAME");
        // Without a tag, the message is logged under DNDHelper, after the error from login.
        DNDHelper.trace(3, "untagged");
        assertEquals(Arrays.asList(Log.INFO, Log.DEBUG), Arrays.asList(ShadowLog.getLogsForTag("GAME").get(0).type, ShadowLog.getLogsForTag("GAME").get(1).type));
        assertEquals(2, ShadowLog.getLogsForTag("GAME").size());
        assertEquals("untagged", ShadowLog.getLogsForTag("DNDHelper").get(1).msg);
    }
}
