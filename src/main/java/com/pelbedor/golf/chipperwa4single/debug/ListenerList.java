/*
 * Generic listener registry. fireEvent walks a snapshot copy, so a listener can add or remove
 * listeners during dispatch without disturbing the loop. add does not check for duplicates, remove
 * drops one occurrence, and getListenerList returns the live list rather than a copy.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import java.util.ArrayList;
import java.util.List;

class ListenerList<L> {
    private List<L> listenerList = new ArrayList<>();

    public interface FireHandler<L> {
        void fireEvent(L listener);
    }

    public void add(L listener) {
        listenerList.add(listener);
    }

    public void fireEvent(FireHandler<L> fireHandler) {
        List<L> copy = new ArrayList<>(listenerList);
        for (L l : copy) {
            fireHandler.fireEvent(l);
        }
    }

    public void remove(L listener) {
        listenerList.remove(listener);
    }

    public List<L> getListenerList() {
        return listenerList;
    }
}
