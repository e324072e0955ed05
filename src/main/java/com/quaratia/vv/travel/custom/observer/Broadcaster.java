/*
 * Process-wide observer registry. Adding and removing observers happen under the instance lock,
 * while notifying copies the list under the lock and calls the observers outside it, so an
 * observer may add or remove observers during a notification and the change only applies to later
 * ones.
 */
package com.quaratia.vv.travel.custom.observer;

import java.util.ArrayList;
import java.util.List;

public class Broadcaster {
    List<Observer> observers = new ArrayList<>();

    /**
     * 延迟初始化单例，静态内部类实现
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, which gives lazy,
         * thread-safe creation through class initialisation.
         */
        private static Broadcaster instance = new Broadcaster();
    }

    private Broadcaster() {
    }

    public static Broadcaster getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 添加观察者
     *
     * @param observer 观察者
     */
    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Uses equals, so registering the same observer twice has no effect.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }


    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }


    /**
     * 通知观察者
     *
     * @param type 类型
     */
    public void notifyObservers(int type) {
        // Observers receive Boolean false as the entity.
        notifyObserversWith(type, false);
    }


    /**
     * 通知观察者
     *
     * @param type 类型
     */
    public <T> void notifyObserversWith(int type, T t) {
        Observer[] tempObservers;
        synchronized (this) {
            tempObservers = new Observer[observers.size()];
            observers.toArray(tempObservers);
        }

        for (Observer observer : tempObservers) {
            observer.onNotify(type, t);
        }
    }

    // 观察者
    public interface Observer {
        <T> void onNotify(int type, T entity);
    }
}
