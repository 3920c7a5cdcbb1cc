/*
 * Downloads images over HTTP into a fixed pool of numbered cache files and hands each result to a
 * callback as a file Uri. Each PathInfo slot has an id that names its file and a url that, when
 * set, says which image the file holds. Slots move between an idle list, a used list ordered by
 * finished downloads, and a url-to-slot map. request gets a slot from getPath, then either serves
 * the file at once or queues a DownloadImageTask, which files the slot as used or as idle.
 * saveImagePathInfo writes the url-to-id map, and the next constructor reads it once.
 */
package com.talnenia.android.apps.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片异步加载
 * 
 */
public class ImageLoad {

	
	/**
	 * 回调接口 
	 */
	public interface ILCallback {
		/**
		 * Receives a file Uri on success or Uri.EMPTY when a download fails; after a download it
		 * runs on the thread that made the request.
		 */
		public void seed(Uri uri);
	}
	
	
	private static final String TAG = "imageLoad";
	private static final String TAG_REF = "imageLoadRef";
	
	private Context context;
	private Executor executor;
	
	/**
	 * A value of 0 or less means the views keep their current image until the load finishes.
	 */
	private int defaultImageID;

	/**
	 * key => url value => 路径信息
	 */
	private HashMap<String, PathInfo> cache = new HashMap<String, PathInfo>();

