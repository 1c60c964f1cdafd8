/*
 * Declares an empty public bean class with no fields or methods.
 */
package com.rennetec.beans;

public class Postbean {
}
