package zifu.payment.chuangshibao.zifu.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import zifu.stub.StandInServer;

/** Test helper for the order screens: the demo customer "1" logged in, and their order (id 1, status 5) in the server. */
final class DemoOrder {

    private DemoOrder() {
    }

    /** Logs in customer "1" as a login does and returns their order as the server holds it. */
    static Map<String, Object> login(StandInServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("customerId", "1").putString("phone", "13800000001").commit();
        return server.find("orders", "id", 1);
    }

    /** An intent whose "bundle" extra holds the parcelable under key, as the screens hand orders on. */
    static Intent withBundle(Class<?> screen, String key, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }
}
