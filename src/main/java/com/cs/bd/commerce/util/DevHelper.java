/*
 * Keeps key=value switches in a .debug file under a devhelper folder in external storage, and
 * mirrors them in a Bundle. The constructor registers the static config name (dots become
 * underscores), picks the file named after it and loads it. saveValue and delete rewrite the whole
 * file from the Bundle when something changes. The config name is static and shared, so
 * constructing an instance with another package name redirects getDeBugFileByName() and every
 * later default-constructed instance.
 */
package com.cs.bd.commerce.util;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**开发辅助类,需要追加控制的开关请继承此类以更加具体的区分.否则请使用公共DevHelper()
 */
public class DevHelper {
	private static final String sPOINT = ".";
	private static final String sUNDER_LINE = "_";
	private static final String sDEV_HELPER_FILE_NAME = "devhelper";
	private static String sPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ sDEV_HELPER_FILE_NAME
			+ File.separator;
	public static final String sCOMMON = "common";

	/**
	 * Starts as common and is overwritten by each setRegister call, including the one each
	 * constructor makes.
	 */
	private static String sPACKAGE_CONFIG = sCOMMON;
	private static final String sDEBUG_FILENAME_SUFFIX_DEBUG = "debug";
	public static final String sVALUE_TRUE = "true";
	public static final String sVALUE_FALSE = "false";
	private static final String sSPLIT_KEY = "=";
	private File mDebugFile = null;
	private Bundle mBundle = null;
	private String mPackageName;

	/**
	 * 使用公共配置
	 */
	public DevHelper() {
		// Passes the current static name, which is common only while no other name has been
		// registered.
		this(sPACKAGE_CONFIG);
	}

	/**
	 * @param packageName 包名, 用于确定配置文件名
	 */
	public DevHelper(String packageName) {
		setRegister(packageName);
		this.mPackageName = packageName;
		// Uses the name setRegister has just stored, so for example com.a.b reads sPATH +
		// com_a_b.debug.
		mDebugFile = getDeBugFileByName(sPACKAGE_CONFIG);
		mBundle = new Bundle();
		buid(mDebugFile);
	}

