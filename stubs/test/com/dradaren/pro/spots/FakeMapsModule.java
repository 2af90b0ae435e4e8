package com.dradaren.pro.spots;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Test stand-in for the Maps module that Google Play services loads into an app (maps_dynamite), which
 * Robolectric doesn't have: play-services-maps 17.0.0 takes its creator from here instead, so the real
 * SupportMapFragment, GoogleMap, CameraUpdateFactory and Marker classes run over an in-memory map (camera,
 * markers, the listeners the app sets; a 360x600 dp Web Mercator viewport). Nothing is drawn.
 * install() before a map screen starts, uninstall() after.
 */
public final class FakeMapsModule {

    /** One map, as a map fragment's getMapAsync hands it out. */
    public static final class FakeMap {
        public LatLng target = new LatLng(0, 0);
        public float zoom = 2;
        public final List<FakeMarker> markers = new ArrayList<>();
        Object idleListener, markerClickListener;
        final Object delegate = proxy("com.google.android.gms.maps.internal.IGoogleMapDelegate", this::onMap);

        private Object onMap(String name, Object[] args) throws Exception {
            switch (name) {
                case "getCameraPosition":
                    return new CameraPosition(target, zoom, 0, 0);
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    // the camera settles at once and the map reports it idle
                    ObjectWrapper.<Consumer<FakeMap>>unwrap((IObjectWrapper) args[0]).accept(this);
                    if (idleListener != null) call(idleListener, "onCameraIdle");
                    return null;
                case "addMarker":
                    FakeMarker marker = new FakeMarker((MarkerOptions) args[0]);
                    markers.add(marker);
                    return marker.delegate;
                case "clear":
                    markers.clear();
                    return null;
                case "setOnCameraIdleListener":
                    idleListener = args[0];
                    return null;
                case "setOnMarkerClickListener":
                    markerClickListener = args[0];
                    return null;
                case "getUiSettings":
                    // Setters are ignored and getters give false or zero here. Real UiSettings
                    // report what was set.
                    return proxy("com.google.android.gms.maps.internal.IUiSettingsDelegate", (n, a) -> null);
                case "getProjection":
                    // Only getVisibleRegion answers. toScreenLocation and fromScreenLocation give
                    // null here, unlike the real projection.
                    return proxy("com.google.android.gms.maps.internal.IProjectionDelegate",
                            (n, a) -> "getVisibleRegion".equals(n) ? visibleRegion() : null);
                default:
                    return null;
            }
        }

        public VisibleRegion visibleRegion() {
            double world = 256 * Math.pow(2, zoom);
            double halfLon = 360 * 180 / world;
            double y = (1 - Math.log(Math.tan(Math.toRadians(target.latitude)) + 1 / Math.cos(Math.toRadians(target.latitude))) / Math.PI) / 2 * world;
            double north = latitudeAt(y - 300, world), south = latitudeAt(y + 300, world);
            LatLng sw = new LatLng(south, wrap(target.longitude - halfLon)), ne = new LatLng(north, wrap(target.longitude + halfLon));
            return new VisibleRegion(sw, new LatLng(south, ne.longitude), new LatLng(north, sw.longitude), ne, new LatLngBounds(sw, ne));
        }

