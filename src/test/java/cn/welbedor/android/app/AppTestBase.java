package cn.welbedor.android.app;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.os.Looper;
import backend.Backend;
import cn.welbedor.android.app.common.IC_RegisterInfo;
import cn.welbedor.android.app.internet.task.J_SocketTask;
import cn.welbedor.android.app.message.IC_Message;

/** Runs the app under Robolectric against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void resetBackend() {
		Backend.reset();
		// a screen a test left open keeps the registration session on for the next test's requests
		IC_RegisterInfo.isRegistering = false;
	}

	/** Drops the requests a test left queued and waits out the one in flight, so no reply reaches the next test. */
	@After
	public void drainWorker() {
		J_SocketTask.getInstance().cancelAllTask();
		deliver(new IC_Message("0") {
			public String toSendString() {
				return null;
			}

			public boolean parseRecvString(String s) {
				return false;
			}
		});
	}

	/** Lets the main looper run (the message worker and HTTP run on their own threads) until cond holds. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers msg the app's way (J_SocketTask, J_NetworkService, J_HttpConnect) and waits for its callback. */
	public static <T extends IC_Message> T deliver(T msg) {
		final AtomicReference<IC_Message> done = new AtomicReference<IC_Message>();
		msg.mCallback = m -> {
			done.set(m);
			return true;
		};
		msg.deliver();
		waitFor(() -> done.get() != null);
		return msg;
	}
}
