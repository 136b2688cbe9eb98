package com.zenvinor.shared.util;

import java.util.Vector;

/**
 * Creates objects by class name and keeps the threads among them, so that release() can stop
 * those still running.
 */
public class ObjectFactory {

    private Vector threads = new Vector();

    /**
     * A new object of the named class (no-argument constructor). A thread gets the name and
     * priority given. Returns null when the class cannot be created.
     */
    public Object create(String className, String name, int priority) {
        try {
            Object created = Class.forName(className).newInstance();
            if (created instanceof Thread) {
                Thread thread = (Thread) created;
                thread.setName(name);
                thread.setPriority(priority);
                threads.addElement(thread);
            }
            return created;
        } catch (Exception e) {
            System.out.println("ObjectFactory.create(): cannot create " + className + ": " + e);
            return null;
        }
    }

    /**
     * Interrupts the threads made here that are still alive and forgets them all.
     */
    public void release() {
        for (int i = 0; i < threads.size(); i++) {
            Thread thread = (Thread) threads.elementAt(i);
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        threads.removeAllElements();
    }
}
