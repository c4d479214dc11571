/*
 * Tests that MobileDataActivity, opened for a logged-in new customer with a service password typed
 * in, closes its loading view and shows a message whenever the carrier step goes wrong. The cases
 * are a wrong password, a 201 reply routed in for the password request, and a lost server
 * connection at either the code step or the password step.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MobileDataActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        NewCustomer.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MobileDataActivity open(String password) {
        MobileDataActivity a = Robolectric.buildActivity(MobileDataActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.servicePassword)).setText(password);
        return a;
    }

    /** A refusal other than 201, and a lost connection at either step, each close the loading view and say so. */
    @Test
    public void refusalAndNetworkFailureCloseTheLoading() {
        MobileDataActivity a = open("999999");
        assertEquals("服务密码错误,请重新输入", tap(a, R.id.step_btn));
        assertFalse(NewCustomer.loading());
        // This replaces the server's handler for this path with one that always fails with code
        // 201, its message and a data object holding a uuid and a code, so the next tap shows that
        // message.
        server.route("/mobile/api/requestMobileData", req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("uuid", "u1");
            data.put("code", 10001);
            Map<String, Object> reply = StandInServer.fail(201, "请输入短信验证码");
            reply.put("data", data);
            return reply;
        });
        ((EditText) a.findViewById(R.id.servicePassword)).setText("000002");
        assertEquals("请输入短信验证码", tap(a, R.id.step_btn));
        // With the server stopped, the tap on the screen now at the code step fails, and the
        // freshly opened screen below then fails at the password step.
        server.stop();
        assertEquals("网络不可用!", tap(a, R.id.step_btn));
        assertFalse(NewCustomer.loading());
        assertEquals("网络不可用!", tap(open("000002"), R.id.step_btn));
        assertFalse(NewCustomer.loading());
    }
}
