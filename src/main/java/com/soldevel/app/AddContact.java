/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldevel.app;

public class AddContact {
}
