// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a fragment showing a
// GoogleMap. With no map tiles here, its view draws a plain background with the map's circles and marker
// icons placed by the camera (Web Mercator), and the marker count; a tap on a marker icon goes to the
// map's marker click listener. getMapAsync posts onMapReady to the main looper once the view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();
	private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final MapSurface view = new MapSurface(inflater.getContext(), map);
		map.onChange = new Runnable() {
			@Override
			public void run() {
				view.invalidate();
			}
		};
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		for (OnMapReadyCallback callback : waiting) {
			post(callback);
		}
		waiting.clear();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (getView() == null) {
			waiting.add(callback);
		} else {
			post(callback);
		}
	}

	private void post(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	private static class MapSurface extends View {
		private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

		private final GoogleMap map;
		private final float density;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapSurface(Context context, GoogleMap map) {
			super(context);
			this.map = map;
			density = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		/** Map width in pixels at the camera's zoom (256 dp at zoom 0). */
		private double worldSize() {
			return 256 * density * Math.pow(2, map.getCameraPosition().zoom);
		}

		/** Screen position of a point: Web Mercator, the camera target at the view's centre. */
		private float[] toScreen(LatLng point) {
			double size = worldSize();
			LatLng target = map.getCameraPosition().target;
			return new float[] {
					(float) ((x(point) - x(target)) * size + getWidth() / 2.0),
					(float) ((y(point) - y(target)) * size + getHeight() / 2.0) };
		}

		private static double x(LatLng point) {
			return (point.longitude + 180) / 360;
		}

		private static double y(LatLng point) {
			double sin = Math.sin(Math.toRadians(point.latitude));
			return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
		}

		/** Icon bounds: the icon's bottom centre on the position; a 16 dp dot for the default marker. */
		private Rect bounds(Marker marker, Drawable icon) {
			float[] p = toScreen(marker.getPosition());
			int w = icon != null ? icon.getIntrinsicWidth() : -1;
			int h = icon != null ? icon.getIntrinsicHeight() : -1;
			if (w <= 0 || h <= 0) {
				int half = Math.round(8 * density);
				return new Rect((int) p[0] - half, (int) p[1] - half, (int) p[0] + half, (int) p[1] + half);
			}
			return new Rect((int) p[0] - w / 2, (int) p[1] - h, (int) p[0] - w / 2 + w, (int) p[1]);
		}

		private Drawable icon(Marker marker) {
			return marker.getIcon() == null ? null : getContext().getDrawable(marker.getIcon().getResourceId());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
			CameraPosition camera = map.getCameraPosition();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			for (Circle circle : map.getCircles()) {
				if (circle.isVisible() && circle.getCenter() != null) {
					float[] c = toScreen(circle.getCenter());
					double metresAround = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(circle.getCenter().latitude));
					paint.setColor(circle.getStrokeColor());
					canvas.drawCircle(c[0], c[1], (float) (circle.getRadius() / metresAround * worldSize()), paint);
				}
			}
			paint.setStyle(Paint.Style.FILL);
			for (Marker marker : map.getMarkers()) {
				if (marker.getPosition() == null) {
					continue;
				}
				Drawable icon = icon(marker);
				Rect r = bounds(marker, icon);
				if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
					icon.setBounds(r);
					icon.draw(canvas);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
				}
			}
			paint.setColor(Color.rgb(0x33, 0x33, 0x33));
			canvas.drawText(map.getMarkers().size() + " markers, zoom " + camera.zoom, 8 * density,
					8 * density - paint.ascent(), paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				List<Marker> markers = map.getMarkers();
				// The last drawn marker is on top.
				for (int i = markers.size() - 1; i >= 0; i--) {
					Marker marker = markers.get(i);
					if (marker.getPosition() != null
							&& bounds(marker, icon(marker)).contains((int) event.getX(), (int) event.getY())) {
						map.performMarkerClick(marker);
						break;
					}
				}
			}
			return true;
		}
	}
}
