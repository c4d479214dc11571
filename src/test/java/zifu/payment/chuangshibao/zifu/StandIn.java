package zifu.payment.chuangshibao.zifu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import zifu.payment.chuangshibao.zifu.Util.Utils;
import zifu.stub.StandInServer;

/**
 * Test helper: a fresh stand-in server for each test, with both settings pointed at it, and waiting on the main
 * looper for replies that come from Volley's threads.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        // The clock starts again with each test: a click of the last test must not hold back this one's.
        try {
            Field lastClick = Utils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StandInServer server = StandInServer.start(0);
        System.setProperty("zifu.server", server.url());
        System.setProperty("lorritor.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap as a person makes it: a second after the last one, so that Utils.isFastClick lets it through. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
