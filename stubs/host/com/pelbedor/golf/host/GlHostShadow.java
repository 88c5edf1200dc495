/*
 * Stand-in for the GPU host of android.opengl.GLSurfaceView: under Robolectric its GLThread never gets
 * a surface, so the Renderer is never called. This shadow calls the Renderer as that thread would,
 * on a thread of its own: onSurfaceCreated once, onSurfaceChanged with the view's size (and again
 * when it changes), then onDrawFrame about 60 times a second (RENDERMODE_CONTINUOUSLY) or once per
 * requestRender (RENDERMODE_WHEN_DIRTY; the first frame and a size change always draw). queueEvent
 * runs on that thread; onPause stops and joins it, onResume starts a new one; detaching stops it,
 * attaching starts it. EGL is not there: GL10 answers defaults, GLES20 is Robolectric's no-op one.
 */
package com.pelbedor.golf.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(GLSurfaceView.class)
public class GlHostShadow extends ShadowSurfaceView {
	private static final Set<GlHostShadow> live = ConcurrentHashMap.newKeySet();

	@RealObject private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private int mode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private final ArrayList<Runnable> events = new ArrayList<>();
	private Thread thread;
	private boolean attached, created, dirty;
	private int width, height;

	/** Stops every host thread still running (between tests). */
	public static void reset() {
		for (GlHostShadow s : live) s.stop(false);
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer r) {
		renderer = r;
		start();
	}

	@Implementation
	protected synchronized void setRenderMode(int renderMode) {
		mode = renderMode;
		notifyAll();
	}

	@Implementation
	protected synchronized int getRenderMode() {
		return mode;
	}

	@Implementation
	protected synchronized void requestRender() {
		dirty = true;
		notifyAll();
	}

	@Implementation
	protected synchronized void queueEvent(Runnable r) {
		events.add(r);
		notifyAll();
	}

	@Implementation
	protected void onPause() {
		stop(view.getPreserveEGLContextOnPause());
	}

	@Implementation
	protected void onResume() {
		start();
	}

	@Implementation(methodName = "onAttachedToWindow")
	protected void attachedToWindow() {
		reflector(GlView.class, view).onAttachedToWindow();
		synchronized (this) { attached = true; }
		start();
	}

	@Implementation(methodName = "onDetachedFromWindow")
	protected void detachedFromWindow() {
		stop(false);
		synchronized (this) { attached = false; }
		reflector(GlView.class, view).onDetachedFromWindow();
	}

	// Robolectric never gives the view a surface; attaching stands for it. The real ones use the GLThread.
	@Implementation protected void surfaceCreated(SurfaceHolder holder) {}
	@Implementation protected void surfaceDestroyed(SurfaceHolder holder) {}
	@Implementation protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
	@Implementation protected void surfaceRedrawNeeded(SurfaceHolder holder) {}
	@Implementation protected void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {}

	private synchronized void start() {
		if (renderer == null || thread != null) return;
		final Thread t = new Thread(() -> loop(Thread.currentThread()), "GLThread-host");
		t.setDaemon(true);
		thread = t;
		dirty = true;
		live.add(this);
		t.start();
	}

	/** Ends the thread and waits for it; the surface goes with it, the context too unless kept. */
	private void stop(boolean keepContext) {
		Thread t;
		synchronized (this) {
			t = thread;
			thread = null;
			width = height = 0;
			if (!keepContext) created = false;
			live.remove(this);
			notifyAll();
		}
		if (t != null && t != Thread.currentThread()) {
			try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
	}

	private void loop(Thread me) {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class
						? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
		long next = 0;
		while (true) {
			Runnable event = null;
			boolean create = false, change = false;
			int w = 0, h = 0;
			synchronized (this) {
				while (true) {
					if (thread != me) return;
					if (!events.isEmpty()) { event = events.remove(0); break; }
					w = view.getWidth();
					h = view.getHeight();
					long now = System.nanoTime() / 1000000;
					boolean ready = attached && w > 0 && h > 0;
					if (ready && (!created || w != width || h != height || dirty
							|| mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY && now >= next)) {
						create = !created;
						change = w != width || h != height;
						created = true;
						width = w;
						height = h;
						dirty = false;
						next = now + 16;
						break;
					}
					// polls the view's size, which changes without telling this thread
					try { wait(ready && mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY ? Math.max(1, next - now) : 16); }
					catch (InterruptedException e) { return; }
				}
			}
			if (event != null) { event.run(); continue; }
			if (create) renderer.onSurfaceCreated(gl, new EGLConfig() {});
			if (change) renderer.onSurfaceChanged(gl, w, h);
			renderer.onDrawFrame(gl);
		}
	}

	@ForType(GLSurfaceView.class)
	interface GlView {
		@Direct void onAttachedToWindow();
		@Direct void onDetachedFromWindow();
	}
}
