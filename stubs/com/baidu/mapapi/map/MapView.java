// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
// A plain view: no tiles; each marker's icon is drawn at its place relative to the map status
// target (256 * 2^zoom pixels per 360 degrees), and a tap on an icon goes to OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    private float pixelsPerDegree() {
        return (float) (256 * Math.pow(2, map.status.zoom) / 360.0);
    }

    private float xOf(Marker m) {
        return getWidth() / 2f + (float) (m.position.longitude - map.status.target.longitude) * pixelsPerDegree();
    }

    private float yOf(Marker m) {
        return getHeight() / 2f - (float) (m.position.latitude - map.status.target.latitude) * pixelsPerDegree();
    }

    private Drawable iconOf(Marker m) {
        return m.icon == null ? null : getContext().getResources().getDrawable(m.icon.resourceId, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        for (Marker m : map.markers) {
            Drawable icon = iconOf(m);
            if (icon == null) continue;
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
            int x = (int) xOf(m), y = (int) yOf(m);
            icon.setBounds(x - w / 2, y - h, x + w / 2, y);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            // Topmost (last added) marker whose icon holds the tap; the icon stands above its point.
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker m = map.markers.get(i);
                Drawable icon = iconOf(m);
                int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
                int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
                float dx = event.getX() - xOf(m), dy = yOf(m) - event.getY();
                if (Math.abs(dx) <= w / 2f && dy >= 0 && dy <= h) {
                    map.markerClickListener.onMarkerClick(m);
                    break;
                }
            }
        }
        return true;
    }
}
