/*
 * Tests LoginActivity against the StandInServer. Reached from MainActivity's My page, a phone the
 * server doesn't know is registered, logged in and sent back with result code 800 and the customer
 * id. A wrong password shows the server's message; the right one stores the customer, so
 * MainActivity shows the masked phone and the name. Blank fields are refused before any request,
 * and the agreement link opens UserProtocolActivity at the server's protocol URL. dialogMessage is
 * shared with other test classes.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads dialog_message from the most recent dialog. It throws NullPointerException if no
     * dialog has been shown yet, so callers wait for one first when it depends on a server reply.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Builds the screen from the given intent, or with a plain launch when the intent is null,
     * then fills both fields and taps login. The reply may arrive later, so callers wait on its
     * outcome.
     */
    private LoginActivity login(Intent intent, String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        StandIn.click(a.findViewById(R.id.login_btn));
        return a;
    }

    /** From the My page a new phone logs in (registered on the way), is stored and shown. */
    @Test
    public void newPhoneLogsInFromMyPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.click(main.get().findViewById(R.id.login_text));
        // The My page starts the login screen for a result, and its request intent is kept so the
        // result can be delivered back to MainActivity below.
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        final LoginActivity a = login(request, "13900000002", "abc123");
        StandIn.until(a::isFinishing);
        ShadowActivity login = shadowOf(a);
        // 800 is the result code the login screen sets on success; the same code and result intent
        // are handed back to MainActivity below.
        assertEquals(800, login.getResultCode());
        SharedPreferences data = a.getSharedPreferences("data", 0);
        assertEquals("13900000002", data.getString("phone", ""));
        String id = data.getString("customerId", "");
        assertEquals(id, login.getResultIntent().getStringExtra("customerId"));
        // The server now holds a customer under the stored id with the typed password, which shows
        // that the new phone was registered.
        assertEquals("abc123", server.find("customers", "customerId", id).get("password"));
        shadowOf(main.get()).receiveResult(request, 800, login.getResultIntent());
        // The header is read only after MainActivity has received the result and gone through a
        // pause and resume.
        main.pause().resume();
        // The phone is shown masked, with its first three and last four digits kept and the middle
        // four replaced by asterisks.
        assertEquals("139****0002", ((TextView) main.get().findViewById(R.id.my_header_mobile)).getText().toString());
        assertEquals("未认证", ((TextView) main.get().findViewById(R.id.my_header_name)).getText().toString());
    }

    /** A wrong password shows the server's msg; the right one stores the verified name that the My page shows. */
    @Test
    public void wrongPasswordShowsServerMessageThenRightOneStoresName() {
        // This password is not the one the server holds for the demo customer, so the server
        // refuses and its message appears in the dialog.
        final LoginActivity a = login(null, "13800000001", "654321");
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("密码错误", dialogMessage());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.login_password)).setText("123456");
        StandIn.click(a.findViewById(R.id.login_btn));
        StandIn.until(a::isFinishing);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("张三", ((TextView) main.findViewById(R.id.my_header_name)).getText().toString());
        assertEquals("138****0001", ((TextView) main.findViewById(R.id.my_header_mobile)).getText().toString());
    }

    @Test
    public void emptyFieldsArePrompted() {
        LoginActivity a = login(null, "", "123456");
        assertEquals("请输入手机号!", dialogMessage());
        ((EditText) a.findViewById(R.id.login_phone)).setText("13900000003");
        ((EditText) a.findViewById(R.id.login_password)).setText(" ");
        StandIn.click(a.findViewById(R.id.login_btn));
        assertEquals("请输入密码!", dialogMessage());
        // The server still holds only the one customer it started with, so neither blank attempt
        // created a customer.
        assertEquals(1, server.list("customers").size());
    }

    /** The user-agreement link opens the protocol page, through the zifu.server setting. */
    @Test
    public void agreementLinkOpensUserProtocol() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_protocol).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        UserProtocolActivity p = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) p.findViewById(R.id.title)).getText().toString());
        // The expected URL joins server.url() with the protocol path and type=1.
        assertEquals(server.url() + "/protocol?type=1", shadowOf((WebView) p.findViewById(R.id.wed_html)).getLastLoadedUrl());
    }
}
