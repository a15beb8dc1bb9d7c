/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivovo.learningapp.index.station;

public class A {
}
