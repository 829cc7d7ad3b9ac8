/*
 * Stand-in for the device's GL thread: a Robolectric shadow of android.opengl.GLSurfaceView, listed
 * in robolectric.properties. setRenderer drives the renderer on a thread of its own as the GL thread
 * would: onSurfaceCreated, onSurfaceChanged at 1280x720, then onDrawFrame about every 16 ms, running
 * queueEvent's runnables between frames, until the view is detached or its activity finishes. Its
 * GL10 hands out texture names from glGenTextures, answers 0 to glGetError and ignores the rest:
 * nothing is drawn.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
    private volatile boolean detached;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        final AtomicInteger names = new AtomicInteger();
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            if (args[1] instanceof IntBuffer) {
                                ((IntBuffer) args[1]).put(i, names.incrementAndGet());
                            } else {
                                ((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
                            }
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == float.class ? (Object) 0f : null;
                });
        Thread thread = new Thread(() -> {
            // The config argument is null here, unlike the real view, which passes the EGLConfig
            // it chose.
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, 1280, 720);
            while (!detached && !finishing()) {
                for (Runnable r; (r = events.poll()) != null; ) {
                    r.run();
                }
                renderer.onDrawFrame(gl);
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GLThread stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        events.add(r);
    }

    /**
     * Does nothing here, while the real view asks for a frame in when-dirty mode; frames come
     * every 16 ms whatever the render mode.
     */
    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void onAttachedToWindow() {
    }

    @Implementation
    protected void onDetachedFromWindow() {
        detached = true;
    }

    /**
     * Does nothing here, while the real view pauses its GL thread; the loop keeps drawing frames.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    private boolean finishing() {
        Context c = view.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }
}
