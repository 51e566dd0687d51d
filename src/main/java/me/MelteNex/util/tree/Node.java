package me.MelteNex.util.tree;

public class Node<T> {
    public T getObject() {
        return null;
    }

    public me.MelteNex.QiMen.TCusTreeItem Get_Data() {
        return null;
    }
}
