/*
 * An empty public class with no fields or methods.
 */
package com.zendarix.pinnedListView;

public class FastScrollAdapter {
}
