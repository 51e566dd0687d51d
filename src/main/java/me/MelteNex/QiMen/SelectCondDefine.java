/*
 * Declares an empty class with no fields or methods.
 */
package me.MelteNex.QiMen;

public class SelectCondDefine
{
}
