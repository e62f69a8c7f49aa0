/*
 * Checks for signs of a parallel environment: several app data directories under the app's Linux
 * user, a phone service binder of an unexpected class, or a different package name. The checks run
 * in that order and stop at the first hit, which sets checkType in the map; the map is returned
 * only on a hit, otherwise null. Shell commands are run through sh and block until their output is
 * read.
 */
package com.telritix.quabevo.room.utils;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProcessUtils {

	public final static String TAG = "ParallelHelper";

	public static Map<String, String> checkParallelEnvironment(Context context) {
		Map<String, String> map = new HashMap<>();

		boolean isHook = false;
		// Only the first matching check adds its details, since later checks are not run.
		if (checkMultiProcess(map)) {//IO耗时操作
			map.put("checkType", "checkByPS");
			isHook = true;
		} else if (checkSystemManagerBinder(map)) {
			map.put("checkType", "checkBySystemManager");
			isHook = true;
		} else if (isForeignPackage(context, -1708903896)) {
			map.put("checkType", "checkCertificate");
			isHook = true;
		}

		if (isHook) {
			return map;
		} else return null;
	}

	private static boolean checkSystemManagerBinder(Map<String, String> map) {
		//正常环境下phone服务应为BinderProxy，否则记录实际的类名
		try {
			// Any reflection failure is caught and treated as no detection, and a null binder also
			// gives false.
			Class clazz = Class.forName("android.os.ServiceManager");
			Method getIBinder = clazz.getMethod("getService", String.class);//获取一个方法
			Object obj = clazz.newInstance();
			Object systemManager = getIBinder.invoke(obj, "phone");

			if (systemManager != null) {
				// Only the exact class name BinderProxy counts as normal; any other class name is
				// recorded under "binder".
				if (systemManager.getClass().getName().equals("android.os.BinderProxy")) {
					return false;
				} else {
					map.put("binder", systemManager.getClass().getName());
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isNotDataDirPath(Context context) {
		if (context == null) {
			return false;
		}

		String filePath = context.getFilesDir().getAbsolutePath();

		if (filePath != null && filePath.length() > 0) {
			// True only when the files directory is outside both standard prefixes; a null context
			// or empty path gives false.
			return !filePath.startsWith("/data/user/0/") && !filePath.startsWith("/data/data/");
		}
		return false;
	}

	//通过ps查找同一用户下存在多个应用数据目录的进程
	public static boolean checkMultiProcess(Map<String, String> map) {
		// Without a user string to match against ps lines, detection is skipped.
		String uid = getAppProcessUser();
		if (TextUtils.isEmpty(uid))
			return false;

		String cmd = "ps";
		String result = runShellCommand(cmd);
		if (result != null && result.isEmpty() == false) {
			String[] lines = result.split("\n");
			if (lines != null && lines.length > 0) {
				int count = 0;
				String pss = "";
				try {
					for (int index = 0; index < lines.length; index++) {
						String line = lines[index];

						if (line.contains(uid)) {
							// The last space-separated token of a matching line is taken as the
							// package name; a line with no space is used whole.
							String packageName = lines[index].substring(lines[index].lastIndexOf(" ") > 0 ? lines[index].lastIndexOf(" ") + 1 : 0, lines[index].length());

							File file = new File(String.format("/data/data/%s", packageName, Locale.CHINA));
							// A package counts only if its /data/data directory exists and its
							// name is not already in pss; two such packages give count 2 and
							// trigger detection.
							if (file.exists() && !pss.contains(packageName)) {
								pss += " " + packageName;
								++count;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (count > 1) {
					map.put("process", pss);
				}

				if (count > 1) {
					return true;
				}
			}
		}

		return false;
	}
	private static String runShellCommand(String command) {
		Process process = null;
		BufferedOutputStream os = null;
		BufferedInputStream is = null;
		try {
			// The command is fed to sh on stdin, and closing stdin lets the shell exit after
			// running it so waitFor can return. Any exception gives null, and the finally block
			// closes both streams and destroys the process either way.
			process = Runtime.getRuntime().exec("sh");
			os = new BufferedOutputStream(process.getOutputStream());
			is = new BufferedInputStream(process.getInputStream());
			os.write(command.getBytes());
			os.write('\n');
			os.flush();
			os.close();
			String output = readStream(is);
			process.waitFor();
			return output;
		} catch (Exception ignored) {
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (process != null)
				process.destroy();
		}
		return null;
	}

	private static String readStream(BufferedInputStream is) {
		if (is == null) return "";
		int len;
		byte[] buffer = new byte[512];
		StringBuilder output = new StringBuilder();
		try {
			do {
				// Reading stops after the first read shorter than the 512-byte buffer; each chunk
				// is decoded with the default charset.
				len = is.read(buffer);
				if (len > 0) {
					output.append(new String(buffer, 0, len));
				}
			} while (len >= 512);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output.toString();
	}

	//根据/proc/self/cgroup找到当前进程所属的用户，返回值例如u0_a153
	public static String getAppProcessUser() {
		String uidStr = runShellCommand("cat /proc/self/cgroup");
		if (uidStr != null && uidStr.length() != 0) {
			int begin = uidStr.lastIndexOf("uid");
			int end = uidStr.lastIndexOf("/pid");
			if (begin < 0)
				return null;
			end = end > 0 ? end : uidStr.length();
			// begin + 4 skips "uid" and the character after it; for text ending in
			// uid_10153/pid_4321 this leaves 10153, and 10153 - 10000 = 153 gives u0_a153.
			uidStr = uidStr.substring(begin + 4, end);
			int uid = 0;
			// Newlines are stripped because without /pid the slice runs to the end of the output.
			uidStr = uidStr.replaceAll("\n", "");

			try {
				// isNumeric rejects signs and empty strings; an over-long digit string makes
				// Integer.valueOf throw, which is caught and gives null.
				if (isNumeric(uidStr)) {
					uid = Integer.valueOf(uidStr);
					String user = String.format(Locale.US, "u0_a%d", uid - 10000);
					return user;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean isNumeric(String str) {
		if (str != null && str.length() != 0) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i)))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * On P and later signingInfo is tried first, falling back to the signatures field when that
	 * throws or gives null. The result multiplies each signature's hashCode starting from 1,
	 * wrapping on int overflow, and any failure returns 0.
	 */
	private static int getSignatureHash(Context context) {
		try {
			Signature[] sigs = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				try {
					sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo.getApkContentsSigners();
				} catch (Throwable th) {
				}
			}
			if (sigs == null) {
				sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
			}

			int hash = 1;
			for (int i = 0, n = sigs.length; i < n; i++) {
				hash *= sigs[i].hashCode();
			}
			return hash;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	//签名参数未使用，只比较包名
	private static boolean isForeignPackage(Context context, int signature) {
		// True for any package name other than com.telritix.quabevo.
		return !context.getPackageName().equals("com.telritix.quabevo");
	}

}