	/**
	 * 从配置文件中读取key=value数据
	 * 
	 * @param debugFile
	 */
	private void buid(File debugFile) {
		if (debugFile != null && debugFile.isFile() && debugFile.exists()) {
			BufferedReader bufferedReader = null;
			String readString = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(debugFile));
				while ((readString = bufferedReader.readLine()) != null) {
					readString = readString.trim();
					// 加判空是去除空指针
					if (!TextUtils.isEmpty(readString)
							&& readString.contains(sSPLIT_KEY)) {
						// split cuts at every = and drops trailing empties. So a=b=c stores b
						// under key a, a= is skipped, and "a = b" stores " b" because the value is
						// not trimmed.
						String sKeyValue[] = readString.split(sSPLIT_KEY);
						if (sKeyValue.length > 1) {
							if (!TextUtils.isEmpty(sKeyValue[0].trim())
									&& !TextUtils.isEmpty(sKeyValue[1])) {
								mBundle.putString(sKeyValue[0].trim(),
										sKeyValue[1]);
							}
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static void createFileInUnExists(File tempFile) throws IOException {
		if (tempFile != null) {
			// Creates the devhelper folder if it is missing; createNewFile does nothing when the
			// file already exists.
			tempFile.getParentFile().mkdirs();
			tempFile.createNewFile();
		}
	}

	/**
	 * 获取当前注册配置对应的文件
	 */
	public static File getDeBugFileByName() {
		return getDeBugFileByName(sPACKAGE_CONFIG);
	}

	/**
	 * @param name 配置名
	 */
	private static File getDeBugFileByName(String name) {
		return new File(sPATH + name + sPOINT + sDEBUG_FILENAME_SUFFIX_DEBUG);
	}

	/**
	 * 获取本地存在的包名列表<b>忽略common</b>
	 */
	public static List<String> getDevApps() {
		List<String> nameList = new ArrayList<String>();
		final File filePath = new File(sPATH);
		if (filePath.exists()) {
			File[] fils = filePath.listFiles();
			if (fils != null && fils.length > 0) {
				for (File file : fils) {
					// For example, com_a_b.debug yields com.a.b, while a name with no underscore,
					// or one starting with common, is skipped.
					String name = file.getName();
					if (name.endsWith(sPOINT
							+ sDEBUG_FILENAME_SUFFIX_DEBUG)
							&& name.contains(sUNDER_LINE)
							&& !name.startsWith(sCOMMON)) {
						nameList.add(name
								.replace(sPOINT
										+ sDEBUG_FILENAME_SUFFIX_DEBUG,
										"")
								.replace(sUNDER_LINE, sPOINT));
					}
				}
			}
		}
		return nameList;
	}

	public static boolean isCloseValue(String value) {
		if (!TextUtils.isEmpty(value)
				&& sVALUE_FALSE.equalsIgnoreCase(value.trim())) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isOpenValue(String value) {
		// Boolean.parseBoolean accepts true in any case, so TRUE also counts as open.
		if (!TextUtils.isEmpty(value) && Boolean.parseBoolean(value.trim())) {
			return true;
		} else {
			return false;
		}
	}

	private void out(File outFile) {
		// When the Bundle is empty nothing is written, and the file on disk keeps its previous
		// contents.
		if (mBundle != null && !mBundle.isEmpty()) {// 有标记数据才写，没数据不用输出
			BufferedWriter bufferedWriter = null;
			if (outFile != null) {
				try {
					Set<String> keySet = mBundle.keySet();
					// The file is deleted and recreated, so it is rewritten from the whole Bundle
					// rather than appended to.
					outFile.delete();
					createFileInUnExists(outFile);
					bufferedWriter = new BufferedWriter(new FileWriter(outFile));
					for (String key : keySet) {
						String value = mBundle.getString(key);
						if (!TextUtils.isEmpty(key)
								&& !TextUtils.isEmpty(value)) {
							bufferedWriter.write(key + sSPLIT_KEY + value);
							bufferedWriter.newLine();
						}
					}
					bufferedWriter.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bufferedWriter != null) {
						try {
							bufferedWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Splits the class loader's string on double quotes and collects the parts ending in .apk. It
	 * returns the first /data/app/ path's name before its first hyphen, so /data/app/com.x-1.apk
	 * gives com.x, and otherwise returns null.
	 */
	private static String peepPackageName() {
		try {
			final String fall_packageName = null;
			final List<String> urlList = new ArrayList<String>();
			// 将apk的全路径添进list中
			final String values = DevHelper.class.getClassLoader().toString();
			if (!TextUtils.isEmpty(values) && values.contains("\"")) {
				final String devMessages[] = values.split("\"");
				if (devMessages != null && devMessages.length > 0) {
					final int messageLength = devMessages.length;
					for (int index = 0; index < messageLength; index++) {
						final String aApk = devMessages[index];
						if (!TextUtils.isEmpty(aApk) && aApk.endsWith(".apk")) {
							urlList.add(aApk);
						}
					}
				}
			}
			if (urlList != null && !urlList.isEmpty()) {
				for (String url : urlList) {
					if (!TextUtils.isEmpty(url) && url.startsWith("/data/app/")
							&& url.endsWith(".apk")) {
						url = url.replace("/data/app/", "").replace(".apk", "");
						if (url.contains("-")) {
							final String urls[] = url.split("-");
							if (urls != null && urls.length > 0) {
								return urls[0];
							}
						}
					}
				}
			}
			return fall_packageName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存key的值, 值有变化时写入文件
	 * 
	 * @param key
	 * @param value
	 */
	private void saveValue(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			key = key.trim();
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				value = value.trim();
				if (!TextUtils.isEmpty(value)) {
					if (mBundle == null) {
						buid(mDebugFile);
					}
					String oldValue = mBundle.getString(key);
					// The comparison ignores case, so changing true to TRUE, or saving an equal
					// value, does not rewrite the file.
					if (TextUtils.isEmpty(oldValue)
							|| !value.equalsIgnoreCase(oldValue)) {
						mBundle.putString(key, value);
						out(mDebugFile);
					}
				}
			}
		}
	}

	public static void setRegister(String packageName) {
		// A null name throws here, because replace is called on it.
		DevHelper.sPACKAGE_CONFIG = packageName.replace(sPOINT, sUNDER_LINE);
	}

	/**
	 * 关闭指定key的value
	 * 
	 * @param key
	 */
	public void close(String key) {
		// Stores false, which isClose then reports as closed.
		setValueByKey(key, false);
	}

	/**
	 * 删除指定key(必须)
	 * 
	 * @param key
	 */
	public void delete(String key) {
		if (!TextUtils.isEmpty(key)) {
			key = key.trim();
			if (!TextUtils.isEmpty(key) && mBundle != null) {
				mBundle.remove(key);
				// If this removed the last key, out writes nothing and the file still holds the
				// old entries.
				out(mDebugFile);
			}
		}
	}

	public String getPackageName() {
		if (TextUtils.isEmpty(mPackageName)) {
			// Falls back to the shared static config name when the instance was built with an
			// empty name.
			return sPACKAGE_CONFIG;
		} else {
			return mPackageName;
		}
	}

	/**
	 * 获取key的value值(必须key参数)
	 * 
	 * @param key
	 */
	public String getValueByKey(String key) {
		return mBundle == null ? null : mBundle.getString(key);
	}

	/**
	 * key为键的value是否为关闭值
	 * 
	 * @param key
	 */
	public boolean isClose(String key) {
		return isCloseValue(getValueByKey(key));
	}

	/**
	 * key为键的value是否为“开”值(仅是true)
	 * 
	 * @param key
	 */
	public boolean isOpen(String key) {
		return isOpenValue(getValueByKey(key));
	}

	/**
	 * 指定key所对应的value是否为true/false
	 * 
	 * @param key
	 */
	public boolean isSwitch(String key) {
		String value = getValueByKey(key);
		return isOpenValue(value) || isCloseValue(value);
	}

	/**
	 * 获取所有包含的标记键
	 */
	public Set<String> keySet() {
		if (mBundle == null || mBundle.isEmpty()) {
			// Returns null rather than an empty set when there are no keys.
			return null;
		} else {
			return mBundle.keySet();
		}
	}

	/**
	 * 获取所有包含的标记键(会进行多一次IO读取)
	 */
	public Set<String> keySetBuid() {
		// buid loads into the existing Bundle without clearing it, so keys that were removed from
		// the file on disk stay in memory.
		buid(mDebugFile);
		return keySet();
	}

	/**
	 * 打开指定key的value
	 * 
	 * @param key
	 */
	public void open(String key) {
		setValueByKey(key, true);
	}

	public void outOnDismiss() {
		// Only creates an empty file when it is absent; the Bundle contents are not written here.
		if (!mDebugFile.exists()) {
			try {
				createFileInUnExists(mDebugFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置key的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValueByKey(String key, int value) {
		saveValue(key, value + "");
	}

	/**
	 * 设置key的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValueByKey(String key, String value) {
		saveValue(key, value);
	}

	/**
	 * 设置key的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValueByKey(String key, boolean value) {
		saveValue(key, value ? sVALUE_TRUE : sVALUE_FALSE);
	}
}
