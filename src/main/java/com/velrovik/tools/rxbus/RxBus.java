package com.velrovik.tools.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 事件总线。
 * register(object) subscribes every method of the object (and its superclasses) annotated with
 * {@link Subscribe}; send(code, payload) calls each subscribed method whose code matches and whose
 * parameter type accepts the payload. Delivery runs on the main thread: a send made on the main
 * thread calls the subscribers before it returns, a send from another thread is posted to the
 * main thread. Subscribers are held weakly, so one that is never unregistered does not outlive
 * its screen; unRegister(object) stops delivery at once.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final List<Subscriber> subscribers = new ArrayList<Subscriber>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxBus() {
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册。Registering the same object again changes nothing.
     */
    public void register(Object target) {
        if (target == null) {
            return;
        }
        synchronized (subscribers) {
            for (Subscriber subscriber : subscribers) {
                if (subscriber.target.get() == target) {
                    return;
                }
            }
            for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Method method : cls.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method, subscribe.code()));
                }
            }
        }
    }

    /**
     * 取消注册
     */
    public void unRegister(Object target) {
        synchronized (subscribers) {
            Iterator<Subscriber> iterator = subscribers.iterator();
            while (iterator.hasNext()) {
                Object registered = iterator.next().target.get();
                if (registered == null || registered == target) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 发送消息
     */
    public void send(final int code, final Object payload) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(code, payload);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(code, payload);
                }
            });
        }
    }

    private void deliver(int code, Object payload) {
        List<Subscriber> matching = new ArrayList<Subscriber>();
        synchronized (subscribers) {
            Iterator<Subscriber> iterator = subscribers.iterator();
            while (iterator.hasNext()) {
                Subscriber subscriber = iterator.next();
                if (subscriber.target.get() == null) {
                    iterator.remove();
                } else if (subscriber.code == code) {
                    matching.add(subscriber);
                }
            }
        }
        // Called outside the lock, so a subscriber may register, unregister or send in turn.
        for (Subscriber subscriber : matching) {
            Object target = subscriber.target.get();
            if (target == null || !isRegistered(subscriber)) {
                continue;
            }
            Class<?> type = subscriber.method.getParameterTypes()[0];
            if (payload != null && !type.isInstance(payload)) {
                continue;
            }
            try {
                subscriber.method.invoke(target, payload);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    private boolean isRegistered(Subscriber subscriber) {
        synchronized (subscribers) {
            return subscribers.contains(subscriber);
        }
    }

    private static final class Subscriber {
        final WeakReference<Object> target;
        final Method method;
        final int code;

        Subscriber(Object target, Method method, int code) {
            this.target = new WeakReference<Object>(target);
            this.method = method;
            this.code = code;
        }
    }
}
