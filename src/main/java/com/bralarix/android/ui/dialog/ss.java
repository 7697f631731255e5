/*
 * Declares an empty public class with no fields or methods.
 */
package com.bralarix.android.ui.dialog;

public class ss {
}
