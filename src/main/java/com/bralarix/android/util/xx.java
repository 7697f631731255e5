package com.bralarix.android.util;

/**
 * Declares no fields or methods.
 */
public class xx {
}