	/** SDCard是否存在 */
	boolean sdCardExist = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED);

	/** 缓存的路径信息和文件id及url */
	public static class PathInfo {
		/**
		 * The id alone names the file, <id>.jpg under t_image, so a new id gives the slot a fresh
		 * file.
		 */
		private int id;
		/** 缓存的地址 */
		private String url;
	}
	
	/** 使用的路径信息 */
	private LinkedList<PathInfo> use = new LinkedList<PathInfo>();
	/** 闲置的路径 */
	private LinkedList<PathInfo> lost = new LinkedList<PathInfo>();
	/** 最初的路径 */
	private LinkedList<PathInfo> original = new LinkedList<PathInfo>();
	/** 下一个路径 */
	private int index = 0;

	/**
	 * 构造函数
	 */
	public ImageLoad(Context context, int threadSize, int maxCacheSize, int defaultImageID) {
		this.context = context;
		this.defaultImageID = defaultImageID;
		
		executor = Executors.newFixedThreadPool(threadSize);
		// Loading must come first, because newImagePathInfo counts the loaded slots and continues
		// numbering from the index they set. Example: 5 saved entries with a maximum of 80 yield
		// 75 new empty slots.
		loadImagePathInfo(); // 加载缓存的路径信息
		newImagePathInfo(maxCacheSize); // 创建新的路径信息

		// 归类
		for (PathInfo pi : original) {
			if (pi.url == null) {
				lost.offer(pi);
			} else {
				use.offer(pi);
				cache.put(pi.url, pi);
			}
		}

		// 如果目录不存在则创建目录
		File dir;
		if (sdCardExist) {
			dir = new File(Environment.getExternalStorageDirectory()
					+ "/t_image/");
		} else {
			dir = new File(context.getCacheDir() + "/t_image/");
		}

		// 目录存在,但是状态错误
		if (dir.exists() && !dir.isDirectory()) {
			// A plain file with the directory's name would block mkdir, so it is removed first.
			dir.delete();
		}

		// 目录不存在则创建
		if (!dir.exists()) {
			// mkdir creates only t_image itself; the storage or cache directory above it must
			// already exist.
			dir.mkdir();
		}

	}

	public ImageLoad(Context context) {
		this(context, 10, 80, 0);
	}

	/**
	 * 获取缓存路径,当前有,使用当前,没有则选用闲置,没有则使用最后一次
	 * 
	 * @param url
	 * @return
	 */
	public synchronized PathInfo getPath(String url) {
		// The lookup tries the map first, then an idle slot, then the oldest used slot, which is
		// wiped so the new image can take it. An idle or evicted slot leaves its list here and
		// rejoins one only when its download ends, so no other request can take it in the
		// meantime.
		PathInfo pc = cache.get(url);
		if (pc == null) {
			pc = lost.poll();
		}
		if (pc == null) {
			// A cache hit never reorders the used list, so its head is the slot whose download
			// finished earliest, not the one least recently shown.
			pc = use.poll();
			refresh(pc); // 释放
		}
		return pc;
	}

	/**
	 * 代码中看起来比较奇怪，功能和getPath一样 特意起个名称来区别于getPath
	 * 区别是不会释放确保网络请求完成后再使用对象
	 * 
	 * @param url
	 * @return
	 */
	public synchronized PathInfo getsPath(String url) {
		// Unlike getPath, peek leaves the idle slot in its list and nothing is evicted, so the
		// result may be null.
		PathInfo pc = cache.get(url);
		if (pc == null) {
			pc = lost.peek();
		}

		return pc;
	}
	
	/**
	 * For an uncached url this returns an idle slot with a null url, and localRequest treats that
	 * as a miss and makes no callback.
	 */
	public synchronized PathInfo getLocalPath(String url) {
		PathInfo pc = cache.get(url);
		if (pc == null) {
			pc = lost.peek();
		}
		return pc;
	}

	/**
	 * 释放
	 */
	private void refresh(PathInfo pc) {
		long start = System.currentTimeMillis();
		File file = null;
		try {

			cache.remove(pc.url);
			file = toFile(pc);
			file.delete();

			// A new id from the running counter gives the slot a file name no other slot holds;
			// e.g. with index 85 the slot becomes 85.jpg and index moves to 86.
			pc.id = index++; // 重置ID
			pc.url = null;
		} finally {

			Log.d(TAG_REF, "ref time {" + (System.currentTimeMillis() - start)
					+ "}; ref {" + file + "}");
		}

	}

	/**
	 * 转换成文件
	 * 
	 * @param pc
	 * @return
	 */
	public File toFile(PathInfo pc) {
		if (sdCardExist) {
			return new File(Environment.getExternalStorageDirectory()
					+ "/t_image/" + pc.id + ".jpg");
		} else {
			return new File(context.getCacheDir() + "/t_image/" + pc.id
					+ ".jpg");
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param ilCallback
	 */
	public void request(String url, final ILCallback ilCallback) {
		final long start = System.currentTimeMillis();
		final PathInfo pc = getPath(url);
		final File file = toFile(pc);

		// 已经缓存则立刻返回
		if (pc.url != null) {
			// The slot came from the map, so an earlier download has already written its file.
			ilCallback.seed(Uri.fromFile(file));
			Log.d(TAG, "load time {" + (System.currentTimeMillis() - start)
					+ "}; cache {" + pc.url + "} ");
		} else {
			// The url is set before the task starts so the worker can read it. The map entry
			// appears only after the file is written, so a second request for the same url in the
			// meantime takes another slot.
			pc.url = url;
			// A no-argument Handler binds to the calling thread's Looper, so request must run on a
			// thread that has one, and the callback runs there.
			Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.obj == null) {
						ilCallback.seed(Uri.EMPTY);
						Log.d(TAG, "load lost time {"
								+ (System.currentTimeMillis() - start)
								+ "}; network lost {" + pc.url + "}");
					} else {
						ilCallback.seed((Uri) msg.obj);
						Log.d(TAG, "load time {"
								+ (System.currentTimeMillis() - start)
								+ "}; network {" + pc.url + "}");
					}

				}
			};
			executor.execute(new DownloadImageTask(pc, file, mHandler));
		}
	}
	
	private void localRequest(String url, final ILCallback ilCallback) {
		final long start = System.currentTimeMillis();
		final PathInfo pc = getLocalPath(url);
		// 未缓存且没有闲置路径
		if (pc == null) {
			// This is reached only when the url is uncached and no slot is idle.
			return;
		}
		final File file = toFile(pc);

		// 已经缓存则立刻返回
		if (pc.url != null) {
			ilCallback.seed(Uri.fromFile(file));
			Log.d(TAG, "load time {" + (System.currentTimeMillis() - start)
					+ "}; cache {" + pc.url + "} ");
		}
	}
	
	public void localRequest(String url, ImageView iv) {
		localRequest(url, new ImageViewCallback(iv));
	}

	/**
	 * 加载到ImageView
	 * 
	 * @param url
	 * @param iv
	 */
	public void request(String url, ImageView iv) {
		request(url, new ImageViewCallback(iv));
	}
	
	public void request(String url, ImageSwitcher iv) {
		request(url, new ImageSwitcherCallbacks(iv));
	}

	/**
	 * 下载任务
	 */
	private class DownloadImageTask implements Runnable {
		/** 目标路径信息 */
		private PathInfo pi;
		/** 保存文件 */
		private File file;
		/** 完成回调 */
		private Handler hc;

		public DownloadImageTask(PathInfo pi, File file, Handler hc) {
			this.pi = pi;
			this.file = file;
			this.hc = hc;
		}

		@Override
		public void run() {
			try {
				byte[] b = requestHttp(pi.url);
				if (b == null) {
					throw new IOException("数据为空");
				}
				writeFile(file, b);

				// Appended at the tail, so this slot is evicted last. The lists and the cache are
				// shared with the calling thread.
				synchronized (ImageLoad.this) {
					use.offer(pi);
					cache.put(pi.url, pi);
				}

				Message message = new Message();
				message.obj = Uri.fromFile(file);
				hc.sendMessage(message);
			} catch (IOException e) {
				synchronized (ImageLoad.this) {
					pi.url = null; // 下载失败，路径回到闲置
					lost.offer(pi);
				}
				// Uri.EMPTY travels as the message object, so the handler passes it to the
				// callback as a failed load.
				Message message = hc.obtainMessage(0, Uri.EMPTY);
				hc.sendMessage(message);
				Log.i(TAG, "image download lost.", e);
			}catch (RuntimeException e) {
				synchronized (ImageLoad.this) {
					pi.url = null; // 下载失败，路径回到闲置
					lost.offer(pi);
				}
				Message message = hc.obtainMessage(0, Uri.EMPTY);
				hc.sendMessage(message);
				Log.i(TAG, "image download lost.", e);
			}
		}
	}

	/**
	 * 保存数据到文件
	 * 
	 * @param file
	 * @param data
	 * @throws IOException
	 */
	private void writeFile(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	private static byte[] requestHttp(String url) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		
		System.gc();
		
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse res = client.execute(get);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Any status other than 200 becomes an IOException, which the task handles like a
			// network failure by returning the slot to idle.
			if (HttpStatus.SC_OK != res.getStatusLine().getStatusCode()) {
				throw new IOException("httpStatusCode:"
						+ res.getStatusLine().getStatusCode());
			}
			res.getEntity().writeTo(baos);
			return baos.toByteArray();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 读取缓存路径文件
	 */
	private void loadImagePathInfo() {
		final long start = System.currentTimeMillis();

		final File file = new File(context.getCacheDir()
				+ "/imagePathCache.json");

		try {
			// Without an index file no cached image can be matched to a url, so every file in
			// t_image is deleted.
			if (!file.isFile()) {
				Log.d(TAG, "path info file does not exist");
				imageGc();
				return;
			}

			StringWriter sw = new StringWriter();
			char[] buf = new char[1024];
			FileReader fr = new FileReader(file);
			while (true) {
				int len = fr.read(buf);
				if (-1 == len) {
					break;
				}
				sw.write(buf, 0, len);
			}
			fr.close();

			JSONObject json = new JSONObject(sw.toString());
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				// Each key is a url and its value is the slot id; e.g. ids 3 and 7 leave index at
				// 8.
				int id = json.getInt(key);

				PathInfo pi = new PathInfo();
				pi.url = key;
				pi.id = id;

				// The next new slot takes the id after the highest one loaded.
				if (index <= id) {
					index = id + 1;
				}

				original.add(pi);
			}

			Log.i(TAG, "load path info ok.");

		} catch (IOException e) {
			Log.i(TAG, "load path info lost - IOException.", e);
			imageGc(); // 删除文件
		} catch (JSONException e) {
			Log.i(TAG, "load path info lost - JSONException.", e);
			imageGc(); // 删除文件
		} finally {
			// The index file is removed whether or not reading worked, so each save is used only
			// once and saveImagePathInfo must run again before the next constructor.
			if (file.exists()) {
				file.delete();
				Log.d(TAG, "delete path info file");
			}
			Log.d(TAG, "load path info time {"
					+ (System.currentTimeMillis() - start) + "}");
		}

	}

	/**
	 * 删除缓存的图片文件
	 */
	private void imageGc() {
		final long start = System.currentTimeMillis();

		try {
			File dir;
			if (sdCardExist) {
				dir = new File(Environment.getExternalStorageDirectory()
						+ "/t_image/");
			} else {
				dir = new File(context.getCacheDir() + "/t_image/");
			}

			if (dir.isDirectory()) {
				for (File file : dir.listFiles()) {
					file.delete();
					Log.d(TAG_REF, "gc {" + file + "}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.d(TAG_REF, "gc time {" + (System.currentTimeMillis() - start)
					+ "}");
		}
	}

	/**
	 * 创建图片路径信息 需要再loadImagePathInfo方法之后调用
	 * 
	 * @param max_size
	 */
	private void newImagePathInfo(int max_size) {
		// Starts at the number of loaded slots, so nothing is added when that already reaches
		// max_size.
		for (int i = original.size(); i < max_size; i++) {
			PathInfo pc = new PathInfo();
			pc.id = index++;
			original.add(pc);
		}
	}

	/**
	 * 保存缓存路径文件
	 */
	public synchronized void saveImagePathInfo() {
		final long start = System.currentTimeMillis();

		try {
			JSONObject json = new JSONObject();

			// Only used slots are written; idle slots and slots still downloading are left out.
			for (PathInfo pi : use) {
				try {
					json.put(pi.url, pi.id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			File file = new File(context.getCacheDir() + "/imagePathCache.json");
			try {
				FileWriter fw = new FileWriter(file);
				fw.write(json.toString());
				fw.close();

				Log.i(TAG, "image file info save ok.");
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG, "image file info save lost.");

				// A partly written index file is removed so the next load finds no file rather
				// than broken JSON.
				file.delete();
			}
		} finally {
			Log.d(TAG, "save time {" + (System.currentTimeMillis() - start)
					+ "}");
		}
	}


	private class ImageViewCallback implements ILCallback {
		private ImageView iv;

		public ImageViewCallback(ImageView iv) {
			super();
			
			// Shows the default image at once, before the request looks up or downloads the real
			// one.
			if (defaultImageID > 0) {
				iv.setImageResource(defaultImageID);
			}
			
			this.iv = iv;
		}

		@Override
		public void seed(Uri uri) {
			// Reduces the file Uri to its bare path and parses it again, so setImageURI gets a
			// path string without a scheme.
			File f = new File(uri.getPath());
			iv.setImageURI(Uri.parse(f.toString()));
		}
	}
	
	private class ImageSwitcherCallbacks implements ILCallback {
		private ImageSwitcher iv;

		public ImageSwitcherCallbacks(ImageSwitcher iv) {
			super();
			
			if (defaultImageID > 0) {
				iv.setImageResource(defaultImageID);
			}
			
			this.iv = iv;
		}

		@Override
		public void seed(Uri uri) {
			
			iv.setImageURI(uri);
		}
	}
	
}