        private static double latitudeAt(double y, double world) {
            return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * Math.max(0, Math.min(world, y)) / world))));
        }

        private static double wrap(double longitude) {
            return longitude > 180 ? longitude - 360 : longitude < -180 ? longitude + 360 : longitude;
        }

        /** The user drags the map to centre this position; the map reports its camera idle. */
        public void dragTo(LatLng position) throws Exception {
            target = position;
            if (idleListener != null) call(idleListener, "onCameraIdle");
        }

        /** A tap on a marker, as the map reports it to the app's listener. */
        public void click(FakeMarker marker) throws Exception {
            if (markerClickListener != null) call(markerClickListener, "zza", marker.delegate);
        }
    }

    public static final class FakeMarker {
        public final LatLng position;
        public final String title;
        public Object tag;
        Object delegate;

        FakeMarker(MarkerOptions options) {
            position = options.getPosition();
            title = options.getTitle();
            delegate = proxy("com.google.android.gms.internal.maps.zzt", (name, args) -> {
                switch (name) {
                    case "getPosition": return position;
                    case "getTitle": return title;
                    case "zze": tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]); return null;    // Marker.setTag
                    case "zzk": return ObjectWrapper.wrap(tag);                                         // Marker.getTag
                    case "zzj": return args == null ? System.identityHashCode(this) : args[0] == delegate;
                    // Other marker calls, such as setPosition or remove, are ignored here, so the
                    // marker keeps its position and stays in markers. On a real map they move it
                    // or take it off.
                    default: return null;
                }
            });
        }
    }

    public static final List<FakeMap> maps = new ArrayList<>();

    private FakeMapsModule() {
    }

    public static FakeMap lastMap() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    public static void install() throws Exception {
        maps.clear();
        Object creator = proxy("com.google.android.gms.maps.internal.zze", (name, args) -> {
            switch (name) {
                case "zzc":      // a map fragment's delegate
                    return mapFragment();
                case "zze":      // CameraUpdateFactory's delegate: updates are applied by the map's moveCamera
                    return proxy("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", FakeMapsModule::cameraUpdate);
                case "zzf":      // BitmapDescriptorFactory's delegate
                    return proxy("com.google.android.gms.internal.maps.zze", (n, a) -> ObjectWrapper.wrap(n));
                default:
                    return null;
            }
        });
        setStatic("com.google.android.gms.maps.internal.zzbz", "zzcl", creator);
    }

    public static void uninstall() throws Exception {
        setStatic("com.google.android.gms.maps.internal.zzbz", "zzcl", null);
        setStatic("com.google.android.gms.maps.MapsInitializer", "zzbm", false);
        setStatic("com.google.android.gms.maps.CameraUpdateFactory", "zzf", null);
        setStatic("com.google.android.gms.maps.model.BitmapDescriptorFactory", "zzcm", null);
        maps.clear();
    }

    private static Object cameraUpdate(String name, Object[] args) {
        Consumer<FakeMap> update;
        switch (name) {
            case "newLatLngZoom": update = m -> { m.target = (LatLng) args[0]; m.zoom = (Float) args[1]; }; break;
            case "newLatLng": update = m -> m.target = (LatLng) args[0]; break;
            case "newCameraPosition": update = m -> { m.target = ((CameraPosition) args[0]).target; m.zoom = ((CameraPosition) args[0]).zoom; }; break;
            case "zoomTo": update = m -> m.zoom = (Float) args[0]; break;
            // The zoom is not held to the map's minimum and maximum, as a real map holds it.
            case "zoomBy": update = m -> m.zoom += (Float) args[0]; break;
            case "zoomIn": update = m -> m.zoom++; break;
            case "zoomOut": update = m -> m.zoom--; break;
            case "newLatLngBounds":
            // Only recentres on the bounds and ignores the padding. The real update also zooms so
            // the bounds fit.
            case "newLatLngBoundsWithSize": update = m -> m.target = ((LatLngBounds) args[0]).getCenter(); break;
            default: update = m -> { };
        }
        return ObjectWrapper.wrap(update);
    }

    private static Object mapFragment() {
        FakeMap map = new FakeMap();
        maps.add(map);
        return proxy("com.google.android.gms.maps.internal.IMapFragmentDelegate", (name, args) -> {
            switch (name) {
                case "onCreateView":
                    return ObjectWrapper.wrap(new FrameLayout(ObjectWrapper.<LayoutInflater>unwrap((IObjectWrapper) args[0]).getContext()));
                case "getMapAsync":
                    // the module answers on the main thread once the map is loaded
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            call(args[0], "zza", map.delegate);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                    return null;
                case "getMap":
                    return map.delegate;
                case "isReady":
                    return true;
                default:
                    return null;
            }
        });
    }

    interface MethodHandler {
        Object handle(String name, Object[] args) throws Exception;
    }

    static Object proxy(String interfaceName, MethodHandler handler) {
        try {
            Class<?> type = Class.forName(interfaceName);
            InvocationHandler h = (self, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals": return self == args[0];
                        case "hashCode": return System.identityHashCode(self);
                        default: return interfaceName;
                    }
                }
                Object result = handler.handle(method.getName(), args);
                return result != null || !method.getReturnType().isPrimitive() ? result : defaultValue(method.getReturnType());
            };
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == void.class) return null;
        return 0;
    }

    static void call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length
                    && (args.length == 0 || m.getParameterTypes()[0].isInstance(args[0]))) {
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
