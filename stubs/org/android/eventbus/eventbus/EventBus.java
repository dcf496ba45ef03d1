// Stand-in for the tag-based event bus the code imports (working replacement): register finds the methods
// annotated @Subcriber (private ones too, and in superclasses); post(event, tag) calls every registered method
// whose tag is the same and whose parameter type takes the event (primitive parameters take their boxed
// type), always on the main thread: at once when posted there, else through a main-looper Handler.
package org.android.eventbus.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> type;

        Subscription(Object subscriber, Method method, String tag, Class<?> type) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.type = type;
        }
    }

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        for (Class<?> clz = subscriber.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
            String name = clz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : clz.getDeclaredMethods()) {
                Subcriber annotation = method.getAnnotation(Subcriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // an overridden method is registered once, from the subclass
                String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (!Modifier.isPrivate(method.getModifiers()) && !seen.add(signature)) {
                    continue;
                }
                method.setAccessible(true);
                mSubscriptions.add(new Subscription(subscriber, method, annotation.tag(),
                        boxed(method.getParameterTypes()[0])));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<Subscription>();
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        mSubscriptions.removeAll(gone);
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
            return;
        }
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        String eventTag = tag == null ? "" : tag;
        List<Subscription> matching = new ArrayList<Subscription>();
        for (Subscription s : mSubscriptions) {
            if (s.tag.equals(eventTag) && (event == null ? !s.method.getParameterTypes()[0].isPrimitive()
                    : s.type.isInstance(event))) {
                matching.add(s);
            }
        }
        for (Subscription s : matching) {
            // a subscriber unregistered by an earlier one in this round gets nothing more
            if (!mSubscriptions.contains(s)) {
                continue;
            }
            try {
                s.method.invoke(s.subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + s.method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                Log.e(TAG, "subscriber " + s.method + " failed on tag " + eventTag, cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
