// Stand-in for the Baidu map SDK's map view, which no registry serves: no map tiles; a plain area with a dot and the centre's coordinates.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	GeoPoint center;
	int zoom;
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		if (center != null) {
			paint.setColor(Color.RED);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(24);
			canvas.drawText(center.latitudeE6 / 1E6 + ", " + center.longitudeE6 / 1E6 + "  (" + zoom + ")",
					getWidth() / 2f - 120, getHeight() / 2f + 48, paint);
		}
	}
}
