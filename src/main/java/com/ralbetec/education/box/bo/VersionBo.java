/*
 * A worker thread fetches appVersion from the JSON at HOST_VERSION and reads the installed
 * package's versionName. It compares the two, and only the dialog is built back on the UI thread
 * through runOnUiThread. A failed request yields an empty server version and no dialog. An
 * unreadable installed version yields an empty string, so any non-empty server version then brings
 * up the dialog.
 */
package com.ralbetec.education.box.bo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.sinology01_up.Const;
import com.ralbetec.education.sinology01_up.R;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for this app's newest version and offers the store page when it differs from
 * the installed one.
 */
public class VersionBo extends BoxBo {
	/**
	 * Used for the package lookup, the hop back to the UI thread, and as the dialog's context.
	 */
	Activity act;

	public VersionBo(Activity act) {
		this.act = act;
	}

	/**
	 * Runs off the UI thread. A failed request or an empty version shows nothing.
	 */
	public void checkVersion() {
		new Thread() {
			@Override
			public void run() {
				String serverVersion = getServerVersion();
				// Any difference counts as an update, including an older version on the server,
				// since the strings are only tested for equality.
				if (StringUtils.isNotEmpty(serverVersion)
						&& !serverVersion.equals(getInstalledVersion())) {
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showUpdateDialog();
						}
					});
				}
			}
		}.start();
	}

	private String getServerVersion() {
		try {
			// optString returns an empty string when the key is missing, which the caller treats
			// the same as a failed request.
			return new JSONObject(NetUtil.sendGetRequest(HOST_VERSION)).optString("appVersion");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getInstalledVersion() {
		try {
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(act)
				.setTitle(R.string.isupdate)
				.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The market: scheme is handed to whichever installed app handles it, and
						// the id comes from Const.PACKAGE_NAME.
						Uri uri = Uri.parse("market://details?id=" + Const.PACKAGE_NAME);
						act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
