package me.MelteNex.util.tree;

public class Tree {
}
