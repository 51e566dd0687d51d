package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * The top nodes of a tree; the visible rows are every top node and the children of opened nodes.
 */
public class Tree {
    private final List<Node<?>> mRoots = new ArrayList<Node<?>>();

    public void addRoot(Node<?> node) {
        mRoots.add(node);
    }

    @SuppressWarnings("unchecked")
    public <T> List<Node<T>> getVisibleNodes() {
        List<Node<T>> list = new ArrayList<Node<T>>();
        for (Node<?> node : mRoots)
            AddVisible((Node<T>) node, list);
        return list;
    }

    private static <T> void AddVisible(Node<T> node, List<Node<T>> list) {
        list.add(node);
        if (node.isExpand())
            for (Node<T> child : node.getChildren())
                AddVisible(child, list);
    }
}
