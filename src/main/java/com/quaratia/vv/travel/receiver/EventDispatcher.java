/*
 * Process-wide publish/subscribe hub: observers register once, and notifyObservers hands an int
 * type and any payload to each of them in registration order, on the calling thread. The list is
 * guarded by the instance lock, and delivery works from a snapshot, so observers may register or
 * unregister from inside onEvent.
 */
package com.quaratia.vv.travel.receiver;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    public interface Observer {
        <T> void onEvent(int type, T event);
    }

    List<Observer> observers = new ArrayList<>();

    private EventDispatcher() {}

    /**
     * The holder class delays creating the singleton until the first getInstance call and relies
     * on class initialization for thread safety.
     */
    private static class InstanceHolder {
        private static EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // Duplicates are detected with equals and ignored.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void unregisterObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    public void notifyObservers(int type) {
        // This overload sends Boolean false as the payload.
        notifyObservers(type, false);
    }

    public <T> void notifyObservers(int type, T event) {
        Observer[] array;
        synchronized (this) {
            // The snapshot is taken under the lock and callbacks run outside it, so an observer
            // removed during delivery still gets the current event.
            array = new Observer[observers.size()];
            observers.toArray(array);
        }
        for (Observer observer : array) {
            observer.onEvent(type, event);
        }
    }
}
