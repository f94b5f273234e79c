package tv.huan.sdk.pay2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import tv.huan.sdk.pay2.jar.HuanPayManager;
import tv.huan.sdk.pay2.server.PayServerStandIn;
import tv.huan.sdk.pay2.service.PayServiceStandIn;

/** Wires the Huan stand-ins: the pay server (HuanPayManager.URL) and, when asked, the installed pay app. */
public final class HuanStandIns {
	public static final String ACTION = "tv.huan.sdk.pay2.MainServer";

	public static PayServerStandIn server() {
		PayServerStandIn server = PayServerStandIn.get();
		// URL is static. Every HuanPayManager created after this call talks to the server.
		HuanPayManager.URL = server.url();
		return server;
	}

	/** Installs the pay app's package and binds its service to a fresh stand-in. */
	public static PayServiceStandIn installPayApp() {
		return installPayApp(new PayServiceStandIn());
	}

	/** Installs the pay app's package and binds its service to the given stand-in. */
	public static PayServiceStandIn installPayApp(PayServiceStandIn service) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = new ComponentName("tv.huan.sdk.pay2", "tv.huan.sdk.pay2.MainServer");
		// The package manager has to resolve the action to this component, or the bind is never
		// attempted.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(ACTION));
		// The binding only applies to an Intent equal to this one, action plus package. An intent
		// without the package gets no service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(ACTION).setPackage("tv.huan.sdk.pay2"), name, service);
		return service;
	}

	/** Start's wiring: the server and an installed pay app. */
	public static void wire() {
		server();
		installPayApp();
	}
}
