/*
 * Four list sort modes: Default or Fixed, each with new entries on top or at the bottom.
 */
package app.list;

public enum ListSortMode {
	DefaultNewOnTop, DefaultNewAtBottom, FixedNewOnTop, FixedNewAtBottom
}
