/*
 * Holds one row of a display tree: the object shown, an attached TCusTreeItem, ordered children
 * and an open flag, plus a depth that an adapter uses for indenting.
 */
package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree row: its object (the text shown), its TCusTreeItem, its children and whether they show.
 */
public class Node<T> {
    private final T mObject;
    private final me.MelteNex.QiMen.TCusTreeItem mData;
    private final List<Node<T>> mChildren = new ArrayList<Node<T>>();
    private int mLevel;
    private boolean mExpand;

    public Node(T object, me.MelteNex.QiMen.TCusTreeItem data) {
        mObject = object;
        mData = data;
    }

    public T getObject() {
        return mObject;
    }

    public me.MelteNex.QiMen.TCusTreeItem Get_Data() {
        return mData;
    }

    public void addChild(Node<T> child) {
        // Depth is set from the parent only at this moment, so a tree must be built top-down: if
        // the parent is attached somewhere later, the levels below it are not updated.
        child.mLevel = mLevel + 1;
        mChildren.add(child);
    }

    public List<Node<T>> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public int getLevel() {
        return mLevel;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean bExpand) {
        mExpand = bExpand;
    }
}
