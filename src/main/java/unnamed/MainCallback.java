package unnamed;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the plug-in's packaged resources and its files.
 */
public class MainCallback {
	final MainActivity activity;

	public MainCallback(MainActivity activity) {
		this.activity = activity;
	}

	/** The bytes of a raw or drawable resource as packaged, or null if it can't be read. */
	public byte[] loadResource(int id) {
		try {
			return readAll(activity.getResources().openRawResource(id));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] readFile(String path) throws IOException {
		return readAll(new FileInputStream(path));
	}

	public void writeFile(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
