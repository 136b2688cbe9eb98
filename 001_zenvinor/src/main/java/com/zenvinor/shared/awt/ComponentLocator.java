package com.zenvinor.shared.awt;

import java.awt.Component;
import java.awt.Container;

/**
 * Keyboard focus traversal over the player's component tree. Components are visited depth first
 * in container order; only visible containers are entered, and a focus target is a visible,
 * enabled, focus traversable component that is not a container.
 */
public class ComponentLocator
{
    private static boolean isTarget(Component c)
    {
        return !(c instanceof Container) && c.isVisible() && c.isEnabled() && c.isFocusTraversable();
    }

    /**
     * The first focus target inside the container, or null.
     */
    public static Component findFirstFocusable(Container container)
    {
        if (container == null || !container.isVisible())
        {
            return null;
        }
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            Component found = (c instanceof Container) ? findFirstFocusable((Container) c)
                : (isTarget(c) ? c : null);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The last focus target inside the container, or null.
     */
    public static Component findLastFocusable(Container container)
    {
        if (container == null || !container.isVisible())
        {
            return null;
        }
        for (int i = container.getComponentCount() - 1; i >= 0; i--)
        {
            Component c = container.getComponent(i);
            Component found = (c instanceof Container) ? findLastFocusable((Container) c)
                : (isTarget(c) ? c : null);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The first focus target under root that comes after current (and after everything inside
     * current), or null.
     */
    public static Component findNext(Component root, Component current)
    {
        if (!(root instanceof Container))
        {
            return null;
        }
        Component[] result = new Component[1];
        scanNext((Container) root, current, new boolean[1], result);
        return result[0];
    }

    private static boolean scanNext(Container container, Component current, boolean[] passed,
        Component[] result)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if (c == current)
            {
                passed[0] = true;
            }
            else if (c instanceof Container)
            {
                if (c.isVisible() && scanNext((Container) c, current, passed, result))
                {
                    return true;
                }
            }
            else if (passed[0] && isTarget(c))
            {
                result[0] = c;
                return true;
            }
        }
        return false;
    }

    /**
     * The last focus target under root that comes before current, or null.
     */
    public static Component findPrevious(Component root, Component current)
    {
        if (!(root instanceof Container))
        {
            return null;
        }
        Component[] result = new Component[1];
        scanPrevious((Container) root, current, result);
        return result[0];
    }

    /**
     * Remembers the last target seen in result[0]; returns true once current is reached.
     */
    private static boolean scanPrevious(Container container, Component current, Component[] result)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if (c == current)
            {
                return true;
            }
            if (c instanceof Container)
            {
                if (c.isVisible() && scanPrevious((Container) c, current, result))
                {
                    return true;
                }
            }
            else if (isTarget(c))
            {
                result[0] = c;
            }
        }
        return false;
    }

    /**
     * Moves the focus to the target before the component. The search covers the container the
     * given number of levels above the component; 0 covers its whole window.
     */
    public static void focusPrevious(Component component, int levels)
    {
        Container root = component.getParent();
        if (root == null)
        {
            return;
        }
        for (int i = 0; (levels == 0 || i < levels) && root.getParent() != null; i++)
        {
            root = root.getParent();
        }
        Component previous = findPrevious(root, component);
        if (previous != null)
        {
            previous.requestFocus();
        }
    }
}
