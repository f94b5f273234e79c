/*
 * Stand-in for the store's sign-in service, which LoginActivity asks for the user's token and
 * openID. Plain: it signs the box's one user in at once. The openID is made once per device and
 * kept in SharedPreferences; each sign-in gives a fresh token.
 */
package com.jalroria.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SignIn {

	public interface Listener {
		void done(String token, String openID);
	}

	public static void signIn(Context context, Listener listener) {
		SharedPreferences prefs = context.getSharedPreferences("jalroria_account", Context.MODE_PRIVATE);
		String openID = prefs.getString("openID", null);
		if (openID == null) {
			openID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openID", openID).commit();
		}
		listener.done(UUID.randomUUID().toString(), openID);
	}
}
