package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MobileDataActivity02Test {
    private StandInServer server;
    private Map<String, Object> customer;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        customer = NewCustomer.login(server);
        customer.put("realName", true);
        customer.put("contacts", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen with the service password typed in; the stand-in carrier's password is the phone's last six digits. */
    private MobileDataActivity02 open(String password) {
        MobileDataActivity02 a = Robolectric.buildActivity(MobileDataActivity02.class).setup().get();
        ((EditText) a.findViewById(R.id.servicePassword)).setText(password);
        return a;
    }

    private String smsCode() {
        return String.valueOf(((Map<?, ?>) server.map("sms").get("13800000002")).get("code"));
    }

    /** A short and a wrong password each say so (the wrong one is cleared); 3014 shows the code row; the code passes. */
    @Test
    public void carrierPassesWithTheSmsCode() {
        final MobileDataActivity02 a = open("12345");
        assertEquals("服务密码格式不正确", tap(a, R.id.step_btn));
        ((EditText) a.findViewById(R.id.servicePassword)).setText("999999");
        assertEquals("服务密码错误,请重新输入", tap(a, R.id.step_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.servicePassword)).getText().toString());
        ((EditText) a.findViewById(R.id.servicePassword)).setText("000002");
        assertEquals("验证码已发送至138****0002,请输入短信验证码", tap(a, R.id.step_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_Code).getVisibility());
        ((EditText) a.findViewById(R.id.identifyingCode)).setText(smsCode());
        StandIn.click(a.findViewById(R.id.step_btn));
        StandIn.until(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals(2L, customer.get("mobileStatus"));
    }

    /** A wrong SMS code is refused; a new screen while that code is pending is asked for it again (3069) and passes with it. */
    @Test
    public void pendingCodeIsAskedForAgain() {
        MobileDataActivity02 first = open("000002");
        tap(first, R.id.step_btn);
        ((EditText) first.findViewById(R.id.identifyingCode)).setText("wrong");
        assertEquals("短信验证码错误,请重新输入", tap(first, R.id.step_btn));
        final MobileDataActivity02 again = open("000002");
        assertEquals("验证码已发送,请输入短信验证码", tap(again, R.id.step_btn));
        assertEquals(3069, again.code);
        assertEquals(View.VISIBLE, again.findViewById(R.id.relative_Code).getVisibility());
        ((EditText) again.findViewById(R.id.identifyingCode)).setText(smsCode());
        StandIn.click(again.findViewById(R.id.step_btn));
        StandIn.until(again::isFinishing);
        assertEquals(200, shadowOf(again).getResultCode());
        assertEquals(2L, customer.get("mobileStatus"));
    }

    /** Without the server, sending the code and sending the password each close the loading view and say so. */
    @Test
    public void networkFailureClosesTheLoadingAndSaysSo() {
        MobileDataActivity02 a = open("000002");
        tap(a, R.id.step_btn);
        server.stop();
        ((EditText) a.findViewById(R.id.identifyingCode)).setText(smsCode());
        assertEquals("网络不可用!", tap(a, R.id.step_btn));
        assertFalse(NewCustomer.loading());
        assertEquals("网络不可用!", tap(open("000002"), R.id.step_btn));
        assertFalse(NewCustomer.loading());
    }
}
