/*
 * Finds Swing components by their visible text and acts on them from test threads. showing walks
 * the tree of showing components in every window. text reads labels, buttons, text components and
 * list cells, which are rendered through the list's own renderer. find polls that tree every 100
 * ms until a deadline and fails with the whole screenText as a dump. click and tickAll act on what
 * find located. click and closeAll run their work on the Swing event thread.
 */
package com.tordafen.odisia.enterprise.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Reads and clicks the program's windows as a user would, for the screen tests (they need a
 * display: xvfb-run).
 */
public final class ScreenRobot {

    /**
     * A lookup gives up after 30 seconds, less than the 120-second test timeouts, so a missing
     * component fails with the screen dump rather than with a timeout.
     */
    private static final long TIMEOUT_MS = 30_000;

    private ScreenRobot() {
    }

    /**
     * Pre-order walk: a component that is not showing is skipped together with all its children.
     */
    private static void components(Component component, List<Component> found) {
        if (component.isShowing()) {
            found.add(component);
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    components(child, found);
                }
            }
        }
    }

    private static List<Component> showing() {
        List<Component> found = new ArrayList<>();
        // Window.getWindows can include hidden windows; the isShowing check in components leaves
        // them out.
        for (Window window : Window.getWindows()) {
            components(window, found);
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String text(Component component) {
        // List cells are not child components, so each one is drawn through the list's renderer,
        // and that renderer component is walked breadth first. parts grows while j advances, so
        // nested children get visited too.
        if (component instanceof JList) {
            JList list = (JList) component;
            StringBuilder cells = new StringBuilder();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Component cell = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
                List<Component> parts = new ArrayList<>();
                parts.add(cell);
                for (int j = 0; j < parts.size(); j++) {
                    // Adds each part's non-null text followed by a newline; parts without text add
                    // nothing.
                    cells.append(text(parts.get(j)) == null ? "" : text(parts.get(j)) + "\n");
                    if (parts.get(j) instanceof Container) {
                        parts.addAll(List.of(((Container) parts.get(j)).getComponents()));
                    }
                }
            }
            return cells.toString();
        }
        if (component instanceof JLabel) {
            return ((JLabel) component).getText();
        }
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        // Any other component gives null, which screenText and the search predicates treat as
        // having no text.
        return component instanceof JTextComponent ? ((JTextComponent) component).getText() : null;
    }

    /**
     * Every text the showing windows hold, a line each.
     */
    public static String screenText() {
        StringBuilder texts = new StringBuilder();
        for (Component component : showing()) {
            // A list contributes all of its cell lines as one entry.
            String text = text(component);
            if (text != null) {
                texts.append(text).append('\n');
            }
        }
        return texts.toString();
    }

    private static Component find(Predicate<Component> predicate, String what) {
        // The deadline is fixed once, and every pass rescans all windows, so components that
        // appear late are found.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            for (Component component : showing()) {
                if (predicate.test(component)) {
                    return component;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The dump lists everything readable at the moment of failure.
        throw new AssertionError("Not on the screen: " + what + "\nThe screen shows:\n" + screenText());
    }

    /**
     * Waits until a showing text contains the given one.
     */
    public static void waitFor(String text) {
        // Matches a substring, so "Issued to" also finds a label like "Issued to: Alice".
        find(component -> text(component) != null && text(component).contains(text), text);
    }

    /**
     * Clicks the button or link whose text or tooltip is the given one, as the mouse does, without
     * waiting for what the click does.
     */
    public static void click(String textOrTooltip) {
        // Matches the whole text exactly, or the tooltip, which finds components that show only an
        // icon.
        Component target = find(component -> textOrTooltip.equals(text(component))
                || component instanceof JComponent && textOrTooltip.equals(((JComponent) component).getToolTipText()), textOrTooltip);
        // find runs on the caller's thread, but the click is queued on the event thread and this
        // method returns before it runs.
        SwingUtilities.invokeLater(() -> {
            if (target instanceof AbstractButton) {
                ((AbstractButton) target).doClick();
            } else {
                // Components other than buttons get a single MOUSE_CLICKED event at point (1,1),
                // which reaches whatever mouse listeners they have.
                target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
            }
        });
    }

    /**
     * Ticks every showing check box.
     */
    public static void tickAll() {
        // Waits until at least one check box shows, then ticks every check box showing at that
        // moment.
        find(component -> component instanceof JCheckBox, "a check box");
        for (Component component : showing()) {
            if (component instanceof JCheckBox) {
                ((JCheckBox) component).setSelected(true);
            }
        }
    }

    /**
     * Closes every window the test left.
     */
    public static void closeAll() throws Exception {
        // invokeAndWait returns only after every window is disposed on the event thread, so the
        // next test starts with none.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
