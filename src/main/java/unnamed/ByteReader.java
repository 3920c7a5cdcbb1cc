package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a small XML document into a map of its leaf elements: name to text. A document that
 * can't be read gives no map.
 */
public class ByteReader {
	private Map map;

	public void parse(byte[] bytes) {
		map = null;
		if (bytes == null) {
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
			Map leaves = new HashMap();
			String name = null;
			StringBuffer text = new StringBuffer();
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					name = parser.getName();
					text.setLength(0);
				} else if (e == XmlPullParser.TEXT && name != null) {
					text.append(parser.getText());
				} else if (e == XmlPullParser.END_TAG) {
					if (name != null) {
						leaves.put(name, text.toString().trim());
					}
					name = null;
				}
			}
			map = leaves;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map readMap() {
		return map;
	}
}
